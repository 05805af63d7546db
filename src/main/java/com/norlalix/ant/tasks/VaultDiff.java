package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDiff extends VaultTask {
    private String _diffProgram;
    private String _diffArguments;
    private VaultCompareToOption _compareToOption;
    private boolean _recursive;
    private String _objectPathLeft;
    private String _objectPathRight;

    public VaultDiff()
    {
        _diffProgram = null;
        _diffArguments = null;
        // Starts at "current", so the compareToOption attribute has an option to set.
        _compareToOption = new VaultCompareToOption("current");
        _recursive = false;
        _objectPathLeft = null;
        _objectPathRight = null;
    }

    public void setdiffProgram(String diffProgram)
    {
        _diffProgram = diffProgram;
    }

    public void setdiffArguments(String diffArguments)
    {
        _diffArguments = diffArguments;
    }

    /**
     * Each nested option replaces the previous one.
     */
    public void addVaultCompareToOption(VaultCompareToOption compareToOption)
    {
        _compareToOption = compareToOption;
    }

    /**
     * This writes into the current option object; a nested option element added later replaces
     * it.
     */
    public void setcompareToOption(String compareToOption)
    {
        _compareToOption.setValue(compareToOption);//inner enumeration
    }

    public void setrecursive(boolean recursive)
    {
        _recursive = recursive;
    }

    public void setobjectPathLeft(String objectPathLeft)
    {
        _objectPathLeft = objectPathLeft;
    }

    public void setobjectPathRight(String objectPathRight)
    {
        _objectPathRight = objectPathRight;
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

        // Verbose is set on the static client before the checks and is not reset afterwards.
        ServerOperations.client.Verbose = true;
        checkRequired("diffProgram", _diffProgram);
        checkRequired("diffArguments", _diffArguments);
        checkRequired("compareToOption", _compareToOption);
        checkRequired("recursive", _recursive);
        checkRequired("objectPathLeft", _objectPathLeft);
        checkRequired("objectPathRight", _objectPathRight);
        CheckLoggedIn();

        // The logon is checked before the repository, as in the other repository tasks.
        CheckRepository();

        // getVaultInt turns the option into the integer the call takes; the arguments run program,
        // arguments, option, recursive, left path, right path.
        ServerOperations.ProcessCommandDiff(_diffProgram, _diffArguments, _compareToOption.getVaultInt(), _recursive, _objectPathLeft, _objectPathRight);
        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
