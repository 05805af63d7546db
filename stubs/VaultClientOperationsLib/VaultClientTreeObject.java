// Stand-in for the Vault client library's VaultClientTreeObject (see README: stubs/).
package VaultClientOperationsLib;

import system.DateTime;

public class VaultClientTreeObject
{
	public String Name;
	public String FullPath;
	public int Version;
	/** 0: not pinned. */
	public int PinnedVersion;
	/** A file's latest version: its objverid, date, user, comment and length in bytes. */
	public Integer ObjVerID;
	public DateTime ModifiedDate;
	public String ModifiedBy;
	public String Comment;
	public Long Length;
}
