package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.FortressItemExpanded;
import VaultClientIntegrationLib.ItemTrackingOperations;
import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;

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
 * Runs the add-fortress-item command and writes its result as a "vaultaddfortressitem" element
 * under "root", either to outputfile or to the console.
 */
public class VaultAddFortressItem extends VaultTask
{
	/**
	 * By default this is the time when the task object was created, not when execute runs.
	 */
	private String _identifier = DateTime.get_Now().toString();
	private String _outputfile = null;
	private boolean _append = false;

	private VaultFortressItemExpanded _item = new VaultFortressItemExpanded();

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
	* Set the item
	* @param item The item
	*/
	public void addVaultFortressItemExpanded(VaultFortressItemExpanded item)
	{
		_item = item;
	}

	/**
	* Execute the command
	* @throws BuildException
	*/
	public void execute() throws BuildException
	{
		ClientInstance vc = ServerOperations.client.get_ClientInstance();
		if(vc!=null)
		{
			vc.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
		checkRequired("item", _item);
		this.CheckLoggedIn();

		// Run the command from VaultClientIntegrationLib, getting a FortressItemExpanded back.
		FortressItemExpanded entry = ItemTrackingOperations.ProcessCommandAddFortressItem(_item.GetFortressItemExpanded());

		// Take the tree that came back and transform it into the xml file we want.
		// The file has the form "root/vaultaddfortressitem+".  Each result in the file has an "identifier" attribute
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
		writer.WriteStartElement("vaultaddfortressitem");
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
				// This overwrites the file. In append mode the old entries survive only because
				// they were loaded into doc above.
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
