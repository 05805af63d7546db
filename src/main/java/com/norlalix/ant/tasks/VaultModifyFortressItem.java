/*
 * Ant task that sends a modified item to the item-tracking operations and writes the item they
 * return as XML, to the console or to a file. execute registers for user-message events, requires
 * the item attribute and checks the login. It then runs the modify command, builds a new output
 * entry and, when appending, copies the file's earlier entries after it.
 */
package com.norlalix.ant.tasks;

import MantisLib.MantisItem;

import VaultClientIntegrationLib.ItemTrackingOperations;
import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

public class VaultModifyFortressItem extends VaultTask
{
	private String _outputfile = null;
	private String _identifier = system.DateTime.get_Now().toString();
	private boolean _append = false;
	/**
	 * Checked by checkRequired in execute before the login check.
	 */
	private MantisItem _item = null;

	public void setoutputfile (String outputfile)
	{
		_outputfile = outputfile;
	}
	public void setidentifier (String identifier)
	{
		_identifier = identifier;
	}
	public void setappend (boolean append)
	{
		_append = append;
	}
	public void setitem (MantisItem item)
	{
		_item = item;
	}

	public void execute() throws BuildException
	{
		ClientInstance ci = ServerOperations.client.get_ClientInstance();

		if (ci != null)
		{
			ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		checkRequired("item", _item);

		CheckLoggedIn();

		MantisItem item;
		// The returned item, not the one passed in, is what gets written to the output.
		item = ItemTrackingOperations.ProcessCommandModifyFortressItem(_item);

		system.Xml.XmlDocument doc = new system.Xml.XmlDocument();
		system.Xml.XmlNode root = null;
		if (_outputfile != null)
		{
			// With append false any old file is removed, so the output holds only this run's
			// entry; with append true the file is kept and extended.
			if (system.IO.File.Exists(_outputfile) && !_append)
			{
				system.IO.File.Delete(_outputfile);
			}
			if (system.IO.File.Exists(_outputfile))
			{
				// 128 = normal file attributes
				system.IO.File.SetAttributes(_outputfile, 128);
				doc.Load(_outputfile);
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

        system.IO.StringWriter strWriter = new system.IO.StringWriter();
        system.Xml.XmlTextWriter writer = new system.Xml.XmlTextWriter(strWriter);
		// 1 = indented formatting
		writer.set_Formatting(1);

        writer.WriteStartElement("root");
        writer.WriteStartElement("vaultmodifyfortressitem");
		writer.WriteAttributeString("identifier", _identifier);
		XmlHelper.XmlOutput(writer, item);
        writer.WriteEndElement();

		// Old entries are written after the new vaultmodifyfortressitem element inside the same
		// root, which puts the newest first.
		if (root.get_HasChildNodes())
		{
			for (int i = 0; i < root.get_ChildNodes().get_Count(); i++)
			{
				root.get_ChildNodes().Item(i).WriteTo(writer);
			}
		}

        writer.WriteEndElement();

		if (_outputfile != null)
		{
			// Close flushes the XML into strWriter, so it must come before toString or the text
			// may be cut short.
			writer.Close();

			system.IO.StreamWriter sw = null;
			try {
                sw = new system.IO.StreamWriter(_outputfile);
                sw.Write(strWriter.toString());
            }
            finally {
                if (sw != null)
				{
                    sw.Close();
                }
            }
		}
		else
		{
            writer.Close();
            system.Console.get_Out().WriteLine(strWriter.toString());
		}

		if (ci != null)
		{
			ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
