/*
 * Fetches the working folder assignments and writes them as XML, either to the console or into an
 * output file that can gather one entry per run. Execute loads any earlier file content and writes
 * a new root holding the new entry followed by every earlier child of the old root. It then saves
 * or prints the result.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

import system.Collections.SortedList;
import system.Console;
import system.DateTime;
import system.IO.File;
import system.IO.StreamWriter;
import system.IO.StringWriter;
import system.Xml.XmlDocument;
import system.Xml.XmlNode;
import system.Xml.XmlTextWriter;

	/// <summary>
	/// Ant Task to Get the current working folder assignments in the Vault Repository
	/// </summary>
	public class VaultGetWorkingFolderAssignments extends  VaultTask{

		public VaultGetWorkingFolderAssignments(){
			
		}

		public void setoutputfile(String filepath){
			_outputfile = filepath;
		}
		
		public void setidentifier(String id){
			_identifier = id;
		}
		
		public void setappend(boolean append){
			_append = append;
		}

		public void execute() throws BuildException {
			ClientInstance client = ServerOperations.client.get_ClientInstance();
			if (client != null){
				client.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
			}

			CheckLoggedIn();
			CheckRepository();

			SortedList items=ServerOperations.GetWorkingFolderAssignments();

			XmlDocument xd=new XmlDocument();
			// no external entity or DTD resolution when loading an existing file
			xd.set_XmlResolver(null);
			XmlNode root=null;
			
			// With append false an existing file is deleted, so the second exists check finds a
			// file only when appending; only then are earlier entries loaded.
			if (_outputfile!=null){
				if (File.Exists(_outputfile)){
					if (!_append){
						File.Delete(_outputfile);
					}
				}

				if (File.Exists(_outputfile)){
					// 128 = FileAttributes.Normal
					File.SetAttributes(_outputfile,128);
					// Load reads the whole file before anything is written, which lets the same
					// path be rewritten below.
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

			w.WriteStartElement("vaultgetworkingfolderassignments");
			w.WriteAttributeString("identifier",_identifier);
					
			XmlHelper.XmlOutput(w,items);
							
			w.WriteEndElement();

			// Earlier entries are copied after the new one, so the newest run comes first: a file
			// holding runs A and B becomes new, A, B.
			if (root.get_HasChildNodes()){
				int i=0;
				while (i<root.get_ChildNodes().get_Count()){
					root.get_ChildNodes().Item(i).WriteTo(w);
					i++;
				}
			}

			w.WriteEndElement();
						

			if (_outputfile!=null){
				// Closing first flushes the XML writer into sw, so toString returns the finished
				// document.
				w.Close();
				StreamWriter streamWriter=null;
				try{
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
		 * Set when Ant creates the task, so the default identifier is the creation time, not the
		 * time execute runs.
		 */
		private String _identifier=DateTime.get_Now().toString();
		private boolean _append=false;
		
	}
