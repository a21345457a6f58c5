/*
 * Holds a forward and a reverse certificate, either of which may be null, with value equality over
 * both fields.
 */
package unnamed;

import java.security.cert.X509Certificate;

public final class CertificatePair {

    public X509Certificate forward;
    public X509Certificate reverse;

    @Override
    public final boolean equals(Object obj) 
    {
        if (obj == null || !(obj instanceof CertificatePair))
        {
            return false;
        }
        else
        {
        	CertificatePair other = (CertificatePair)obj;
        	// Two null fields count as equal, so pairs with matching nulls and equal certificates
        	// compare equal.
        	boolean forwardsEqual = (forward != null)
            	? forward.equals(other.forward)
            	: (other.forward == null);
        	boolean reverseEqual = (reverse != null)
            	? reverse.equals(other.reverse)
            	: (other.reverse == null);
        	return forwardsEqual && reverseEqual;
        }
    }
    
    @Override
    public final int hashCode() 
    {
        // The seed -1 is XORed with the forward hash, then scaled by 17 and XORed with the reverse
        // hash; with forward hash 3 and no reverse the result is -4.
        int hashCode = -1;
        
        if (forward != null) 
        {
            hashCode ^= forward.hashCode();
        }
        if (reverse != null) 
        {
            hashCode *= 17;
            hashCode ^= reverse.hashCode();
        }
        
        return hashCode;
    }
}
