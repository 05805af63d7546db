package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Copy all label names on source path to targets path
 *
 */
public class VaultCopyLabel extends VaultTask
{
    /**
     * Only this path is required. The label names, the sub path and the version go to the server
     * as they are.
     */
    private String _strReposPath = null;
    private String _srcLabelName = null;
    private String _newLabelName = null;
    /**
     * When versionID is not set, -1 is passed unchanged.
     */
    private int _versionID = -1;
    private String _labelSubPath = null;
	
    /**
    * Set the source repository path
    * @param strReposPath The source repository
    */
    public void setstrReposPath(String strReposPath)
    {
        _strReposPath = strReposPath;
    }
	
    /**
    * Set the source label name
    * @param srcLabelName The source label
    */
    public void setsrcLabelName(String srcLabelName)
    {
        _srcLabelName = srcLabelName;
    }
	
    /**
    * Set the target label name
    * @param newLabelName The target label
    */
    public void setnewLabelName(String newLabelName)
    {
        _newLabelName = newLabelName;
    }
	
    /**
    * Set the version
    * @param versionID The version
    */
    public void setversionID(int versionID)
    {
        _versionID = versionID;
    }
	
    /**
    * Set the sublabel path
    * @param labelSubPath The sublabel path
    */
    public void setlabelSubPath(String labelSubPath)
    {
        _labelSubPath = labelSubPath;
    }
	
    /**
    * Execute the command
    * @throws BuildException
    */
    public void execute() throws BuildException
    {
        ClientInstance vc = ServerOperations.client.get_ClientInstance();
        if(vc!=null)
        {
            vc.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
		
        // This will output to the console
        ServerOperations.client.Verbose = true;
		
        // _srcLabelName, _newLabelName and _labelSubPath may still be null here.
        checkRequired("strReposPath", _strReposPath);
        this.CheckLoggedIn();
        this.CheckRepository();
		
		ServerOperations.ProcessCommandCopyLabel(_strReposPath, _srcLabelName, _newLabelName, _versionID, _labelSubPath);
		
        if(vc!=null)
        {
            vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
