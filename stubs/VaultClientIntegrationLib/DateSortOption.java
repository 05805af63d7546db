// Stand-in for the Vault client library's DateSortOption enumeration (see README: stubs/).
package VaultClientIntegrationLib;

public enum DateSortOption
{
	asc, desc;

	public Class<DateSortOption> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
