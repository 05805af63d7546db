/*
 * Lists custom-label records from the logged-in server and writes them as indented XML, either to
 * standard output or to an output file. The new listing is wrapped in its own element, and any
 * entries already in the file's root are copied in after it, so the newest listing comes first. A
 * user-message listener is attached to the client instance while the task runs.
 */
package com.norlalix.ant.tasks;

import MantisLib.MantisCustomLabel;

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
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlTextWriter;

public class VaultListFortressCustomLabels extends VaultTask
{
	private String _outputfile = null;
	/**
	 * Defaults to the time the task object was created and is written as the listing's identifier
	 * attribute.
	 */
	private String _identifier = DateTime.get_Now().toString();
	private boolean _append = false;

	public void setoutputfile(String value) { _outputfile = value; }
	public void setidentifier(String value) { _identifier = value; }
	public void setappend(boolean value) { _append = value; }

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		if (ci != null) ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");

		CheckLoggedIn();

		MantisCustomLabel[] info = ItemTrackingOperations.ProcessCommandListFortressCustomLabels();

		XmlDocument xdoc = new XmlDocument();
		XmlElement root = null;

		XmlNode parentnode = null;
		if (_outputfile != null)
		{
			// Without append, the old file is removed so the next branch builds a fresh root
			// instead of loading it.
			if (File.Exists(_outputfile) && !_append)
			{
				File.Delete(_outputfile);
			}

			if (File.Exists(_outputfile))
			{
				// 128: normal file attributes
				File.SetAttributes(_outputfile, 128);
				xdoc.Load(_outputfile);
				parentnode = xdoc.SelectSingleNode("root");
			}
			else
			{
				root = xdoc.CreateElement("root");
				parentnode = root;
				xdoc.AppendChild(parentnode);
			}
		}
		else
		{
			root = xdoc.CreateElement("root");
			parentnode = root;
			xdoc.AppendChild(parentnode);
		}

		StringWriter sw = new StringWriter();
		XmlTextWriter writer = new XmlTextWriter(sw);
		// 1: indented output
		writer.set_Formatting(1);

		writer.WriteStartElement("root");
		writer.WriteStartElement("vaultlistfortresscustomlabels");
		writer.WriteAttributeString("identifier", _identifier);

		XmlHelper.XmlOutput(writer, info);

		// Closes only the listing element; the outer root stays open so earlier entries are
		// written inside it.
		writer.WriteEndElement();

		// With no loaded file, parentnode is the new empty root, so nothing is copied.
		if (parentnode.get_HasChildNodes())
		{
			for (int xi = 0; xi < parentnode.get_ChildNodes().get_Count(); xi++)
			{
				parentnode.get_ChildNodes().Item(xi).WriteTo(writer);
			}
		}

		writer.WriteEndElement();

		if (_outputfile != null)
		{
			// Closing the XML writer first lets the complete text be read from sw.
			writer.Close();
			StreamWriter streamWriter = null;
			try
			{
				// The whole file is rewritten, since sw already holds both the new listing and the
				// earlier entries.
				streamWriter = new StreamWriter(_outputfile);
				streamWriter.Write(sw.toString());
			}
			finally
			{
				if (streamWriter != null)
				{
					streamWriter.Close();
				}
			}
		}
		else
		{
			writer.Close();
			Console.get_Out().WriteLine(sw.toString());
		}

		if (ci != null) ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
	}
}
