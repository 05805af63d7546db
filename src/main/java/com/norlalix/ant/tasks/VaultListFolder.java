/*
 * Lists the contents of a repository folder as XML, printed to console output or stored in a file
 * that can keep earlier runs. execute checks folderPath and runs the connection checks. It then
 * passes folderPath and recursive to ServerOperations.ProcessCommandListFolder, and the returned
 * folder goes to XmlHelper.XmlOutput inside a vaultlistfolder element. In append mode the file's
 * previous root children are written after the new element.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;
import VaultClientOperationsLib.VaultClientFolder;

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
 * List the contents of a folder
 *    
 */
public class VaultListFolder extends VaultTask
{
    // options
    private String _outputfile = null;
    /**
     * The default identifier is the creation time of the task object as a string, not the time
     * execute runs.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;
    private String _folderPath = null;
    /**
     * False by default and passed unchanged to ProcessCommandListFolder.
     */
    private boolean _recursive = false;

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

    public void setfolderPath(String folderPath)
    {
        _folderPath = folderPath;
    }

    public void setrecursive(boolean recursive)
    {
        _recursive = recursive;
    }

    public void execute()
        throws BuildException
    {
        //
        // register for UserMessage events
        //
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();
        // A null client instance skips both this registration and the removal at the end.
        if (null != clientInstance)
        {
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        //
        // validation
        //
        checkRequired("folderPath", _folderPath);

        //
        // connections
        //
        CheckLoggedIn();
        CheckRepository();

        //
        // process command
        //
        VaultClientFolder folder = ServerOperations.ProcessCommandListFolder(_folderPath, _recursive);

        //
        // setup the xml document
        // 
        XmlDocument xmlDoc = new XmlDocument();
        // n becomes the root whose existing children are replayed after this run's element; it has
        // children only when an appended file is loaded.
        XmlNode n = null;
        if (null != _outputfile)
        {
            // Deleting first when append is off makes the Exists test below false, so a new root
            // is built.
            if (File.Exists(_outputfile) && !_append)
            {
                File.Delete(_outputfile);
            }

            if (File.Exists(_outputfile))
            {
                // remove read only attribute (128 = normal)
                File.SetAttributes(_outputfile, 128);

                // The file must hold XML with a top-level root element, since n is used later
                // without a null check.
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
        // The output file is not opened until the full text is in sw.
        XmlTextWriter xtw = new XmlTextWriter(sw);
        // indented output
        xtw.set_Formatting(1);

        //
        // write out this task
        //
        xtw.WriteStartElement("root");
        xtw.WriteStartElement("vaultlistfolder");
        xtw.WriteAttributeString("identifier", _identifier);

        //
        // output
        //
        XmlHelper.XmlOutput(xtw, folder);
        // Closes vaultlistfolder; the older entries follow it as siblings inside the new root.
        xtw.WriteEndElement();

        //
        // write out previous nodes (if any)
        // 
        if (n.get_HasChildNodes())
        {
            int i;
            // Example: a file holding listings A and B becomes a root with this listing first,
            // then A, then B.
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
            // Closing flushes pending XML into sw before its text is read.
            xtw.Close();

            StreamWriter outStream = null;
            try
            {
                // The StreamWriter replaces the file's contents with the combined document.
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
            // With no output file only this run's element is printed, whatever append says.
            Console.get_Out().WriteLine(sw.toString());
        }

        //
        //remove event registration
        //
        if (null != clientInstance)
        {
            clientInstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
