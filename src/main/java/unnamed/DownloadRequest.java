package unnamed;

//Download request: urls, filenames and the serial number of the card.
public final class DownloadRequest
{
	String urls[] = null;
	String filenames[] = null;
	String serialNumber = ""; //the currently inserted card's serial number. 

	/**
	 * All three arrays must be non-null and of equal length. The caller's filenames array is kept
	 * and changed in place.
	 */
	public DownloadRequest(String serialNumber, String[] urls, String[] filenames, String[] extNames)
	{
		if ((null==urls)||(null == filenames) || (null == extNames))
		{
			throw new NullPointerException("input parameter is null, urls = "+urls + ", filenmes = " + filenames + ", types = " + extNames);
		} 
		else 
		{
			if ((urls.length != filenames.length) || (urls.length!=extNames.length))
			{
				throw new IndexOutOfBoundsException("invalid parameter, urls size = " +urls.length + ", filenames size = " + filenames.length + ", types size = " +extNames.length);
			} 
			else 
			{
				this.serialNumber = serialNumber; 
				this.urls = urls;
				this.filenames = filenames;
				
				//add extension name to filename 
				for (int i=0;i<filenames.length;i++)
				{
					// For example, "book" with extension "gep" becomes "book.gep".
					this.filenames[i] = this.filenames[i] + "." + extNames[i];
				}
			}
		}
	}
}
