package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDeleteShelveset extends VaultTask {

    private int _userid;
    private int _repid;
    private String _ssName;

    public VaultDeleteShelveset()
    {
        // The ids default to 0 and the name defaults to null until the attributes set them.
        _userid = 0;
        _repid = 0;
        _ssName = null;
    }


    public void setuserid(int userid)
    {
        _userid = userid;
    }

    public void setrepid(int repid)
    {
        _repid = repid;
    }

    public void setssName(String ssName)
    {
        _ssName = ssName;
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
        // All three attributes are checked before the logon and repository checks run.
        checkRequired("userid", _userid);
        checkRequired("repid", _repid);
        checkRequired("ssName", _ssName);
        CheckLoggedIn();

        // CheckRepository runs even though the repository id is passed explicitly below.
        CheckRepository();

        // The arguments go in the order user id, repository id, shelveset name.
        ServerOperations.ProcessCommandDeleteShelveset(_userid, _repid, _ssName);
        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
