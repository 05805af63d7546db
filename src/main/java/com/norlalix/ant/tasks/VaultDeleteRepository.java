package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDeleteRepository extends VaultTask {
    private String _repositoryName;

    public VaultDeleteRepository()
    {
        // The name stays null until the repositoryName attribute is set.
        _repositoryName = null;
    }

    public void setrepositoryName(String repositoryName)
    {
        _repositoryName = repositoryName;
    }

    /**
     * Execute this task.  This is where the sequence of operations is
     * initiated.
     * @throws BuildException if the task fails.
     */
    public void execute()
    throws BuildException
    {
        ClientInstance ci = ServerOperations.client.get_ClientInstance();
        if (ci != null)
        {
            // The listener is added before the checks and removed after the delete call returns.
            ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        ServerOperations.client.Verbose = true;
        checkRequired("repositoryName", _repositoryName);
        // CheckRepository is not called here; the repository to delete comes only from the
        // repositoryName attribute.
        CheckLoggedIn();
        ServerOperations.ProcessCommandDeleteRepository(_repositoryName);
        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
