// Stand-in for the Vault client library's change set item: one checked-out file (see README: stubs/).
package VaultClientOperationsLib;

public class ChangeSetItem
{
	public String Path;
	public String LocalPath;
	/** The version the working copy is based on. */
	public int Version;
	public boolean Modified;
}
