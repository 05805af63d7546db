package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDeleteLabel extends VaultTask {
    private String _objectPath;
    private String _labelName;

    public VaultDeleteLabel()
    {
        // Both values stay null until their attributes are set.
        _objectPath = null;
        _labelName = null;
    }

    public void setobjectPath(String objectPath)
    {
        _objectPath = objectPath;
    }

    public void setlabelName(String labelName)
    {
        _labelName = labelName;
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
            // The listener is added before any check and removed only after
            // ProcessCommandDeleteLabel returns.
            ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        ServerOperations.client.Verbose = true;
        // Both required attributes are checked before the logon and repository checks, so a
        // missing attribute is reported before any server check.
        checkRequired("objectPath", _objectPath);
        checkRequired("labelName", _labelName);
        CheckLoggedIn();

        CheckRepository();

        // The arguments go in the order path, then label name.
        ServerOperations.ProcessCommandDeleteLabel(_objectPath, _labelName);
        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
