/*
 * Lists current checkouts in the repository as XML, printed to console output or written to a file
 * that can keep earlier runs. It takes no query options: after the connection checks it calls
 * ServerOperations.ProcessCommandListCheckOuts. The result goes to XmlHelper.XmlOutput inside a
 * vaultlistcheckouts element. With append set, the earlier children of the file's root are copied
 * after the new element, so the newest listing is first.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;
import VaultClientOperationsLib.VaultClientCheckOutList;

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
 * List information about files that are checked out by the current user, and all Checkout
 * information that relates to Checked out items in the Vault
 * 
 *
 */
public class VaultListCheckOuts extends VaultTask
{
    // options
    private String _outputfile = null;
    /**
     * Set when the task object is constructed, so by default the listing is tagged with that time
     * as text.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;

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

    public void execute()
        throws BuildException
    {
        //
        // register for UserMessage events
        //
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();
        // Skipped when no client instance exists, and in that case the removal at the end is
        // skipped too.
        if (null != clientInstance)
        {
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        //
        // conections
        //
        CheckLoggedIn();
        CheckRepository();

        //
        // process command 
        //
        VaultClientCheckOutList checkouts = ServerOperations.ProcessCommandListCheckOuts();

        //
        // setup the xml document
        // 
        XmlDocument xmlDoc = new XmlDocument();
        XmlNode n = null;
        if (null != _outputfile)
        {
            // Without append any old file is removed, so the next test falls through to a fresh
            // root.
            if (File.Exists(_outputfile) && !_append)
            {
                File.Delete(_outputfile);
            }

            if (File.Exists(_outputfile))
            {
                // remove read only attribute (128 = normal)
                File.SetAttributes(_outputfile, 128);

                // The existing file must parse as XML with a top-level root element, because n is
                // dereferenced later without a null check.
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
        // Writes into the StringWriter only; nothing touches the output file until the document is
        // complete.
        XmlTextWriter xtw = new XmlTextWriter(sw);
        // indented output
        xtw.set_Formatting(1);

        //
        // write out this task
        //
        xtw.WriteStartElement("root");
        xtw.WriteStartElement("vaultlistcheckouts");
        xtw.WriteAttributeString("identifier", _identifier);

        //
        // output
        //
        XmlHelper.XmlOutput(xtw, checkouts);
        // Ends vaultlistcheckouts so the older entries are written as its siblings under root.
        xtw.WriteEndElement();

        //
        // write out previous nodes (if any)
        // 
        if (n.get_HasChildNodes())
        {
            int i;
            // The count is read on each pass but stays fixed, because writing nodes out to xtw
            // does not change the loaded document.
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
            xtw.Close();

            StreamWriter outStream = null;
            try
            {
                // This StreamWriter overwrites the file with the combined text, so earlier entries
                // survive only through the copy above.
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
            // Console output ignores append: only this run's element is printed.
            xtw.Close();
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
