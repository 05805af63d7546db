/*
 * Applies a label name to a repository item by passing objectPath, labelName and versionID to
 * ServerOperations.ProcessCommandLabel after the required-attribute and connection checks; it
 * writes no XML output.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * label an item in the repository
 *
 */
public class VaultLabel extends VaultTask
{
    // options
    private String _objectPath = null;
    private String _labelName = null;
    /**
     * Defaults to -1 when the versionID attribute is not set, and is passed on unchanged.
     */
    private int _versionID = -1;

    public void setobjectPath(String objectPath)
    {
        _objectPath = objectPath;
    }

    public void setlabelName(String labelName)
    {
        _labelName = labelName;
    }

    public void setversionID(int versionID)
    {
        _versionID = versionID;
    }

    public void execute()
        throws BuildException
    {
        //
        // register for UserMessage events
        //
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();
        if (null != clientInstance)
        {
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        //
        // validate 
        // 
        ServerOperations.client.Verbose = true;
        // Verbose was just switched on for the static client in ServerOperations, and nothing here
        // switches it back, so it stays on for later tasks using that client.
        checkRequired("objectPath", _objectPath);
        checkRequired("labelName", _labelName);

        //
        // connection
        //
        CheckLoggedIn();
        CheckRepository();

        //
        // process command
        //
        ServerOperations.ProcessCommandLabel(
            _objectPath,
            _labelName,
            _versionID);

        //
        //remove event registration
        //
        if (null != clientInstance)
        {
            clientInstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
