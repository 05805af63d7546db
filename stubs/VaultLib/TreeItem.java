// Stand-in for the Vault server's file or folder in a repository's tree (see README: stubs/).
package VaultLib;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TreeItem
{
	public String Name;
	public final boolean IsFolder;
	/** A folder's items by name; a shared file stands in two folders as the same object. */
	public final TreeMap<String, TreeItem> Children = new TreeMap<String, TreeItem>();
	/** A file's versions, the first at index 0. */
	public final List<FileVersion> Versions = new ArrayList<FileVersion>();
	/** A folder's version: the count of changes beneath it. */
	public int FolderVersion = 1;
	public boolean Deleted = false;
	/** The version that Gets write while pinned; 0: not pinned. */
	public int PinnedVersion = 0;

	public TreeItem(String name, boolean isFolder)
	{
		Name = name;
		IsFolder = isFolder;
	}

	public int Version()
	{
		return IsFolder ? FolderVersion : Versions.size();
	}

	public FileVersion Latest()
	{
		return Versions.get(Versions.size() - 1);
	}

	/** Version v of a file (-1 or 0: the latest). */
	public FileVersion GetVersion(int v)
	{
		if (v <= 0)
		{
			return Latest();
		}
		if (v > Versions.size())
		{
			throw new RuntimeException(Name + ": there is no version " + v + ".");
		}
		return Versions.get(v - 1);
	}
}
