// Stand-in for the .NET class System.Xml.XmlNodeList, on the JDK's DOM (see README: stubs/).
package system.Xml;

import org.w3c.dom.NodeList;

public class XmlNodeList
{
	private final NodeList nodes;

	XmlNodeList(NodeList nodes)
	{
		this.nodes = nodes;
	}

	public int get_Count()
	{
		return nodes.getLength();
	}

	public XmlNode Item(int index)
	{
		return XmlNode.wrap(nodes.item(index));
	}
}
