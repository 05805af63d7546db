// Stand-in for the Vault client library's PerformDeletionsType enumeration (see README: stubs/).
package VaultClientOperationsLib;

public enum PerformDeletionsType
{
	RemoveWorkingCopy, DoNotRemoveWorkingCopy, RemoveWorkingCopyIfUnmodified;

	public Class<PerformDeletionsType> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
