package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;
import VaultClientOperationsLib.UserMessageEvent;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This class contains base vault task functionality that extends the ant Task class.
 */
public abstract class VaultTask extends Task
{
    /**
     * The listener method.
     */
    public void HandleEvent(UserMessageEvent e)
    {
        // Subclasses register the task for UserMessageEvent in execute; each message text goes to
        // the Ant log through WriteUserMessage.
        WriteUserMessage(e.message);
    }
	
	protected void WriteUserMessage(String message)
    {
		// Subclasses can override this to route messages elsewhere.
		log(message);
    }
    
    /**
     * Tells the user that they cannot run the current command because they are not logged into the
     * server. Also, tells them how to do it.
     * 
     * @exception BuildException This exception is raised at one of the authentication steps.
     */
    protected void CheckLoggedIn() throws BuildException
    {
        // Logs in only when not already connected, so tasks in one build reuse the existing
        // connection.
        if (!ServerOperations.isConnected())
        {
            // A null URL means vaultsetloginoptions has not run, so the task stops before trying
            // to connect.
            if ( ServerOperations.client.LoginOptions.URL == null )
            {
                throw new BuildException("Please use the vaultsetloginoptions task to set the server, username, and password.");
            }
            else
            {
                ServerOperations.Login();
            }
        }
    }

    /**
     * Tells the user that they need to supply a repository before running the current command and tells them how to do it.
     * 
     * @exception BuildException This exception is raised at one of the authentication steps.
     */
    protected void CheckRepository() throws BuildException
    {
        ClientInstance ci = ServerOperations.client.get_ClientInstance();
        
        if ( ci != null )
        {
        	// -1 means the client has no active repository.
        	if ( ci.get_ActiveRepositoryID() == -1 )
        	{
        		throw new BuildException ("This command requires a repository be specified.  Please supply one with the vaultsetrepository task.");
        	}
        }
        else
        {
	        // Without a client instance, fall back to the repository in the login options; null
	        // and empty both count as missing.
	        if (ServerOperations.client.LoginOptions.Repository == null ||
	            ServerOperations.client.LoginOptions.Repository.length() == 0)
	        {
	            throw new BuildException("This command requires a repository be specified.  Please supply one in the vaultsetloginoptions task.");
	        }
        }
    }



    /**
     * Confirm that one of the required pieces of data passed in matches our requirements and throw the appropriate exception
	 *  if it does not.
     * 
     * @param paramName This is the name of the param we are working with (for error messages).
	 * @param paramValue a String that contains a value passed into a task. If for some reason it was not set we will need to fail out. 
     * @exception BuildException if paramValue is not set.
     */
    protected final void checkRequired(String paramName, String paramValue) throws BuildException
    {
		// Only null is rejected; an empty string passes.
		if(paramValue == null)
		{
			throw new BuildException("the attribute \"" + paramName + "\" is required for the " + getTaskName() + " task");
		}            
    }

    /**
     * Accepts any boolean value; no check is performed.
     * 
     * @param paramName This is the name of the param we are working with.
	 * @param paramValue a boolean that contains a value passed into a task.
     */
    protected final void checkRequired(String paramName, boolean paramValue) throws BuildException
    {
		// booleans are always set to default or user-supplied value, so we don't need to do this test.
    }

    /**
     * Accepts any object value; no check is performed.
     * 
     * @param paramName This is the name of the param we are working with.
	 * @param o an object that contains a value passed into a task.
     */
    protected final void checkRequired(String paramName, Object o) throws BuildException
    {
    }

    /**
     * Accepts any int value; no check is performed.
     * 
     * @param paramName This is the name of the param we are working with.
	 * @param paramValue an int that contains a value passed into a task.
     */
    protected final void checkRequired(String paramName, int paramValue) throws BuildException
    {
    }
}
