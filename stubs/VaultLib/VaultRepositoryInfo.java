// Stand-in for the Vault library's repository info (see README: stubs/).
package VaultLib;

public class VaultRepositoryInfo
{
	public int RepID;
	public String RepName;
	public boolean SecurityEnabled;
}
