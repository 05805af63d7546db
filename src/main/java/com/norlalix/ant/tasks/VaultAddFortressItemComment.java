package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ItemTrackingOperations;
import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Add a Fortress Item Comment
 *
 */
public class VaultAddFortressItemComment extends VaultTask
{
	/**
	 * This stays 0 unless bugID is set in the build file.
	 */
	private int _bugID = 0;
	private String _subject = null;
	private String _comment = null;
	private boolean _useHtml = false;

	/**
	* Set the bugID to use
	* @param bugID The bug id
	*/
	public void setbugID(int bugID)
	{
		_bugID = bugID;
	}
	
	/**
	* Set the subject to use
	* @param subject The subject
	*/
	public void setsubject(String subject)
	{
		_subject = subject;
	}
	
	/**
	* Set the comment to use
	* @param comment The comment
	*/
	public void setcomment(String comment)
	{
		_comment = comment;
	}

	/**
	* Set the useHtml to use
	* @param useHtml Set to true if the comment contains Html
	*/
	public void setuseHtml(boolean useHtml)
	{
		_useHtml = useHtml;
	}

	/**
	* Execute the command
	* @throws BuildException
	*/
	public void execute() throws BuildException
	{
		ClientInstance vc = ServerOperations.client.get_ClientInstance();
		if(vc!=null)
		{
			vc.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
		
		// This will output to the console
		ServerOperations.client.Verbose = true;
		
		// All three values are checked before the login check, so a missing value fails before any
		// server call.
		checkRequired("bugID", _bugID);
		checkRequired("subject", _subject);
		checkRequired("comment", _comment);
		this.CheckLoggedIn();

		// useHtml is passed through unchanged and is false unless set.
		ItemTrackingOperations.ProcessCommandAddFortressItemComment(_bugID, _subject, _comment, _useHtml);

		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
