/*
 * Keeps download sessions keyed by the intent that started them, in insertion order. Every method
 * is synchronized on the manager, so the download thread's addSession and the handler thread's
 * updateProgress and removeFile never overlap. addSession builds a session from the queue carried
 * in the intent. updateProgress and removeFile change entries wherever the file name is found.
 * createQueueIntent gathers all sessions back into one queue for the file list activity.
 */
package unnamed;

import android.content.Intent;

import com.beldarex.web.download.DownloadFileListActivity;
import com.beldarex.web.download.DownloaderService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DownloadSessionManager {
    final DownloaderService service;
    private LinkedHashMap sessions;

    public DownloadSessionManager(DownloaderService service) {
        this.service = service;
        this.sessions = new LinkedHashMap();
    }

    /**
     * Returns null when this intent was never added.
     */
    public final synchronized DownloadSession getSession(Intent intent) {
        return (DownloadSession) sessions.get(intent);
    }

    public final synchronized void clear() {
        sessions.clear();
    }

    /**
     * The first session holds the queue's own list objects. Later sessions get only entries whose
     * name is in no existing session, so a file is not queued twice across sessions.
     */
    public final synchronized void addSession(Intent intent, int notificationId) {
        // A missing extra leaves queue null, and the next line then throws.
        DownloadQueue queue = (DownloadQueue) intent.getSerializableExtra("com.beldarex.web.download.queue");
        DownloadSession session = new DownloadSession(service, queue.rootDir, notificationId);
        if (sessions.isEmpty()) {
            // The session takes the queue's list objects themselves, not copies, so later status
            // and byte updates also write into the queue's lists.
            session.names = queue.names;
            session.urls = queue.urls;
            session.statuses = queue.statuses;
            session.downloadedBytes = queue.downloadedSizes;
            session.totalBytes = queue.totalSizes;
            session.paths = queue.filePaths;
            session.mode = queue.mode;

            // A non-empty selectedName puts that name's index at the head of the retry queue, so
            // DownloadTask fetches it first. currentIndex 0 makes normal order start at entry 0
            // afterwards.
            if (queue.selectedName.length() != 0) {
                int index = session.names.indexOf(queue.selectedName);
                session.retryQueue.add(Integer.valueOf(index));
                session.currentIndex = 0;
            }

        } else {
            ArrayList newNames = queue.names;
            ArrayList queuedNames = DownloaderService.collectNames(sessions);
            int i = 0;
            while (i < newNames.size()) {
                // Example: if existing sessions hold a and b and the queue lists b and c, only c
                // is copied, together with the URL, status, byte counts and path at the same queue
                // index.
                if (!queuedNames.contains(newNames.get(i))) {
                    session.names.add(queue.getName(i));

                    // Same bounds check and message as DownloadSession.getUrl, done inline for the
                    // queue's URL list.
                    if ((i < 0) || (i >= queue.urls.size())) {
                        throw new IndexOutOfBoundsException("array size = " + queue.urls.size() + ", index = "
                                + i);
                    }
                    session.urls.add((String) queue.urls.get(i));

                    session.statuses.add(Integer.valueOf(queue.getStatus(i)));

                    session.downloadedBytes.add(Integer.valueOf(queue.getDownloadedSize(i)));

                    session.totalBytes.add(Integer.valueOf(queue.getTotalSize(i)));

                    session.paths.add(queue.getFilePath(i));
                }
                ++i;
            }
        }
        // Putting an intent that is already a key replaces its session. LinkedHashMap keeps the
        // key's original position.
        sessions.put(intent, session);
    }

    /**
     * Every session holding the name gets the new status and byte counts at that name's first
     * index. Sessions without the name are skipped.
     */
    public final synchronized void updateProgress(String name, int status,
                                                  int totalByte, int downloadedByte) {
        Iterator iterator = sessions.values().iterator();
        while (iterator.hasNext()) {
            DownloadSession session = (DownloadSession) iterator.next();
            int i = session.names.indexOf(name);
            if (i >= 0) {
                if (i < session.names.size()) {
                    session.statuses.set(i, Integer.valueOf(status));
                    session.downloadedBytes.set(i, downloadedByte);
                    session.totalBytes.set(i, totalByte);
                } else {
                    throw new IndexOutOfBoundsException("array size = " + session.names.size() + ", index = " + i);
                }
            }
        }
    }

    /**
     * Only the first session, in insertion order, that holds selectedName loses the entry. The
     * same index is removed from all six lists so they stay aligned, then the loop stops.
     */
    public final synchronized void removeFile(DownloadQueue queue) {
        Iterator iterator = sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            DownloadSession session = (DownloadSession) ((Map.Entry) iterator.next()).getValue();
            int selectedIndex = session.names.indexOf(queue.selectedName);
            if (selectedIndex >= 0) {
                session.names.remove(selectedIndex);
                session.urls.remove(selectedIndex);
                session.paths.remove(selectedIndex);
                session.statuses.remove(selectedIndex);
                session.downloadedBytes.remove(selectedIndex);
                session.totalBytes.remove(selectedIndex);
                break;
            }
        }
    }

    /**
     * Passes the map to each DownloaderService collect method to fill a new DownloadQueue. It then
     * returns an intent for DownloadFileListActivity carrying that queue under the same extra key
     * that addSession reads.
     */
    public final synchronized Intent createQueueIntent() {
        Intent intent = new Intent(service, DownloadFileListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing list activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DownloadQueue downloadQueue = new DownloadQueue();
        downloadQueue.names = DownloaderService.collectNames(sessions);
        downloadQueue.urls = DownloaderService.collectUrls(sessions);
        downloadQueue.filePaths = DownloaderService.collectPaths(sessions);
        downloadQueue.totalSizes = DownloaderService.collectTotalBytes(sessions);
        downloadQueue.downloadedSizes = DownloaderService.collectDownloadedBytes(sessions);
        downloadQueue.statuses = DownloaderService.collectStatuses(sessions);
        intent.putExtra("com.beldarex.web.download.queue", downloadQueue);
        return intent;
    }
}
