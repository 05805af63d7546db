/*
 * Lists the milestones of one named project as indented XML from an Ant task built on VaultTask.
 * execute registers the task for user message events, requires projectName, checks the login,
 * queries ItemTrackingOperations, and writes a root element whose first child is the new list
 * labelled by the identifier. With an output file and append set, the existing file's root
 * children follow the new entry and the file is rewritten. Without an output file, the document is
 * printed to standard output.
 */
package com.norlalix.ant.tasks;

import MantisLib.MantisMilestone;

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

public class VaultListFortressMilestones extends VaultTask
{
    private String _outputfile = null;
    /**
     * Unless setidentifier is called, the label is the time at which this object was constructed.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;
    /**
     * Must be set before execute, which passes it to checkRequired ahead of the login check.
     */
    private String _projectName = null;

    public VaultListFortressMilestones()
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

    public void setprojectName(String value)
    {
        _projectName = value;
    }

    /**
     * @exception BuildException on error
    */
    public void execute() throws BuildException
    {
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();

        // Registration happens only with a client instance, and the closing removal tests the same
        // condition.
        if (clientInstance != null)
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");

        checkRequired("projectName", _projectName);
        CheckLoggedIn();

        // The project name is the only argument the server call receives.
        MantisMilestone[] output = ItemTrackingOperations.ProcessCommandListFortressMilestones(
            _projectName
            );

        XmlDocument xmlDocument = new XmlDocument();
        XmlNode xmlNode = null;

        if (_outputfile != null)
        {
            // Without append the old file is deleted, so the existence test that follows succeeds
            // only for an appended run on an existing file.
            if (File.Exists(_outputfile) && !_append)
                File.Delete(_outputfile);
            if (File.Exists(_outputfile))
            {
                // 128: normal file attributes
                File.SetAttributes(_outputfile, 128);
                xmlDocument.Load(_outputfile);
                // The earlier document's root element is kept so its children can be replayed
                // after the new entry.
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
        xmlTextWriter.WriteStartElement("vaultlistfortressmilestones");

        xmlTextWriter.WriteAttributeString("identifier", _identifier);
        // XmlHelper serialises the milestone array inside the element that carries the identifier
        // attribute.
        XmlHelper.XmlOutput(xmlTextWriter, output);
        xmlTextWriter.WriteEndElement();

        // Earlier entries are written after the new one, so the newest result leads: three earlier
        // runs plus this one give four entries, this one first.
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
            // Closing flushes the writer so stringWriter holds the finished document.
            xmlTextWriter.Close();

            StreamWriter streamWriter = null;
            try
            {
                // The file is rewritten in full from the combined text, so appending relies on the
                // earlier content having been loaded above.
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
