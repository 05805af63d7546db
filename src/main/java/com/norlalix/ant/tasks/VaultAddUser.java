package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * Add a User
 *
 */
public class VaultAddUser extends VaultTask
{
	private String _login = null;
	private String _password = null;
	private String _email = null;
	
	/**
	* Set the login for the user
	* @param login User's login name
	*/
	public void setlogin(String login)
	{
		_login = login;
	}
	
	/**
	* Set the password for the user
	* @param password User's password
	*/
	public void setpassword(String password)
	{
		_password = password;
	}
	
	/**
	* Set the email for the user
	* @param email User's email
	*/
	public void setemail(String email)
	{
		_email = email;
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
		// Verbose is set on the shared client and stays on for later tasks.
		ServerOperations.client.Verbose = true;

		// Login, password and email are all required before the login check. The server call gets
		// them exactly as given.
		checkRequired("login", _login);
		checkRequired("password", _password);
		checkRequired("email", _email);
		this.CheckLoggedIn();

		ServerOperations.ProcessCommandAddUser(_login, _password, _email);
		if(vc!=null)
		{
			vc.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
	}
}
