package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Cloak an Item
 *
 */
public class VaultCloak extends VaultTask
{
	/**
	 * addVaultFileSet replaces this set, so only the last nested set is used.
	 */
	private VaultFileSet _objectPaths = new VaultFileSet();

	/**
	* Add the VaultFileSet to be objectPaths
	* @param _v The VaultFileSet to add
	*/
	public void addVaultFileSet(VaultFileSet _v)
	{
		_objectPaths = _v;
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
		this.CheckLoggedIn();
		this.CheckRepository();
		
		// Make the list for ProcessCommandCloak
		int count = this._objectPaths.getCount();
		String[] paths = new String[count];
		
		for(int i=0; i<count; i++)
		{
			paths[i] = ((VaultFileSet.NameEntry)this._objectPaths.getPaths().get_Item(i)).getName();
		}
		
		ServerOperations.ProcessCommandCloak(paths);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
