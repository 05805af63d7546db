/*
 * Ant task that pins objectPath at the given version after requiring the path, a login and a
 * repository, storing the comment and AutoCommit on the shared client before the pin command.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultPin extends VaultTask
{
	private String _comment = "";
	private String _objectPath = null;
	/**
	 * Passed unchanged as -1 when the version attribute is not given.
	 */
	private int _version = -1;

	public void setcomment (String comment)
	{
		_comment = comment;
	}
	public void setobjectPath (String obj)
	{
		_objectPath = obj;
	}
	public void setversion (int obj)
	{
		_version = obj;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		checkRequired("objectPath", _objectPath);

		CheckLoggedIn();
		CheckRepository();

		// Left set on the static client after the task finishes.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		ServerOperations.ProcessCommandPin(_objectPath, _version);

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
