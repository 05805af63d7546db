/*
 * Fetches filtered history for a repository path and writes it as XML, either to console output or
 * into a file that can keep earlier runs. Ant fills the option fields through the setters and the
 * nested date-sort element. execute then registers for user-message events, checks objectPath and
 * runs the connection checks. It passes every option unchanged to
 * ServerOperations.ProcessCommandHistoryEx and hands the returned items to XmlHelper.XmlOutput. In
 * append mode the previous children of the file's root element are copied after the new entry, so
 * the newest run comes first.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;
import VaultClientIntegrationLib.XmlHelper;

import VaultClientOperationsLib.ClientInstance;

import VaultLib.VaultHistoryItem;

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
 * Gets history for files within a folder with filtering options
 *
 */
public class VaultHistoryEx extends VaultTask
{
    // options
    private String _outputfile = null;
    /**
     * Evaluated when the task object is built, so the default identifier is that creation time as
     * text, not the time execute runs.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;
    private String _objectPath = null;
    private boolean _recursive = false;
    /**
     * addVaultDateSortOption replaces this object, while setdateSort changes whichever object is
     * current in place, so a dateSort attribute applied after a nested element changes that
     * element's value.
     */
    private VaultDateSortOption _dateSort = new VaultDateSortOption("desc");
    /**
     * None of the filter types, version bounds or the row limit is checked here; the defaults go
     * straight to ProcessCommandHistoryEx.
     */
    private char _filterUserType = 'x';
    private String _filteredUsers = null;
    private char _filterActionType = 'x';
    private String _filteredActions = null;
    private String _beginDate = null;
    private String _endDate = null;
    private String _beginLabel = null;
    private String _endLabel = null;
    private int _beginVersion = -1;
    private int _endVersion = -1;
    private int _rowLimit = 1000;
    private String _commentFilter = null;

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

    public void setobjectPath(String objectPath)
    {
        _objectPath = objectPath;
    }

    public void setrecursive(boolean recursive)
    {
        _recursive = recursive;
    }

    public void addVaultDateSortOption(VaultDateSortOption option)
    {
        _dateSort = option;
    }

    public void setdateSort(String value)
    {
        _dateSort.setValue(value);
    }

    public void setfilterUserType(char userType)
    {
        _filterUserType = userType;
    }

    public void setfilteredUsers(String filteredUsers)
    {
        _filteredUsers = filteredUsers;
    }

    public void setfilterActionType(char actionType)
    {
        _filterActionType = actionType;
    }

    public void setfilteredActions(String filteredActions)
    {
        _filteredActions = filteredActions;
    }

    public void setbeginDate(String beginDate)
    {
        _beginDate = beginDate;
    }

    public void setendDate(String endDate)
    {
        _endDate = endDate;
    }

    public void setbeginLabel(String beginLabel)
    {
        _beginLabel = beginLabel;
    }

    public void setendLabel(String endLabel)
    {
        _endLabel = endLabel;
    }

    public void setbeginVersion(int beginVersion)
    {
        _beginVersion = beginVersion;
    }

    public void setendVersion(int endVersion)
    {
        _endVersion = endVersion;
    }

    public void setrowLimit(int rowLimit)
    {
        _rowLimit = rowLimit;
    }

    public void setcommentFilter(String commentFilter)
    {
        _commentFilter = commentFilter;
    }

    public void execute()
        throws BuildException
    {
        //
        // register for UserMessage events
        //
        ClientInstance clientInstance = ServerOperations.client.get_ClientInstance();
        // The client instance may be null; both this registration and the matching removal at the
        // end are then skipped.
        if (null != clientInstance)
        {
            clientInstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }

        //
        // validate
        // 
        checkRequired("objectPath", _objectPath);

        //
        // connection
        //
        CheckLoggedIn();
        CheckRepository();

        //
        // process command
        //
        VaultHistoryItem[] items = ServerOperations.ProcessCommandHistoryEx(
            _objectPath,
            _recursive,
            _dateSort.getVaultInt(),
            _filterUserType,
            _filteredUsers,
            _filterActionType,
            _filteredActions,
            _beginDate,
            _endDate,
            _beginLabel,
            _endLabel,
            _beginVersion,
            _endVersion,
            _rowLimit,
            _commentFilter);

        //
        // setup the xml document
        // 
        XmlDocument xmlDoc = new XmlDocument();
        // n ends up as the root element whose children are replayed after the new entry; it has
        // children only when an existing file is kept for appending.
        XmlNode n = null;
        if (null != _outputfile)
        {
            // Without append an existing file is removed first, so the Exists test below fails and
            // a fresh root is built.
            if (File.Exists(_outputfile) && !_append)
            {
                File.Delete(_outputfile);
            }

            if (File.Exists(_outputfile))
            {
                // remove read only attribute (128 = normal)
                File.SetAttributes(_outputfile, 128);

                // The whole previous document is read into memory here; the file is later
                // rewritten in full from the combined string.
                xmlDoc.Load(_outputfile);
                // The loaded file must have a top-level root element, because n is dereferenced
                // below without a null check.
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
        // The XML text is built in a StringWriter, so the output file is not opened until the
        // whole document exists.
        XmlTextWriter xtw = new XmlTextWriter(sw);
        // indented output
        xtw.set_Formatting(1);

        //
        // write out this task
        //
        xtw.WriteStartElement("root");
        // Output shape: root, then a vaulthistoryex element carrying the identifier and the items
        // from XmlHelper, then the older entries.
        xtw.WriteStartElement("vaulthistoryex");
        xtw.WriteAttributeString("identifier", _identifier);

        //
        // output
        //
        XmlHelper.XmlOutput(xtw, items);
        // Closes vaulthistoryex so that the older entries become its siblings under the new root.
        xtw.WriteEndElement();

        //
        // write out previous nodes (if any)
        // 
        if (n.get_HasChildNodes())
        {
            int i;
            // Example: an appended file holding two earlier entries yields a root with three
            // children, this run's entry first and the two older ones after it in their stored
            // order.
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
            // Closing flushes the XML writer into sw before its text is read.
            xtw.Close();

            StreamWriter outStream = null;
            try
            {
                // Opening the StreamWriter on the path replaces the old file's contents with the
                // combined document.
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
            // Without an output file the XML goes to console output, n has no children, and the
            // append setting has no effect.
            Console.get_Out().WriteLine(sw.toString());
        }

        //
        //remove event registration
        //
        if (null != clientInstance)
        {
            // Undoes the registration made at the start, under the same null check.
            clientInstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }
}
