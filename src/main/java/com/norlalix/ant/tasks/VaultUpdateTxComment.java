/*
 * Ant task that changes the comment stored for a Vault transaction and object version. Its three
 * setters fill the fields. Execute then listens for user message events, enables verbose output,
 * checks the three values, login and repository, calls the server operation, and stops listening.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.ServerOperations;

import VaultClientOperationsLib.ClientInstance;



public class VaultUpdateTxComment extends VaultTask
{


    /**
     * Both IDs start at zero and stay there unless set.
     */
    private int _nTxID = 0;
    private int _nObjverID = 0;
    private String _newComment = null;


    public void setnTxID(int nValue)
    {
        _nTxID = nValue;
    }

    public void setnObjverID(int nValue)
    {
        _nObjverID = nValue;
    }

    public void setnewComment(String newValue)
    {
        _newComment = newValue;
    }


    public void execute() throws org.apache.tools.ant.BuildException
    {
        ClientInstance clientinstance = ServerOperations.client.get_ClientInstance();
        if (clientinstance != null)
        {
            clientinstance.EventEngine.addListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
        ServerOperations.client.Verbose = true;

        // The int IDs go through the same required-value check as the comment string.
        this.checkRequired("nTxID", _nTxID);
        this.checkRequired("nObjverID", _nObjverID);
        this.checkRequired("newComment", _newComment);
        this.CheckLoggedIn();
        this.CheckRepository();

        // The ID and comment values are passed through unchanged.
        ServerOperations.ProcessCommandUpdateTxComment(_nTxID, _nObjverID, _newComment);

        if (clientinstance != null)
        {
            clientinstance.EventEngine.removeListener(this, "VaultClientOperationsLib.UserMessageEvent");
        }
    }

}
