package unnamed;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlElement
{
  public Element element = null;
  private XmlElement parent = null;
  private Vector attributes = new Vector();
  public Vector children = new Vector();

  public XmlElement(Element paramElement)
    throws XmlException
  {
    if (paramElement == null)
      throw new XmlException("element is null", "XMLElement::XMLElement");
    this.element = paramElement;
    NamedNodeMap localNamedNodeMap = this.element.getAttributes();
    if ((localNamedNodeMap != null) && (localNamedNodeMap.getLength() > 0))
    {
      int j = localNamedNodeMap.getLength();
      for (int k = 0; k < j; k++)
        if (localNamedNodeMap.item(k) != null)
          this.attributes.addElement(new XmlAttribute(localNamedNodeMap.item(k)));
    }
    NodeList localNodeList = this.element.getChildNodes();
    int i = localNodeList.getLength();
    for (int j = 0; j < i; j++)
    {
      Node localNode = localNodeList.item(j);
      if ((localNode == null) || (localNode.getNodeType() != Node.ELEMENT_NODE))
        continue;
      Element localElement = (Element)localNode;
      this.children.addElement(new XmlElement(localElement));
    }
  }

  public final String getTextValue()
    throws XmlException
  {
    try
    {
      Node localNode = this.element.getFirstChild();
      if (localNode == null)
        throw new XmlException("first child node is null", "XMLElement::getValueNode");
      if (localNode.getNodeType() != Node.TEXT_NODE)
        throw new XmlException("not text node", "XMLElement::getValueNode");
      return localNode.getNodeValue();
    }
    catch (DOMException localDOMException)
    {
      throw new XmlException(localDOMException.toString(), "XMLElement::getStrValue");
    }
  }

  public final Vector getChildrenByName(String paramString)
  {
    Vector localVector1 = this.children;
    Vector localVector2 = new Vector();
    int i = 0;
    while (i < localVector1.size())
    {
      XmlElement localXmlElement = (XmlElement)localVector1.get(i);
      if (localXmlElement.element.getNodeName().compareTo(paramString) == 0)
        localVector2.addElement(localVector1.get(i));
      i++;
    }
    return localVector2;
  }

  public final XmlAttribute getAttributeByName(String paramString1, String paramString2)
  {
    Vector localVector = null;
    XmlElement localXmlElement = getChildByPath(paramString1);
    if (localXmlElement == null)
      return null;
    localVector = new Vector();
    for (int k = 0; k < localXmlElement.attributes.size(); k++)
      if (((XmlAttribute)localXmlElement.attributes.get(k)).node.getNodeName().compareTo(paramString2) == 0)
        localVector.addElement(localXmlElement.attributes.get(k));
    if ((localVector.size() == 0) || (localVector.size() > 1))
      return null;
    return (XmlAttribute)localVector.get(0);
  }

  // Follows a dot-separated path; every step must match exactly one child, an empty path gives this element.
  public final XmlElement getChildByPath(String paramString)
  {
    XmlElement localXmlElement1 = this;
    while (paramString.length() != 0)
    {
      if (paramString.indexOf(".") <= 0)
      {
        Vector localVector2 = localXmlElement1.getChildrenByName(paramString);
        if ((localVector2.size() == 0) || (localVector2.size() > 1))
          return null;
        return (XmlElement)localVector2.get(0);
      }
      int j = paramString.indexOf(".");
      Vector localVector1 = localXmlElement1.getChildrenByName(paramString.substring(0, j));
      if ((localVector1.size() == 0) || (localVector1.size() > 1))
        return null;
      XmlElement localXmlElement2 = (XmlElement)localVector1.get(0);
      paramString = paramString.substring(j + 1, paramString.length());
      localXmlElement1 = localXmlElement2;
    }
    return localXmlElement1;
  }
}
