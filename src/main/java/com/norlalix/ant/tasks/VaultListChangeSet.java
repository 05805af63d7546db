/*
 * Lists the pending change set for a group of paths and writes it as XML to console output or to a
 * file that can keep earlier runs. The nested VaultFileSet supplies the paths. They are copied
 * into a String array and passed to ServerOperations.ProcessCommandListChangeSet after the
 * connection checks. The returned collection goes to XmlHelper.XmlOutput inside a
 * vaultlistchangeset element, and in append mode the old root's children follow it.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ChangeSetItemColl;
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
 * the Changeset is a set of files included in the next commit operation
 *
 */
public class VaultListChangeSet extends VaultTask
{
    // options
    private String _outputfile = null;
    /**
     * Captured when the task object is created, not when execute runs.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;
    private VaultFileSet _objectPaths = null;

    public void setoutputfile(String outputFile)
    {
        _outputfile = outputFile;
    }

    public void setidentifier(String identifier)
    {
        _identifier = identifier;
    }

    public void setappend(boolean append)
    {
        _append = append;
    }

    public void addVaultFileSet(VaultFileSet fileSet)
    {
        // Only one file set is kept; a second nested element replaces the first.
        _objectPaths = fileSet;
    }

    public void execute()
        throws BuildException
    {
        //
        // register for UserMessage events
        //
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();
        if (null != clientInstance)
        {
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        //
        // connection
        //
        CheckLoggedIn();
        // The connection checks run before the file-set check, so a missing vaultfileset is
        // reported only after them.
        CheckRepository();

        // 
        // setup input of files 
        //
        // Requires a nested VaultFileSet. An empty set gives an empty array.
        if (null == _objectPaths)
        {
            throw new BuildException("the nested element \"vaultfileset\" is required for the " + getTaskName() + " task");
        }
        int count = _objectPaths.getCount();
        String[] files = new String[count];
        for (int i = 0; i < count; i++)
        {
            // Each entry of getPaths is cast to VaultFileSet.NameEntry; the loop relies on
            // getCount matching the number of stored paths.
            files[i] = ((VaultFileSet.NameEntry) _objectPaths.getPaths().get_Item(i)).getName();
        }

        //
        // process command
        //
        ChangeSetItemColl checkins = ServerOperations.ProcessCommandListChangeSet(files);

        //
        // setup the xml document
        // 
        XmlDocument xmlDoc = new XmlDocument();
        XmlNode n = null;
        // An existing file is kept only with append set; otherwise it is deleted and a new root is
        // created.
        if (null != _outputfile)
        {
            if (File.Exists(_outputfile) && !_append)
            {
                File.Delete(_outputfile);
            }

            if (File.Exists(_outputfile))
            {
                // remove read only attribute (128 = normal)
                File.SetAttributes(_outputfile, 128);

                // The previous document is loaded whole and must have a top-level root element,
                // since n is used below without a null check.
                xmlDoc.Load(_outputfile);
                n = xmlDoc.SelectSingleNode("root");
            }
            else
            {
                n = xmlDoc.CreateElement("root");
                xmlDoc.AppendChild(n);
            }
        }
        else
        {
            n = xmlDoc.CreateElement("root");
            xmlDoc.AppendChild(n);
        }

        //
        // setup the writer 
        //
        StringWriter sw = new StringWriter();
        // Output is assembled in memory, so the file is only opened once the combined XML is
        // complete.
        XmlTextWriter xtw = new XmlTextWriter(sw);
        // indented output
        xtw.set_Formatting(1);

        //
        // write out this task
        //
        xtw.WriteStartElement("root");
        xtw.WriteStartElement("vaultlistchangeset");
        xtw.WriteAttributeString("identifier", _identifier);

        //
        // output
        //
        XmlHelper.XmlOutput(xtw, checkins);
        xtw.WriteEndElement();

        //
        // write out previous nodes (if any)
        // 
        if (n.get_HasChildNodes())
        {
            int i;
            // Older entries are written after this run's element; for example, a file with one
            // earlier listing ends up with two children under root, newest first.
            for (i = 0; i < n.get_ChildNodes().get_Count(); i++)
            {
                n.get_ChildNodes().Item(i).WriteTo(xtw);
            }
        }

        xtw.WriteEndElement();

        //
        // output to file
        //
        if (null != _outputfile)
        {
            // Closing flushes the XML writer so sw holds the full text.
            xtw.Close();

            StreamWriter outStream = null;
            try
            {
                // This StreamWriter overwrites the file, so earlier entries survive only through
                // the copy loop above.
                outStream = new StreamWriter(_outputfile);
                outStream.Write(sw.toString());
            }
            finally
            {
                if (null != outStream)
                {
                    outStream.Close();
                }
            }
        }
        else
        {
            xtw.Close();
            Console.get_Out().WriteLine(sw.toString());
        }

        //
        //remove event registration
        //
        if (null != clientInstance)
        {
            // Matches the registration made at the start, under the same null check.
            clientInstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
