/*
 * Gets several repository paths, listed in a nested file set, into one destination folder outside
 * the working folder. Ant fills the file set and options. Then execute checks the inputs and
 * copies each set entry's name into a string array. It passes that array, the options and the
 * destination to GetOperations.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task to Get files to a location other than a working folder for Vault.
	///<summary>
	public class VaultGetToLocationOutsideWorkingFolder extends VaultTask{

		/**
		 * A second nested file set replaces the first instead of merging with it.
		 */
		public void addVaultFileSet(VaultFileSet objectPaths){
			_objectPaths = objectPaths;
		}

		public void addVaultGetOptions(VaultGetOptions getOptions){
			_getOptions = getOptions;
		}

		public void setdestPath(String destPath){
			_destPath = destPath;
		}

		public void execute() 
							throws BuildException
		{
			ClientInstance client = ServerOperations.client.get_ClientInstance();
			if (client != null){
				client.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
			ServerOperations.client.Verbose = true;
			checkRequired("objectPaths", _objectPaths);
			checkRequired("getOptions", _getOptions);
			checkRequired("destPath", _destPath);
			
			CheckLoggedIn();
			CheckRepository();
			int objectPathCount= _objectPaths.getCount();
			String [] objectPaths = new String[objectPathCount];
			
			// Keeps set order: entries "a.txt" and "docs" give {"a.txt", "docs"}, and an empty set
			// gives a zero-length array.
			for(int i=0;i<objectPathCount;i++) {
				objectPaths[i]=((VaultFileSet.NameEntry)_objectPaths.getPaths().get_Item(i)).getName();
			}			
			GetOperations.ProcessCommandGetToLocationOutsideWorkingFolder(objectPaths, _getOptions.GetGetOptions(), _destPath);
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private VaultFileSet _objectPaths = new VaultFileSet();
		private VaultGetOptions _getOptions = new VaultGetOptions();
		private String _destPath = null;

	}
