// Stand-in for the Vault library's blame response (see README: stubs/).
package VaultLib;

public class VaultBlameRegionResponse
{
	public String Path;
	public int Version;
	public VaultBlameRegion[] Regions;
}
