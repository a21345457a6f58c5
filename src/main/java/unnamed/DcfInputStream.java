/*
 * Reads a byte window of a local file or an "http:" URL as an InputStream, tracking the absolute
 * position and stopping at a limit. For HTTP, each constructor POSTs to the normalized URL,
 * requires status 200 and a Content-Length header, and streams the response body. A forward skip
 * inside the window closes that connection and reissues the POST with a Range header, resuming
 * from the new body. Box parsers use getPosition, getPath and skip to record payload offsets
 * without reading them. close releases the connection manager or closes the file, after which read
 * throws.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DcfInputStream extends InputStream 
{  	
	/**
	 * Connection timeout in milliseconds set on every HttpClient created here; it bounds
	 * connecting, not reading.
	 */
	private static int CONNECTION_TIMEOUT_MS = 5000;
	private String path = "";
	private long position = 0;			// next read position
	/**
	 * Start offset requested through the range constructor; zero for the whole-source constructor.
	 */
	private long startOffset = 0;
	private long limit = 0;			// end offset of the readable data
	private InputStream stream = null;
	private boolean isHttp = false;
	/**
	 * Full size of the HTTP resource, or of the file in the range constructor; Range requests end
	 * at this value.
	 */
	private long totalLength = 0;
	/**
	 * Client that owns the current HTTP connection; set only in HTTP mode and cleared by close.
	 */
	private HttpClient httpClient = null;
	
	
	/**
	 * SneakyThrows lets IOException from execute or FileInputStream escape without a throws
	 * clause.
	 */
	@SneakyThrows
	public DcfInputStream(final String filePath)
	{
		super();
		
		if(filePath == null)
		{
			throw new NullPointerException("file path is null, DCFInputStream@DCFInputStream");
		}
		
		path = filePath;
		// Only the lowercase "http:" prefix selects network mode; any other string, including an
		// https URL, is opened as a file path.
		isHttp = path.startsWith("http:");
		if(isHttp)
		{	
			HttpPost request = new HttpPost(UrlHelper.normalizeUrl(path));
			
			httpClient = new DefaultHttpClient();
			final HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
			
			HttpResponse response = null;
			response = httpClient.execute(request);
			
			// The connection manager is shut down before throwing so the failed response leaves no
			// open connection.
			if(response.getStatusLine().getStatusCode() != 200)
			{
				httpClient.getConnectionManager().shutdown();
				throw new IOException ("http status code is not 200");
			}
			
			Header[] headers = response.getAllHeaders();
			Header header = null;
			boolean found = false;
			// Header names are compared case-sensitively, so a header sent as content-length is
			// not found and the constructor throws.
			for(int i = 0; i < headers.length; i++)
			{
				if(headers[i].getName().compareTo("Content-Length") == 0)
				{
					header = headers[i];
					found = true;
					break;
				}
			}
			if(found == false)
			{
				httpClient.getConnectionManager().shutdown();
				throw new IOException ("can't get content length on http");
			}
			// The header value is both the total size and the limit; a non-numeric value throws
			// NumberFormatException.
			totalLength = Long.parseLong(header.getValue());
			limit = totalLength;
			
			stream = response.getEntity().getContent();
		}
		else
		{
			stream = new FileInputStream(path);
			// For a file the limit is what available() reports right after opening.
			limit = stream.available();
		}
		position = 0;
		startOffset = 0;
	}
	
	
	// position           - start offset
	// end                - end offset, capped at the source size
	
	@SneakyThrows
	public DcfInputStream(final String filePath, final long position, final long end)
	{
		super();
		
		if(filePath == null)
		{
			throw new NullPointerException("file path is null, DCFInputStream@DCFInputStream");
		}
		
		// Only negative values are rejected; an end below the start is accepted, and then the
		// first read returns -1 because position is already past limit.
		if(position < 0 || end < 0 )
		{
			throw new IndexOutOfBoundsException("the input position is less than zero or bigger than file size, DCFInputStream@DCFInputStream");
		}
		
		path = filePath;
		
		isHttp = path.startsWith("http:");
		if(isHttp)
		{	
			HttpPost request = new HttpPost(UrlHelper.normalizeUrl(path));
			
			httpClient = new DefaultHttpClient();
			final HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
			
			HttpResponse response = null;
			response = httpClient.execute(request);
			
			if(response.getStatusLine().getStatusCode() != 200)
			{
				httpClient.getConnectionManager().shutdown();
				throw new IOException ("http status code is not 200");
			}
			
			Header[] headers = response.getAllHeaders();
			Header header = null;
			boolean found = false;
			for(int i = 0; i < headers.length; i++)
			{
				if(headers[i].getName().compareTo("Content-Length") == 0)
				{
					header = headers[i];
					found = true;
					break;
				}
			}
			if(found == false)
			{
				httpClient.getConnectionManager().shutdown();
				throw new IOException ("can't get content length on http");
			}
			
			stream = response.getEntity().getContent();
			totalLength = Long.parseLong(header.getValue());
			// limit is compared with the absolute position, so it acts as an end offset capped at
			// the resource size, e.g. 500 asked of 300 gives 300.
			limit = end > totalLength ? totalLength : end;
			
			// The first HTTP body starts at byte zero, so a non-zero start is reached through
			// skip, whose return becomes the position.
			if(position != 0)
			{
				this.position = skip(position);
			}
		}
		else
		{
			File file = new File(filePath);
			totalLength = file.length();
			limit = end > totalLength ? totalLength : end;
			stream = new FileInputStream(file);
			// The position is what the stream reports as skipped, which need not equal the
			// requested start.
			this.position = stream.skip(position);	
		}
		// Keeps the requested start even when the skipped count differs.
		startOffset = position;
	}
	
	public final long getPosition()
	{
		return this.position;
	}
	
	/**
	 * Bytes left before the limit, narrowed to int.
	 */
	public final int available()
	{
		return (int) (limit - position);
	}
	
	public final String getPath()
	{
		return path;
	}
	
	@SneakyThrows
	public final void close()
	{
		// In HTTP mode shutting down the connection manager releases the response stream; in both
		// modes stream becomes null so later reads throw IOException.
		if(isHttp)
		{
			if(httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}		
		}
		else
		{
			if(stream != null)
			{
				stream.close();
			}
		}
		stream = null;
	}
	
	
	/**
	 * Delegates to the bulk read; masking returns 0 to 255 so a 0xFF byte is not mistaken for the
	 * -1 end marker.
	 */
	public final int read() throws IOException
	{
		byte[] b = new byte[1];
		int readLen = read(b, 0, b.length);
		
		if(readLen < 0)
		{
			return -1;
		}
		
		return (b[0] & 0xff);
	}
	
	
	public final int read(final byte[] b) throws IOException 
	{
		return read(b, 0, b.length);
	}

	
	public final int read(final byte[] b, final int off, final int len) throws IOException
	{
		int total = 0;
		
		if(b == null)
		{
			throw new NullPointerException();
		}
		
		// These checks run before the null-stream test, so bad arguments fail and len 0 returns 0
		// even after close.
		if(off < 0 || len < 0 || len > b.length - off)
		{
			throw new IndexOutOfBoundsException();
		}
		
		if(len == 0)
		{
			return 0;
		}
		
		if(stream == null)
		{
			throw new IOException("inputstream is null, DCFInputStream@read");
		}
		
		if(position >= limit)
		{
			return -1;
		}
		else
		{
			int remaining = len;
			
			// Clips the request to the window: with position 90, limit 100 and len 32, only 10
			// bytes are asked for.
			if(position + remaining >= limit)
			{
				remaining = (int)(limit - position);
			}
				
			int readCount = 0;
			
			// Loops until the clipped amount is read or the source ends; a -1 partway returns the
			// bytes read so far, and -1 when nothing was read.
			do
			{
				readCount = stream.read (b, off + total, remaining);
				
				if(readCount > 0)
				{
					position += readCount;
					remaining -= readCount;
					total += readCount;
				}
				
				// A read returning zero bytes is treated as an error rather than as end of data.
				if(readCount == 0)
				{
					throw new IOException("readed size is zero, DCFInputStream@read");
				}
			}
			while(readCount > 0 && remaining > 0);
			
			return total > 0 ? total : -1;
		}
	}

	
	/**
	 * Over HTTP a positive skip either just advances the counter when the target is at or past the
	 * limit, or reopens the resource at the target with a Range request; a non-positive n returns
	 * n and moves nothing. For files the stream's own skip decides the count.
	 */
	@SneakyThrows
	public final long skip(final long n)
	{
		long skipSize = 0;
		if(isHttp)
		{
			if(n > 0)
			{
				// Nothing more will be read past the limit, so the position moves with no request
				// and n is reported as skipped.
				if(position + n >= limit)
				{
					skipSize = n;
					position += skipSize;
				}
				else
				{
					// close drops the current connection and client; a new client is built for the
					// ranged request.
					close();
					
					HttpPost request = new HttpPost(UrlHelper.normalizeUrl(path));
					// Example: at position 0 skipping 100 of a 1000-byte resource sends
					// bytes=100-1000.
					String strRange = "bytes=" + Long.toString(position + n) + "-" + Long.toString(totalLength);
					request.setHeader("Range", strRange);
			
					httpClient = new DefaultHttpClient();
					final HttpParams httpParameters = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
					HttpResponse response = null;
					response = httpClient.execute(request);
					
					// With any status other than 200 or 206, skipSize stays 0 and stream stays
					// null after close, so later reads throw IOException.
					final int statusCode = response.getStatusLine().getStatusCode();
					// if set http header range, http status code is 206
					if(statusCode == 200 || statusCode == 206)
					{
						Header header = null;
						Header[] headers = response.getAllHeaders();
						boolean found = false;
						for(int i = 0; i < headers.length; i++)
						{
							if(headers[i].getName().compareTo("Content-Length") == 0)
							{
								header = headers[i];
								found = true;
								break;
							}
						}
						if(found == false)
						{
							httpClient.getConnectionManager().shutdown();
							throw new IOException ("can't get content length on http");
						}
						
						// The new position comes from what the server says remains: totalLength
						// 1000 and Content-Length 900 give position 100; a 200 reply carrying the
						// full body gives position 0.
						long remainingLength = Long.parseLong(header.getValue());
						long newPosition = totalLength - remainingLength;
						skipSize = newPosition - position;
						position = newPosition;
						stream = response.getEntity().getContent();
					}
				}
			}
			else
			{
				skipSize = n;
			}
		}
		else
		{
			// A file stream already closed skips nothing and 0 is returned.
			if(stream != null)
			{
				skipSize = stream.skip(n);
				position = position + skipSize;
			}
		}
		
		return skipSize;
	}
}
