package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private static int BUFFER_SIZE = 512;
    
    /**
     * Reads data from the input stream, filling the buffer completely.
     *
     * @return the number of bytes read.
     * 
     * @exception IOException
     *                if an I/O error occurs.
     */
    public static int readFully(InputStream inStream,	byte[] buffer)
            throws IOException {
        return readFully(inStream, buffer, 0, buffer.length);
    }

    /** Reads size bytes into buffer from offset on, as readFully(InputStream, byte[]) does. */
    public static int readFully(InputStream inStream, byte[] buffer, int offset, int size)
            throws IOException {
        // A single read may return fewer bytes than asked, so it loops until size bytes are in.
        int read = 0;

        while (read < size) {
            int count = inStream.read(buffer, offset + read, size - read);
            // End of stream stops early; the return value is then less than size.
            if (count < 0) {
                break;
            }
            read += count;
        }
        return read;
    }

    /**
     * Copies the content of an InputStream into an OutputStream. Uses a default
     * buffer size of 512 bytes.
     * 
     * @param inStream
     *            the InputStream to read from
     * @param outStream
     *            the OutputStream to write to
     * @exception IOException
     *                If the first byte cannot be read for any reason other than
     *                the end of the file, if the input stream has been closed,
     *                or if some other I/O error occurs.
     * @throws NullPointerException
     *             if {@code outStream} is {@code null}
     * @throws NullPointerException
     *             if {@code inStream} is {@code null}
     */
    private static void copy(InputStream inStream, OutputStream outStream)
            throws IOException {
        // Reads at most 512 bytes per call.
        byte[] buffer = new byte[BUFFER_SIZE];
        int numRead;

        // Stops only on -1 at end of stream; a zero-length read writes nothing and loops again.
        while ((numRead = inStream.read(buffer, 0, buffer.length)) >= 0) {
            outStream.write(buffer, 0, numRead);
        }
    }
    
    /**
     * Reads all the bytes from an input stream.
     * 
     * @param inStream
     *            the input stream to read from
     * @return a byte[] containing the contents of the stream
     */
    public static byte[] readAll(InputStream inStream) throws IOException {
        // The whole stream is held in memory, so its size is bounded by available heap.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(inStream, bytes);
        return bytes.toByteArray();
    }

}
