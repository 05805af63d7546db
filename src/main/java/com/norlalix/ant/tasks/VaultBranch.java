package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Branch from an existing item
 *
 */
public class VaultBranch extends VaultTask
{
	/**
	 * The empty default means Comment on the shared client is always overwritten, which replaces a
	 * comment left by an earlier task.
	 */
	private String _comment = "";
	private String _objectPath_From = null;
	private String _objectPath_To = null;
	
	/**
	* Set the comment
	* @param comment The new comment
	*/
	public void setcomment(String comment)
	{
		_comment = comment;
	}
	
	/**
	* Set the objectPath_From
	* @param objectPath_From The new objectPath_From
	*/
	public void setobjectPath_From(String objectPath_From)
	{
		_objectPath_From = objectPath_From;
	}
	
	/**
	* Set the objectPath_To
	* @param objectPath_To The new objectPath_To
	*/
	public void setobjectPath_To(String objectPath_To)
	{
		_objectPath_To = objectPath_To;
	}
	
	/**
	* Execute the command
	* @throws BuildException
	*/
	public void execute() throws BuildException
	{
		ClientInstance vc = ServerOperations.client.get_ClientInstance();
		if(vc!=null)
		{
			vc.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		checkRequired("objectPath_From", _objectPath_From);
		checkRequired("objectPath_To", _objectPath_To);
		this.CheckLoggedIn();
		this.CheckRepository();

		// These are set only after the login and repository checks pass. AutoCommit stays on for
		// the shared client afterwards.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		ServerOperations.ProcessCommandBranch(_objectPath_From, _objectPath_To);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
