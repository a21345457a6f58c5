/*
 * A ContextValue subtype built from a uid string, used by parseUidCollection.
 */
package unnamed;

public final class UidValue extends ContextValue
{
  public UidValue(String uid)
  {
    super(uid);
  }
}
