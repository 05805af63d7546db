// Stand-in for the .NET class System.Xml.XmlTextWriter, built on the JDK (see README: stubs/).
package system.Xml;

import java.util.ArrayDeque;
import java.util.Deque;

import system.IO.TextWriter;

public class XmlTextWriter
{
	private final TextWriter out;
	private final StringBuilder text = new StringBuilder();
	/** Open elements; the flag says whether the element holds text, which stops indenting inside it. */
	private final Deque<String> names = new ArrayDeque<String>();
	private final Deque<boolean[]> mixed = new ArrayDeque<boolean[]>();
	private boolean indented = false;
	private boolean startTagOpen = false;
	private boolean closed = false;

	public XmlTextWriter(TextWriter out)
	{
		this.out = out;
	}

	/** 1 = indented, two spaces a level. */
	public void set_Formatting(int formatting)
	{
		indented = formatting == 1;
	}

	public void WriteStartElement(String name)
	{
		closeStartTag();
		newLine(names.size());
		text.append('<').append(name);
		names.push(name);
		mixed.push(new boolean[] {false, false});
		startTagOpen = true;
	}

	public void WriteAttributeString(String name, String value)
	{
		text.append(' ').append(name).append("=\"").append(escape(value == null ? "" : value, true)).append('"');
	}

	public void WriteString(String value)
	{
		closeStartTag();
		if (!mixed.isEmpty())
		{
			mixed.peek()[0] = true;
		}
		text.append(escape(value == null ? "" : value, false));
	}

	public void WriteEndElement()
	{
		// Ending with no element open throws NoSuchElementException from pop, where .NET throws
		// InvalidOperationException.
		String name = names.pop();
		boolean[] state = mixed.pop();
		if (startTagOpen)
		{
			text.append(" />");
			startTagOpen = false;
		}
		else
		{
			if (!state[0] && state[1])
			{
				newLine(names.size());
			}
			text.append("</").append(name).append('>');
		}
		if (!mixed.isEmpty())
		{
			mixed.peek()[1] = true;
		}
	}

	/** Ends the open elements and flushes the text to the underlying writer. */
	public void Close()
	{
		if (closed)
		{
			return;
		}
		while (!names.isEmpty())
		{
			WriteEndElement();
		}
		// Nothing reaches the underlying writer before Close, which writes the whole buffered text
		// at once; .NET writes as it goes and offers Flush.
		out.Write(text.toString());
		out.Close();
		closed = true;
	}

	private void closeStartTag()
	{
		if (startTagOpen)
		{
			text.append('>');
			startTagOpen = false;
		}
		if (!mixed.isEmpty())
		{
			mixed.peek()[1] = true;
		}
	}

	private void newLine(int depth)
	{
		boolean inText = !mixed.isEmpty() && mixed.peek()[0];
		if (indented && !inText && text.length() > 0)
		{
			text.append(System.lineSeparator());
			for (int i = 0; i < depth; i++)
			{
				text.append("  ");
			}
		}
	}

	private static String escape(String value, boolean attribute)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append(attribute ? "&quot;" : "\""); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
