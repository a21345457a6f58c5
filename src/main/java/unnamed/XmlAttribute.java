package unnamed;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public final class XmlAttribute
{
  Node node;

  public XmlAttribute(Node paramNode)
    throws XmlException
  {
    if (paramNode == null)
      throw new XmlException("attribute is null", "XMLAttribute::XMLAttribute");
    this.node = paramNode;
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
