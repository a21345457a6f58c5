/*
 * Pairs rights data with its signature in public fields: key holds the rights data and data holds
 * the signature.
 */
package unnamed;

public final class SignedRightsObject
{
  public RightsData key = null;
  public RightsSignature data = null;

  public SignedRightsObject(RightsData rightsData, RightsSignature signature)
  {
    this.key = rightsData;
    this.data = signature;
  }
}
