package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Create a New Folder
 *
 */
public class VaultCreateFolder extends VaultTask
{
	/**
	 * The empty default means every run overwrites the shared client's Comment.
	 */
	private String _comment = "";
	private String _newFolderPath = null;

	/**
	* Set the comment
	* @param comment The new comment
	*/
	public void setcomment(String comment)
	{
		_comment = comment;
	}

	/**
	* Set the newFolderPath
	* @param newFolderPath The new newFolderPath
	*/
	public void setnewFolderPath(String newFolderPath)
	{
		_newFolderPath = newFolderPath;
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

		checkRequired("newFolderPath", _newFolderPath);
		this.CheckLoggedIn();
		this.CheckRepository();

		// These are set after the checks pass and stay on the shared client for later tasks.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		// Now execute this on the server
		ServerOperations.ProcessCommandCreateFolder(_newFolderPath);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
