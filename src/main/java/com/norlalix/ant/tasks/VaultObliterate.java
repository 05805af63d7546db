/*
 * Ant task that runs the obliterate command on repositoryPath after the path, login and repository
 * checks, with verbose client output and user-message events routed to this task during the call.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultObliterate extends VaultTask
{
	private String _repositoryPath = null;

	public void setrepositoryPath (String obj)
	{
		_repositoryPath = obj;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		// Verbose stays on after the task ends, since it is never reset here.
		ServerOperations.client.Verbose = true;

		checkRequired("repositoryPath", _repositoryPath);

		CheckLoggedIn();
		CheckRepository();

		ServerOperations.ProcessCommandObliterate(_repositoryPath);

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
