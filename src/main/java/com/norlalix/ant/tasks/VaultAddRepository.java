package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Add a Repository
 *
 */
public class VaultAddRepository extends VaultTask
{
	private String _newReposName = null;
	/**
	 * Security is on unless the build file sets enableSecurity to false.
	 */
	private boolean _enableSecurity = true;
	
	/**
	* Set the repository name
	* @param newReposName The new repository name
	*/
	public void setnewReposName(String newReposName)
	{
		_newReposName = newReposName;
	}

	/**
	* Set enable security
	* @param enableSecurity True to enable security
	*/
	public void setenableSecurity(boolean enableSecurity)
	{
		_enableSecurity = enableSecurity;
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
		// Verbose is left on for the shared client after this task.
		ServerOperations.client.Verbose = true;
		
		// Only the name is checked, because enableSecurity always has a value.
		checkRequired("newReposName", _newReposName);
		this.CheckLoggedIn();

		ServerOperations.ProcessCommandAddRepository(_newReposName, _enableSecurity);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
