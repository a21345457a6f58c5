/*
 * Base for objects that build their ASN.1 form on demand through createDerObject, which encode,
 * getEncoded, toDerObject, equals and hashCode each call afresh.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;

public abstract class AbstractDerEncodable implements DerEncodable {
    /**
     * Writes through a stream created without an encoding argument, unlike getEncoded, which asks
     * for DER.
     */
    public byte[] encode() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ASN1OutputStream.create(baos).writeObject(createDerObject());
        return baos.toByteArray();
    }

    /**
     * Returns null instead of throwing when writing fails.
     */
    public final byte[] getEncoded() {
        byte[] encoded = null;
        try {
            if ("DER".equals("DER")) {
                ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                ASN1OutputStream.create(bOut, ASN1Encoding.DER).writeObject(createDerObject());
                encoded = bOut.toByteArray();
            } else {
                encoded = encode();
            }
        } catch (IOException e) {
        }
        return encoded;
    }

    @Override
    public final ASN1Primitive toDerObject() {
        return createDerObject();
    }

    /**
     * Called again on every encode, comparison and hash, so equals and hashCode agree only if it
     * builds an equal value each time.
     */
    public abstract ASN1Primitive createDerObject();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DerEncodable)) {
            return false;
        }
        DerEncodable other = (DerEncodable) o;
        // Compares ASN.1 forms, so any DerEncodable with an equal primitive counts as equal,
        // whatever its class.
        return createDerObject().equals(other.toDerObject());
    }

    @Override
    public int hashCode() {
        return createDerObject().hashCode();
    }
}
