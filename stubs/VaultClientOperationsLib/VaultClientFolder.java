// Stand-in for the Vault client library's VaultClientFolder (see README: stubs/).
package VaultClientOperationsLib;

import java.util.List;

public class VaultClientFolder extends VaultClientTreeObject
{
	/** The folder's files and subfolders; null when its contents are not listed. */
	public List<VaultClientTreeObject> Files;
	public List<VaultClientFolder> Folders;
}
