/*
 * Reads one key slot from a KeyCard and returns its first 19 bytes as CardData.
 */
package unnamed;

public final class CardUtility {

    KeyCard keycard;
    byte keyIndex;

    /**
     * A null KeyCard is rejected here, so an instance always starts with a reader; the slot
     * defaults to 1.
     */
    public CardUtility(KeyCard keycard1)
        throws KeyCardException
    {
        keycard = null;
        keyIndex = 1;
        keycard = keycard1;
        if (keycard == null)
            throw new KeyCardException("keycard is null, CardUtility@CardUtility");
        else
            return;
    }

    /**
     * Null comes back for a null key, a readKey failure, and key data under 19 bytes, where
     * arraycopy throws into the catch.
     */
    final CardData readCardData()
    {
        if (keycard != null)
            try
            {
                byte keyData[] = keycard.readKey(keyIndex);
                if (keyData != null)
                {
                    // Only the first 19 bytes make up the card data
                    byte cardBytes[] = new byte[19];
                    System.arraycopy(keyData, 0, cardBytes, 0, 19);
                    return new CardData(cardBytes);
                }
            }
            catch (Exception exception)
            {
                (new StringBuilder("Exception : ")).append(exception.getMessage()).toString();
            }
        return null;
    }
}
