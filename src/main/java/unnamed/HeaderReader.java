package unnamed;

import java.io.IOException;
import java.io.InputStream;

//****************************************************************
//  解析 header 的類別. 
//****************************************************************

final class HeaderReader
{
	/**
	 * Reads a 64-byte header: two version characters, then ',' at index 2.
	 */
	final FileDownloader downloader;
	private final char   separator;
	int version;
	int fileSize;
	private String content;
	
	public HeaderReader(FileDownloader downloader, InputStream serverInputStream)
	{
		this.downloader = downloader;
		separator = ',';
		version = -1;
		fileSize = 0;
		content = "";
		if (serverInputStream == null)
		{
			throw new NullPointerException();
		}
		
		boolean versionOK = false;
		// Only these 64 bytes are consumed from the stream.
		byte[] startHeaderBuffer = new byte[64]; 
		try
		{
			// One read may return fewer than 64 bytes, so reads go on until the header is full or
			// the stream ends. Bytes past the end of the stream stay zero and end up in content.
			StreamUtils.readFully(serverInputStream, startHeaderBuffer);
			if (startHeaderBuffer.length == 64)
			{
				// Prefix "00" is parsed as versionNumber 0 and sets version 1. Prefix "01" is
				// parsed as 1 and sets version 0. On failure, version stays -1.
				if ((startHeaderBuffer[0] == '0') && (startHeaderBuffer[1] == '0') ) //version 1.0 header
	 			{
	 				versionOK = this.parseHeader(startHeaderBuffer, 0);
	 				if (versionOK)
	 					version = 1;
	 			}
				else if ((startHeaderBuffer[0] == '0') && (startHeaderBuffer[1] == '1') )    //version 0.1 header 
	 			{
	 				versionOK = this.parseHeader(startHeaderBuffer, 1);
	 				if (versionOK)
	 					version = 0;
	 			}
				else
				{
					version = -1;
				}
			}
		}
		catch (IOException exception)
		{
			// On IOException, version stays -1.
			exception.printStackTrace();
		}
	}
	
	//讀取 header 
	private boolean parseHeader(byte[] header, int versionNumber)
	{
		// For versionNumber 1, content is bytes 3 to 63. Otherwise the digits up to the next ','
		// are fileSize. For example, "00,3,…" gives a fileSize of 3 and 59 content bytes from
		// index 5.
		int contentSize = 0;
		int separatorIndex = 0;
		boolean parseOK = false;
		if ((header == null) || (header.length<2) || (header[2]!=this.separator))
		{
			parseOK = false;
		}
		else
		{
			//version 0.1, no more line.
			if (versionNumber==1)
			{
				try
				{
					// The bytes are decoded with the platform default charset.
					content = new String (header, 3, (header.length-3));
					parseOK = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					parseOK = false;
				}
			}
			
			//version 1.0 and others..
			else
			{
				separatorIndex = -1;
				// If no second ',' is found, parsing fails.
				for (int j=3; j<header.length; j++)
				{
					if (header[j] == separator)
					{
						separatorIndex = j; 
						break;
					}
				}
				if (separatorIndex>0)
				{
					try
					{
						String sizeString = new String (header, 3, separatorIndex-3); //file size..
						// A non-numeric size fails parsing, and fileSize stays 0.
						fileSize = Integer.parseInt(sizeString);
						contentSize = header.length - (separatorIndex+1);
						content = new String (header, separatorIndex+1, contentSize);
						parseOK = true;
					}
					catch (NumberFormatException exception)
					{
						exception.printStackTrace();
						parseOK = false;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						parseOK = false;
					}
				}
				else
				{
					parseOK =false;	
				}
			}
		}
		return parseOK;
	}


}
