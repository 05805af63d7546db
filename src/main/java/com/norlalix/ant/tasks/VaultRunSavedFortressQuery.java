package com.norlalix.ant.tasks;

import MantisLib.MantisItemExpanded;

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
 * This class represents the task responsible for running the saved fortress query.
 */
public class VaultRunSavedFortressQuery extends VaultTask
{    
    /**
     * Evaluated when the task object is created, so the default identifier is the creation time,
     * not the time execute runs.
     */
    private String _outputfile = null;
    /**
     * Evaluated when the task object is created, so the default identifier is the creation time,
     * not the time execute runs.
     */
    private String _identifier = DateTime.get_Now().toString();
    private boolean _append = false;
    private String _projectName = null;
    private String _queryName = null;
    private boolean _sendDetails = false;

    /**
     * @ant.not-required The name of the file to append to or overwrite.
     */
    public void setoutputfile(String outputfile)
    {
       _outputfile = outputfile;
    }

    /**
     * @ant.not-required The string used to identify this call in the output.
     */
    public void setidentifier(String identifier)
    {
       _identifier = identifier;
    }

    /**
     * @ant.not-required If true, we will append the response to the outputfile.
     */
    public void setappend(boolean append)
    {
       _append = append;
    }

    /**
     * @ant.required The name of the project for the query.
     */
    public void setprojectName(String projectName)
    {
       _projectName = projectName;
    }

    /**
     * @ant.required The name of the saved query to run.
     */
    public void setqueryName(String queryName)
    {
       _queryName = queryName;
    }

    /**
     * @ant.not-required If true, we will load all details for each item.  If false, we will only load summary info.
     */
    public void setsendDetails(boolean sendDetails)
    {
       _sendDetails = sendDetails;
    }

    public void execute() throws BuildException
    {
		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		// ci is read before login, so with no client instance yet no listener is added and
		// messages from this run are not logged.
		if ( ci != null )
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

		
		//Must define the following attributes: [] optional, () required.
		checkRequired("projectName", _projectName);
		checkRequired("queryName", _queryName);
		// This resolves to the boolean overload, which performs no check; sendDetails defaults to
		// false.
		checkRequired("sendDetails", _sendDetails);
		
		//Required settings.
		this.CheckLoggedIn();
		
		//Main functionality.  
		MantisItemExpanded[] items = ItemTrackingOperations.ProcessCommandRunSavedFortressQuery(_projectName,_queryName,_sendDetails);
		
      //Prepare the output file.
      XmlDocument doc = new XmlDocument();
      XmlNode root = null;	

      if (_outputfile != null)
      {
         // Without append, an existing file is deleted so the output starts with a fresh root
         // element.
         if (File.Exists(_outputfile) && !_append)
         {
            File.Delete(_outputfile);
         }

         if (File.Exists(_outputfile))
         {
            // Attributes are reset before the file is read here and later rewritten in place.
            File.SetAttributes(_outputfile,128); // normal attributes
            doc.Load(_outputfile);
            // Earlier entries are taken from the file's top-level element, which must be named
            // root.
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
		
      StringWriter sw = new StringWriter();
      XmlTextWriter xw = new XmlTextWriter(sw);

      xw.set_Formatting(1); // indented
      // The new entry is written before any earlier ones, so the newest entry always comes first.
      xw.WriteStartElement("root");
      xw.WriteStartElement("vaultrunsavedfortressquery");
      xw.WriteAttributeString("identifier",_identifier);
      XmlHelper.XmlOutput(xw,items);
      xw.WriteEndElement();

      if (root.get_HasChildNodes())
      {
         // Copies each earlier entry after the new one: a file holding A and B ends up as new, A,
         // B.
         for (int i = 0; i < root.get_ChildNodes().get_Count(); i++)
         {
            root.get_ChildNodes().Item(i).WriteTo(xw);
         }
      }

      xw.WriteEndElement(); // End the root tag.

      if (_outputfile != null)
      {
         // Must close before sw is read, or its text could be incomplete.
         xw.Close(); // flushes.
         StreamWriter f = null;
         try
         {
            // The whole file is rewritten; append works by reloading and re-emitting earlier
            // entries, not by adding bytes at the end.
            f = new StreamWriter(_outputfile);
            f.Write(sw.toString());
         }
         finally
         {
            if (f != null)
            {
               f.Close();
            }
         }
      }
      else
      {
         xw.Close(); // flushes.
         Console.get_Out().WriteLine(sw.toString());
      }
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent"); 
		}
    }
}
