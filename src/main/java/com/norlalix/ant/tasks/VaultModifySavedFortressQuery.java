/*
 * Ant task that passes a saved query object to the item-tracking operations for modification,
 * after requiring the sq attribute and a login. Verbose output is on, and user-message events
 * reach this task while it runs.
 */
package com.norlalix.ant.tasks;

import MantisLib.SavedQuery;

import VaultClientIntegrationLib.ItemTrackingOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultModifySavedFortressQuery extends VaultTask
{
	private MantisLib.SavedQuery _sq = null;

	/**
	 * Ant calls this for the sq attribute, and the value is checked by checkRequired before the
	 * command runs.
	 */
	public void setsq (SavedQuery sq)
	{
		_sq = sq;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		ServerOperations.client.Verbose = true;

		checkRequired("sq", _sq);

		CheckLoggedIn();

		ItemTrackingOperations.ProcessCommandModifySavedFortressQuery(_sq);

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
