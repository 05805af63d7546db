// Stand-in for the Vault client library's checkout of one file by one user (see README: stubs/).
package VaultClientOperationsLib;

import VaultLib.TreeItem;

public class VaultClientCheckOutItem
{
	public String Path;
	public String User;
	public boolean Exclusive;
	public String LocalPath;
	private final TreeItem item;

	public VaultClientCheckOutItem(TreeItem item, String path, String user, boolean exclusive, String localPath)
	{
		this.item = item;
		Path = path;
		User = user;
		Exclusive = exclusive;
		LocalPath = localPath;
	}

	/** The checked-out file (not written to reports). */
	public TreeItem get_Item()
	{
		return item;
	}
}
