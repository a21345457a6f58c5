package unnamed;

import java.util.Vector;

/**
 * Parsed, length-checked copy of a key blob. decrypt reuses the parsed fields and can be called
 * again with different challenge data.
 */
public final class EncryptedKeyBlob {
    private final byte expectedVersion = 1;
    private final int slotSize = 4;

    private byte version = -1;
    private byte keyType = -1;
    private int algorithm = -1;
    private byte cipherKeyData[] = new byte[32];
    private byte lengthField[] = new byte[2];
    private int paddedLength = 0;
    private byte[] encryptedData = null;

    /**
     * Parses a key blob header into its constituent fields. Layout:
     *   [0]      byte  version (high nibble = 1, low nibble = key type)
     *   [1]      byte  algorithm identifier (only 4 is accepted)
     *   [2:34]   32 bytes  cipher key selector data
     *   [34:36]  2 bytes  big-endian payload length
     *   [36:...] ciphertext payload plus padding
     */
    public EncryptedKeyBlob(byte[] input) throws KeyCardException {
        int absOff = 0;
        int bufferSize = input.length;

        if (input == null)
            throw new NullPointerException();
        // Validate offset and size constraints
        if (bufferSize < 0 || input.length < absOff + bufferSize)
            throw new IndexOutOfBoundsException();

        // 36 bytes is the fixed header: version byte, algorithm byte, 32 selector bytes and 2
        // length bytes. Anything shorter cannot hold it.
        if (bufferSize < 2 + 32 + 2) { // header + cipher key data + length field
            throw new KeyCardException("buffer length is smaller than header size");
        }

        // Parse version byte (high nibble = 1, low nibble = key type)
        byte[] buf8 = new byte[1];
        System.arraycopy(input, absOff, buf8, 0, 1);
        int ver = bytesToInt(buf8);
        absOff += 1;
        // For example, a first byte of 0x14 gives version 1 and key type 4. Key types above 11
        // pass here, but deriveKey finds no table for them, so decryption fails later.
        version = (byte) ((ver >> slotSize) & 0x0F);
        keyType = (byte) (ver & 0x0F);
        if (version != expectedVersion || keyType > 0x0F || keyType < 0) {
            throw new KeyCardException("invalid version");
        }

        // Parse algorithm identifier
        buf8 = new byte[1];
        System.arraycopy(input, absOff, buf8, 0, 1);
        algorithm = bytesToInt(buf8);
        absOff += 1;
        // Because only 4 passes, the padding switch below always takes the block-16 case.
        // deriveKey also always takes its algorithm 4 branch when called from decrypt.
        if (algorithm != 4) { // only algorithm 4 is supported
            throw new KeyCardException("unsupported algorithm identifier");
        }

        // Parse cipher key selector data (32 bytes)
        System.arraycopy(input, absOff, cipherKeyData, 0, cipherKeyData.length);
        absOff += cipherKeyData.length;

        // Parse payload length field (2 bytes, big-endian)
        System.arraycopy(input, absOff, lengthField, 0, lengthField.length);
        absOff += lengthField.length;
        // Big-endian, so bytes 0x01 0x2C give 300. The value ranges from 0 to 65535.
        int length = bytesToInt(lengthField);

        // Calculate padding to align to the algorithm's block size
        int padding = -1;
        switch (algorithm) {
            case 0x00:
            case 0x01:
            case 0x07:
                // no padding
                padding = 0;
                break;
            case 0x02:
            case 0x03:
                // block size 8
                padding = 8 - (length % 8);
                break;
            case 0x04:
            case 0x05:
                // block size 16
                padding = 16 - (length % 16);
                break;
            case 0x06:
                padding = -1; // -1 Not Support
                break;
            default:
                padding = -1; // -1 Not Support
                break;
        }
        paddedLength = padding;
        if (paddedLength == -1) {
            throw new KeyCardException("count padding fail");
        }

        // Validate payload bounds against actual buffer size
        if (input.length < length + 2 + cipherKeyData.length + lengthField.length + padding) {
            throw new KeyCardException("input buffer is too small");
        }

        // Copy ciphertext payload into owned buffer
        encryptedData = new byte[length + padding];
        // Copies exactly length + padding bytes starting at offset 36. Any input bytes after that
        // are ignored.
        System.arraycopy(input, absOff, encryptedData, 0, encryptedData.length);
    }

