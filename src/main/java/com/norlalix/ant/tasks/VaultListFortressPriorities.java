/*
 * Lists the priorities defined in the item tracking service as indented XML from an Ant task built
 * on VaultTask. execute registers the task for user message events, checks the login, retrieves
 * the priorities, and writes a root element whose first child is the new list with its identifier
 * attribute. When an output file is given with append set, the existing file's root children come
 * after the new entry and the file is rewritten. When no file is given, the XML is printed to
 * standard output.
 */
package com.norlalix.ant.tasks;

import MantisLib.MantisPriority;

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

public class VaultListFortressPriorities extends VaultTask
{
    private String _outputfile = null;
    /**
     * Falls back to the time at which the task object was built.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;

    public VaultListFortressPriorities()
    {
    }

    public void setoutputfile(String value)
    {
        _outputfile = value;
    }

    public void setidentifier(String value)
    {
        _identifier = value;
    }

    public void setappend(boolean value)
    {
        _append = value;
    }

    /**
     * @exception BuildException on error
    */
    public void execute() throws BuildException
    {
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();

        // A missing client instance skips the listener, and the matching removal at the end checks
        // the same condition.
        if (clientInstance != null)
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");

        // No attribute is required, so only the login is checked before the call.
        CheckLoggedIn();

        MantisPriority[] output = ItemTrackingOperations.ProcessCommandListFortressPriorities();

        XmlDocument xmlDocument = new XmlDocument();
        XmlNode xmlNode = null;

        if (_outputfile != null)
        {
            // Without append the old file is removed, leaving the load branch only for appended
            // runs on an existing file.
            if (File.Exists(_outputfile) && !_append)
                File.Delete(_outputfile);
            if (File.Exists(_outputfile))
            {
                // 128: normal file attributes
                File.SetAttributes(_outputfile, 128);
                xmlDocument.Load(_outputfile);
                // The loaded root holds the entries from earlier runs that are copied behind the
                // new one.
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

        StringWriter stringWriter = new StringWriter();
        XmlTextWriter xmlTextWriter = new XmlTextWriter(stringWriter);
        // 1: indented output
        xmlTextWriter.set_Formatting(1);

        xmlTextWriter.WriteStartElement("root");
        xmlTextWriter.WriteStartElement("vaultlistfortresspriorities");

        xmlTextWriter.WriteAttributeString("identifier", _identifier);
        // XmlHelper serialises the priority array inside the element that carries the identifier
        // attribute.
        XmlHelper.XmlOutput(xmlTextWriter, output);
        xmlTextWriter.WriteEndElement();

        // The earlier children are written after the new element, so the newest list comes first:
        // one earlier entry plus this run gives two, this one on top.
        if (xmlNode.get_HasChildNodes())
        {
            for (int index = 0; index < xmlNode.get_ChildNodes().get_Count(); index++)
            {
                xmlNode.get_ChildNodes().Item(index).WriteTo(xmlTextWriter);
            }
        }

        xmlTextWriter.WriteEndElement();

        if (_outputfile != null)
        {
            // Closing the writer flushes its output into stringWriter before the text is taken.
            xmlTextWriter.Close();

            StreamWriter streamWriter = null;
            try
            {
                // The file is fully rewritten from the combined text rather than extended in
                // place.
                streamWriter = new StreamWriter(_outputfile);
                streamWriter.Write(stringWriter.toString());
            }
            finally
            {
                if (streamWriter != null)
                    streamWriter.Close();
            }
        }
        else
        {
            xmlTextWriter.Close();
            Console.get_Out().WriteLine(stringWriter.toString());
        }

        if (clientInstance != null)
            clientInstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
    }
}
