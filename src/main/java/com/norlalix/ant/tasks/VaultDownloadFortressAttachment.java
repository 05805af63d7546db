/*
 * Ant task that downloads one Fortress message attachment and reports the server's result as XML.
 * execute() checks the four required ids and paths and the login, and runs the download. It then
 * builds a report whose root holds a new element tagged with the identifier, followed by any
 * entries kept from an earlier report. The report goes to outputfile when set and to standard
 * output otherwise, and the task listens for user-message events only while execute() runs.
 */
package com.norlalix.ant.tasks;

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

/** This class translates abstract information about NorlaLix Vault into concrete
 * references to Microsoft .NET API's.
 **/
public class VaultDownloadFortressAttachment extends VaultTask {

    private String _outputfile;
    private String _identifier;
    private boolean _append;
    private String _msgID;
    private String _attID;
    private String _filename;
    private String _strReceivedFilePath;

    public VaultDownloadFortressAttachment()
    {
        _outputfile = null;
        // Defaults to the current time as text, read when the task object is built, so each run's
        // entry carries a distinct label unless an identifier is given.
        _identifier = DateTime.get_Now().toString();
        // When false, an existing output file is deleted first and the report holds only this
        // run's entry.
        _append = false;
        _msgID = null;
        _attID = null;
        _filename = null;
        _strReceivedFilePath = null;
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

    public void setmsgID(String msgID)
    {
        _msgID = msgID;
    }

    public void setattID(String attID)
    {
        _attID = attID;
    }

    public void setfilename(String filename)
    {
        _filename = filename;
    }

    public void setstrReceivedFilePath(String strReceivedFilePath)
    {
        _strReceivedFilePath = strReceivedFilePath;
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
        checkRequired("msgID", _msgID);
        checkRequired("attID", _attID);
        checkRequired("filename", _filename);
        checkRequired("strReceivedFilePath", _strReceivedFilePath);
        CheckLoggedIn();
        String result = ItemTrackingOperations.ProcessCommandDownloadFortressAttachment(_msgID, _attID, _filename, _strReceivedFilePath);
        XmlDocument doc = new XmlDocument();
        XmlNode elem = null;
        if (_outputfile != null)
        {
            // Picks the root whose children are carried over: the existing file's root when
            // appending to it, otherwise a fresh empty root, so the copy loop below adds nothing.
            if (File.Exists(_outputfile) && _append == false)
            {
                File.Delete(_outputfile);
            }
            if (File.Exists(_outputfile))
            {
                // 128: normal file attributes
                File.SetAttributes(_outputfile, 128);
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
        xw.WriteStartElement("vaultdownloadfortressattachment");
        xw.WriteAttributeString("identifier", _identifier);
        XmlHelper.XmlOutput(xw, result);
        xw.WriteEndElement();
        // Older entries are copied after the new one, so the newest entry comes first; for
        // example, a file holding two earlier entries ends up with three, the new one at the top.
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
            // Closing the XML writer flushes it into the string buffer before the buffer's text is
            // read.
            xw.Close();
            StreamWriter streamWriter = null;
            try
            {
                // A StreamWriter opened on a path overwrites the file, so the whole report, kept
                // entries included, is rewritten; the finally block closes it even if the write
                // fails.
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
