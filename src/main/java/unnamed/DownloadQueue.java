package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * One download entry per index: names, urls, filePaths, statuses, totalSizes and
 * downloadedSizes are parallel lists and must stay the same length. The queue is Serializable so
 * it can travel as an intent extra.
 */
public final class DownloadQueue implements Serializable
{
	public ArrayList names = new ArrayList();;
	ArrayList urls = new ArrayList(); 
    ArrayList filePaths = new ArrayList();   //the real path and filename in sdcard..
	int      mode = 0;		//mode 1: just send a single entry..
	String   selectedName = "";
	String   rootDir = "";
	
	ArrayList statuses     = new ArrayList();
	ArrayList totalSizes   = new ArrayList();
	ArrayList downloadedSizes = new ArrayList();

	public DownloadQueue()
	{
	}

	public DownloadQueue (String names[],String urls[] , String rootPath) 
	{
		if (urls.length != names.length)
		{
			throw new IndexOutOfBoundsException("urls size = " + urls.length + ", filenames size = " + names.length);
		}
		this.names      = new ArrayList(Arrays.asList(names));
		this.urls       = new ArrayList(Arrays.asList(urls));
		// For example, a rootPath of "/sdcard/" gives "/sdcard/beldarex_root/". The file paths are
		// built by appending each entry name straight to this.
		rootDir         = rootPath + "beldarex_root" + File.separator;
		Iterator iterator = this.names.iterator();
		while (iterator.hasNext())
		{
		    // Paths come from the entries in the names list. Any entry that resolves outside
		    // rootDir makes the constructor throw IllegalArgumentException.
		    this.filePaths.add(pathInRoot(rootDir, (String)iterator.next()));	
		}
		
		// New entries start at status -1 (the idle value) with total and downloaded sizes of 0.
		Integer statuses[] = new Integer[names.length];
		Arrays.fill(statuses, -1);
		this.statuses = new ArrayList(Arrays.asList(statuses));
		
		Integer   totalSizes[] = new Integer[names.length];
		Arrays.fill(totalSizes, 0);
		this.totalSizes = new ArrayList(Arrays.asList(totalSizes));
	
		Integer   downloadedSizes[] = new Integer[names.length];
		Arrays.fill(downloadedSizes, 0);
		this.downloadedSizes = new ArrayList(Arrays.asList(downloadedSizes));
		
	}

	/**
	 * Returns root + name only if a canonical parent of that path is the canonical root, so names
	 * such as "../x" are rejected. A name that resolves to root itself is rejected too, because
	 * the walk starts at its parent.
	 */
	private static String pathInRoot(String root, String name)
	{
		String path = root + name;
		try
		{
			File base = new File(root).getCanonicalFile();
			for (File f = new File(path).getCanonicalFile().getParentFile(); f != null; f = f.getParentFile())
			{
				if (f.equals(base))
				{
					return path;
				}
			}
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("invalid file name: " + name, e);
		}
		throw new IllegalArgumentException("file name outside root directory: " + name);
	}

	/**
	 * Every getter throws IndexOutOfBoundsException, with the list size and the index, for an id
	 * outside the list.
	 */
	public final String getName (int id) 
	{
		if ((id < 0)||(id >= names.size()))
		{
			throw new IndexOutOfBoundsException("array size = " + names.size() + ", index = " + id);
		} 
		else  
		{
			return (String) names.get(id);
		}
	}

	public final void setStatus (int id, int status)
	{
		if ((id < 0)||(id >= statuses.size()))
		{
			throw new IndexOutOfBoundsException("array size = " + statuses.size() + ", index = " + id);
		} 
		else  
		{
			statuses.set (id, status);
		}
	}

	public final String getFilePath(int id)  {
		if ((id < 0)||(id >= filePaths.size()))
		{
			throw new IndexOutOfBoundsException("array size = " + filePaths.size() + ", index = " + id);
		} 
		else  
		{
			return (String) filePaths.get(id);
		}
	}


	public final int getStatus(int id)  {
		if ((id < 0)||(id >= statuses.size()))
		{
			throw new IndexOutOfBoundsException("array size = " + statuses.size() + ", index = " + id);
		} 
		else  
		{
			return (Integer) statuses.get (id);
		}
	}

	public final int getTotalSize (int id) 
	{
		if ((id < 0)||(id >= totalSizes.size()))
		{
			throw new IndexOutOfBoundsException("array size = " + totalSizes.size() + ", index = " + id);
		} 
		else  
		{
			return (Integer) totalSizes.get(id);
		}
	}


	public final int getDownloadedSize (int id) 
	{
		if ((id < 0)||(id >= downloadedSizes.size()))
		{
			throw new IndexOutOfBoundsException("array size = " + downloadedSizes.size() + ", index = " + id);
		} 
		else  
		{
			return (Integer) this.downloadedSizes.get(id);
		}
	}
}
