/*
 * Ant task that logs out of the server after checking that a login and a repository are set, with
 * verbose client output on and user-message events routed to this task while it runs.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultLogout extends VaultTask
{
	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		ServerOperations.client.Verbose = true;

		CheckLoggedIn();
		CheckRepository();

		ServerOperations.Logout();

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
