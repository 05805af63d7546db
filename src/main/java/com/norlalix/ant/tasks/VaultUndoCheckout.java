/*
 * Ant task that undoes checkouts in a Vault repository for a list of paths, with optional
 * recursion and a local-copy mode. Attribute setters fill the fields first, and execute then uses
 * them. Execute subscribes the task to user message events, turns on verbose client output, checks
 * the file set, login and repository, and copies the set's names into a string array for the
 * server call. It removes the listener afterwards.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;


public class VaultUndoCheckout extends VaultTask
{


    private VaultFileSet _objectPaths = new VaultFileSet();
    private boolean _recursive = false;
    /**
     * Defaults to "Replace". setlocalCopy changes whichever object is held here at the time it is
     * called.
     */
    private VaultLocalCopyType _localCopy = new VaultLocalCopyType("Replace");


    public void addVaultFileSet(VaultFileSet vaultfileset)
    {
        // Replaces the whole set rather than merging, so only the last nested file set is used.
        _objectPaths = vaultfileset;
    }


    public void setrecursive(boolean value)
    {
        _recursive = value;
    }


    /**
     * Swaps in a nested element's object, so a later localCopy attribute value is written onto
     * that element.
     */
    public void addVaultLocalCopyType(VaultLocalCopyType value)
    {
        _localCopy = value;
    }

    public void setlocalCopy(String value)
    {
        _localCopy.setValue(value);
    }


    public void execute() throws org.apache.tools.ant.BuildException
    {
        ClientInstance clientinstance = ServerOperations.client.get_ClientInstance();
        if (clientinstance != null)
        {
            clientinstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
        ServerOperations.client.Verbose = true;

        this.checkRequired("objectPaths", _objectPaths);
        this.CheckLoggedIn();
        this.CheckRepository();

        int nCount = _objectPaths.getCount();
        String strPaths[] = new String[nCount];
        for(int ii = 0; ii < nCount; ii++)
        {
            // Each entry is cast to NameEntry, and the names keep the set's index order.
            strPaths[ii] = ((VaultFileSet.NameEntry) _objectPaths.getPaths().get_Item(ii)).getName();
        }

        // The local-copy choice is passed as its numeric code, not its name.
        ServerOperations.ProcessCommandUndoCheckout(strPaths, _recursive, _localCopy.getVaultInt());

        if (clientinstance != null)
        {
            clientinstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }

}
