/*
 * Parses an XML stream into a DOM Document during construction and exposes it through the public
 * document field. External general and parameter entities are switched off before the builder is
 * created, when the parser supports it. Configuration, parse and I/O failures all surface as
 * XmlException carrying the original exception text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class XmlDocument
{
  private DocumentBuilderFactory factory = null;
  private DocumentBuilder builder = null;
  public Document document = null;

  public XmlDocument(InputStream in)
    throws XmlException
  {
    this.factory = DocumentBuilderFactory.newInstance();
    try
    {
      // keep external entities out of parsed documents where the parser allows it
      this.factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      // Both features sit in one try, so if the first one is unsupported the second is never
      // attempted.
      this.factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      // the platform parser does not support these features
    }
    try
    {
      // The builder is created only after the features are set, because factory settings apply to
      // builders created afterwards.
      this.builder = this.factory.newDocumentBuilder();
      this.document = this.builder.parse(in);
      return;
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      throw new XmlException(localParserConfigurationException.toString(), "XMLDocument::XMLDocument");
    }
    catch (SAXException localSAXException)
    {
      throw new XmlException(localSAXException.toString(), "XMLDocument::XMLDocument");
    }
    catch (IOException localIOException)
    {
      throw new XmlException(localIOException.toString(), "XMLDocument::XMLDocument");
    }
  }
}
