/*
 * Parses PEM text with Bouncy Castle and pulls the RSA private key components out of either PEM
 * type. It then rebuilds both halves of the key pair through the JCA RSA KeyFactory. Any parse or
 * key-spec failure is printed and turned into a null result.
 */
package unnamed;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

/**
 * Loads the RSA key pair of a PEM private key, "RSA PRIVATE KEY" (PKCS#1) or "PRIVATE KEY"
 * (PKCS#8).
 */
public final class KeyPairLoader {
	/**
	 * Returns null when the text holds no PEM object or no readable RSA private key.
	 */
	public static KeyPair load(String pem) {
		try {
			PemReader reader = new PemReader(new StringReader(pem));
			// Only the first PEM object in the text is read; anything after it is ignored.
			PemObject object = reader.readPemObject();
			reader.close();
			if (object == null)
				return null;
			RSAPrivateKey rsa;
			// For PRIVATE KEY, the PKCS#8 wrapper is unwrapped to its inner PKCS#1 structure, so
			// both types end in the same RSAPrivateKey parse.
			if ("RSA PRIVATE KEY".equals(object.getType()))
				rsa = RSAPrivateKey.getInstance(object.getContent());
			else if ("PRIVATE KEY".equals(object.getType()))
				rsa = RSAPrivateKey.getInstance(PrivateKeyInfo.getInstance(object.getContent()).parsePrivateKey());
			else
				return null;
			KeyFactory factory = KeyFactory.getInstance("RSA");
			BigInteger modulus = rsa.getModulus();
			PrivateKey privateKey = factory.generatePrivate(new RSAPrivateCrtKeySpec(modulus,
					rsa.getPublicExponent(), rsa.getPrivateExponent(), rsa.getPrime1(), rsa.getPrime2(),
					rsa.getExponent1(), rsa.getExponent2(), rsa.getCoefficient()));
			// The public key needs only the modulus and the public exponent, and the private key
			// structure carries both.
			PublicKey publicKey = factory.generatePublic(new RSAPublicKeySpec(modulus, rsa.getPublicExponent()));
			return new KeyPair(publicKey, privateKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
