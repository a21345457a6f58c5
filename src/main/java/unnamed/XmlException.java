package unnamed;

public final class XmlException extends DrmBaseException
{
  public XmlException()
  {
  }

  public XmlException(String paramString)
  {
    super(paramString);
  }

  public XmlException(String paramString1, String paramString2)
  {
    super(paramString1, paramString2);
  }
}