    /**
     * <p>Derives the decryption key from the cipher key selector data and
     * the supplied challenge data.</p>
     *
     * <p>The 32-byte cipher key data is a 256-bit mask; every set bit selects
     * an 8-byte entry from the card key table chosen by the key type. The
     * concatenated entries must form a 16-byte key, which is then combined
     * with the challenge data according to the algorithm:</p>
     * <ul>
     *   <li>1 — XOR with the challenge data</li>
     *   <li>2 — processed by {@link CipherFactory#newAesKeyCipher}</li>
     *   <li>4 — processed by {@link CipherFactory#newAesCbcEncryptor}</li>
     * </ul>
     */
    private static byte[] deriveKey(byte[] challengeData, byte[] cipherKeyData, int algorithm, int keyType) {
        byte[] firstKey = null;
        byte[] result = null;

        // Every failure returns null rather than throwing. decrypt turns the null into a
        // KeyCardException.
        if (cipherKeyData.length != 32)
            return result;

        // Collect the positions of all set bits of the selector data, then
        // look up an 8-byte table entry for each position.
        if (keyType < 0 || cipherKeyData.length != 32) {
            firstKey = null;
        } else {
            Vector keyIndexVector = new Vector();
            for (int i = 0; i < cipherKeyData.length; i++) {
                int bytes = cipherKeyData[i] & 0xFF;
                if (bytes == 0)
                    continue;
                // Bits are scanned from high to low within each byte. A selector byte 0 of 0x81
                // yields positions 7 and then 0, and bit 0 of byte 1 is position 8. The positions
                // give the order of the 8-byte pieces in the key.
                for (int j = 7; j >= 0; j--) {
                    int bit = (bytes >> j) & 1;
                    if (bit == 1) {
                        int pos = i * 8 + j;
                        keyIndexVector.addElement(pos); // record which table entries are selected
                    }
                }
            }
            // An all-zero selector leaves firstKey null, which fails the 16-byte check below.
            if (keyIndexVector.size() > 0) {
                firstKey = new byte[keyIndexVector.size() * 8];
                // convert to byte array
                byte[] entry = null;
                for (int i = 0; i < keyIndexVector.size(); i++) {
                    int keyTableIndex = (Integer) keyIndexVector.get(i); // bit (index) of cipher key data
                    // Key types 0–3 use table 1, 4–7 use table 2, and 8–11 use table 3. Types
                    // 12–15 select no table, so derivation fails.
                    switch (keyType / 4 + 1) {
                        case 1:
                            entry = CardKeyTable1.getEntry(keyType, keyTableIndex);
                            break;
                        case 2:
                            entry = CardKeyTable2.getEntry(keyType, keyTableIndex);
                            break;
                        case 3:
                            entry = CardKeyTable3.getEntry(keyType, keyTableIndex);
                            break;
                        default:
                            entry = null;
                            break;
                    }
                    // A single missing or wrongly sized entry discards the whole key.
                    if (entry == null || entry.length != 8) {
                        entry = null;
                        firstKey = null;
                        break;
                    } else
                        System.arraycopy(entry, 0, firstKey, i * 8, entry.length);
                }
            }
        }

        // Derived key must be 16 bytes
        if (firstKey == null || firstKey.length != 16)
            return result;

        // Only selectors with exactly two set bits get here, since each set bit contributes 8
        // bytes.
        if (algorithm == 1) {
            // algorithm 01 = XOR key with challenge data itself

            // Need a 16-bytes challenge data
            if (challengeData.length != firstKey.length) {
                result = null;
            } else {
                byte[] generateKey = new byte[16];
                for (int i = 0; i < generateKey.length; i++) {
                    int key = firstKey[i] & 0xFF;
                    int challengeDataValue = challengeData[i] & 0xFF;
                    int value = key ^ challengeDataValue;
                    generateKey[i] = (byte) value;
                }
                result = generateKey;
            }
        } else if (algorithm == 2) {
            // Need a 16-bytes challenge data
            if (challengeData.length != firstKey.length) {
                result = null;
            } else {
                CardReader cipher = CipherFactory.newAesKeyCipher(firstKey);
                if (cipher == null)
                    result = null;
                else {
                    byte[] cipherData = new byte[cipher.getLength()];
                    try {
                        int writeSize = cipher.read(challengeData, challengeData.length, cipherData);
                        if (writeSize != cipherData.length) {
                            cipherData = null;
                        }
                        result = cipherData;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
            }
        } else if (algorithm == 4) {
            // Need either a 16-bytes or 32-bytes challenge data
            if (challengeData.length != 16 && challengeData.length != 32) {
                result = null;
            } else {
                // Accepts either the 16-byte CID buffer (protocol v1.0) or the 32-byte key
                // material (v1.1).
                CardReader cipher = CipherFactory.newAesCbcEncryptor(firstKey);
                if (cipher == null)
                    result = null;
                else {
                    byte[] cipherData = new byte[challengeData.length]; // output has the input's size
                    try {
                        int writeSize = cipher.read(challengeData, challengeData.length, cipherData);
                        // A short write counts as failure.
                        if (writeSize != cipherData.length) {
                            cipherData = null;
                        }
                        result = cipherData;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Converts big-endian unsigned byte array to integer.
     */
    private static int bytesToInt(byte[] data) {
        int result = 0;
        // More than 4 bytes cannot fit in an int, so -1 is returned instead. The callers here pass
        // 1 or 2 bytes.
        if (data.length > 4) {
            result = -1;
        } else {
            int ch = data.length - 1; // shift of the current byte, in bytes
            for (int i = 0; i < data.length; i++) {
                int numData = data[i] & 0xFF; // unsigned byte value
                // ch * 8 is evaluated before the shift. For {0x01, 0x2C}: 1 << 8 plus 44 gives
                // 300.
                result += numData << ch * 8; // i.e., n << (ch*8)
                ch--; // for big-endian
            }
        }
        return result;
    }

    /**
     * Decrypts the payload using the key derived from the given challenge data.
     */
    public final byte[] decrypt(byte[] challengeData) throws KeyCardException {
        byte generateKey[] = null;
        byte plainData[] = null;

        if (challengeData == null)
            throw new NullPointerException();

        // Only challengeData changes between calls. The selector, algorithm and key type come from
        // the constructor.
        generateKey = deriveKey(challengeData, cipherKeyData, algorithm, keyType);
        if (generateKey == null) {
            throw new KeyCardException("generate cipher key fail");
        }

        CardTransmitter cipher = CipherFactory.newStreamCipher(generateKey);
        if (cipher == null) {
            throw new KeyCardException("get decryptor fail");
        }
        try {
            byte[] cipherData = new byte[encryptedData.length];
            System.arraycopy(encryptedData, 0, cipherData, 0, encryptedData.length);
            int writeSize = cipher.transmit(encryptedData, cipherData.length, cipherData); // encrypted data->cipherData
            // keep only the bytes produced by the decryptor
            if (writeSize > 0) {
                plainData = new byte[writeSize];
                System.arraycopy(cipherData, 0, plainData, 0, writeSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return plainData;
    }
}
