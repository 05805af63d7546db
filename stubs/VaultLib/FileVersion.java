// Stand-in for the Vault server's record of one version of a file (see README: stubs/).
package VaultLib;

import system.DateTime;

public class FileVersion
{
	public int Version;
	public byte[] Content;
	public int TxID;
	public String User;
	public DateTime Date;
	public String Comment;
	public int ObjVerID;
}
