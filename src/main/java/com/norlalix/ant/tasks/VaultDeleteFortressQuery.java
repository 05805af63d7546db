package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ItemTrackingOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDeleteFortressQuery extends VaultTask {
    private int _queryID;

    public VaultDeleteFortressQuery()
    {
        // queryID stays 0 unless the attribute is given.
        this._queryID = 0;
    }

    public void setqueryID(int queryID)
    {
        _queryID = queryID;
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
            // The listener is registered before Verbose and the checks, and removed after the
            // delete call.
            ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        ServerOperations.client.Verbose = true;
        checkRequired("queryID", _queryID);
        // Only the logon is checked here; CheckRepository is not called before deleting the query.
        CheckLoggedIn();

        // The query id is passed through unchanged.
        ItemTrackingOperations.ProcessCommandDeleteFortressQuery(_queryID);
        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
