package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Branch a label
 *
 */
public class VaultBranchFromLabel extends VaultTask
{
	/**
	 * The empty default means every run overwrites the shared client's Comment.
	 */
	private String _comment = "";
	private String _objectPath_From = null;
	private String _objectPath_To = null;
	private String _label = null;
	
	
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
	* Set the label
	* @param label The label to branch from
	*/
	public void setlabel(String label)
	{
		_label = label;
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
		// Both paths and the label are required. All three are checked before login, so a missing
		// one fails without contacting the server.
		checkRequired("label", _label);
		this.CheckLoggedIn();
		this.CheckRepository();

		// These are set on the shared client after the checks pass and are left in place when the
		// task ends.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		ServerOperations.ProcessCommandBranchFromLabel(_objectPath_From, _objectPath_To, _label);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
