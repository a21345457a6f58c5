/*
 * Wraps a non-null DOM attribute node and reads its value, turning DOMException into XmlException.
 * XmlElement reads the package-visible node directly to compare attribute names.
 */
package unnamed;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public final class XmlAttribute
{
  Node node;

  public XmlAttribute(Node node)
    throws XmlException
  {
    if (node == null)
      throw new XmlException("attribute is null", "XMLAttribute::XMLAttribute");
    this.node = node;
  }

  public final String getValue()
    throws XmlException
  {
    try
    {
      return this.node.getNodeValue();
    }
    catch (DOMException localDOMException)
    {
      throw new XmlException(localDOMException.toString(), "XMLAttribute::getStrValue");
    }
  }
}
