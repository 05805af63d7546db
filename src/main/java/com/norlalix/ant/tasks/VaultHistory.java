/*
 * Fetches history for a repository path, filtered by the attributes, and writes it as XML to the
 * console or to an output file that can gather one entry per run. Ant sets the filters and output
 * options. Execute checks the path and calls ServerOperations.ProcessCommandHistory with every
 * filter in a fixed order. It then builds a root holding the new vaulthistory element followed by
 * the old root's children, and saves or prints it.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;

import VaultLib.VaultHistoryItem;

import org.apache.tools.ant.BuildException;

import system.Console;
import system.DateTime;
import system.IO.File;
import system.IO.StreamWriter;
import system.IO.StringWriter;
import system.Xml.XmlDocument;
import system.Xml.XmlNode;
import system.Xml.XmlTextWriter;

	/// <summary>
	///	Ant Task to Get History for Vault.
	///<summary>
	public class VaultHistory extends VaultTask{

		public void setoutputfile(String filepath){
			_outputfile = filepath;
		}
		
		public void setidentifier(String id){
			_identifier = id;
		}
		
		public void setappend(boolean append){
			_append = append;
		}
	
		public void setobjectPath(String objectPath){
			_objectPath = objectPath;
		}

		public void setrecursive(boolean recursive){
			_recursive = recursive;
		}

		/**
		 * The nested element replaces the whole sort object, while setdateSort changes the current
		 * one, so whichever runs later decides the value; a nested element added after setdateSort
		 * discards that setting.
		 */
		public void addVaultDateSortOption(VaultDateSortOption dateSort){
			_dateSort = dateSort;
		}

		public void setdateSort(String dateSort){
			_dateSort.setValue(dateSort); 
		}
		
		public void setexcludedUsers(String excludedUsers){
			_excludedUsers = excludedUsers;
		}

		public void setexcludedActions(String excludedActions){
			_excludedActions = excludedActions;
		}

		public void setbeginDate(String beginDate){
			_beginDate = beginDate;
		}

		public void setendDate(String endDate){
			_endDate = endDate;
		}

		public void setbeginLabel(String beginLabel){
			_beginLabel = beginLabel;
		}

		public void setendLabel(String endLabel){
			_endLabel = endLabel;
		}

		public void setbeginVersion(int beginVersion){
			_beginVersion = beginVersion;
		}

		public void setendVersion(int endVersion){
			_endVersion = endVersion;
		}

		public void setrowLimit(int rowLimit){
			_rowLimit = rowLimit;
		}

		public void setcommentFilter(String commentFilter){
			_commentFilter = commentFilter;
		}

		public void execute() 
							throws BuildException
		{
			ClientInstance client = ServerOperations.client.get_ClientInstance();
			if (client != null){
				client.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
									
			// Only the path is required; every other filter may stay at its default and is passed
			// along unchanged.
			checkRequired("objectPath", _objectPath);
			
			CheckLoggedIn();
			CheckRepository();
			
			// Arguments are positional, so a new filter has to go in at the matching place; unset
			// strings go as null, both version bounds as -1 and the row limit as 1000.
			VaultHistoryItem[] items=ServerOperations.ProcessCommandHistory(_objectPath, _recursive, _dateSort.getVaultInt(), _excludedUsers, _excludedActions, _beginDate, _endDate, _beginLabel, _endLabel, _beginVersion, _endVersion, _rowLimit, _commentFilter);
			
			XmlDocument xd=new XmlDocument();
			// no external entity or DTD resolution when loading an existing file
			xd.set_XmlResolver(null);
			XmlNode root=null;
			
			// Without append an existing file is deleted first; with append it is loaded and its
			// root children kept. Setting the attributes to Normal before loading clears flags
			// such as read-only, which would otherwise block the later overwrite.
			if (_outputfile!=null){
				if (File.Exists(_outputfile)){
					if (!_append){
						File.Delete(_outputfile);
					}
				}

				if (File.Exists(_outputfile)){
					// 128 = FileAttributes.Normal
					File.SetAttributes(_outputfile,128);
					xd.Load(_outputfile);
					root=xd.SelectSingleNode("root");
				}
				else{
					root=xd.CreateElement("root");
					xd.AppendChild(root);
				}	
			}
			else{
				root=xd.CreateElement("root");
				xd.AppendChild(root);
			}
			StringWriter sw=new StringWriter();
			XmlTextWriter w=new XmlTextWriter(sw);
			// 1 = Formatting.Indented
			w.set_Formatting(1);

			w.WriteStartElement("root");

			w.WriteStartElement("vaulthistory");
			w.WriteAttributeString("identifier",_identifier);
					
			XmlHelper.XmlOutput(w,items);
							
			w.WriteEndElement();

			// When no file was loaded the root is new and empty, so the output holds only this
			// run; otherwise earlier entries follow the new one.
			if (root.get_HasChildNodes()){
				int i=0;
				while (i<root.get_ChildNodes().get_Count()){
					root.get_ChildNodes().Item(i).WriteTo(w);
					i++;
				}
			}

			w.WriteEndElement();
						

			if (_outputfile!=null){
				w.Close();
				StreamWriter streamWriter=null;
				try{
					// A StreamWriter opened on a path replaces the file's content with the
					// complete merged document built in sw.
					streamWriter=new StreamWriter(_outputfile);
					streamWriter.Write(sw.toString());
				}
				finally{
					if (streamWriter!=null){
						streamWriter.Close();
					}
				}
			}
			else{
				w.Close();
				Console.get_Out().WriteLine(sw.toString());
			}
												
			
			if (client != null){
				client.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}
		}

		private String _outputfile=null;
		/**
		 * Evaluated when Ant creates the task, so the default identifier is the creation time.
		 */
		private String _identifier=DateTime.get_Now().toString();
		private boolean _append=false;
		
		private String _objectPath = null;
		private boolean _recursive = false;
		private VaultDateSortOption _dateSort = new VaultDateSortOption("desc");
		private String _excludedUsers = null;
		private String _excludedActions = null;
		private String _beginDate = null;
		private String _endDate = null;
		private String _beginLabel = null;
		private String _endLabel = null;
		private int _beginVersion = -1;
		private int _endVersion = -1;
		private int _rowLimit = 1000;
		private String _commentFilter = null;

	}
