// Stand-in for the .NET class System.IO.StreamWriter, built on the JDK (see README: stubs/).
package system.IO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class StreamWriter extends TextWriter
{
	/** Creates or overwrites the file at path, in UTF-8. */
	public StreamWriter(String path)
	{
		super(open(path));
	}

	private static Writer open(String path)
	{
		try
		{
			return new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new RuntimeException(path + ": " + e.getMessage(), e);
		}
	}
}
