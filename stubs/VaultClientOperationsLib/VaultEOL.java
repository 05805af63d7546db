// Stand-in for the Vault client library's VaultEOL enumeration (see README: stubs/).
package VaultClientOperationsLib;

public enum VaultEOL
{
	None, Native, CR, LF, CRLF;

	public Class<VaultEOL> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
