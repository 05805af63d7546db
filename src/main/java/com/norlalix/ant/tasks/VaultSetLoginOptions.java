package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;

import org.apache.tools.ant.BuildException;

/**
 * This class represents the task responsible for setting the login options.
 */
public class VaultSetLoginOptions extends VaultTask
{
    private String _URL = null;
    private String _user = null;
    private String _password = null;
    private String _repository = null;
    /**
     * Defaults to false, so session information is not saved unless asked for.
     */
    private boolean _saveSession = false;

    /**
     * @ant.required URL of the server to which you are connecting.
     */
    public void setURL(String URL)
    {
       _URL = URL;
    }

    /**
     * @ant.required Username to use when authenticating on the server.
     */
    public void setuser(String user)
    {
       _user = user;
    }

    /**
     * @ant.required Password to use when authenticating on the server.
     */
    public void setpassword(String password)
    {
       _password = password;
    }

    /**
     * @ant.not-required The repository to which you want to connect.
     */
    public void setrepository(String repository)
    {
       _repository = repository;
    }

    /**
     * @ant.not-required If true, then the session information will be saved.
     */
    public void setsaveSession(boolean saveSession)
    {
       _saveSession = saveSession;
    }

    /**
     * Stores connection settings on the shared static client; later tasks read them in
     * CheckLoggedIn and CheckRepository.
     */
    public void execute() throws BuildException
    {

		ClientInstance ci = ServerOperations.client.get_ClientInstance();
		// ci is read before any login, so with no client instance yet no listener is added.
		if (ci != null)
		{
		    ci.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}

        ServerOperations.client.Verbose = true;
		
		//Must define the following attributes: [] optional, () required.
		checkRequired("URL", _URL);
		checkRequired("user", _user);
		// Repository is optional here, but when no client instance exists, tasks that call
		// CheckRepository fail without it.
		checkRequired("password", _password);
		
		//Main functionality.
		ServerOperations.SetLoginOptions(_URL, _user, _password, _repository, _saveSession);
		
		if ( ci != null )
		{
		    ci.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
		}
    }
}
