/*
 * Ant task that loads one saved Fortress query by its numeric id and writes it as an XML report.
 * execute() checks the id and the login, then fetches the query. It builds a root holding a new
 * entry marked with the identifier and, when appending to an existing output file, the entries
 * already in that file. The report is written to outputfile, replacing its text, or printed to
 * standard output when no file is set.
 */
package com.norlalix.ant.tasks;

import MantisLib.SavedQuery;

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
public class VaultGetFortressSavedQuery extends VaultTask {
    private String _outputfile;
    private String _identifier;
    private boolean _append;
    /**
     * Starts at 0 and is passed to the server as given.
     */
    private int _queryID;

    public VaultGetFortressSavedQuery()
    {
        _outputfile = null;
        // The current time as text, read when the task is built, labels the entry unless an
        // identifier is set.
        _identifier = DateTime.get_Now().toString();
        _append = false;
        _queryID = 0;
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

    public void setqueryID(int queryID)
    {
        _queryID = queryID;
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

        checkRequired("queryID", _queryID);
        CheckLoggedIn();

        SavedQuery q = ItemTrackingOperations.ProcessCommandGetFortressSavedQuery(_queryID);
        XmlDocument doc = new XmlDocument();
        XmlNode elem = null;
        if (_outputfile != null)
        {
            // An existing file is kept only when append is true; otherwise it is deleted and the
            // report starts fresh.
            if (File.Exists(_outputfile) && _append == false)
            {
                File.Delete(_outputfile);
            }
            if (File.Exists(_outputfile))
            {
                // 128: normal file attributes
                File.SetAttributes(_outputfile, 128);
                // Loading the old report gives the root whose children are copied after the new
                // entry.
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
        xw.WriteStartElement("vaultgetfortresssavedquery");
        xw.WriteAttributeString("identifier", _identifier);
        // The helper serializes the saved query object into the new element.
        XmlHelper.XmlOutput(xw, q);
        xw.WriteEndElement();
        // A fresh root has no children, so this copies only entries loaded from an appended file,
        // placing them after the new one.
        if (elem.get_HasChildNodes())
        {
            for (int ix = 0; ix < elem.get_ChildNodes().get_Count(); ix++)
            {
                elem.get_ChildNodes().Item(ix).WriteTo(xw);
            }
        }
        xw.WriteEndElement();
        if (_outputfile != null)
        {
            xw.Close();
            StreamWriter streamWriter = null;
            try
            {
                streamWriter = new StreamWriter(_outputfile);
                // The in-memory text already holds the old and new entries, so overwriting the
                // file keeps both; the finally block closes the writer if opening succeeded.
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
