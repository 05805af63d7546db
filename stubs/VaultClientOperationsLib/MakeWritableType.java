// Stand-in for the Vault client library's MakeWritableType enumeration (see README: stubs/).
package VaultClientOperationsLib;

public enum MakeWritableType
{
	MakeNonMergableFilesReadOnly, MakeAllFilesReadOnly, MakeAllFilesWritable;

	public Class<MakeWritableType> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
