/*
 * Gets the files in one repository folder that match a list of wildcard patterns. Ant sets the
 * folder and adds a nested wildcard array. Then execute copies the array's entry names, in order,
 * into a string array and passes it with the folder and options to GetOperations.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task to Get files using wildcards for Vault.
	///<summary>
	public class VaultGetWildcard extends VaultTask{

		public void setfolderPath(String folderPath){
			_folderPath = folderPath;
		}

		/**
		 * Replaces the default empty array; with several nested arrays only the last is kept.
		 */
		public void addVaultWildcardArray(VaultWildcardArray wildcardArray){
			_wildcardArray = wildcardArray;
		}

		public void addVaultGetOptions(VaultGetOptions getOptions){
			_getOptions = getOptions;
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
			
			CheckLoggedIn();
			CheckRepository();
			
			int wildcardCount = _wildcardArray.getCount();
			String [] wildcards = new String[wildcardCount];
			
			// Each entry is cast to NameEntry and its name taken, so patterns "*.java" and "*.xml"
			// become {"*.java", "*.xml"}.
			for(int i=0;i<wildcardCount;i++) {
				wildcards[i]= ((VaultWildcardArray.NameEntry)_wildcardArray.getPaths().get_Item(i)).getName();
			}
			
			GetOperations.ProcessCommandGetWildcard(_folderPath, wildcards, _getOptions.GetGetOptions());
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _folderPath = null;
		private VaultWildcardArray _wildcardArray = new VaultWildcardArray();
		private VaultGetOptions _getOptions = new VaultGetOptions();

	}
