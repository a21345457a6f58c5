/*
 * Wraps a DOM element and builds a wrapper for every descendant element at construction, so later
 * lookups walk only the prebuilt children Vector. Children are found by exact comparison with the
 * full node name, prefix included. A dot-separated path walks one uniquely named child per step.
 * Text is taken only from an element's first child node, and attribute lookup goes through the
 * same path resolution.
 */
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

  /**
   * Recurses into every child element, so construction cost and stack depth follow the size and
   * depth of the subtree. Text, comment and other non-element nodes are skipped, and one attribute
   * wrapper is made per attribute.
   */
  public XmlElement(Element element)
    throws XmlException
  {
    if (element == null)
      throw new XmlException("element is null", "XMLElement::XMLElement");
    this.element = element;
    NamedNodeMap localNamedNodeMap = this.element.getAttributes();
    if ((localNamedNodeMap != null) && (localNamedNodeMap.getLength() > 0))
    {
      int attributeCount = localNamedNodeMap.getLength();
      for (int k = 0; k < attributeCount; k++)
        if (localNamedNodeMap.item(k) != null)
          this.attributes.addElement(new XmlAttribute(localNamedNodeMap.item(k)));
    }
    NodeList localNodeList = this.element.getChildNodes();
    int childCount = localNodeList.getLength();
    for (int j = 0; j < childCount; j++)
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
      // Only the first child node is checked. For example, <a>t<b/>u</a> gives t, while an empty
      // element, or one that begins with a comment or a child element, throws.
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

  /**
   * Matches direct children only, in document order, by case-sensitive equality with the qualified
   * name, so ds:Reference never matches Reference.
   */
  public final Vector getChildrenByName(String name)
  {
    Vector matches = new Vector();
    int i = 0;
    while (i < this.children.size())
    {
      XmlElement child = (XmlElement)this.children.get(i);
      if (child.element.getNodeName().compareTo(name) == 0)
        matches.addElement(this.children.get(i));
      i++;
    }
    return matches;
  }

  /**
   * Resolves childPath first, and the empty path means this element. Returns null when the path
   * fails or when the attribute name occurs zero times or more than once.
   */
  public final XmlAttribute getAttributeByName(String childPath, String attributeName)
  {
    Vector matches = null;
    XmlElement child = getChildByPath(childPath);
    if (child == null)
      return null;
    matches = new Vector();
    for (int k = 0; k < child.attributes.size(); k++)
      if (((XmlAttribute)child.attributes.get(k)).node.getNodeName().compareTo(attributeName) == 0)
        matches.addElement(child.attributes.get(k));
    if ((matches.size() == 0) || (matches.size() > 1))
      return null;
    return (XmlAttribute)matches.get(0);
  }

  // Follows a dot-separated path; every step must match exactly one child, an empty path gives this element.
  public final XmlElement getChildByPath(String path)
  {
    XmlElement current = this;
    while (path.length() != 0)
    {
      // An indexOf of -1 (no dot) or 0 (leading dot) treats the rest as one final name. For a.b
      // the loop steps into the single a child and then returns its single b child. With a
      // trailing dot, as in a., the remaining path becomes empty and a itself is returned.
      if (path.indexOf(".") <= 0)
      {
        Vector lastMatches = current.getChildrenByName(path);
        if ((lastMatches.size() == 0) || (lastMatches.size() > 1))
          return null;
        return (XmlElement)lastMatches.get(0);
      }
      int dot = path.indexOf(".");
      Vector matches = current.getChildrenByName(path.substring(0, dot));
      if ((matches.size() == 0) || (matches.size() > 1))
        return null;
      XmlElement next = (XmlElement)matches.get(0);
      path = path.substring(dot + 1, path.length());
      current = next;
    }
    return current;
  }
}
