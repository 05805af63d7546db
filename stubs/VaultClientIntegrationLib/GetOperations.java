// Stand-in for the Vault client library's get operations (see README: stubs/).
package VaultClientIntegrationLib;

public class GetOperations
{
	public static void ProcessCommandGet(String[] paths, GetOptions options)
	{
		throw new UnsupportedOperationException("ProcessCommandGet");
	}

	public static void ProcessCommandGetVersion(String path, int version, GetOptions options)
	{
		throw new UnsupportedOperationException("ProcessCommandGetVersion");
	}

	public static void ProcessCommandGetWildcard(String folderPath, String[] wildcards, GetOptions options)
	{
		throw new UnsupportedOperationException("ProcessCommandGetWildcard");
	}

	public static void ProcessCommandGetToLocationOutsideWorkingFolder(String[] paths, GetOptions options, String destPath)
	{
		throw new UnsupportedOperationException("ProcessCommandGetToLocationOutsideWorkingFolder");
	}

	public static void ProcessCommandGetVersionToLocationOutsideWorkingFolder(String path, int version, GetOptions options, String destPath)
	{
		throw new UnsupportedOperationException("ProcessCommandGetVersionToLocationOutsideWorkingFolder");
	}

	public static void ProcessCommandGetWildcardToNonWorkingFolder(String folderPath, String[] wildcards, GetOptions options, String destPath)
	{
		throw new UnsupportedOperationException("ProcessCommandGetWildcardToNonWorkingFolder");
	}

	public static void ProcessCommandGetLabelToLocationOutsideWorkingFolder(String path, String label, String labelSubItem, GetOptions options, String destPath)
	{
		throw new UnsupportedOperationException("ProcessCommandGetLabelToLocationOutsideWorkingFolder");
	}

	public static void ProcessCommandGetLabelToTempWorkingFolder(String path, String label, String labelSubItem, GetOptions options, String tmpWorkingFolder)
	{
		throw new UnsupportedOperationException("ProcessCommandGetLabelToTempWorkingFolder");
	}
}
