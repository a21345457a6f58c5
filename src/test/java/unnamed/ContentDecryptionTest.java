package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class ContentDecryptionTest {
  private final byte[] key = new byte[16];
  private final byte[] iv = new byte[16];
  private final byte[] plain = new byte[1000];

  public ContentDecryptionTest() {
    Random random = new Random(7);
    random.nextBytes(key);
    random.nextBytes(iv);
    random.nextBytes(plain);
  }

  private byte[] encrypt(byte[] data, String mode) throws Exception {
    Cipher cipher = Cipher.getInstance(mode);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    return cipher.doFinal(data);
  }

  @Test
  public void blockDecryptorReadsBack512ByteBlocksWithPadding() throws Exception {
    // content layout: PKCS#7 padded, then each 512-byte block encrypted from the IV
    byte[] padded = Arrays.copyOf(plain, 1008);
    Arrays.fill(padded, 1000, 1008, (byte) 8);
    ByteArrayOutputStream cipherText = new ByteArrayOutputStream();
    for (int off = 0; off < padded.length; off += 512) {
      cipherText.write(encrypt(Arrays.copyOfRange(padded, off, Math.min(off + 512, padded.length)), "AES/CBC/NoPadding"));
    }
    byte[] data = cipherText.toByteArray();

    BlockCipher decryptor = CipherFactory.newAesCbcDecryptor(key, iv);
    byte[] tail = Arrays.copyOfRange(data, 512, data.length);
    decryptor.reset();
    assertEquals(488, decryptor.transform(tail, 0, tail.length, tail, 0, true));
    int padding = Pkcs7Padding.padLength(Arrays.copyOfRange(tail, tail.length - 16, tail.length));

    EncryptionLimitRangeStream stream = new EncryptionLimitRangeStream(new ByteArrayInputStream(data), 0, data.length, padding, decryptor);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[300];
    int n;
    while ((n = stream.read(buffer, 0, buffer.length)) > 0) {
      out.write(buffer, 0, n);
    }
    assertArrayEquals(plain, out.toByteArray());

    // a source that hands over at most 64 bytes a read or skip; seek, then read to the end by 100
    InputStream slow = new ByteArrayInputStream(data) {
      @Override public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 64)); }
      @Override public synchronized long skip(long count) { return super.skip(Math.min(count, 64)); }
    };
    stream = new EncryptionLimitRangeStream(slow, 0, data.length, padding, decryptor);
    assertEquals(600, stream.seek(600));
    out.reset();
    for (int reads = 0; reads < 10 && (n = stream.read(buffer, 0, 100)) > 0; reads++) {
      out.write(buffer, 0, n);
    }
    assertArrayEquals(Arrays.copyOfRange(plain, 600, 1000), out.toByteArray());
  }

  @Test
  public void mediaDecryptorUnwrapsItsKeyAndDecryptsInChunks() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    String pem = "-----BEGIN PRIVATE KEY-----\n"
        + java.util.Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
    Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    wrap.init(Cipher.ENCRYPT_MODE, pair.getPublic());
    byte[] data = encrypt(plain, "AES/CBC/PKCS5Padding");

    MediaDecryptor decryptor = new MediaDecryptor(wrap.doFinal(key), iv, new TestKeyCard(pem.getBytes()), ProtocolVersion.VER_1_0);
    for (int round = 0; round < 2; round++) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(decryptor.decryptUpdate(Arrays.copyOf(data, 40), 40));
      assertEquals(8, decryptor.pendingLength);
      byte[] rest = Arrays.copyOfRange(data, 40, data.length);
      out.write(decryptor.decryptFinal(rest, rest.length));
      assertArrayEquals(plain, out.toByteArray());
    }
  }

  /** A card stand-in that holds the test's own RSA key and nothing else. */
  private static final class TestKeyCard implements KeyCard {
    private final byte[] privateKey;

    TestKeyCard(byte[] privateKey) {
      this.privateKey = privateKey;
    }

    @Override public int writeKey(int idx, byte[] data) { return 0; }
    @Override public byte[] getCid() { return null; }
    @Override public byte[] readKey(int idx) { return null; }
    @Override public byte[] getPrivateKey(ProtocolVersion protocolVer) { return privateKey; }
    @Override public String getCidString() { return ""; }
    @Override public String getSerialNumber() { return ""; }
    @Override public String getBasePath() { return ""; }
  }
}
