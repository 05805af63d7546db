package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Get a working copy of a repository item, and decide to lock the item if it is found.
 *
 */
public class VaultCheckout extends VaultTask
{
	/**
	 * addVaultFileSet replaces this set rather than merging into it, so only the last nested set
	 * is used.
	 */
	private VaultFileSet _objectPaths = new VaultFileSet();
	private boolean _checkoutExclusive = true;
	private boolean _getLatest = true;
	private VaultGetOptions _getOptions = new VaultGetOptions();
		
	/**
	* Add the VaultFileSet to be objectPaths
	* @param _v The VaultFileSet to add
	*/
	public void addVaultFileSet(VaultFileSet _v)
	{
		_objectPaths = _v;
	}
	/**
	* Set the checkoutExclusive
	* @param setLockFile Lock the files?
	*/
	public void setcheckoutExclusive(boolean setLockFile)
	{
		_checkoutExclusive = setLockFile;
	}
	/**
	* Set the getLatest
	* @param getLatest Get the latest version?
	*/
	public void setgetLatest(boolean getLatest)
	{
		_getLatest = getLatest;
	}
	/**
	* Add the VaultGetOptions for this task
	*/
	public void addVaultGetOptions(VaultGetOptions x)
	{
		// A second nested VaultGetOptions replaces the first.
		_getOptions = x;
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
	
		checkRequired("objectPaths", _objectPaths);
		checkRequired("getOptions", _getOptions);
		this.CheckLoggedIn();
		this.CheckRepository();
		
		// Make the list for ProcessCommandCheckout
		int count = this._objectPaths.getCount();
		String[] paths = new String[count];
		
		for(int i=0; i<count; i++)
		{
			paths[i] = ((VaultFileSet.NameEntry)this._objectPaths.getPaths().get_Item(i)).getName();
		}
		// _checkoutExclusive and _getLatest are both true unless the build file turns them off.
		ServerOperations.ProcessCommandCheckout(paths, _checkoutExclusive, _getLatest, this._getOptions.GetGetOptions());
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
