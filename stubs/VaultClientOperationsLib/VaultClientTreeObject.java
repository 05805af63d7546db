// Stand-in for the Vault client library's VaultClientTreeObject (see README: stubs/).
package VaultClientOperationsLib;

public class VaultClientTreeObject
{
}
