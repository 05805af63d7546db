// Stand-in for the .NET class System.Xml.XmlNode, on the JDK's DOM (see README: stubs/).
package system.Xml;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlNode
{
	final Node node;

	XmlNode(Node node)
	{
		this.node = node;
	}

	static XmlNode wrap(Node node)
	{
		if (node == null)
		{
			return null;
		}
		return node instanceof Element ? new XmlElement((Element) node) : new XmlNode(node);
	}

	public boolean get_HasChildNodes()
	{
		return node.hasChildNodes();
	}

	public XmlNodeList get_ChildNodes()
	{
		return new XmlNodeList(node.getChildNodes());
	}

	/** Copies the node with its attributes, text and children to the writer. */
	public void WriteTo(XmlTextWriter writer)
	{
		// Comments, processing instructions and other node kinds are skipped, and CDATA is written
		// as escaped text, unlike .NET, which keeps each.
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
		{
			writer.WriteString(node.getNodeValue());
		}
		else if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			writer.WriteStartElement(node.getNodeName());
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++)
			{
				writer.WriteAttributeString(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			XmlNodeList children = get_ChildNodes();
			for (int i = 0; i < children.get_Count(); i++)
			{
				children.Item(i).WriteTo(writer);
			}
			writer.WriteEndElement();
		}
	}
}
