/*
 * Ant task that deletes a set of repository items with one server command. execute() listens for
 * the client's user-message events when a client instance exists, and checks the paths, the login
 * and the repository. It then sets the comment and auto-commit on the shared static client,
 * flattens the nested file set into a name array, sends the delete and stops listening.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDelete extends VaultTask {
    private String _comment;
    private VaultFileSet _objectPaths;

    public VaultDelete()
    {
        _comment = "";
        _objectPaths = new VaultFileSet();
    }

    public void setcomment(String comment)
    {
        _comment = comment;
    }

    public void addVaultFileSet(VaultFileSet objectPaths)
    {
        // Each call replaces the set, so with several nested sets only the last one is deleted.
        _objectPaths = objectPaths;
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
            ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
        
        checkRequired("objectPaths", _objectPaths);
        CheckLoggedIn();

        CheckRepository();
        // Comment and AutoCommit are fields of the static shared client, so the values set here
        // stay on it after this task until something changes them.
        ServerOperations.client.Comment = _comment;
        ServerOperations.client.AutoCommit = true;

        int count = _objectPaths.getCount();
        String[] objects = new String[count];
        for (int ix = 0; ix < count; ix++)
        {
            VaultFileSet.NameEntry ne = (VaultFileSet.NameEntry)_objectPaths.getPaths().get_Item(ix);
            objects[ix] = ne.getName();
        }

        ServerOperations.ProcessCommandDelete(objects);
        if (ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

    }
}
