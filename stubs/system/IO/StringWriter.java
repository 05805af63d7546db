// Stand-in for the .NET class System.IO.StringWriter, built on the JDK (see README: stubs/).
package system.IO;

public class StringWriter extends TextWriter
{
	private final StringBuilder text;

	public StringWriter()
	{
		this(new StringBuilder());
	}

	private StringWriter(StringBuilder text)
	{
		super(text);
		this.text = text;
	}

	/** The text written so far, also after Close. */
	public String toString()
	{
		return text.toString();
	}
}
