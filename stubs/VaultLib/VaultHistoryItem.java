// Stand-in for the Vault library's history row: one change to one item (see README: stubs/).
package VaultLib;

import system.DateTime;

public class VaultHistoryItem
{
	public String Name;
	public int Version;
	/** add, create, checkin, delete, move, rename, share, branch, label, pin, unpin */
	public String Action;
	public String User;
	public DateTime Date;
	public String Comment;
	public int TxID;
	public int ObjVerID;
	/** The label a label row made; null on other rows. */
	public String Label;
	TreeItem item;

	/** The item the row is about. */
	public TreeItem Item()
	{
		return item;
	}
}
