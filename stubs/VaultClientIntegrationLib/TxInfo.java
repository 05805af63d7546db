// Stand-in for the Vault client library's transaction details (see README: stubs/).
package VaultClientIntegrationLib;

import system.DateTime;

public class TxInfo
{
	public int TxID;
	public String User;
	public DateTime Date;
	public String Comment;
	/** The history rows of the transaction. */
	public VaultLib.VaultHistoryItem[] Items;
}
