/*
 * Ant task that checks in a set of repository paths through the Vault client. Attribute setters
 * and nested elements configure the paths, unchanged-file handling, whether files stay checked
 * out, local copy mode and merge resolution. Execute checks login and repository, copies the path
 * names into an array and passes them with those options to
 * ServerOperations.ProcessCommandCheckIn, adding itself as a user message listener beforehand and
 * removing it afterwards.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultCheckIn extends VaultTask
{

    private VaultFileSet _objectPaths;
    private VaultUnchangedHandler _unchanged;
    private boolean _keepCheckedOut = false;
    private VaultLocalCopyType _localCopy;
    private boolean _resolveMerge;

    public VaultCheckIn()
    {
        _objectPaths = new VaultFileSet();
        _unchanged = new VaultUnchangedHandler("UndoCheckout");
        _localCopy = new VaultLocalCopyType("Replace");
        _resolveMerge = false;
    }

    public void addVaultFileSet(VaultFileSet value)
    {
        _objectPaths = value;
    }

    public void addVaultUnchangedHandler(VaultUnchangedHandler value)
    {
        _unchanged = value;
    }

    /**
     * Changes the handler held at the moment of the call, so a later nested VaultUnchangedHandler
     * replaces it and drops this value.
     */
    public void setunchanged(String value)
    {
        _unchanged.setValue(value);
    }

    public void setkeepCheckedOut(boolean value)
    {
        _keepCheckedOut = value;
    }

    public void addVaultLocalCopyType(VaultLocalCopyType value)
    {
        _localCopy = value;
    }

    /**
     * Same order rule as setunchanged: a later nested VaultLocalCopyType discards this value.
     */
    public void setlocalCopy(String value)
    {
        _localCopy.setValue(value);
    }

    public void setresolveMerge(boolean value)
    {
        _resolveMerge = value;
    }

    public void execute() throws BuildException
    {
        ClientInstance ci = ServerOperations.client.get_ClientInstance();
        // Without a client instance no listener is added, and the removal below is skipped by the
        // same check.
        if (ci != null)
        {
            ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        ServerOperations.client.Verbose = true;

        checkRequired("objectPaths", _objectPaths);

        CheckLoggedIn();
        CheckRepository();

        int count = _objectPaths.getCount();
        String[] objectPaths = new String[count];
        // Keeps the fileset's order, so entry i becomes objectPaths[i].
        for (int i = 0; i < count; i++)
        {
            objectPaths[i] = ((VaultFileSet.NameEntry) _objectPaths.getPaths().get_Item(i)).getName();
        }

        ServerOperations.ProcessCommandCheckIn(objectPaths, _unchanged.getVaultInt(), _keepCheckedOut, _localCopy.getVaultInt(), _resolveMerge);

        if (ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
