/*
 * Gets one file at a given version number. Ant sets the path, version and options, and execute
 * checks them, calls GetOperations with them and then removes its message listener.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task to Get a version of a file using the Version Number for Vault.
	///<summary>
	public class VaultGetVersion extends VaultTask{

		public void setobjectPath(String objectPath){
			_objectPath = objectPath;
		}

		/**
		 * Ant converts the attribute text to an int; if the attribute is absent the field keeps 0,
		 * and 0 is what both the check and the get receive.
		 */
		public void setversion(int version){
			_version = version;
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
			checkRequired("objectPath", _objectPath);
			checkRequired("version", _version);
			checkRequired("getOptions", _getOptions);
			
			CheckLoggedIn();
			CheckRepository();
			
			// The options object is turned into the library's get options only here, after all
			// setters and nested elements have run.
			GetOperations.ProcessCommandGetVersion(_objectPath, _version, _getOptions.GetGetOptions());
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _objectPath = null;
		private int _version = 0;
		private VaultGetOptions _getOptions = new VaultGetOptions();

	}
