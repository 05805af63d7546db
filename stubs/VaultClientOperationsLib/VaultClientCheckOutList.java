// Stand-in for the Vault client library's VaultClientCheckOutList (see README: stubs/).
package VaultClientOperationsLib;

public class VaultClientCheckOutList
{
	public VaultClientCheckOutItem[] CheckOuts;
}
