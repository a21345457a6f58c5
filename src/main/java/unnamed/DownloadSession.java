/*
 * Holds one download session as six parallel lists (names, urls, paths, statuses, downloadedBytes,
 * totalBytes) that share one index per file, so any insert or removal must touch all six at the
 * same position. retryQueue holds indexes into these lists, and currentIndex records the entry
 * last taken in normal order. The two getters check bounds and throw with the list size and the
 * index.
 */
package unnamed;

import com.beldarex.web.download.DownloaderService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class DownloadSession {
    public ArrayList names;
    public ArrayList paths;
    public ArrayList totalBytes;
    public ArrayList statuses;
    public ArrayList downloadedBytes;
    public ArrayList urls;
    /**
     * Indexes of entries to fetch before normal order resumes. It is a Vector, so each add from
     * the handler thread and each get or remove from the download thread is synchronized on its
     * own.
     */
    Vector retryQueue;
    int currentIndex;
    final DownloaderService service;
    String rootDir;
    private int notificationId;
    int mode;

    public DownloadSession(DownloaderService service, String rootDir, int notificationId) {
        this.urls = new ArrayList();
        this.names = new ArrayList();
        this.paths = new ArrayList();
        this.statuses = new ArrayList();
        this.downloadedBytes = new ArrayList();
        this.totalBytes = new ArrayList();
        this.retryQueue = new Vector();
        // -1 until the download loop takes an entry, or until addSession sets it to 0 for a
        // selected name.
        this.currentIndex = -1;
        this.rootDir = "";
        this.notificationId = 0;
        this.mode = 0;

        this.service = service;

        this.rootDir = rootDir;
        this.notificationId = notificationId;
    }

    /**
     * Counts entries whose status is -1 or 17; 17 is the status ServiceHandler writes for a file
     * it has queued for retry.
     */
    public final int countUnfinished() {
        int count = 0;
        Iterator iter = this.statuses.iterator();
        while (iter.hasNext()) {
            int status = ((Integer) iter.next()).intValue();
            if (status == -1) {
                count = count + 1;
            }
            if (status == 17) {
                count = count + 1;
            }
        }
        return count;
    }

    public final String getUrl(int index) {
        if ((index < 0) || (index >= this.urls.size())) {
            throw new IndexOutOfBoundsException("array size = "
                    + this.urls.size() + ", index = " + index);
        }
        return ((String) this.urls.get(index));
    }

    public final String getPath(int index) {
        if ((index < 0) || (index >= this.paths.size())) {
            throw new IndexOutOfBoundsException("array size = "
                    + this.paths.size() + ", index = " + index);
        }
        return ((String) this.paths.get(index));
    }
}
