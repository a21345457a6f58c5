package unnamed;

/**
 * The attributes of an item
 */
public final class Attributes {

	/**
	 * Bits 0x01, 0x02 and 0x04 mark which values below are set.
	 */
	short flags;
	short firstShort;
	short secondShort;
	byte byteValue;
	

}
