package unnamed;

import android.util.Log;

import com.beldarex.sa.keycard.incomm.commandio.android.IOStream.NativeIOStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>File-based implementation of the {@link KeyCard} interface.</p>
 *
 * <p>Talks to the card through a command file, either on local storage
 * via {@link NativeIOStream} or on a remote host over HTTP.</p>
 * <p>Obtained via {@link KeyCardRegistry#getInstance}.</p>
 *
 * @see KeyCard
 * @see KeyCardCommand
 */
public final class StorageKeyCard implements KeyCard {
    // ---- command type bytes (written after the signature in the command block)
    private final byte cmdGetCid = (byte) 0xA0;    // GET_CARD_ID — retrieve the CID and key count
    private final byte cmdReadKey = (byte) 0xA1;   // READ_KEY_FILE — read a key block
    private final byte cmdWriteKey = (byte) 0xB0;  // WRITE_KEY — write a key block
    private final byte cmdReserved = (byte) 0x00;  // exit protocol

    // ---- sizes ----
    
    private final int cardFileSize = 1024;         // file size on card = 512 (header) + 512 (command)
    /**
     * A response is one 512-byte block. Its checksum occupies the last two bytes, at offsets 510
     * and 511.
     */
    private final int responseSize = 512;
    private final int commandSize = 512;
    private final int cidBufferSize = 16;          // CID buffer size and CID offset in the response
    private final int lengthFieldSize = 2;         // command and index bytes following the signature
    private final int keyChunkSize = 504;          // one key chunk = 512 - 4 (signature) - 2 (command, index) - 2 (checksum)
    private final int nonceSize = 7;               // nonce size, stored at command offset 100
    private final int keyLength = 16;              // half of the key material length
    private final int cidCopyLength = 15;          // number of CID bytes copied from the response

    // ---- protocol markers ----
    
    private final String signature = "GSiT"; // 4-byte authentication signature
    /**
     * getCid rejects a reported count of zero or any count above this value.
     */
    private final int maxKeyCount = 32;            // maximum number of key chunks a card can store
    private final int nonceOffset = 100;           // byte offset of the nonce within the header block

    // ---- storage paths ----
    // Card file path: {basePath}{folderName}{baseFileName}.{fileExtension}
    private final String folderName = "keycard" + File.separator;
    private final String baseFileName = "kicard";
    private final String fileExtension = "txt";

    private final int maxRetries = 3;
    private final int blockSize = 40;
    private final int versionCount = 2;
    private final String cardName = "Sample Card";
    private final int defaultIndex = 0;            // default key index

    private final int headerLength = 9;
    private final int keyBlockLength = 32;
    private final int privateKeyHeaderSize = 4;    // index of the first private key block and maximum block count
    private final int maxBlockIndex = 4;

    // ---- runtime state ----
    private String basePath = "";
    private int keyCount = 0;
    private boolean remote = false;                // true when basePath starts with "http:"

    /**
     * Constructs a new {@link StorageKeyCard} at the given mount path.
     * Appends a trailing separator if missing, determines whether the
     * path is a remote URL (http:) and calls {@link #ensureStorage()}.
     *
     * @param path card mount path
     */
    public StorageKeyCard(String path) {
        // Ensure the path ends with a directory separator → allows simple path concatenation;
        // an empty path (no card found) stays empty rather than becoming the file-system root.
        if (path.length() > 0 && !path.endsWith(File.separator))
            basePath = path + File.separator;
        else
            basePath = path;

        // Tests the path as given. Only the lowercase "http:" prefix selects HTTP mode; every
        // other path is treated as a local directory.
        if (path.startsWith("http:")) {
            remote = true;
        } else {
            remote = false;
        }

        // Creates the command file or remote folder before any command is written. Its result is
        // not kept, so a failure shows up later as failing commands.
        ensureStorage();
    }

    /**
     * Reads a key-block chunk from the card storage.
     *
     * @param keyIdx the key-block index
     * @param buffer the destination buffer
     * @param length number of bytes to read (capped at 504)
     * @return number of bytes read, or 0 on failure
     */
    private synchronized int readKeyFile(int keyIdx, byte[] buffer, int length) {
        String logMsg = "AlcorKeyCard readKeyFile, index = " + keyIdx;

        /* check input parameter */
        if (keyIdx >= this.keyCount) {
            // keyCount comes from the last getCid call. Until one has run it is 0, so every index
            // is rejected with this exception, and no caller in this class catches it.
            throw new IllegalArgumentException("key index is out of range");
        }
        if (buffer == null)
            throw new NullPointerException();
        if (length < 0 || buffer.length < length + 0)
            throw new IndexOutOfBoundsException();

        // Build READ_KEY_FILE command (0xA1)
        KeyCardCommand command = new KeyCardCommand(this);
        command.command = cmdReadKey;
        command.keyIndex = (byte) keyIdx;
        command.payload = null;

        // More than 504 bytes would run into the checksum, so reads are capped. The return value
        // reports the capped size.
        int readLen = length;
        if (readLen > keyChunkSize) {
            readLen = keyChunkSize;
        }

        byte[] cmdbuf = new byte[responseSize];
        // Passing true makes executeCommand check the response checksum before any byte is copied
        // out.
        boolean success = executeCommand(command, true, cmdbuf);
        if (success) {
            // Data starts at offset 6, after the 4-byte signature and the command and index bytes.
            int readStartIndex = signature.length() + lengthFieldSize;
            System.arraycopy(cmdbuf, readStartIndex, buffer, 0, readLen);
            String okMsg = "AlcorKeyCard readKeyFile " + keyIdx + " ok";
        }

        int ret = success ? readLen : 0;
        return ret;
    }

    /**
     * Writes a fully-prepared command to the card file.
     *
     * @param command the command to send
     * @return {@code true} if the command was written successfully
     */
    private boolean sendCommand(KeyCardCommand command) {
        // The card file consists of a 512-byte header block (random fill, signature,
        // nonce position and nonce) followed by a 512-byte command block.
        int count = commandSize; // 512 bytes
        // Two independent random buffers: cmdbuf becomes the header block and randombuf the
        // command block. Every byte not set below therefore differs on each write.
        byte[] cmdbuf = new byte[count];
        byte[] randombuf = randomBytes(count);

        // Build header block (signature[4] + 0 + nonce position + nonce bytes)
        int cmdbufOff = 0;
        int cmdbufLen = count;
        System.arraycopy(randomBytes(cmdbufLen), 0, cmdbuf, 0, cmdbufLen);

        cmdbufOff = 0;
        byte[] headerBuf = signature.getBytes();
        System.arraycopy(headerBuf, 0, cmdbuf, cmdbufOff, headerBuf.length);
        cmdbufOff += headerBuf.length;
        cmdbuf[cmdbufOff++] = (byte) 0;
        // Header layout: signature at 0–3, a zero at 4, nonce position 100 at 5, and the 7 nonce
        // bytes at 100–106.
        cmdbuf[cmdbufOff++] = (byte) nonceOffset; // nonce position = 100 (0x64)
        System.arraycopy(command.nonce, 0, cmdbuf, nonceOffset, command.nonce.length); // nonce at offset 100

        // Build command block (signature[4] + command[1] + keyIndex[1] + payload + checksum[2])
        byte[] payloadCmd = randombuf;
        cmdbufOff = 0;
        System.arraycopy(headerBuf, 0, payloadCmd, cmdbufOff, headerBuf.length); // signature "GSiT"
        cmdbufOff += headerBuf.length;
        payloadCmd[cmdbufOff++] = command.command; // command type byte
        payloadCmd[cmdbufOff++] = command.keyIndex; // key index
        // Commands without a payload get no checksum; their bytes from offset 6 onward stay
        // random.
        if (command.payload != null) {
            // The payload starts at offset 6. writeKeyFile caps it at 504 bytes, so it ends before
            // the checksum at 510.
            System.arraycopy(command.payload, 0, payloadCmd, cmdbufOff, command.payload.length); // payload data

            // CheckSum command payload
            boolean valid = true;
            int chunkOff = cmdbufOff;
            int chunkSize = keyChunkSize;
            // <<<<<<<<<<<<<<<<<<<<<<<<< CheckSum >>>>>>>>>>>>>>>>>>>>>>>>
            // Guard: payloadCmd is non-null, chunkOff ≥ 0, enough room for payload + 2 byte checksum
            if (payloadCmd == null || chunkOff < 0 || payloadCmd.length < chunkOff + keyChunkSize
                    + lengthFieldSize) {
                // 6 + 504 + 2 = 512, which exactly fills the block.
                valid = false;
            }
            if (!valid) {
                return false;
            }
            // 504 + 6 + 2 - 2 = 510, the position of the checksum.
            int length = chunkSize + chunkOff + lengthFieldSize;
            int offset = 0;
            short startKey = 0;
            length -= 2; // checksum occupies the last two bytes
            // The sum covers all 504 bytes from offset 6, including random bytes after a shorter
            // payload. verifyChecksum applies the same rule to responses.
            for (int i = offset; i < chunkSize; i++) {
                // The short accumulator keeps the sum modulo 65536. For example, 504 bytes of 0xFF
                // sum to 128520, which is stored as 0xF608.
                startKey += (payloadCmd[i + chunkOff] & 0xFF); // sum of unsigned bytes
            }
            payloadCmd[length++] = (byte) ((startKey >> 8) & 0xFF); // upper 8 bits of checksum
            payloadCmd[length] = (byte) (startKey & 0xFF); // lower 8 bits of checksum
            // <<<<<<<<<<<<<<<<<<<<<<<<< CheckSum >>>>>>>>>>>>>>>>>>>>>>>>

        }

        // MAC
        boolean verify = MacVerifier.verify(command.nonce, payloadCmd);
        if (!verify) {
            return false;
        }

        byte[] cidbuf = new byte[cardFileSize]; // card file size = 1024 bytes
        int cidbufOff = 0;
        // Header block first, then command block, giving the 1024-byte file layout.
        System.arraycopy(cmdbuf, 0, cidbuf, cidbufOff, cmdbuf.length); // copy the header block (512 bytes)
        cidbufOff += cmdbuf.length;
        System.arraycopy(payloadCmd, 0, cidbuf, cidbufOff, payloadCmd.length); // copy the command block
        cidbufOff += payloadCmd.length;
        if (cidbuf.length != cardFileSize) {
            return false;
        }

        // Write the full 1KB buffer to the card file
        boolean result = false;
        if (remote) {
            result = writeRemoteFile(cidbuf);
        } else {
            String path = basePath + folderName + baseFileName + "." + fileExtension;
            File file = new File(path);
            // Local writes need the file to exist already and be writable; ensureStorage creates
            // it. A return value of 0 from NativeIOStream.write counts as success.
            if (file.exists() && file.canWrite()) {
                int ret = NativeIOStream.write(cidbuf, path);
                String logMsg = "AlcorKeyCard writeCMDFile, ret = " + ret + ", filepath = " + path;
                result = ret == 0;
            } else {
                String logMsg = "AlcorKeyCard writeCMDFile, cmd file didn't exist or can't write, " + "filepath = " + path;
                result = false;
            }
        }
        return result;
    }

    /**
     * Executes a command on the card with up to 3 attempts.
     * Each attempt generates a fresh random nonce, sends the command,
     * optionally reads back and verifies the response; a failed attempt
     * is followed by an exit-protocol command. After a successful
     * attempt the exit-protocol command is sent and its outcome is
     * the result.
     *
     * <p>Invoked from {@link #getCid}, {@link #readKeyFile}, and
     * {@link #writeKeyFile}.</p>
     *
     * @param command    the command to execute
     * @param needIoRead whether the response checksum should be verified
     * @param message    destination buffer for the response (512 bytes), or {@code null}
     * @return {@code true} if the command succeeded
     */
    private boolean executeCommand(KeyCardCommand command, boolean needIoRead, byte[] message) {
        int retry_sent;
        // Three attempts. Each one reuses the same command object with a fresh nonce, so command,
        // index and payload stay the same across retries.
        int max_sent = 3;
        boolean success = false;
        int ret;

        // Retry up to 3 times with fresh random nonces
        for (retry_sent = 0; retry_sent < max_sent; retry_sent++) {
            // new random value is obtained on each retry
            byte[] nonce = randomBytes(nonceSize);

            String msg = "AlcorKeyCard executeCommand, retry = " + retry_sent;

            command.nonce = nonce;
            // Send the prepared command to the card
            if (sendCommand(command)) {
                // When no response is needed, command dispatch alone is sufficient
                if (message == null) {
                    // Write commands pass a null buffer and succeed as soon as the file is
                    // written. Nothing is read back.
                    success = true;
                    break;
                }
                // Read back the card's response
                boolean result = false;
                // A buffer of any size other than 512 fails every attempt.
                if (message == null || message.length != responseSize) {
                    result = false;
                } else {
                    if (remote) {
                        result = readRemoteFile(message);
                    } else {
                        String path = basePath + folderName + baseFileName + "." + fileExtension;
                        File file = new File(path);
                        if (file.exists() && file.canRead()) {
                            ret = NativeIOStream.read(message, path);
                            String logMsg = "AlcorKeyCard readCMDFile, ret = " + ret + ", filepath = " + path;
                            // Reading fewer than 512 bytes counts as failure.
                            result = ret == responseSize;
                        } else {
                            String logMsg = "AlcorKeyCard readCMDFile, cmd file didn't exist or can't read, " + "filepath = " + path;
                            result = false;
                        }
                    }
                }

                // Checks run in this order: MAC with this attempt's nonce, then the signature in
                // bytes 0–3, then the checksum at offset 6, but only when needIoRead is set.
                // getCid passes false, so its response is not checksummed.
                if (!result) {
                    result = false;
                } else if (!MacVerifier.verify(nonce, message, message.length)) {
                    // Verify MAC using the same nonce used for the command
                    result = false;
                } else {
                    // Verify the authentication signature
                    String startString = new String(message, 0, signature.length());
                    if (startString.compareTo(signature) != 0) {
                        String msg2 = "AlcorKeyCard authen string error, string = " + startString;
                        result = false;
                    } else {
                        // When requested, verify the checksum
                        if (needIoRead && !verifyChecksum(message, signature.length() + lengthFieldSize)) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                }

                // Command succeeded → done with retry loop
                if (result) {
                    success = true;
                    break;
                }
            }

            // If we reach here, the command or its response wasn't usable.
            // Exit the protocol to reset the card state, then retry.
            boolean ok = exitProtocol();
            // A failed attempt always sends the exit command before the next try. A failed exit is
            // only logged, and the retry still runs.
            if (!ok) {
                String msg2 = "AlcorKeyCard executeCommand, exit protocol fail(loop), retry = " + retry_sent;
                Log.d("DRMAgentText", "executeCommand-retry, exit protocol fail");
            }
        }

        // After success, exit the protocol; its outcome decides the result.
        if (success) {
            // A command whose response was accepted is still reported as failed if the exit
            // command cannot be written. For writes, the command file has already been written at
            // that point.
            success = exitProtocol();
            if (!success) {
                Log.d("DRMAgentText", "executeCommand, exit protocol fail");
            }
        }

        boolean result = success;
        return result;
    }

    /**
     * Reads the 512-byte card response over a remote HTTP POST request.
     * The data arrives as comma-separated hexadecimal values which are
     * parsed into the byte array.
     *
     * <p>Invoked from {@link #executeCommand} when {@link #remote}
     * is {@code true}.</p>
     *
     * @param buffer the 512-byte destination buffer
     * @return {@code true} if the file was read and parsed successfully
     */
    private boolean readRemoteFile(byte[] buffer) {

        // Asks for exactly 512 bytes of the command file.
        String url = basePath + "cgi-bin/hic_api.cgi?readfile&disk=0&diskdir=/" + folderName + "&filename=" + baseFileName + "." + fileExtension + "&bytenum=" + responseSize;
        HttpPost request = new HttpPost(url);
        HttpResponse response = null;
        InputStream is = null;
        boolean result = false;
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != 200) {
                return false;
            }
            is = response.getEntity().getContent();

            BufferedReader in = null;
            String data = "";
            StringBuilder sb = new StringBuilder();
            in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            // Removes the HTML wrapper around the values. Any other leftover text fails the count
            // check or the hex parse.
            data = sb.toString().replace("<html><body>", "");
            data = data.replace("</body></html>", "");
            is.close();
            is = null; // already closed

            // Parse the comma-separated hex values (e.g., "0A,1B,2C,...") into bytes
            String[] hex = data.split(",");
            result = false;
            // Exactly 512 values are required; otherwise buffer is left untouched.
            if (hex.length == responseSize) {
                for (int i = 0; i < hex.length; i++) {
                    // A "0x" prefix is optional, and values above 0xFF keep only their low 8 bits.
                    // A malformed value throws, is caught below, and leaves buffer partly
                    // overwritten.
                    int data2 = (int) Long.parseLong(hex[i].replace("0x", ""), 16);
                    buffer[i] = (byte) data2;
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * Verifies the checksum of a response buffer: 504 content bytes
     * starting at {@code offset}, followed by a 2-byte big-endian sum
     * of those bytes.
     *
     * <p>Invoked from {@link #executeCommand} to validate the
     * response integrity.</p>
     *
     * @param buffer the full response buffer
     * @param offset offset of the content within the buffer
     * @return {@code true} if the checksum matches
     */
    private static boolean verifyChecksum(byte[] buffer, int offset) {
        // Validate inputs
        if (buffer == null || offset < 0 || buffer.length < offset + 504 + 2)
            return false;

        // Mirrors the checksum in sendCommand: a 16-bit sum of 504 bytes, high byte first. For
        // example, a sum of 300 expects 0x01 at offset 510 and 0x2C at 511.
        int content_length = 504;
        int result = offset + content_length; // position of the checksum
        byte[] content = buffer;

        // Compute the expected 16-bit checksum (sum of all content bytes)
        short num0 = 0;
        for (int i = 0; i < content_length; i++) {
            // Accumulating in a short wraps modulo 65536, matching the sender.
            num0 += (short) (content[i + offset] & 0xFF);
        }
        byte num2 = (byte) (num0 & 0xFF); // lower 8 bits of the checksum
        if (content[result++] != (byte) ((num0 >> 8) & 0xFF)) {
            return false;
        }
        if (content[result] != num2) {
            return false;
        }
        return true;
    }

    /**
     * Writes a key-block chunk to the card storage.
     *
     * @param keyIdx the key-block index
     * @param buffer source data
     * @param length number of bytes to write (capped at 504)
     * @return number of bytes written, or 0 on failure
     */
    private synchronized int writeKeyFile(int keyIdx, byte[] buffer, int length) {
        String logMsg = "AlcorKeyCard writeKeyFile, index = " + keyIdx;

        // Same keyCount rule as readKeyFile: indexes from getCid's count upward throw.
        if (keyIdx >= this.keyCount) {
            throw new IllegalArgumentException();
        }
        if (buffer == null)
            throw new NullPointerException();
        if (length < 0 || buffer.length < length + 0)
            throw new IndexOutOfBoundsException();

        // Build WRITE_KEY command (0xB0)
        KeyCardCommand command = new KeyCardCommand(this);

        command.command = cmdWriteKey;

        command.keyIndex = (byte) keyIdx;
        int writeLen = length;
        // Bytes past 504 are dropped without error. The return value shows how many were sent.
        if (writeLen > keyChunkSize) {
            writeLen = keyChunkSize;
        }
        command.payload = new byte[writeLen];
        System.arraycopy(buffer, 0, command.payload, 0, writeLen);

        // Write never requires a response
        boolean success = executeCommand(command, false, null);
        if (success) {
            String okMsg = "AlcorKeyCard writeKeyFile " + keyIdx + " ok";
        }
        int ret = success ? writeLen : 0;
        return ret;
    }

    /**
     * Writes the 1024-byte card file to a remote HTTP server. The data
     * is encoded with {@link UrlHelper#toHexString} and sent via HTTP POST.
     *
     * <p>Invoked from {@link #sendCommand} when {@link #remote}
     * is {@code true}.</p>
     *
     * @param buffer the source data to write
     * @return {@code true} if HTTP returned 200 OK
     */
    private boolean writeRemoteFile(byte[] buffer) {
        // The whole 1024-byte card file goes hex-encoded into the URL query string.
        String result = UrlHelper.toHexString(buffer, buffer.length);
        String url = basePath + "cgi-bin/hic_api.cgi?writefile&disk=0&diskdir=/" + folderName + "&filename=" + baseFileName + "." + fileExtension + "&data=" + result;
        HttpPost request = new HttpPost(url);
        HttpResponse response = null;
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            response = client.execute(request);
            // Any status other than 200, and any I/O error, gives false.
            if (response.getStatusLine().getStatusCode() == 200) // HttpStatus.SC_OK
            {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Generates a byte array filled with random data.
     *
     * @param size the number of random bytes to generate
     * @return a byte array of the specified size filled with random values
     */
    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        // These bytes supply every nonce and all filler bytes. A fresh SecureRandom is created on
        // each call.
        new SecureRandom().nextBytes(data);
        return data;
    }

    /**
     * Sends the exit-protocol command (command 0x00, index 0) to the card
     * to reset the communication protocol state.
     *
     * @return {@code true} if the exit command was written successfully
     */
    private boolean exitProtocol() {
        KeyCardCommand command = new KeyCardCommand(this);
        command.command = (byte) cmdReserved;
        command.keyIndex = 0;
        command.payload = null;
        byte[] randomNonce = randomBytes(nonceSize);
        command.nonce = randomNonce;
        // No response is read, so success only means the command file was written. The nonce is
        // separate from the one used by the preceding command.
        boolean ret = sendCommand(command);
        return ret;
    }

    /**
     * Derives the 32-byte key material used for protocol v1.1:
     * the 16-byte CID buffer followed by 16 bytes of key block 0
     * starting at offset 49.
     *
     * <p>Invoked from {@link #getPrivateKey(ProtocolVersion)} when the
     * protocol version is {@link ProtocolVersion#VER_1_1}.</p>
     *
     * @return 32-byte key material, or {@code null} on error
     */
    private synchronized byte[] getKeyMaterial() {
        // 32 bytes: the 16-byte CID buffer (15 CID bytes plus a zero at index 15), followed by
        // bytes 49–64 of key block 0.
        byte[] keyMaterial = new byte[keyLength + keyLength];
        // getCid runs a full command exchange and refreshes keyCount before readKey checks index 0
        // against it.
        byte cid[] = getCid();
        byte[] rawKey = null;

        if (cid == null) {
            keyMaterial = null;
        } else {
            System.arraycopy(cid, 0, keyMaterial, 0, cid.length);

            rawKey = readKey(defaultIndex); // index 0
            if (rawKey == null) {
                keyMaterial = null;
            } else {
                // Block 0 is 504 bytes, so offset 49 plus 16 bytes stays inside it.
                System.arraycopy(rawKey, 49, keyMaterial, keyLength, keyLength);
            }
        }
        return keyMaterial;
    }

    /**
     * Ensures the card storage directory and file exist. For local
     * storage, creates the directory and a 1KB random-filled file if
     * they do not exist. For remote storage, requests creation of the
     * remote folder and file over HTTP.
     *
     * @return {@code true} if the storage is ready
     */
    private boolean ensureStorage() {
        boolean result = false;

        if (remote) {
            // Remote mode only asks the server to create the folder and file. A 200 status is
            // taken as ready.
            String url = basePath + "cgi-bin/hic_api.cgi?createfolder=0&disk=0&foldername=" + folderName + "&filename=" + baseFileName + "&extension=" + fileExtension;
            HttpPost request = new HttpPost(url);
            HttpResponse response = null;
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) // HttpStatus.SC_OK
                {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = false;
        } else {
            String path = basePath + folderName;
            File keyPathFile = new File(path);

            result = false;
            if (!keyPathFile.exists()) {
                try {
                    // mkdir creates a single level, so basePath itself must already exist.
                    if (!keyPathFile.mkdir())
                        return false;
                } catch (Exception e) {
                    return result;
                }
            }
            File keyNameFile = new File(path + baseFileName + "." + fileExtension);
            // An existing file is accepted as is, whatever its size.
            if (!keyNameFile.exists()) {
                FileOutputStream os = null;
                boolean created = false;

                try {
                    created = keyNameFile.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                // createNewFile returning false or throwing both end here with false.
                if (!created)
                    return false;

                try {
                    // create file with random 1KB data
                    os = new FileOutputStream(keyNameFile);
                    // The new file gets 1024 random bytes, the same size every command write
                    // produces.
                    os.write(randomBytes(cardFileSize)); // 1KB file size
                    os.close();
                    result = true;
                } catch (IOException ex) {
                    result = false;
                    ex.printStackTrace();
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            } else
                result = true;
        }
        return result;
    }

    /**
     * Public interface to write a raw key-block to the card.
     *
     * @param keyIdx the key-block index
     * @param buffer the key data to write
     * @return number of bytes written
     */
    @Override
    public final synchronized int writeKey(int keyIdx, byte[] buffer) {
        // A null buffer throws here, before writeKeyFile's own check. Data past 504 bytes is
        // truncated.
        return writeKeyFile(keyIdx, buffer, buffer.length);
    }

    /**
     * Retrieves the card identifier (15 CID bytes in a 16-byte array) by
     * sending the GET_CARD_ID command (0xA0) and parsing the response.
     * Also updates {@link #keyCount} from the response.
     *
     * @return CID, or {@code null} on error
     */
    @Override
    public final synchronized byte[] getCid() {
        KeyCardCommand command = new KeyCardCommand(this);
        byte[] cid = null; // 15 valid CID bytes from the response

        command.command = cmdGetCid;
        command.keyIndex = 0;
        command.payload = null;
        byte[] message = new byte[responseSize];
        // Passing false means the response is checked for MAC and signature but not for its
        // checksum.
        boolean success = executeCommand(command, false, message);
        if (success) {
            cid = new byte[cidBufferSize]; // 16 bytes
            // Response bytes 16–30 become cid[0..14]. cid[15] stays 0, and callers such as
            // getCidString use all 16 bytes.
            System.arraycopy(message, cidBufferSize, cid, 0, cidCopyLength); // copy first 15 valid CID bytes
            // keyCount is updated even when the count is rejected below, and later index checks
            // use that value.
            keyCount = (int) message[31]; // get count
            // A count of 0 or above 32 returns null, so KeyCardRegistry does not cache the card.
            if (keyCount == 0 || keyCount > maxKeyCount) {
                String msg = "AlcorKeyCard getCID, out of key count, count = " + keyCount;
                cid = null;
            } else {
                String Str_cid = Base64Codec.encode(cid);
                String msg = "AlcorKeyCard getCID, cid = " + Str_cid;
            }
        }
        return cid;
    }

    /**
     * Public interface to read a raw key-block from the card.
     *
     * @param keyIdx the key-block index
     * @return the key block contents, or {@code null} on error
     */
    @Override
    public final synchronized byte[] readKey(int keyIdx) {
        byte[] buffer = new byte[keyChunkSize]; // 504 bytes
        int ret = readKeyFile(keyIdx, buffer, buffer.length);
        // A short read returns null. Indexes at or above keyCount throw instead of returning null.
        return ret != buffer.length ? null : buffer;
    }

    /**
     * Retrieves the card owner's private key blob by reading the
     * private key blocks from card storage, then decrypting them
     * using the key material derived per {@code protocolVer}.
     *
     * <p>Flow:
     * <ul>
     *   <li>Read block 4: byte 0 = count of blocks, bytes 1-503 = first chunk</li>
     *   <li>Read remaining blocks (5 … 4+count-1) as additional chunks</li>
     *   <li>Derive key material ({@link ProtocolVersion#VER_1_0} → CID,
     *       {@link ProtocolVersion#VER_1_1} → key-material bytes)</li>
     *   <li>Decrypt via {@link EncryptedKeyBlob#decrypt}</li>
     * </ul>
     *
     * @param protocolVer the protocol version
     * @return the decrypted private key blob, or {@code null} on error
     */
    @Override
    public final synchronized byte[] getPrivateKey(ProtocolVersion protocolVer) {
        byte[] plaintext = null; // decrypted key blob

        // Read the private key header block; byte[0] = block count; bytes[1-503] = first chunk
        byte[] rawKey = readKey(privateKeyHeaderSize); // header block
        // Byte 0 of block 4 holds the chunk count. Only 1 to 4 is accepted, so the blob spans
        // blocks 4 up to 7 at most.
        if (null == rawKey) {
            plaintext = null;
        } else if (rawKey[0] > privateKeyHeaderSize || rawKey[0] <= 0) {
            plaintext = null;
        } else {
            // Assemble the full encrypted key blob from multiple key-block chunks
            int len = rawKey[0] * keyChunkSize;
            // For example, a count of 2 allocates 1008 bytes. Block 4 supplies 503 of them and
            // block 5 supplies 504, so the last byte stays 0.
            ByteBuffer bb = ByteBuffer.allocate(len);
            bb.put(rawKey, 1, rawKey.length - 1);

            // Read additional key-block chunks (indices 5 … 4+blocks-1)
            for (int i = 1; i < rawKey[0]; i++) {
                // Each index must be below keyCount, or readKeyFile throws
                // IllegalArgumentException, which the catch below does not handle.
                byte[] rawSeg = readKey(privateKeyHeaderSize + i);
                if (null == rawSeg) {
                    plaintext = null;
                    return plaintext;
                }
                bb.put(rawSeg);
            }

            // Decrypt key material per the protocol version
            try {
                byte[] keyMaterial = null;
                if (protocolVer == ProtocolVersion.VER_1_0) {
                    // v1.0 passes the 16-byte CID buffer and v1.1 the 32 bytes from
                    // getKeyMaterial. The blob's algorithm 4 accepts both sizes. Each call repeats
                    // the CID exchange.
                    keyMaterial = getCid();
                } else if (protocolVer == ProtocolVersion.VER_1_1) {
                    keyMaterial = getKeyMaterial();
                } else {
                    keyMaterial = null;
                }

                // Null key material gives null without an error. Parse and decrypt failures arrive
                // as KeyCardException and also give null.
                if (keyMaterial != null)
                    plaintext = new EncryptedKeyBlob(bb.array()).decrypt(keyMaterial);
            } catch (KeyCardException e) {
                e.printStackTrace();
                String msg = "AlcorKeyCard getPrivateKey, exception = " + e.getMessage();
                plaintext = null;
            }
        }

        return plaintext;
    }

    /**
     * Returns the card CID encoded as a string.
     *
     * @return encoded CID, or an empty string on error
     */
    @Override
    public final synchronized String getCidString() {
        String Str_cid;
        byte[] cid = getCid();
        // Every failure to read the CID gives an empty string, never null.
        if (null == cid) {
            Str_cid = "";
        } else {
            Str_cid = Base64Codec.encode(cid);
        }
        return Str_cid;
    }

    /**
     * Returns the card serial number (currently identical to the CID
     * string).
     *
     * @return serial number string
     */
    @Override
    public final String getSerialNumber() {
        // Each call runs a full CID command exchange with the card.
        return getCidString();
    }

    /**
     * Returns the base path of the card storage mount point.
     *
     * @return the storage path
     */
    @Override
    public final String getBasePath() {
        return basePath;
    }
}
