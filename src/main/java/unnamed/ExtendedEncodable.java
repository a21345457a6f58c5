/*
 * Joins DerEncodable with Bouncy Castle's Encodable so one type offers both contracts.
 */
package unnamed;

import org.bouncycastle.util.Encodable;

public interface ExtendedEncodable extends DerEncodable, Encodable {
}
