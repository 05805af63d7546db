// Stand-in for the Vault client library's CompareToOption enumeration (see README: stubs/).
package VaultClientIntegrationLib;

public enum CompareToOption
{
	current, label, lastget, local, repository;

	public Class<CompareToOption> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
