// Stand-in for the Vault library's blame region: lines last changed in one version (see README: stubs/).
package VaultLib;

public class VaultBlameRegion
{
	public int StartLine;
	public int EndLine;
	public int Version;
	public String User;
}
