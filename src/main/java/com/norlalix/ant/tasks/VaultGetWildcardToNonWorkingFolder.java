/*
 * Gets the files in one repository folder that match wildcard patterns into a destination folder
 * outside the working folder. Execute attaches a message listener and checks the folder, patterns,
 * options and destination. It flattens the nested wildcard array into a string array and calls
 * GetOperations with it. The listener comes off after that call.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task to Get files to a location other than a working folder using wildcards for Vault.
	///<summary>
	public class VaultGetWildcardToNonWorkingFolder extends VaultTask{

		public void setfolderPath(String folderPath){
			_folderPath = folderPath;
		}

		public void addVaultWildcardArray(VaultWildcardArray wildcardArray){
			_wildcardArray = wildcardArray;
		}

		public void addVaultGetOptions(VaultGetOptions getOptions){
			_getOptions = getOptions;
		}

		/**
		 * Required: the value is passed unchanged as the last argument of the get call.
		 */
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
			checkRequired("folderPath", _folderPath);
			checkRequired("wildcardArray", _wildcardArray);
			checkRequired("getOptions", _getOptions);
			checkRequired("destPath", _destPath);
			
			CheckLoggedIn();
			CheckRepository();
			
			// The count is read once, so the loop reads entries 0 to count minus one; a count of 0
			// sends an empty pattern array.
			int wildcardCount = _wildcardArray.getCount();
			String [] wildcards = new String[wildcardCount];
			
			for(int i=0;i<wildcardCount;i++) {
				wildcards[i]= ((VaultWildcardArray.NameEntry)_wildcardArray.getPaths().get_Item(i)).getName();
			}
			
			GetOperations.ProcessCommandGetWildcardToNonWorkingFolder(_folderPath, wildcards, _getOptions.GetGetOptions(), _destPath);
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _folderPath = null;
		private VaultWildcardArray _wildcardArray = new VaultWildcardArray();
		private VaultGetOptions _getOptions = new VaultGetOptions();
		private String _destPath = null;

	}
