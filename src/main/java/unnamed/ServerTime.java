/*
 * Holds a start and an end time as UTC strings that passed DateValue.isValid at construction, and
 * turns them into DateValue objects on demand.
 */
package unnamed;

public final class ServerTime
{
  public String utcStart = "";
  private String utcEnd = "";

  public ServerTime(String paramString1, String paramString2)
    throws DateParseException
  {
    if ((!DateValue.isValid(paramString1)) || (!DateValue.isValid(paramString2)))
      throw new DateParseException("invalid UTC time format", "ServerTime@ServerTime");
    this.utcStart = paramString1;
    this.utcEnd = paramString2;
  }

  /**
   * Parses utcStart again on every call. The field is public, so a value assigned after
   * construction can fail here; in that case the trace is printed and null is returned.
   */
  public final DateValue getStartTime()
  {
    DateValue localDateValue;
    try
    {
      localDateValue = new DateValue(this.utcStart);
    }
    catch (DateParseException localDateParseException)
    {
      localDateParseException.printStackTrace();
      localDateValue = null;
    }
    return localDateValue;
  }

  public final DateValue getEndTime()
  {
    DateValue localDateValue;
    try
    {
      localDateValue = new DateValue(this.utcEnd);
    }
    catch (DateParseException localDateParseException)
    {
      localDateParseException.printStackTrace();
      localDateValue = null;
    }
    return localDateValue;
  }
}
