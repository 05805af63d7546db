// Stand-in for the Vault client library's get options (see README: stubs/).
package VaultClientIntegrationLib;

public class GetOptions
{
	/** 0 OverwriteWorkingCopy, 1 MergeLater, 2 AttemptAutomaticMerge, 3 Unspecified */
	public int Merge;
	public boolean Recursive;
	/** 0 MakeNonMergableFilesReadOnly, 1 MakeAllFilesReadOnly, 2 MakeAllFilesWritable */
	public int MakeWritable;
	/** 0 Current, 1 Modification, 2 CheckIn */
	public int SetFileTime;
	/** 0 RemoveWorkingCopy, 1 DoNotRemoveWorkingCopy, 2 RemoveWorkingCopyIfUnmodified */
	public int PerformDeletions;
	/** 1 None, 2 Native, 3 CR, 4 LF, 5 CRLF */
	public int OverrideEOL;
}
