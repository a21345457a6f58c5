/*
 * One-method contract for objects that can produce their ASN.1 primitive for encoding.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An object with an ASN.1 form.
 */
public interface DerEncodable {
	ASN1Primitive toDerObject();
}
