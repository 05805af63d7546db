package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for sharing items in the repository.
 */

public class VaultShare extends VaultTask
{

 	/**
 	 * Defaults to empty rather than null, so an unset comment replaces any comment an earlier task
 	 * left on the shared client.
 	 */
 	private String _comment = "";
    private String _objectPath_From = null;
    private String _folderPath_To = null;
    
    /**
     * @ant.not-required The comment to attach to the operation.
     */
    public void setcomment(String comment)
    {
       _comment = comment;
    }

    /**
     * @ant.required Path to the object or folder that will be shared.
     */
    public void setobjectPath_From(String objectPathFrom)
    {
       _objectPath_From = objectPathFrom;
    }

    /**
     * @ant.required Path to the destination that the item(s) will be shared with.
     */
    public void setfolderPath_To(String folderPathTo)
    {
       _folderPath_To = folderPathTo;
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
		checkRequired("objectPath_From", _objectPath_From);
		checkRequired("folderPath_To", _folderPath_To);
		
		//Required settings.
		this.CheckLoggedIn();
		this.CheckRepository();
		
		//Main functionality.
        ServerOperations.client.Comment = _comment;
		// Comment and AutoCommit are set on the shared static client and remain set for later
		// tasks in the build.
		ServerOperations.client.AutoCommit = true;
		ServerOperations.ProcessCommandShare(_objectPath_From,_folderPath_To);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }

}
