/*
 * Handles messages sent to the download service, on this handler's thread. Codes 1 and 2 add and
 * remove reply messengers in service.clients. The status codes are copied and forwarded to every
 * client. Code 4 routes a retry either to a new service start or to a running task's retry queue,
 * and 11 asks each running task to stop the named file. Any other code goes to Handler's default
 * handling.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.beldarex.web.download.DownloaderService;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ServiceHandler extends Handler {
    final DownloaderService service;

    public ServiceHandler(DownloaderService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        int index;

        switch (msg.what) {
            // REGISTER CLIENT
            case 1:
                this.service.clients.add(msg.replyTo);
                Log.i("FilesDownload", "DownloaderService register client");
                break;

            // UNREGISTER CLIENT
            case 2:
                // Removes the messenger that msg.replyTo matches.
                this.service.clients.remove(msg.replyTo);
                Log.i("FilesDownload", "DownloaderService unregister client");
                break;

            // forward status updates to every registered client
            case 16:
            case 12:
            case 15:
                // create file error
            case 13:
                // no space
            case 14:
                // invalid url
            case 7:
                // download complete
            case 5:
            case 3:
            case 10:
                // A copy is made because the incoming message is recycled after handleMessage
                // returns. Each client then gets its own Message.obtain(copy), since one Message
                // can't be sent twice.
                Message copy = Message.obtain(null, msg.what, msg.arg1, msg.arg2, msg.obj);
                // Walks backwards so that removing a client that failed doesn't shift clients not
                // yet visited. Example: with clients 0, 1 and 2, if sending to 2 fails it is
                // removed and 1 and 0 are still reached.
                index = this.service.clients.size() - 1;
                while (index >= 0) {
                    try {
                        ((Messenger) this.service.clients.get(index)).send(Message.obtain(copy));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        this.service.clients.remove(index);
                    }
                    --index;
                }
                break;

            // retry download of a file
            case 4:
                // Retry. With no running task, the summary notification at service.lastNotificationId is
                // cancelled and a new download is started with this queue.
                DownloadQueue downloadQueue = (DownloadQueue) msg.obj;
                if (this.service.tasks.isEmpty()) {
                    // Removes the summary notification before the new start posts its own.
                    this.service.notificationManager.cancel(this.service.lastNotificationId);
                    // Sends the retry queue back to the service as a DOWNLOAD_FILES start, under
                    // the same extra key that addSession reads.
                    Intent intent = new Intent(this.service, DownloaderService.class).setAction("com.beldarex.web.download.DOWNLOAD_FILES");
                    intent.putExtra("com.beldarex.web.download.queue", downloadQueue);
                    this.service.startService(intent);
                } else {
                    String name = downloadQueue.selectedName;
                    Set<Map.Entry<Intent, DownloadTask>> entrySet = this.service.tasks.entrySet();
                    Iterator iterator = entrySet.iterator();
                    boolean retryAdded = false;
                    // Stops at the first task that accepts the retry.
                    while (iterator.hasNext() && (retryAdded != true)) {
                        DownloadTask task = (DownloadTask) ((Map.Entry) iterator.next()).getValue();
                        // The first task that holds the name takes the retry. When no task holds
                        // it, the file is removed from the sessions and one new DOWNLOAD_FILES
                        // start is requested after the last task.
                        retryAdded = task.addRetry(name);
                        if (retryAdded == true) {
                            // Status 17 marks the file in every session that holds it, so
                            // countUnfinished counts it.
                            this.service.sessionManager.updateProgress(name, 17, 0, 0);
                            task.refreshNotification();
                        } else if (iterator.hasNext() != true) {
                            // Reached only when the last task also refused the name. The file
                            // leaves the sessions before the new start carries it again.
                            this.service.sessionManager.removeFile(downloadQueue);

                            Intent intent = new Intent(this.service, DownloaderService.class).setAction("com.beldarex.web.download.DOWNLOAD_FILES");
                            intent.putExtra("com.beldarex.web.download.queue", downloadQueue);
                            this.service.startService(intent);
                        }
                    }
                }
                break;

            // STOP DOWNLOAD
            case 11:
                if (!this.service.tasks.isEmpty()) {
                    // msg.obj must be the file name as a String.
                    String stopTarget = (String) msg.obj;
                    Set<Map.Entry<Intent, DownloadTask>> entrySet = this.service.tasks.entrySet();
                    Iterator iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Intent, DownloadTask> entry = (Map.Entry<Intent, DownloadTask>) iterator.next();
                        // Every task is asked, and only one whose current file has that name sets
                        // its cancelled flag.
                        entry.getValue().stopDownload(stopTarget);
                    }
                }
                break;

            default:
                super.handleMessage(msg);
        }
    }
}
