/*
 * Turns already built XmlElement trees of a rights document into value objects: encrypted keys,
 * digest and signature data, certificates, usage constraints and permission contexts. Public entry
 * points take the node for one section and call small private helpers. Each helper reads one child
 * by its exact prefixed name and wraps its text or its Algorithm attribute. When a node is absent
 * or has no leading text child, the helpers return null instead of failing, so callers get partly
 * filled objects rather than exceptions. Only the single-uid permission contexts raise
 * XmlException, and only when more than one uid is present.
 */
package unnamed;

import java.util.Vector;

public final class RightsXmlParser
{
  /**
   * Pairs each element's o-ds:keyName child with its o-ds:encryptedKey child, keeping input order.
   * A missing or repeated child leaves null in that slot. An empty input Vector gives an empty
   * result.
   */
  public static Vector parseEncryptedKeys(Vector elements)
  {
    Vector result = new Vector();
    for (int i = 0; i < elements.size(); i++)
      result.addElement(new KeyValuePair(parseKeyName(((XmlElement)elements.get(i)).getChildByPath("o-ds:keyName")), parseEncryptedKeyData(((XmlElement)elements.get(i)).getChildByPath("o-ds:encryptedKey"))));
    return result;
  }

  public static DigestValue parseDigestValue(XmlElement element)
  {
    DigestValue localDigestValue;
    try
    {
      // A null element and unreadable text (no leading text node) both give null, so callers
      // cannot tell an absent digest from an empty one.
      localDigestValue = element == null ? null : new DigestValue(new Base64Binary(element.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localDigestValue = null;
    }
    return localDigestValue;
  }

  /**
   * Returns null for a missing attribute or when its DOM value cannot be read.
   */
  private static AttributeValue parseAttributeValue(XmlAttribute attribute)
  {
    AttributeValue localAttributeValue;
    try
    {
      localAttributeValue = attribute == null ? null : new AttributeValue(attribute.getValue());
    }
    catch (XmlException localXmlException)
    {
      localAttributeValue = null;
    }
    return localAttributeValue;
  }

  /**
   * Builds one Transform per element from that element's own Algorithm attribute. The empty path
   * passed to getAttributeByName resolves to the element itself.
   */
  private static Vector parseAlgorithms(Vector elements)
  {
    Vector result = new Vector();
    for (int i = 0; i < elements.size(); i++)
      result.addElement(new Transform(parseAttributeValue(((XmlElement)elements.get(i)).getAttributeByName("", "Algorithm"))));
    return result;
  }

  /**
   * Accepts any number of direct o-dd:uid children, unlike the other context parsers. With no uid
   * children it returns null, and a uid without leading text becomes a null entry in the list.
   */
  public static AssetContext parseAssetContext(XmlElement element)
  {
    AssetContext localAssetContext;
    if (element == null)
    {
      localAssetContext = null;
    }
    else
    {
      // Only direct children named exactly o-dd:uid are counted; deeper uids, or uids with another
      // prefix, are ignored.
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      if (uidNodes.size() == 0)
      {
        localAssetContext = null;
      }
      else
      {
        Vector uids = new Vector();
        for (int i = 0; i < uidNodes.size(); i++)
          uids.addElement(parseUid((XmlElement)uidNodes.get(i)));
        localAssetContext = new AssetContext(uids);
      }
    }
    return localAssetContext;
  }

  private static Vector parseReferences(Vector elements)
  {
    Vector result = new Vector();
    for (int i = 0; i < elements.size(); i++)
    {
      // Each of the three parts is optional. A missing or repeated ds:Transforms, ds:DigestMethod
      // or ds:DigestValue child leaves that part null, and the Reference is still added.
      XmlElement transformsNode = ((XmlElement)elements.get(i)).getChildByPath("ds:Transforms");
      Transforms localTransforms = transformsNode == null ? null : parseTransforms(transformsNode);
      XmlElement digestMethodNode = ((XmlElement)elements.get(i)).getChildByPath("ds:DigestMethod");
      DigestMethod localDigestMethod = digestMethodNode == null ? null : new DigestMethod(parseAttributeValue(digestMethodNode.getAttributeByName("", "Algorithm")));
      DigestValue localDigestValue = parseDigestValue(((XmlElement)elements.get(i)).getChildByPath("ds:DigestValue"));
      Reference localReference = new Reference(localTransforms, localDigestMethod, localDigestValue);
      result.addElement(localReference);
    }
    return result;
  }

  /**
   * Requires exactly one direct o-dd:uid child: none gives null, and two or more throw. For
   * example, two uid children build a list of size 2 and raise the exception with size = 2.
   */
  public static ExportContext parseExportContext(XmlElement element)
    throws XmlException
  {
    ExportContext localExportContext;
    if (element == null)
    {
      localExportContext = null;
    }
    else
    {
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      if (uidNodes.size() == 0)
      {
        localExportContext = null;
      }
      else
      {
        Vector uids = new Vector();
        for (int i = 0; i < uidNodes.size(); i++)
          uids.addElement(parseUid((XmlElement)uidNodes.get(i)));
        // The zero case already became null above, so only two or more uids reach this check.
        if (uids.size() != 1)
        {
          throw new XmlException("too many export permission context uids, size = " + uids.size());
        }
        localExportContext = new ExportContext(uids);
      }
    }
    return localExportContext;
  }

  /**
   * Follows the same one-uid rule as parseExportContext, with its own message.
   */
  public static PrintContext parsePrintContext(XmlElement element)
    throws XmlException
  {
    PrintContext localPrintContext;
    if (element == null)
    {
      localPrintContext = null;
    }
    else
    {
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      if (uidNodes.size() == 0)
      {
        localPrintContext = null;
      }
      else
      {
        Vector uids = new Vector();
        for (int i = 0; i < uidNodes.size(); i++)
          uids.addElement(parseUid((XmlElement)uidNodes.get(i)));
        if (uids.size() != 1)
        {
          throw new XmlException("too many print permission context uids, size = " + uids.size());
        }
        localPrintContext = new PrintContext(uids);
      }
    }
    return localPrintContext;
  }

  /**
   * Follows the same one-uid rule as parseExportContext, with its own message.
   */
  public static ExecuteContext parseExecuteContext(XmlElement element)
    throws XmlException
  {
    ExecuteContext localExecuteContext;
    if (element == null)
    {
      localExecuteContext = null;
    }
    else
    {
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      if (uidNodes.size() == 0)
      {
        localExecuteContext = null;
      }
      else
      {
        Vector uids = new Vector();
        for (int i = 0; i < uidNodes.size(); i++)
          uids.addElement(parseUid((XmlElement)uidNodes.get(i)));
        if (uids.size() != 1)
        {
          throw new XmlException("too many execute permission context uids, size = " + uids.size());
        }
        localExecuteContext = new ExecuteContext(uids);
      }
    }
    return localExecuteContext;
  }

  /**
   * Follows the same one-uid rule as parseExportContext, with its own message.
   */
  public static DisplayContext parseDisplayContext(XmlElement element)
    throws XmlException
  {
    DisplayContext localDisplayContext;
    if (element == null)
    {
      localDisplayContext = null;
    }
    else
    {
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      if (uidNodes.size() == 0)
      {
        localDisplayContext = null;
      }
      else
      {
        Vector uids = new Vector();
        for (int i = 0; i < uidNodes.size(); i++)
          uids.addElement(parseUid((XmlElement)uidNodes.get(i)));
        if (uids.size() != 1)
        {
          throw new XmlException("too many display permission context uids, size = " + uids.size());
        }
        localDisplayContext = new DisplayContext(uids);
      }
    }
    return localDisplayContext;
  }

  /**
   * Follows the same one-uid rule as parseExportContext, with its own message.
   */
  public static PlayContext parsePlayContext(XmlElement element)
    throws XmlException
  {
    PlayContext localPlayContext;
    if (element == null)
    {
      localPlayContext = null;
    }
    else
    {
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      if (uidNodes.size() == 0)
      {
        localPlayContext = null;
      }
      else
      {
        Vector uids = new Vector();
        for (int i = 0; i < uidNodes.size(); i++)
          uids.addElement(parseUid((XmlElement)uidNodes.get(i)));
        if (uids.size() != 1)
        {
          throw new XmlException("too many play permission context uids, size = " + uids.size());
        }
        localPlayContext = new PlayContext(uids);
      }
    }
    return localPlayContext;
  }

  /**
   * Reads the pin, datetime, accumulated, offline_allowed and count children independently, and
   * each missing one is null in the LicenseInfo. A datetime node yields a pair even when both
   * start and end are absent, while no datetime node gives a null pair.
   */
  public static LicenseInfo parseUsageRights(XmlElement element)
  {
    LicenseInfo localLicenseInfo;
    if (element == null)
    {
      localLicenseInfo = null;
    }
    else
    {
      // getChildByPath returns null when the child is absent or repeated, and parsePin turns that
      // null into a null StateValue.
      StateValue localStateValue = parsePin(element.getChildByPath("o-dd:pin"));
      XmlElement datetimeNode = element.getChildByPath("o-dd:datetime");
      NameDataPair localNameDataPair;
      if (datetimeNode == null)
      {
        localNameDataPair = null;
      }
      else
      {
        NameText localNameText = parseStartTime(datetimeNode.getChildByPath("o-dd:start"));
        DataText localDataText = parseEndTime(datetimeNode.getChildByPath("o-dd:end"));
        localNameDataPair = new NameDataPair(localNameText, localDataText);
      }
      AccumulatedDuration localAccumulatedDuration = parseAccumulatedUsage(element.getChildByPath("o-dd:accumulated"));
      Text localText = parseOfflineAllowed(element.getChildByPath("o-dd:offline_allowed"));
      StringValue2 localStringValue2 = parseUsageCount(element.getChildByPath("o-dd:count"));
      localLicenseInfo = new LicenseInfo(localStateValue, localNameDataPair, localAccumulatedDuration, localText, localStringValue2);
    }
    return localLicenseInfo;
  }

  /**
   * Unlike the context parsers, no uid children still gives a Storage holding an empty list. The
   * uids are wrapped as UidValue rather than plain ContextValue.
   */
  public static Storage parseUidCollection(XmlElement element)
  {
    Storage localStorage;
    if (element == null)
    {
      localStorage = null;
    }
    else
    {
      Vector uidNodes = element.getChildrenByName("o-dd:uid");
      Vector uids = new Vector();
      for (int i = 0; i < uidNodes.size(); i++)
        uids.add(parseUidValue((XmlElement)uidNodes.get(i)));
      localStorage = new Storage(uids);
    }
    return localStorage;
  }

  public static DrmAgentVersion parseAgentVersion(XmlElement element)
  {
    DrmAgentVersion localDrmAgentVersion;
    if (element == null)
    {
      localDrmAgentVersion = null;
    }
    else
    {
      // Starts as the empty string, so a version element without readable text still produces a
      // DrmAgentVersion with an empty version after the trace is printed.
      String version = "";
      try
      {
        version = element.getTextValue();
      }
      catch (XmlException localXmlException)
      {
        localXmlException.printStackTrace();
      }
      localDrmAgentVersion = new DrmAgentVersion(version);
    }
    return localDrmAgentVersion;
  }

  public static RsaNumber parseRsaNumber(XmlElement element)
  {
    RsaNumber localRsaNumber;
    try
    {
      localRsaNumber = element == null ? null : new RsaNumber(new Base64Binary(element.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localRsaNumber = null;
    }
    return localRsaNumber;
  }

  public static CertificateData parseCertificate(XmlElement element)
  {
    CertificateData localCertificateData;
    // Catches DrmBaseException, the parent of XmlException, so any DrmBaseException raised while
    // reading or wrapping the text also gives null.
    try
    {
      localCertificateData = element == null ? null : new CertificateData(new Base64Binary(element.getTextValue()));
    }
    catch (DrmBaseException localDrmBaseException)
    {
      localCertificateData = null;
    }
    return localCertificateData;
  }

  public static SignatureValue parseSignatureValue(XmlElement element)
  {
    SignatureValue localSignatureValue;
    try
    {
      localSignatureValue = element == null ? null : new SignatureValue(new Base64Binary(element.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localSignatureValue = null;
    }
    return localSignatureValue;
  }

  /**
   * A null element gives null. A missing CanonicalizationMethod or SignatureMethod child becomes
   * null inside SignedInfo, and a SignedInfoException from the constructor makes the whole result
   * null. References come from every direct ds:Reference child.
   */
  public static SignedInfo parseSignedInfo(XmlElement element)
  {
    SignedInfo localSignedInfo;
    try
    {
      // Declared here so the single expression looks up each child once and reuses it.
      XmlElement canonicalizationNode;
      XmlElement signatureMethodNode;
      localSignedInfo = element == null ? null : new SignedInfo((canonicalizationNode = element.getChildByPath("ds:CanonicalizationMethod")) == null ? null : new CanonicalizationMethod(parseAttributeValue(canonicalizationNode.getAttributeByName("", "Algorithm"))), (signatureMethodNode = element.getChildByPath("ds:SignatureMethod")) == null ? null : new SignatureMethod(parseAttributeValue(signatureMethodNode.getAttributeByName("", "Algorithm"))), parseReferences(element.getChildrenByName("ds:Reference")));
    }
    catch (SignedInfoException localSignedInfoException)
    {
      localSignedInfo = null;
    }
    return localSignedInfo;
  }

  /**
   * Wraps the uid text as a ContextValue; every permission context parser builds its list through
   * this.
   */
  private static ContextValue parseUid(XmlElement element)
  {
    ContextValue localContextValue;
    try
    {
      localContextValue = element == null ? null : new ContextValue(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localContextValue = null;
    }
    return localContextValue;
  }

  /**
   * The private helpers from here on share one pattern: a null node, or a node whose first child
   * is not text, gives null instead of an exception.
   */
  private static EncryptedKey parseEncryptedKeyData(XmlElement element)
  {
    EncryptedKey localEncryptedKey;
    try
    {
      localEncryptedKey = element == null ? null : new EncryptedKey(new Base64Binary(element.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localEncryptedKey = null;
    }
    return localEncryptedKey;
  }

  private static TextWrapper parseKeyName(XmlElement element)
  {
    TextWrapper localTextWrapper;
    try
    {
      localTextWrapper = element == null ? null : new TextWrapper(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localTextWrapper = null;
    }
    return localTextWrapper;
  }

  private static NameText parseStartTime(XmlElement element)
  {
    NameText localNameText;
    try
    {
      localNameText = element == null ? null : new NameText(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localNameText = null;
    }
    return localNameText;
  }

  private static DataText parseEndTime(XmlElement element)
  {
    DataText localDataText;
    try
    {
      localDataText = element == null ? null : new DataText(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localDataText = null;
    }
    return localDataText;
  }

  private static Text parseOfflineAllowed(XmlElement element)
  {
    Text localText;
    try
    {
      localText = element == null ? null : new Text(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localText = null;
    }
    return localText;
  }

  private static StateValue parsePin(XmlElement element)
  {
    StateValue localStateValue;
    try
    {
      localStateValue = element == null ? null : new StateValue(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localStateValue = null;
    }
    return localStateValue;
  }

  private static AccumulatedDuration parseAccumulatedUsage(XmlElement element)
  {
    AccumulatedDuration localAccumulatedDuration;
    try
    {
      localAccumulatedDuration = element == null ? null : new AccumulatedDuration(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localAccumulatedDuration = null;
    }
    return localAccumulatedDuration;
  }

  private static StringValue2 parseUsageCount(XmlElement element)
  {
    StringValue2 localStringValue2;
    try
    {
      localStringValue2 = element == null ? null : new StringValue2(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localStringValue2 = null;
    }
    return localStringValue2;
  }

  private static UidValue parseUidValue(XmlElement element)
  {
    UidValue localUidValue;
    try
    {
      localUidValue = element == null ? null : new UidValue(element.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localUidValue = null;
    }
    return localUidValue;
  }

  private static Transforms parseTransforms(XmlElement element)
  {
    Transforms localTransforms;
    if (element == null)
    {
      localTransforms = null;
    }
    else
    {
      try
      {
        // Only direct ds:Transform children count. An empty ds:Transforms element throws here and
        // is caught below, so it ends as null just like an absent one.
        Vector transformNodes = element.getChildrenByName("ds:Transform");
        if (transformNodes.size() == 0)
          throw new XmlException("no more element", "XMLElement::getOneOrMoreChildElementsByName");
        Vector transformList = parseAlgorithms(transformNodes);
        localTransforms = new Transforms(transformList);
      }
      catch (XmlException localXmlException)
      {
        localTransforms = null;
      }
    }
    return localTransforms;
  }
}
