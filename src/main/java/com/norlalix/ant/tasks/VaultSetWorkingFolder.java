package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for setting the working folder.
 */
public class VaultSetWorkingFolder extends VaultTask
{    
    private String _repositoryFolderPath = null;
    private String _diskPath = null;
    /**
     * Unlike the other flags, createDiskPath defaults to true, so a missing local folder is
     * created unless this is set false.
     */
    private boolean _createDiskPath = true;
    /**
     * Defaults to false, so subfolders keep their own working folders unless asked otherwise.
     */
    private boolean _forceSubfoldersToInherit = false;

    /**
     * @ant.required Path to the folder for which you are setting the working directory.
     */
    public void setrepositoryFolderPath(String repositoryFolderPath)
    {
       _repositoryFolderPath = repositoryFolderPath;
    }

    /**
     * @ant.required Path on the local machine for the working folder.
     */
    public void setdiskPath(String diskPath)
    {
       _diskPath = diskPath;
    }

    /**
     * @ant.not-required If the path supplied for diskPath does not exist, then we will create it.
     */
    public void setcreateDiskPath(boolean createDiskPath)
    {
       _createDiskPath = createDiskPath;
    }

    /**
     * @ant.not-required If true then any subfolders below the specified folder will inherit this working directory.
     */
    public void setforceSubfoldersToInherit(boolean forceSubfoldersToInherit)
    {
       _forceSubfoldersToInherit = forceSubfoldersToInherit;
    }

    public void execute() throws BuildException
    {
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		// ci is read before login, so with no client instance yet no listener is added and
		// messages are not logged.
		if ( ci != null )
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

        ServerOperations.client.Verbose = true;
		
		//Must define the following attributes: [] optional, () required.
		checkRequired("repositoryFolderPath", _repositoryFolderPath);
		checkRequired("diskPath", _diskPath);
		
		//Required settings.
		this.CheckLoggedIn();
		// Needs both a login and a repository; attribute checks come first so a missing attribute
		// fails without contacting the server.
		this.CheckRepository();
		
		//Main functionality.
		ServerOperations.SetWorkingFolder(_repositoryFolderPath,_diskPath,_createDiskPath,_forceSubfoldersToInherit);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }
}
