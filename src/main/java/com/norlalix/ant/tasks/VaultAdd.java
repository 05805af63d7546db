package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Resource;

/**
 * Add a Local File
 *
 */
public class VaultAdd extends VaultTask
{
	private String _comment = "";
	private String _folderPath = null;
	private FileSet _localItemsToAdd = new FileSet();	
		
	/**
	* Set the comment
	* @param comment The new comment
	*/
	public void setcomment(String comment)
	{
		_comment = comment;
	}
	/**
	* Set the folderPath
	* @param folderPath The new folderPath
	*/
	public void setfolderPath(String folderPath)
	{
		_folderPath = folderPath;
	}
	/**
	* Add the FileSet to be localItemsToAdd
	* @param _fileset The FileSet to add
	*/
	public void addFileSet(FileSet _fileset)
	{
		_localItemsToAdd = _fileset;
	}

	/**
	* Execute the command
	* @throws BuildException
	*/
	public void execute() throws BuildException
	{
		// The listener is added before the required-value checks and removed only after the add
		// command returns.
		ClientInstance vc = ServerOperations.client.get_ClientInstance();
		if(vc!=null)
		{
			vc.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
		checkRequired("folderPath", _folderPath);
		checkRequired("localItemsToAdd", _localItemsToAdd);
		this.CheckLoggedIn();
		this.CheckRepository();

		// These settings go on the shared static client, so they stay in effect for any later task
		// that uses it.
		ServerOperations.client.Comment = _comment;
		ServerOperations.client.AutoCommit = true;

		// Make the list for ProcessCommandAdd
		int count = this._localItemsToAdd.size();
		// Backslashes are turned into forward slashes, so "C:\work" plus a resource named
		// "src/A.java" gives "C:/work/src/A.java".
		String root = this._localItemsToAdd.getDir().getAbsolutePath();
		root = root.replace('\\', '/');

		String[] fullPaths = new String[count];
		// The count is reused as the write index. The array was sized by size(), so the iterator
		// must yield exactly that many resources.
		count=0;

		Iterator i = this._localItemsToAdd.iterator();
		while(i.hasNext())
		{
			fullPaths[count] = root + "/" + ((Resource)i.next()).getName();
			count++;
		}
		
		ServerOperations.ProcessCommandAdd(_folderPath, fullPaths);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
