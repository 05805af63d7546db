// Stand-in for the Vault client library's VaultClientFolder (see README: stubs/).
package VaultClientOperationsLib;

public class VaultClientFolder
{
}
