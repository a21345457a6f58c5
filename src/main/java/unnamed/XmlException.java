/*
 * Checked error for XML reading; it forwards a message, and optionally a second location string,
 * to DrmBaseException.
 */
package unnamed;

public final class XmlException extends DrmBaseException
{
  public XmlException()
  {
  }

  public XmlException(String message)
  {
    super(message);
  }

  public XmlException(String message, String where)
  {
    super(message, where);
  }
}
