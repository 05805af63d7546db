/*
 * Gets one repository path, as of a label, into a chosen folder outside the working folder. Ant
 * fills the fields through the attribute setters and the nested options element. Then execute
 * registers this task for user message events, checks the required values and hands every field to
 * GetOperations. The listener is removed after that call returns.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

	/// <summary>
	///	Ant Task to Get files to a location other than a working folder by label for Vault.
	///<summary>
	public class VaultGetLabelToLocationOutsideWorkingFolder extends VaultTask{

		public void setobjectPath(String objectPath){
			_objectPath = objectPath;
		}

		public void setlabel(String label){
			_label = label;
		}

		/**
		 * Optional: execute does not check it, so a null sub item goes to the get call unchanged.
		 */
		public void setlabelSubItem(String labelSubItem){
			_labelSubItem = labelSubItem;
		}

		/**
		 * Replaces the default options instance, so with several nested option elements only the
		 * last one is used.
		 */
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
			checkRequired("objectPath", _objectPath);
			checkRequired("label", _label);
			checkRequired("getOptions", _getOptions);
			checkRequired("destPath", _destPath);
			
			CheckLoggedIn();
			CheckRepository();
			
			GetOperations.ProcessCommandGetLabelToLocationOutsideWorkingFolder(_objectPath, _label, _labelSubItem, _getOptions.GetGetOptions(), _destPath);
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _objectPath = null;
		private String _label = null;
		private String _labelSubItem = null;
		private VaultGetOptions _getOptions = new VaultGetOptions();
		private String _destPath = null;

	}
