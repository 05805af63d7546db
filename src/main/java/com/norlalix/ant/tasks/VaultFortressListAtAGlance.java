/*
 * Ant task that fetches the at-a-glance milestone summary for one Fortress project and writes it
 * as an XML report. execute() requires a project name and a login, and gets an array of milestone
 * summaries. It emits a root element holding a new entry tagged with the identifier, followed by
 * the entries of an earlier report when appending. Output goes to outputfile if given and to
 * standard output otherwise; user-message events are listened to only while execute() runs.
 */
package com.norlalix.ant.tasks;

import MantisLib.MilestoneAaG;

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
 * This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultFortressListAtAGlance extends VaultTask {
 
    private String _outputfile;
    private String _identifier;
    private boolean _append;
    private String _projectName;

    public VaultFortressListAtAGlance()
    {
        _outputfile = null;
        // Set once, from the current time, when the task is built; a build file can replace it to
        // label the entry.
        _identifier = DateTime.get_Now().toString();
        _append = false;
        _projectName = null;
    }

    public void setoutputfile(String outputfile)
    {
        _outputfile = outputfile;
    }

    public void setidentifier(String identifier)
    {
        _identifier = identifier;
    }

    public void setappend(boolean append)
    {
        _append = append;
    }

    public void setprojectName(String projectName)
    {
        _projectName = projectName;
    }

    /**
     * Execute this task.  This is where the sequence of operations is
     * initiated.
     * @throws BuildException if the task fails.
     */
    public void execute()
    throws BuildException
    {
        ClientInstance ci = ServerOperations.client.get_ClientInstance();
        if (ci != null)
        {
            ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        checkRequired("projectName", _projectName);
        CheckLoggedIn();

        MilestoneAaG[] milestones = ItemTrackingOperations.ProcessCommandFortressListAtAGlance(_projectName);
        XmlDocument doc = new XmlDocument();
        XmlNode elem = null;
        if (_outputfile != null)
        {
            // Without append, an old file is removed, so the next check takes the fresh-root
            // branch.
            if (File.Exists(_outputfile) && _append == false)
            {
                File.Delete(_outputfile);
            }
            if (File.Exists(_outputfile))
            {
                // 128: normal file attributes
                File.SetAttributes(_outputfile, 128);
                // In append mode the prior report is loaded so that its root's children can be
                // copied below the new entry.
                doc.Load(_outputfile);
                elem = doc.SelectSingleNode("root");
            }
            else
            {
                elem = doc.CreateElement("root");
                doc.AppendChild(elem);
            }
        }
        else
        {
            elem = doc.CreateElement("root");
            doc.AppendChild(elem);
        }
        StringWriter sw = new StringWriter();
        XmlTextWriter xw = new XmlTextWriter(sw);
        // 1: indented output
        xw.set_Formatting(1);
        xw.WriteStartElement("root");
        xw.WriteStartElement("vaultfortresslistataglance");
        xw.WriteAttributeString("identifier", _identifier);
        // The helper writes the whole milestone array into the new element.
        XmlHelper.XmlOutput(xw, milestones);
        xw.WriteEndElement();
        if (elem.get_HasChildNodes())
        {
            // Old entries follow the new one; with one earlier entry, the root gets two children,
            // newest first.
            for (int ix = 0; ix < elem.get_ChildNodes().get_Count(); ix++)
            {
                elem.get_ChildNodes().Item(ix).WriteTo(xw);
            }
        }
        xw.WriteEndElement();
        if (_outputfile != null)
        {
            // The writer is closed first so that the buffered XML is complete before it is read
            // out.
            xw.Close();
            StreamWriter streamWriter = null;
            try
            {
                // Opening a StreamWriter on the path replaces the file, which is why older entries
                // are merged in memory above; the finally block closes it even on failure.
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
            xw.Close();
            Console.get_Out().WriteLine(sw.toString());
        }

        if(ci != null)
        {
            ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
