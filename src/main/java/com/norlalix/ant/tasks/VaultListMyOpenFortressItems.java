package com.norlalix.ant.tasks;

import MantisLib.MantisItemExpanded;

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
 * Ant task that writes the current user's open items in one Fortress project as XML to outputfile,
 * or to the console when no outputfile is set.
 */
public class VaultListMyOpenFortressItems extends VaultTask
{
	private String _outputfile = null;

	public void setoutputfile(String value)
	{
		this._outputfile = value;
	}

	/**
	 * Set when the task object is created, so the default identifier stamps that moment.
	 */
	private String _identifier = DateTime.get_Now().toString();

	public void setidentifier(String value)
	{
		this._identifier = value;
	}

	private boolean _append = false;

	public void setappend(boolean value)
	{
		this._append = value;
	}

	private String _projectName = null;

	public void setprojectName(String value)
	{
		this._projectName = value;
	}

	/// <summary>
	/// constructor
	/// </summary>
	public VaultListMyOpenFortressItems()
	{
	}

	/// <summary>
	/// execute the ant task
	/// </summary>
	public void execute()
		throws BuildException
	{
		ClientInstance lci = ServerOperations.client.get_ClientInstance();
		if (lci != null)
		{
			lci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		// projectName is checked before the login check and before any server call.
		checkRequired("projectName", _projectName);
		CheckLoggedIn();

		// get open items for user "me" in project
		MantisItemExpanded[] items = ItemTrackingOperations.ProcessCommandListMyOpenFortressItems(this._projectName);

		// create a xml document
		XmlDocument xmlDocument = new XmlDocument();
		XmlNode xmlNode = null;
		if (_outputfile != null)
		{
			// make sure we overwrite (unless append) the file if it exists
			// and that we write to the correct spot in the xml document
			// if the file exists
			if (File.Exists(_outputfile) && !_append)
			{
				File.Delete(_outputfile);
			}
			if (File.Exists(_outputfile))
			{
				// make sure the file is writable
				File.SetAttributes(_outputfile, 128);
				xmlDocument.Load(_outputfile);
				// The existing file needs a document element named root; otherwise xmlNode is null
				// and the child check below throws.
				xmlNode = xmlDocument.SelectSingleNode("root");
			}
			else
			{
				xmlNode = xmlDocument.CreateElement("root");
				xmlDocument.AppendChild(xmlNode);
			}
		}
		else
		{
			xmlNode = xmlDocument.CreateElement("root");
			xmlDocument.AppendChild(xmlNode);
		}

		StringWriter sw = new StringWriter();

		XmlTextWriter writer = new XmlTextWriter(sw);
		// indented output
		writer.set_Formatting(1);

		// write the root attributes
		writer.WriteStartElement("root");
		writer.WriteStartElement("vaultlistmyopenfortressitems");
		writer.WriteAttributeString("identifier", _identifier);

		// no id, just loop through them
		XmlHelper.XmlOutput(writer, items);

		writer.WriteEndElement();

		// Old entries are written after the new one, so an appended file lists the newest run
		// first.
		if (xmlNode.get_HasChildNodes())
		{
			for (int i = 0; i < xmlNode.get_ChildNodes().get_Count(); i++)
			{
				xmlNode.get_ChildNodes().Item(i).WriteTo(writer);
			}
		}
		writer.WriteEndElement();

		if (_outputfile != null)
		{
			// Closed before sw is read so every written element is flushed into it.
			writer.Close();
			StreamWriter fs = null;
			try
			{
				// Rewrites the whole file; the append was done in memory above.
				fs = new StreamWriter(_outputfile);
				fs.Write(sw.toString());
			}
			finally
			{
				if (fs != null)
				{
					fs.Close();
				}
			}
		}
		else
		{
			writer.Close();
			Console.get_Out().WriteLine(sw.toString());
		}
		if (lci != null)
		{
			lci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
