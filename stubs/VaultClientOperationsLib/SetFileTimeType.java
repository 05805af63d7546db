// Stand-in for the Vault client library's SetFileTimeType enumeration (see README: stubs/).
package VaultClientOperationsLib;

public enum SetFileTimeType
{
	Current, Modification, CheckIn;

	public Class<SetFileTimeType> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
