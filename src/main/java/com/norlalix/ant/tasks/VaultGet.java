/*
 * Ant task that runs the get command on a set of repository paths with a nested set of get
 * options. execute() listens for the client's user-message events when a client instance exists,
 * and checks the paths, options, login and repository. It turns the file set into a name array,
 * passes it to the get command along with the converted options, then stops listening.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultGet extends VaultTask {

    private VaultFileSet _objectPaths;
    private VaultGetOptions _getOptions;

    public VaultGet()
    {
        _objectPaths = new VaultFileSet();
        // These defaults let a task with no nested elements pass the required checks with an empty
        // set and default options; each nested element replaces its default.
        _getOptions = new VaultGetOptions();
    }

    public void addVaultFileSet(VaultFileSet objectPaths)
    {
        _objectPaths = objectPaths;
    }

    public void addVaultGetOptions(VaultGetOptions getOptions)
    {
        _getOptions = getOptions;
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

        ServerOperations.client.Verbose = true;
        checkRequired("objectPaths", _objectPaths);
        checkRequired("getOptions", _getOptions);
        CheckLoggedIn();

        CheckRepository();

        // Names are copied in set order; for example, three entries give a three-element array.
        int count = _objectPaths.getCount();
        String[] objects = new String[count];
        for (int ix = 0; ix < count; ix++)
        {
            VaultFileSet.NameEntry ne = (VaultFileSet.NameEntry)_objectPaths.getPaths().get_Item(ix);
            objects[ix] = ne.getName();
        }

        GetOperations.ProcessCommandGet(objects, _getOptions.GetGetOptions());
        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

    }
}
