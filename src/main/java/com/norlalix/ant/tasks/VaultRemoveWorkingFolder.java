/*
 * Ant task that calls RemoveWorkingFolder for repositoryFolderPath with the recursive flag. It
 * first requires the path, a login and a repository, and runs with verbose output and user-message
 * events routed to this task.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultRemoveWorkingFolder extends VaultTask
{
	private String _repositoryFolderPath = null;
	/**
	 * False unless the recursive attribute sets it, and passed as-is to RemoveWorkingFolder.
	 */
	private boolean _recursive = false;

	public void setrepositoryFolderPath (String repositoryFolderPath)
	{
		_repositoryFolderPath = repositoryFolderPath;
	}
	public void setrecursive (boolean recursive)
	{
		_recursive = recursive;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		ServerOperations.client.Verbose = true;

		checkRequired("repositoryFolderPath", _repositoryFolderPath);

		CheckLoggedIn();
		CheckRepository();

		ServerOperations.RemoveWorkingFolder(_repositoryFolderPath, _recursive);

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
