// Stand-in for the .NET class System.Xml.XmlElement, on the JDK's DOM (see README: stubs/).
package system.Xml;

public class XmlElement extends XmlNode
{
	XmlElement(org.w3c.dom.Element element)
	{
		super(element);
	}
}
