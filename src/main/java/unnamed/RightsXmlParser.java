package unnamed;

import java.util.Vector;

public final class RightsXmlParser
{
  public static Vector parseEncryptedKeys(Vector paramVector)
  {
    Vector localVector = new Vector();
    for (int i = 0; i < paramVector.size(); i++)
      localVector.addElement(new KeyValuePair(parseKeyName(((XmlElement)paramVector.get(i)).getChildByPath("o-ds:keyName")), parseEncryptedKeyData(((XmlElement)paramVector.get(i)).getChildByPath("o-ds:encryptedKey"))));
    return localVector;
  }

  public static DigestValue parseDigestValue(XmlElement paramXmlElement)
  {
    DigestValue localDigestValue;
    try
    {
      localDigestValue = paramXmlElement == null ? null : new DigestValue(new Base64Binary(paramXmlElement.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localDigestValue = null;
    }
    return localDigestValue;
  }

  private static AttributeValue parseAttributeValue(XmlAttribute paramXmlAttribute)
  {
    AttributeValue localAttributeValue;
    try
    {
      localAttributeValue = paramXmlAttribute == null ? null : new AttributeValue(paramXmlAttribute.getValue());
    }
    catch (XmlException localXmlException)
    {
      localAttributeValue = null;
    }
    return localAttributeValue;
  }

  private static Vector parseAlgorithms(Vector paramVector)
  {
    Vector localVector = new Vector();
    for (int i = 0; i < paramVector.size(); i++)
      localVector.addElement(new Transform(parseAttributeValue(((XmlElement)paramVector.get(i)).getAttributeByName("", "Algorithm"))));
    return localVector;
  }

  public static AssetContext parseAssetContext(XmlElement paramXmlElement)
  {
    AssetContext localAssetContext;
    if (paramXmlElement == null)
    {
      localAssetContext = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      if (localVector1.size() == 0)
      {
        localAssetContext = null;
      }
      else
      {
        Vector localVector2 = new Vector();
        for (int i = 0; i < localVector1.size(); i++)
          localVector2.addElement(parseUid((XmlElement)localVector1.get(i)));
        localAssetContext = new AssetContext(localVector2);
      }
    }
    return localAssetContext;
  }

  private static Vector parseReferences(Vector paramVector)
  {
    Vector localVector = new Vector();
    for (int i = 0; i < paramVector.size(); i++)
    {
      XmlElement localXmlElement1 = ((XmlElement)paramVector.get(i)).getChildByPath("ds:Transforms");
      Transforms localTransforms = localXmlElement1 == null ? null : parseTransforms(localXmlElement1);
      XmlElement localXmlElement2 = ((XmlElement)paramVector.get(i)).getChildByPath("ds:DigestMethod");
      DigestMethod localDigestMethod = localXmlElement2 == null ? null : new DigestMethod(parseAttributeValue(localXmlElement2.getAttributeByName("", "Algorithm")));
      DigestValue localDigestValue = parseDigestValue(((XmlElement)paramVector.get(i)).getChildByPath("ds:DigestValue"));
      Reference localReference = new Reference(localTransforms, localDigestMethod, localDigestValue);
      localVector.addElement(localReference);
    }
    return localVector;
  }

  public static ExportContext parseExportContext(XmlElement paramXmlElement)
    throws XmlException
  {
    ExportContext localExportContext;
    if (paramXmlElement == null)
    {
      localExportContext = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      if (localVector1.size() == 0)
      {
        localExportContext = null;
      }
      else
      {
        Vector localVector2 = new Vector();
        for (int i = 0; i < localVector1.size(); i++)
          localVector2.addElement(parseUid((XmlElement)localVector1.get(i)));
        if (localVector2.size() != 1)
        {
          throw new XmlException("too many export permission context uids, size = " + localVector2.size());
        }
        localExportContext = new ExportContext(localVector2);
      }
    }
    return localExportContext;
  }

  public static PrintContext parsePrintContext(XmlElement paramXmlElement)
    throws XmlException
  {
    PrintContext localPrintContext;
    if (paramXmlElement == null)
    {
      localPrintContext = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      if (localVector1.size() == 0)
      {
        localPrintContext = null;
      }
      else
      {
        Vector localVector2 = new Vector();
        for (int i = 0; i < localVector1.size(); i++)
          localVector2.addElement(parseUid((XmlElement)localVector1.get(i)));
        if (localVector2.size() != 1)
        {
          throw new XmlException("too many print permission context uids, size = " + localVector2.size());
        }
        localPrintContext = new PrintContext(localVector2);
      }
    }
    return localPrintContext;
  }

  public static ExecuteContext parseExecuteContext(XmlElement paramXmlElement)
    throws XmlException
  {
    ExecuteContext localExecuteContext;
    if (paramXmlElement == null)
    {
      localExecuteContext = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      if (localVector1.size() == 0)
      {
        localExecuteContext = null;
      }
      else
      {
        Vector localVector2 = new Vector();
        for (int i = 0; i < localVector1.size(); i++)
          localVector2.addElement(parseUid((XmlElement)localVector1.get(i)));
        if (localVector2.size() != 1)
        {
          throw new XmlException("too many execute permission context uids, size = " + localVector2.size());
        }
        localExecuteContext = new ExecuteContext(localVector2);
      }
    }
    return localExecuteContext;
  }

  public static DisplayContext parseDisplayContext(XmlElement paramXmlElement)
    throws XmlException
  {
    DisplayContext localDisplayContext;
    if (paramXmlElement == null)
    {
      localDisplayContext = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      if (localVector1.size() == 0)
      {
        localDisplayContext = null;
      }
      else
      {
        Vector localVector2 = new Vector();
        for (int i = 0; i < localVector1.size(); i++)
          localVector2.addElement(parseUid((XmlElement)localVector1.get(i)));
        if (localVector2.size() != 1)
        {
          throw new XmlException("too many display permission context uids, size = " + localVector2.size());
        }
        localDisplayContext = new DisplayContext(localVector2);
      }
    }
    return localDisplayContext;
  }

  public static PlayContext parsePlayContext(XmlElement paramXmlElement)
    throws XmlException
  {
    PlayContext localPlayContext;
    if (paramXmlElement == null)
    {
      localPlayContext = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      if (localVector1.size() == 0)
      {
        localPlayContext = null;
      }
      else
      {
        Vector localVector2 = new Vector();
        for (int i = 0; i < localVector1.size(); i++)
          localVector2.addElement(parseUid((XmlElement)localVector1.get(i)));
        if (localVector2.size() != 1)
        {
          throw new XmlException("too many play permission context uids, size = " + localVector2.size());
        }
        localPlayContext = new PlayContext(localVector2);
      }
    }
    return localPlayContext;
  }

  public static LicenseInfo parseUsageRights(XmlElement paramXmlElement)
  {
    LicenseInfo localLicenseInfo;
    if (paramXmlElement == null)
    {
      localLicenseInfo = null;
    }
    else
    {
      StateValue localStateValue = parsePin(paramXmlElement.getChildByPath("o-dd:pin"));
      XmlElement localXmlElement = paramXmlElement.getChildByPath("o-dd:datetime");
      NameDataPair localNameDataPair;
      if (localXmlElement == null)
      {
        localNameDataPair = null;
      }
      else
      {
        NameText localNameText = parseStartTime(localXmlElement.getChildByPath("o-dd:start"));
        DataText localDataText = parseEndTime(localXmlElement.getChildByPath("o-dd:end"));
        localNameDataPair = new NameDataPair(localNameText, localDataText);
      }
      AccumulatedDuration localAccumulatedDuration = parseAccumulatedUsage(paramXmlElement.getChildByPath("o-dd:accumulated"));
      Text localText = parseOfflineAllowed(paramXmlElement.getChildByPath("o-dd:offline_allowed"));
      StringValue2 localStringValue2 = parseUsageCount(paramXmlElement.getChildByPath("o-dd:count"));
      localLicenseInfo = new LicenseInfo(localStateValue, localNameDataPair, localAccumulatedDuration, localText, localStringValue2);
    }
    return localLicenseInfo;
  }

  public static Storage parseUidCollection(XmlElement paramXmlElement)
  {
    Storage localStorage;
    if (paramXmlElement == null)
    {
      localStorage = null;
    }
    else
    {
      Vector localVector1 = paramXmlElement.getChildrenByName("o-dd:uid");
      Vector localVector2 = new Vector();
      for (int i = 0; i < localVector1.size(); i++)
        localVector2.add(parseUidValue((XmlElement)localVector1.get(i)));
      localStorage = new Storage(localVector2);
    }
    return localStorage;
  }

  public static DrmAgentVersion parseAgentVersion(XmlElement paramXmlElement)
  {
    DrmAgentVersion localDrmAgentVersion;
    if (paramXmlElement == null)
    {
      localDrmAgentVersion = null;
    }
    else
    {
      String str = "";
      try
      {
        str = paramXmlElement.getTextValue();
      }
      catch (XmlException localXmlException)
      {
        localXmlException.printStackTrace();
      }
      localDrmAgentVersion = new DrmAgentVersion(str);
    }
    return localDrmAgentVersion;
  }

  public static RsaNumber parseRsaNumber(XmlElement paramXmlElement)
  {
    RsaNumber localRsaNumber;
    try
    {
      localRsaNumber = paramXmlElement == null ? null : new RsaNumber(new Base64Binary(paramXmlElement.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localRsaNumber = null;
    }
    return localRsaNumber;
  }

  public static CertificateData parseCertificate(XmlElement paramXmlElement)
  {
    CertificateData localCertificateData;
    try
    {
      localCertificateData = paramXmlElement == null ? null : new CertificateData(new Base64Binary(paramXmlElement.getTextValue()));
    }
    catch (DrmBaseException localDrmBaseException)
    {
      localCertificateData = null;
    }
    return localCertificateData;
  }

  public static SignatureValue parseSignatureValue(XmlElement paramXmlElement)
  {
    SignatureValue localSignatureValue;
    try
    {
      localSignatureValue = paramXmlElement == null ? null : new SignatureValue(new Base64Binary(paramXmlElement.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localSignatureValue = null;
    }
    return localSignatureValue;
  }

  public static SignedInfo parseSignedInfo(XmlElement paramXmlElement)
  {
    SignedInfo localSignedInfo;
    try
    {
      XmlElement localXmlElement1;
      XmlElement localXmlElement2;
      localSignedInfo = paramXmlElement == null ? null : new SignedInfo((localXmlElement1 = paramXmlElement.getChildByPath("ds:CanonicalizationMethod")) == null ? null : new CanonicalizationMethod(parseAttributeValue(localXmlElement1.getAttributeByName("", "Algorithm"))), (localXmlElement2 = paramXmlElement.getChildByPath("ds:SignatureMethod")) == null ? null : new SignatureMethod(parseAttributeValue(localXmlElement2.getAttributeByName("", "Algorithm"))), parseReferences(paramXmlElement.getChildrenByName("ds:Reference")));
    }
    catch (DefaultFault localDefaultFault)
    {
      localSignedInfo = null;
    }
    return localSignedInfo;
  }

  private static ContextValue parseUid(XmlElement paramXmlElement)
  {
    ContextValue localContextValue;
    try
    {
      localContextValue = paramXmlElement == null ? null : new ContextValue(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localContextValue = null;
    }
    return localContextValue;
  }

  private static EncryptedKey parseEncryptedKeyData(XmlElement paramXmlElement)
  {
    EncryptedKey localEncryptedKey;
    try
    {
      localEncryptedKey = paramXmlElement == null ? null : new EncryptedKey(new Base64Binary(paramXmlElement.getTextValue()));
    }
    catch (XmlException localXmlException)
    {
      localEncryptedKey = null;
    }
    return localEncryptedKey;
  }

  private static TextWrapper parseKeyName(XmlElement paramXmlElement)
  {
    TextWrapper localTextWrapper;
    try
    {
      localTextWrapper = paramXmlElement == null ? null : new TextWrapper(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localTextWrapper = null;
    }
    return localTextWrapper;
  }

  private static NameText parseStartTime(XmlElement paramXmlElement)
  {
    NameText localNameText;
    try
    {
      localNameText = paramXmlElement == null ? null : new NameText(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localNameText = null;
    }
    return localNameText;
  }

  private static DataText parseEndTime(XmlElement paramXmlElement)
  {
    DataText localDataText;
    try
    {
      localDataText = paramXmlElement == null ? null : new DataText(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localDataText = null;
    }
    return localDataText;
  }

  private static Text parseOfflineAllowed(XmlElement paramXmlElement)
  {
    Text localText;
    try
    {
      localText = paramXmlElement == null ? null : new Text(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localText = null;
    }
    return localText;
  }

  private static StateValue parsePin(XmlElement paramXmlElement)
  {
    StateValue localStateValue;
    try
    {
      localStateValue = paramXmlElement == null ? null : new StateValue(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localStateValue = null;
    }
    return localStateValue;
  }

  private static AccumulatedDuration parseAccumulatedUsage(XmlElement paramXmlElement)
  {
    AccumulatedDuration localAccumulatedDuration;
    try
    {
      localAccumulatedDuration = paramXmlElement == null ? null : new AccumulatedDuration(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localAccumulatedDuration = null;
    }
    return localAccumulatedDuration;
  }

  private static StringValue2 parseUsageCount(XmlElement paramXmlElement)
  {
    StringValue2 localStringValue2;
    try
    {
      localStringValue2 = paramXmlElement == null ? null : new StringValue2(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localStringValue2 = null;
    }
    return localStringValue2;
  }

  private static UidValue parseUidValue(XmlElement paramXmlElement)
  {
    UidValue localUidValue;
    try
    {
      localUidValue = paramXmlElement == null ? null : new UidValue(paramXmlElement.getTextValue());
    }
    catch (XmlException localXmlException)
    {
      localUidValue = null;
    }
    return localUidValue;
  }

  private static Transforms parseTransforms(XmlElement paramXmlElement)
  {
    Transforms localTransforms;
    if (paramXmlElement == null)
    {
      localTransforms = null;
    }
    else
    {
      try
      {
        Vector localVector1 = paramXmlElement.getChildrenByName("ds:Transform");
        if (localVector1.size() == 0)
          throw new XmlException("no more element", "XMLElement::getOneOrMoreChildElementsByName");
        Vector localVector2 = parseAlgorithms(localVector1);
        localTransforms = new Transforms(localVector2);
      }
      catch (XmlException localXmlException)
      {
        localTransforms = null;
      }
    }
    return localTransforms;
  }
}
