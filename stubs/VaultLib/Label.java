// Stand-in for a label of the Vault server: an item at a version, and what it held (see README: stubs/).
package VaultLib;

import java.util.TreeMap;

public class Label
{
	public String Name;
	public TreeItem Item;
	/** The labelled item's version. */
	public int Version;
	/** The transaction of the labelled version (a folder's: the label's own). */
	public int TxID;
	/** What the label holds: each file's path under the labelled item ("" for a labelled file) and its version. */
	public final TreeMap<String, FileVersion> Files = new TreeMap<String, FileVersion>();
}
