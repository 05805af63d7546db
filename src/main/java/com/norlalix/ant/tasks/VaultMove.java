/*
 * Ant task that moves a repository item from objectPath_From to objectPath_To. It requires both
 * paths, a login and a repository, and sets the comment and AutoCommit on the shared client first.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultMove extends VaultTask
{
	private String _comment = "";
	private String _objectPath_From = null;
	private String _objectPath_To = null;

	public void setcomment (String comment)
	{
		_comment = comment;
	}
	public void setobjectPath_From (String obj)
	{
		_objectPath_From = obj;
	}
	public void setobjectPath_To (String obj)
	{
		_objectPath_To = obj;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		checkRequired("objectPath_From", _objectPath_From);

		checkRequired("objectPath_To", _objectPath_To);

		CheckLoggedIn();
		CheckRepository();

		// These are set on the static client, so they stay in place for any later task that uses
		// the same client.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		ServerOperations.ProcessCommandMove(_objectPath_From, _objectPath_To);

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
