// Stand-in for the .NET class System.IO.File, built on the JDK (see README: stubs/).
package system.IO;

public class File
{
	public static boolean Exists(String path)
	{
		return new java.io.File(path).isFile();
	}

	public static void Delete(String path)
	{
		new java.io.File(path).delete();
	}

	/** 128 (normal) clears the read-only flag. */
	public static void SetAttributes(String path, int attributes)
	{
		if (attributes == 128)
		{
			new java.io.File(path).setWritable(true);
		}
	}
}
