/*
 * Ant task that renames the item at objectPath to newName after requiring both attributes, a login
 * and a repository, with the comment and AutoCommit set on the shared client first.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultRename extends VaultTask
{
	/**
	 * Empty unless given; stored on the client as the comment for the rename.
	 */
	private String _comment = "";
	private String _objectPath = null;
	private String _newName = null;

	public void setcomment (String comment)
	{
		_comment = comment;
	}
	public void setobjectPath (String obj)
	{
		_objectPath = obj;
	}
	/**
	 * New name for the repository item.
	 */
	public void setnewName (String obj)
	{
		_newName = obj;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		checkRequired("objectPath", _objectPath);

		checkRequired("newName", _newName);

		CheckLoggedIn();
		CheckRepository();

		// These settings stay on the static client after the rename.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		ServerOperations.ProcessCommandRename(_objectPath, _newName);

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
