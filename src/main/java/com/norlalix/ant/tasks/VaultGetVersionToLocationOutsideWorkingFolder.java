/*
 * Gets one file at a given version number into a destination folder outside the working folder.
 * After Ant sets the path, version, options and destination, execute checks all four. It then
 * calls GetOperations and removes the user message listener it attached at the start.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task  Get a version of a file to a location other than a working folder by version for Vault.
	///<summary>
	public class VaultGetVersionToLocationOutsideWorkingFolder extends VaultTask{

		public void setobjectPath(String objectPath){
			_objectPath = objectPath;
		}

		public void setversion(int version){
			_version = version;
		}

		public void addVaultGetOptions(VaultGetOptions getOptions){
			_getOptions = getOptions;
		}

		/**
		 * Required: execute checks it before the get call and passes it unchanged as the last
		 * argument.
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
			checkRequired("objectPath", _objectPath);
			checkRequired("version", _version);
			checkRequired("getOptions", _getOptions);
			checkRequired("destPath", _destPath);
			
			CheckLoggedIn();
			CheckRepository();
			
			GetOperations.ProcessCommandGetVersionToLocationOutsideWorkingFolder(_objectPath, _version, _getOptions.GetGetOptions(), _destPath);
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _objectPath = null;
		/**
		 * Stays 0 when the build file gives no version attribute, and that 0 is checked and passed
		 * on as is.
		 */
		private int _version = 0;
		private VaultGetOptions _getOptions = new VaultGetOptions();
		private String _destPath = null;

	}
