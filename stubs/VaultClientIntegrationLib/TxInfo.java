// Stand-in for the Vault client library's transaction details (see README: stubs/).
package VaultClientIntegrationLib;

public class TxInfo
{
}
