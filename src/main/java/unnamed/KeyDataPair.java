package unnamed;

public final class KeyDataPair
{
  public RightsData key = null;
  public Signature2 data = null;

  public KeyDataPair(RightsData paramKeyValue, Signature2 paramCipherData)
  {
    this.key = paramKeyValue;
    this.data = paramCipherData;
  }
}
