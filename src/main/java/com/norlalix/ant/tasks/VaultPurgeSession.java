/*
 * Ant task that calls the session purge with verbose client output, without any login or
 * repository check, and listens for user-message events during the call.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultPurgeSession extends VaultTask
{
	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		ServerOperations.client.Verbose = true;

		ServerOperations.PurgeSession();

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
