/*
 * Gets a repository path, as of a label, into the temporary working folder named by the
 * tmpWorkingFolder attribute. Ant sets the fields first. Then execute attaches this task as a user
 * message listener when a client instance exists, checks the required values, calls GetOperations
 * and detaches the listener.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task to Get files by label to a temp working folder for Vault.
	///<summary>
	public class VaultGetLabelToTempWorkingFolder extends VaultTask{

		public void setobjectPath(String objectPath){
			_objectPath = objectPath;
		}

		public void setlabel(String label){
			_label = label;
		}

		public void setlabelSubItem(String labelSubItem){
			_labelSubItem = labelSubItem;
		}

		public void addVaultGetOptions(VaultGetOptions getOptions){
			_getOptions = getOptions;
		}

		public void settmpWorkingFolder(String tmpWorkingFolder){
			_tmpWorkingFolder = tmpWorkingFolder;
		}

		public void execute() 
							throws BuildException
		{
			// With a null client instance no listener is attached or removed, but the checks and
			// the get still run.
			ClientInstance client = ServerOperations.client.get_ClientInstance();
			if (client != null){
				client.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
			// Verbose is a field of the static ServerOperations.client that every task here uses,
			// and it stays true after this task ends.
			ServerOperations.client.Verbose = true;
			checkRequired("objectPath", _objectPath);
			checkRequired("label", _label);
			checkRequired("getOptions", _getOptions);
			checkRequired("tmpWorkingFolder", _tmpWorkingFolder);
			
			CheckLoggedIn();
			CheckRepository();
			
			GetOperations.ProcessCommandGetLabelToTempWorkingFolder(_objectPath, _label, _labelSubItem, _getOptions.GetGetOptions(), _tmpWorkingFolder);
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _objectPath = null;
		private String _label = null;
		private String _labelSubItem = null;
		private VaultGetOptions _getOptions = new VaultGetOptions();
		private String _tmpWorkingFolder = null;

	}
