/*
 * Holds one attribute string, stored exactly as given, including null.
 */
package unnamed;

public final class AttributeValue
{
  private String value = null;

  public AttributeValue(String value)
  {
    this.value = value;
  }
}
