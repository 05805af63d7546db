package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;

import VaultLib.VaultBlameRegionResponse;

import org.apache.tools.ant.BuildException;

import system.Console;
import system.DateTime;
import system.IO.File;
import system.IO.StreamWriter;
import system.IO.StringWriter;
import system.Xml.XmlDocument;
import system.Xml.XmlNode;
import system.Xml.XmlTextWriter;

/**
 * Display blame report
 *
 */
public class VaultBlame extends VaultTask
{
	/**
	 * By default this is the time when the task object was created, not when execute runs.
	 */
	private String _identifier = DateTime.get_Now().toString();
	private String _outputfile = null;
	private boolean _append = false;

	private String _objectPath = null;
	/**
	 * When version is not set, -1 is passed to the blame command unchanged.
	 */
	private int _version = -1;
	private int _startlinenumber = 0;
	/**
	 * Only startlinenumber is checked. endlinenumber is sent as 0 unless it is set.
	 */
	private int _endlinenumber = 0;

	/**
	* Set the string to append to each log record
	* @param identifier The identifier
	*/
	public void setidentifier(String identifier)
	{
		_identifier = identifier;
	}

	/**
	* Set the outputfile destination
	* @param outputfile
	*/
	public void setoutputfile(String outputfile)
	{
		_outputfile = outputfile;
	}

	/**
	* Set the append to true or false
	* @param append True to append to outputfile; False to overwrite
	*/
	public void setappend(boolean append)
	{
		_append = append;
	}

	/**
	* Set the objectpath for this operation
	* @param objectPath the object path
	*/
	public void setobjectPath(String objectPath)
	{
		 _objectPath = objectPath;
	}
	
	/**
	* Set the version for this operation
	* @param version The version
	*/
	public void setversion(int version)
	{
		 _version = version;
	}
	
	/**
	* Set the startlinenumber for this operation
	* @param startlinenumber The startlinenumber
	*/
	public void setstartlinenumber(int startlinenumber)
	{
		 _startlinenumber = startlinenumber;
	}
	
	/**
	* Set the endlinenumber for this operation
	* @param endlinenumber The endlinenumber
	*/
	public void setendlinenumber(int endlinenumber)
	{
		 _endlinenumber = endlinenumber;
	}
	
	/**
	 * Runs blame for objectPath and writes the result as a "vaultblame" element under "root", to
	 * outputfile or the console. Repeated runs with append build up a history.
	 */
	public void execute() throws BuildException
	{
		ClientInstance vc = ServerOperations.client.get_ClientInstance();
		if(vc!=null)
		{
			vc.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		checkRequired("objectPath", _objectPath);
		checkRequired("startlinenumber", _startlinenumber);
		this.CheckLoggedIn();
		this.CheckRepository();


		// Run the command from VaultClientIntegrationLib, getting a VaultBlameRegionResponse back.
		VaultBlameRegionResponse entry = ServerOperations.ProcessCommandBlame(_objectPath,
																		  _version,
																		  _startlinenumber,
																		  _endlinenumber);

		// Take the tree that came back and transform it into the xml file we want.
		// The file has the form "root/vaultblame+".  Each result in the file has an "identifier" attribute
		XmlDocument doc = new XmlDocument();
		XmlNode root = null;

		// Open or create a root element.
		if(_outputfile!=null)
		{
			// Without append, an existing file is deleted, so the next Exists check fails and a
			// fresh root is built.
			if(File.Exists(_outputfile))
			{
				if(_append == false)
				{
					File.Delete(_outputfile);
				}
			}
			if(File.Exists(_outputfile))
			{
				// The attributes are reset before the file is loaded here and overwritten further
				// down.
				File.SetAttributes(_outputfile, 128);	// Normal
				doc.Load(_outputfile);
				// An existing file must have a top-level "root" element. If it does not, root is
				// null and the child check below fails.
				root = doc.SelectSingleNode("root");
			}
			else
			{
				root = doc.CreateElement("root");
				doc.AppendChild(root);
			}
		}
		else
		{
			root = doc.CreateElement("root");
			doc.AppendChild(root);
		}

		StringWriter sw = new StringWriter();
		XmlTextWriter writer = new XmlTextWriter(sw);
		writer.set_Formatting(1);	// Indented

		// The parent is "root"
		writer.WriteStartElement("root");

		// Next the result element
		writer.WriteStartElement("vaultblame");
		writer.WriteAttributeString("identifier", _identifier);

		// What we came with
		XmlHelper.XmlOutput(writer, entry);

		// Close off the result element
		writer.WriteEndElement();

		// Now merge in existing results
		if(root.get_HasChildNodes())
		{
			for(int i=0; i<root.get_ChildNodes().get_Count(); i++)
			{
				XmlNode x = root.get_ChildNodes().Item(i);
				x.WriteTo(writer);
			}
		}

		// Close off the "root" node
		writer.WriteEndElement();

		// Close and write outputfile
		if(_outputfile!=null)
		{
			// Closing the writer ends any open elements and flushes them into sw before sw is
			// read.
			writer.Close();
			StreamWriter streamWriter = null;
			try
			{
				// This overwrites the file. In append mode the earlier entries are kept only
				// because doc loaded them above.
				streamWriter = new StreamWriter(_outputfile);
				streamWriter.Write(sw.toString());
			}
			finally
			{
				if(streamWriter!=null)
				{
					streamWriter.Close();
				}
			}
		}
		else	// Write to the console and discard
		{
			writer.Close();
			Console.get_Out().WriteLine(sw.toString());
		}
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
