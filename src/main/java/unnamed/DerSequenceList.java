/*
 * DER sequence subclass carrying a public Vector, held apart from the sequence's encoded elements.
 */
package unnamed;

import java.util.Vector;

public final class DerSequenceList extends org.bouncycastle.asn1.DERSequence {
    public Vector items = new Vector();
}
