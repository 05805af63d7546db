package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for renaming a label.
 */
public class VaultRenameLabel extends VaultTask
{
    private String _objectPath = null;
    private String _oldLabelName = null;
    private String _newLabelName = null;

    /**
     * @ant.required Path to the item that carries the label.
     */
    public void setobjectPath(String objectPath)
    {
       _objectPath = objectPath;
    }

    /**
     * @ant.required The label to be renamed.
     */
    public void setoldLabelName(String oldLabelName)
    {
       _oldLabelName = oldLabelName;
    }

    /**
     * @ant.required The new name for the label.
     */
    public void setnewLabelName(String newLabelName)
    {
       _newLabelName = newLabelName;
    }

    public void execute() throws BuildException
    {
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		// ci is read before login, so when no client instance exists yet no listener is added and
		// messages from this run are not logged.
		if ( ci != null )
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

        // Verbose is set on the shared static client and stays on for every later task in the
        // build.
        ServerOperations.client.Verbose = true;
		
		//Must define the following attributes: [] optional, () required.
		checkRequired("objectPath", _objectPath);
		checkRequired("oldLabelName", _oldLabelName);
		checkRequired("newLabelName", _newLabelName);
		
		//Required settings.
		this.CheckLoggedIn();
		// Attribute checks run before the login and repository checks, so a missing attribute
		// fails without contacting the server.
		this.CheckRepository();
		
		//Main functionality.
		ServerOperations.ProcessCommandRenameLabel(_objectPath,_oldLabelName,_newLabelName);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }
}
