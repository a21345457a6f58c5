package unnamed;

import java.math.BigInteger;
import java.security.cert.X509Extension;

import org.bouncycastle.x509.AttributeCertificateHolder;
import org.bouncycastle.x509.AttributeCertificateIssuer;

/**
 * Adds the serial number, holder and issuer of an attribute certificate to the X.509 extension
 * accessors.
 */
public interface AttributeCertExtension extends X509Extension {

    /**
     * Get the serial number.
     * 
     * @return the serial number
     */
    public BigInteger getSerialNumber();

    /**
     * Get the AttributeCertificateHolder associated.
     * 
     * @return the holder
     */
    public AttributeCertificateHolder getHolder();

    /**
     * Get the Issuer associated.
     * 
     * @return the issuer
     */
    public AttributeCertificateIssuer getIssuer();
    
}
