// Stand-in for a repository of the Vault server: its tree, versions and history (see README: stubs/).
package VaultLib;

import java.util.ArrayList;
import java.util.List;

import system.DateTime;

public class Repository
{
	public final int ID;
	public String Name;
	public final boolean SecurityEnabled;
	public final TreeItem Root = new TreeItem("$", true);
	public final List<VaultHistoryItem> History = new ArrayList<VaultHistoryItem>();
	public final List<Label> Labels = new ArrayList<Label>();
	private int lastTxID = 0;
	private int lastObjVerID = 0;

	public Repository(int id, String name, boolean securityEnabled)
	{
		ID = id;
		Name = name;
		SecurityEnabled = securityEnabled;
	}

	/** The path as $/a/b: backslashes turned, a leading $ added, trailing slashes dropped. */
	public static String Normalize(String path)
	{
		String p = path.replace('\\', '/');
		if (!p.startsWith("$"))
		{
			p = p.startsWith("/") ? "$" + p : "$/" + p;
		}
		while (p.length() > 1 && p.endsWith("/"))
		{
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	public static String Parent(String path)
	{
		String p = Normalize(path);
		return p.lastIndexOf('/') < 0 ? null : p.substring(0, p.lastIndexOf('/'));
	}

	public static String NameOf(String path)
	{
		String p = Normalize(path);
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The item at the path, deleted ones too, or null. */
	public TreeItem Find(String path)
	{
		TreeItem item = Root;
		String p = Normalize(path);
		if (p.equals("$"))
		{
			return Root;
		}
		for (String name : p.substring(2).split("/"))
		{
			if (!item.IsFolder || (item = item.Children.get(name)) == null)
			{
				return null;
			}
		}
		return item;
	}

	/** The item at the path that is not deleted; refuses a path that is not there. */
	public TreeItem Get(String path)
	{
		TreeItem item = Find(path);
		if (item == null || item.Deleted)
		{
			throw new RuntimeException(Normalize(path) + ": no such item in the repository " + Name + ".");
		}
		return item;
	}

	public TreeItem GetFolder(String path)
	{
		TreeItem item = Get(path);
		if (!item.IsFolder)
		{
			throw new RuntimeException(Normalize(path) + " is not a folder.");
		}
		return item;
	}

	/** The label of that name on the item at the path; refuses a label that is not there. */
	public Label GetLabel(String path, String name)
	{
		TreeItem item = Get(path);
		for (Label l : Labels)
		{
			if (l.Item == item && l.Name.equalsIgnoreCase(name))
			{
				return l;
			}
		}
		throw new RuntimeException("The label " + name + " does not exist on " + Normalize(path) + ".");
	}

	/** Starts a transaction and gives its id. */
	public int BeginTx()
	{
		return ++lastTxID;
	}

	/** Adds a version to a file. */
	public FileVersion AddVersion(TreeItem file, byte[] content, int txID, String user, String comment)
	{
		FileVersion v = new FileVersion();
		v.Version = file.Versions.size() + 1;
		v.Content = content;
		v.TxID = txID;
		v.User = user;
		v.Date = DateTime.get_Now();
		v.Comment = comment;
		v.ObjVerID = ++lastObjVerID;
		file.Versions.add(v);
		return v;
	}

	/**
	 * Records a change to the item at path in transaction txID: a history row with the item's
	 * version, and one more change counted by each folder above it.
	 */
	public VaultHistoryItem Record(int txID, String path, TreeItem item, String action, String user, String comment)
	{
		String p = Normalize(path);
		for (String folder = Parent(p); folder != null; folder = Parent(folder))
		{
			TreeItem f = Find(folder);
			if (f != null && f != item)
			{
				f.FolderVersion++;
			}
		}
		VaultHistoryItem row = new VaultHistoryItem();
		row.Name = p;
		row.Version = item.Version();
		row.Action = action;
		row.User = user;
		row.Date = DateTime.get_Now();
		row.Comment = comment;
		row.TxID = txID;
		row.item = item;
		row.ObjVerID = item.IsFolder ? ++lastObjVerID : item.Latest().ObjVerID;
		History.add(row);
		return row;
	}
}
