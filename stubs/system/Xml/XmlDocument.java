// Stand-in for the .NET class System.Xml.XmlDocument, on the JDK's DOM (see README: stubs/).
package system.Xml;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlDocument
{
	private Document document;
	private boolean resolveExternal = true;

	public XmlDocument()
	{
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/** null: no external DTD or entity is read on Load. */
	public void set_XmlResolver(Object resolver)
	{
		resolveExternal = resolver != null;
	}

	/** Reads the file; whitespace-only text is dropped. */
	public void Load(String path)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			if (!resolveExternal)
			{
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				factory.setExpandEntityReferences(false);
			}
			document = factory.newDocumentBuilder().parse(new java.io.File(path));
			dropWhitespace(document);
		}
		catch (Exception e)
		{
			// Every failure comes out as a RuntimeException, where .NET throws distinct types such
			// as XmlException or FileNotFoundException.
			throw new RuntimeException(path + ": " + e.getMessage(), e);
		}
	}

	private static void dropWhitespace(Node node)
	{
		Node child = node.getFirstChild();
		while (child != null)
		{
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
			{
				node.removeChild(child);
			}
			else
			{
				dropWhitespace(child);
			}
			child = next;
		}
	}

	public XmlElement CreateElement(String name)
	{
		return new XmlElement(document.createElement(name));
	}

	public XmlNode AppendChild(XmlNode child)
	{
		document.appendChild(child.node);
		return child;
	}

	/** The top-level element of that name, or null. */
	public XmlNode SelectSingleNode(String name)
	{
		// The argument is matched as a plain element name, not evaluated as an XPath expression as
		// .NET does.
		Node top = document.getDocumentElement();
		return top != null && top.getNodeName().equals(name) ? XmlNode.wrap(top) : null;
	}
}
