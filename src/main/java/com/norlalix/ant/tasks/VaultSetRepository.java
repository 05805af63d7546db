package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for setting the repository.
 */
public class VaultSetRepository extends VaultTask
{   
    private String _repositoryName = null;

    /**
     * @ant.required The name of the repository.
     */
    public void setrepositoryName(String repositoryName)
    {
       _repositoryName = repositoryName;
    }

    /**
     * Requires a login but not CheckRepository, since this task is what names the repository.
     */
    public void execute() throws BuildException
    {
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		// With no client instance before login, no listener is added for this run.
		if ( ci != null )
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

        // Verbose stays on for later tasks, as it is set on the shared static client.
        ServerOperations.client.Verbose = true;
		
		//Must define the following attributes: [] optional, () required.
		checkRequired("repositoryName", _repositoryName);
		
		//Required settings.
		this.CheckLoggedIn();
		
		//Main functionality.
		ServerOperations.SetRepository(_repositoryName);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }
}
