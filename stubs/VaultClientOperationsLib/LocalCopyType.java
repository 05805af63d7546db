// Stand-in for the Vault client library's LocalCopyType enumeration (see README: stubs/).
package VaultClientOperationsLib;

public enum LocalCopyType
{
	Replace, Delete, Leave;

	public Class<LocalCopyType> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
