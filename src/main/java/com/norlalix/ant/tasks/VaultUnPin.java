package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for unpinning an item.
 */

public class VaultUnPin extends VaultTask
{

 	/**
 	 * Defaults to empty rather than null, so an unset comment replaces any comment an earlier task
 	 * left on the shared client.
 	 */
 	private String _comment = "";
    private String _objectPath = null;
    
    /**
     * @ant.not-required The comment to attach to the operation.
     */
    public void setcomment(String comment)
    {
       _comment = comment;
    }

    /**
     * @ant.required Path to the object or folder that will be unpinned.
     */
    public void setobjectPath(String objectPath)
    {
       _objectPath = objectPath;
    }
 
    public void execute() throws BuildException
    {
	
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		// With no client instance before login, no listener is added for this run.
		if ( ci != null )
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
		
		//Must define the following attributes: [] optional, () required.
		checkRequired("objectPath", _objectPath);
		
		//Required settings.
		this.CheckLoggedIn();
		this.CheckRepository();
		
		//Main functionality.
        ServerOperations.client.Comment = _comment;
		// Comment and AutoCommit are set on the shared static client and remain set for later
		// tasks.
		ServerOperations.client.AutoCommit = true;
		ServerOperations.ProcessCommandUnPin(_objectPath);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }

}
