// Stand-in for the Vault client library's MergeType enumeration (see README: stubs/).
package VaultClientOperationsLib;

public enum MergeType
{
	OverwriteWorkingCopy, MergeLater, AttemptAutomaticMerge, Unspecified;

	public Class<MergeType> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
