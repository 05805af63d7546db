package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for uncloaking items.
 */
public class VaultUncloak extends VaultTask
{    
	/**
	 * Starts as an empty set, so the check never sees null and an omitted fileset yields an empty
	 * path list.
	 */
	private VaultFileSet _objectPaths = new VaultFileSet();

    /**
     * @ant.required Path to a single object or a folder with one or more items.
     */
    public void addVaultFileSet(VaultFileSet objectPaths)
    {
    	// Replaces rather than merges, so only the last nested fileset is used.
    	_objectPaths = objectPaths;
    }

    public void execute() throws BuildException
    {
	
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		if ( ci != null )
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
		
        ServerOperations.client.Verbose = true;
		
		//Must define the following attributes: [] optional, () required.
		checkRequired("objectPaths", _objectPaths);
		
		//Required settings.
		this.CheckLoggedIn();
		this.CheckRepository();
		
		//Main functionality.
		int numberOfPaths = _objectPaths.getCount();
		
		// With zero entries an empty array is still passed to the command.
		String[] paths = new String[numberOfPaths];
		
		for (int i =0; i < numberOfPaths; i++)
		{
			// Every entry must be a NameEntry or the cast fails.
			paths[i]=((VaultFileSet.NameEntry)_objectPaths.getPaths().get_Item(i)).getName();
		}	
		
		ServerOperations.ProcessCommandUncloak(paths);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }

}
