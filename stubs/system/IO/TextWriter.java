// Stand-in for the .NET class System.IO.TextWriter, built on the JDK (see README: stubs/).
package system.IO;

import java.io.PrintStream;

public class TextWriter
{
	private final Appendable out;

	public TextWriter(Appendable out)
	{
		this.out = out;
	}

	/**
	 * A null text writes "null" here, unlike .NET, which writes nothing.
	 */
	public void Write(String text)
	{
		try
		{
			out.append(text);
		}
		catch (java.io.IOException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void WriteLine(String text)
	{
		Write(text + System.lineSeparator());
	}

	public void Close()
	{
		try
		{
			if (out instanceof PrintStream)
			{
				((PrintStream) out).flush();
			}
			else if (out instanceof java.io.Closeable)
			{
				((java.io.Closeable) out).close();
			}
		}
		catch (java.io.IOException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
