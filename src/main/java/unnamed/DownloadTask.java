/*
 * For each intent, registers a session and walks its entries, draining the retry queue before each
 * normal step. For each chosen entry it opens an HTTP GET, reads a header, checks free space, and
 * then downloads from zero, resumes from a 20480-byte block boundary, reports completion, or
 * reports an error status. onPreExecute takes a notification id from the service counter before
 * the background work starts. onPostExecute cancels that notification and, when no task is left,
 * posts a summary, clears the sessions and stops the service.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StatFs;
import android.util.Log;
import android.widget.RemoteViews;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloaderService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs each queued intent's session on the background thread, one file at a time. The handler
 * thread reaches currentSession and currentDownloader through the synchronized methods below, so the
 * session swap and the choice of the next file are made under this lock.
 */
public final class DownloadTask extends AsyncTask {

    final DownloaderService service;
    /**
     * Written on the background thread and read under the lock by refreshNotification,
     * stopDownload and addRetry from the handler thread.
     */
    private FileDownloader currentDownloader;
    /**
     * Zero until onPreExecute assigns it. Every FileDownloader and session this task creates gets
     * that id.
     */
    private int notificationId;
    private DownloadSession currentSession;

    public DownloadTask(DownloaderService service) {

        this.currentDownloader = null;
        this.currentSession = null;

        this.service = service;
    }

    private Void downloadFiles(Intent... intents) {
        int length;
        int i;
        int index;

        for (length = intents.length, i = 0; i < length; ++i) {
            Intent intent = intents[i];
            // The session is registered first and then fetched under the task's lock, so
            // currentSession is swapped under the same lock that addRetry takes.
            service.sessionManager.addSession(intent, this.notificationId);
            synchronized (this) {
                this.currentSession = service.sessionManager.getSession(intent);
            }
            // Goes straight to removing the intent when the manager returns no session.
            if (this.currentSession != null) {
                DownloaderService.ensureDirectory(this.currentSession.rootDir);
                // size is read once, so normal order covers only the entries present now. Retry
                // indexes are not limited by it.
                int size = this.currentSession.names.size();
                index = 0;
                // The loop keeps running while any retry is queued, so a retry added during the
                // last normal file is still fetched.
                for (; (this.currentSession.retryQueue.size() > 0) || (index < size); ) {
                    // Cleared before the next entry is chosen, so the handler thread finds no
                    // downloader between files.
                    this.currentDownloader = null;
                    synchronized (this) {
                        if (this.currentSession.retryQueue.size() > 0) {
                            // A retry resets index to currentIndex. Example: after entry 3 ran in
                            // normal order, currentIndex is 3 and index is 4; a retry sets index
                            // back to 3, so normal order resumes at entry 3.
                            index = this.currentSession.currentIndex;
                            // The queue holds Integers. Going through toString and valueOf turns
                            // the head back into an int index.
                            int retryIndex = Integer.valueOf(this.currentSession.retryQueue.get(0).toString());
                            this.currentDownloader = new FileDownloader(
                                    this.currentSession.getUrl(retryIndex),
                                    this.currentSession.getPath(retryIndex), service.messenger,
                                    service,
                                    service.sessionManager,
                                    service.notificationManager, this.currentSession.countUnfinished(), this.notificationId);
                            // The head is removed only after its downloader exists, under the same
                            // lock.
                            this.currentSession.retryQueue.remove(0);
                            Log.d("FilesDownload", "remove retry, retry size = " + this.currentSession.retryQueue.size());
                        } else {
                            // In any other mode currentDownloader stays null and only index advances, so
                            // only retries download.
                            if (this.currentSession.mode == 0) {
                                this.currentDownloader = new FileDownloader(this.currentSession.getUrl(index),
                                        this.currentSession.getPath(index), service.messenger, service,
                                        service.sessionManager, service.notificationManager,
                                        this.currentSession.countUnfinished(), this.notificationId);
                            }
                            // Recorded even when mode is not 0, so a later retry still returns to
                            // this position.
                            this.currentSession.currentIndex = index;
                            ++index;
                        }
                    }
                    if (this.currentDownloader != null) {
                        FileDownloader downloader = this.currentDownloader;
                        try {
                            // Opens the first request for the entry: a GET with a 5000 ms connect
                            // timeout. HeaderReader is then given its response stream to read
                            // version and fileSize from.
                            downloader.connection = (HttpURLConnection) new URL(downloader.url).openConnection();
                            downloader.connection.setConnectTimeout(5000);
                            downloader.connection.setRequestMethod("GET");
                            downloader.inputStream = downloader.connection.getInputStream();

                            // 헤더 정보 요청 서버에 요청
                            HeaderReader headerReader = new HeaderReader(downloader, downloader.inputStream);

                            // A header other than version 1 (refused, or not a header at all)
                            // reports status 12 and moves to the next entry without touching the file.
                            if (headerReader.version != 1) {
                                Log.i("FilesDownload", "request download header fail, status = " + headerReader.version);
                                downloader.closeStreams();
                                downloader.reportStatus(12, 0, 0);
                                // continue jumps to the next entry and skips the closeStreams at
                                // the end, which is why the streams are closed just above.
                                continue;
                            }

                            // 저장 가능 공간 확인
                            File file = downloader.file;
                            String dirPath = null;
                            // Free space is measured on the file's own path when it is a
                            // directory, otherwise on its parent directory.
                            if (file.isDirectory()) {
                                dirPath = file.getPath();
                            } else {
                                dirPath = file.getParent();
                            }

                            StatFs statFs = new StatFs(dirPath);
                            long blockSize = statFs.getBlockSize();
                            // Free bytes are free blocks times block size, computed in long. For
                            // example, 1,000,000 free blocks of 4096 bytes is 4,096,000,000, which
                            // is past the int range.
                            long freeSpace = ((long) statFs.getFreeBlocks() * blockSize);


                            downloader.totalSize = headerReader.fileSize;
                            // Mode rwd creates the file when it is absent and writes each content
                            // update synchronously to storage. An existing file keeps its bytes,
                            // and their length is taken as the amount already fetched.
                            downloader.randomFile = new RandomAccessFile(downloader.file, "rwd");
                            int downloadedSize = ((int) downloader.randomFile.length());

                            // The label lets a failed resume leave this if chain with break resume
                            // and still reach the closeStreams below.
                            resume:
                            if (downloadedSize == 0) {
                                // A fresh download needs room for the whole file.
                                if (freeSpace >= downloader.totalSize) {
                                    downloader.download(0);
                                } else {
                                    // 다운로드할 공간이 없습니다
                                    downloader.reportStatus(13, 0, 0);
                                }
                            } else if (downloadedSize < downloader.totalSize) {
                                // A partial file needs room only for what is left. Example:
                                // totalSize 100000 with 50000 bytes on disk needs 50000 bytes
                                // free.
                                if (freeSpace >= (downloader.totalSize - downloadedSize)) {
                                    // resume from the last complete block
                                    int newBlock = downloadedSize / 0x5000;
                                    // Under 20480 bytes on disk gives block 0, which restarts from
                                    // byte 0 on the connection already open.
                                    if (newBlock == 0) {
                                        downloader.download(0);
                                    } else {
                                        try {
                                            // The first connection is closed and cleared before
                                            // the resume request opens a new one.
                                            downloader.inputStream.close();
                                            downloader.inputStream = null;
                                            downloader.connection.disconnect();
                                            downloader.connection = null;

                                            // Example: 50000 bytes on disk gives newBlock 2, so
                                            // writing restarts at 40960 and the bytes from there
                                            // to 49999 are fetched again.
                                            int continueIndex = newBlock * 0x5000;
                                            downloader.randomFile.seek(continueIndex);

                                            // Every pointer=<digits> in the URL becomes
                                            // pointer=<newBlock>, for example pointer=0 becomes
                                            // pointer=2. A URL without that parameter is requested
                                            // unchanged.
                                            String resumeUrl = downloader.url.replaceAll("pointer=[0-9]+", "pointer=" + newBlock);
                                            downloader.connection = (HttpURLConnection) new URL(resumeUrl).openConnection();
                                            downloader.connection.setConnectTimeout(5000);
                                            downloader.connection.setRequestMethod("GET");
                                            downloader.inputStream = downloader.connection.getInputStream();

                                            headerReader = new HeaderReader(downloader, downloader.inputStream);
                                            // Resume needs version 1, as the first check does.
                                            // totalSize is taken from the resumed header.
                                            if (headerReader.version == 1) {
                                                downloader.totalSize = headerReader.fileSize;
                                                downloader.download(continueIndex);
                                            } else {
                                                Log.d("FilesDownload", "Downloader, request resume download fail");
                                                downloader.closeStreams();
                                                downloader.reportStatus(12, 0, 0);
                                                break resume;
                                            }
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                            // 다운로드할 수 없는 URL
                                            downloader.reportStatus(14, 0, 0);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // 네트워크에 문제가 있습니다
                                            downloader.reportStatus(16, 0, 0);
                                        }
                                        downloader.closeStreams();
                                    }
                                } else {
                                    // 다운로드할 공간이 없습니다
                                    downloader.reportStatus(13, 0, 0);
                                }
                            } else if (downloadedSize >= downloader.totalSize) {
                                // A file already at or past totalSize is not fetched again. Status
                                // 7 is reported with the header size and the file length.
                                downloader.reportStatus(7, downloader.totalSize, downloadedSize);
                            }
                            downloader.closeStreams();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            // 다운로드할 수 없는 URL
                            downloader.reportStatus(14, 0, 0);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // 파일을 생성할 수 없습니다
                            downloader.reportStatus(15, 0, 0);
                            downloader.closeStreams();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 네트워크에 문제가 있습니다
                            downloader.reportStatus(16, 0, 0);
                            downloader.closeStreams();
                        }
                    }
                }
            }
            // The intent leaves service.tasks after its session has been walked, however each file
            // ended. onPostExecute and ServiceHandler test that map for emptiness.
            service.tasks.remove(intent);
        }
        return null;
    }

    /**
     * Called from the handler thread. Under the lock it reaches whichever downloader is current,
     * and does nothing between files.
     */
    protected final synchronized void refreshNotification() {
        if (this.currentDownloader != null)
            this.currentDownloader.refreshNotification();
    }


    /**
     * Only the current downloader is checked, and only on an exact name match. A file still
     * waiting in the session is not affected.
     */
    protected final synchronized void stopDownload(String filename) {
        if ((this.currentDownloader != null)
                && (this.currentDownloader.fileName.equals(filename))) {
            this.currentDownloader.cancelled = true;
            Log.i("FilesDownload", filename + " stop download.");
        }
    }

    /**
     * Queues the name's first index on the current session and returns true. Returns false when no
     * session is set or the name is not in it. A running loop picks the index up at its next step.
     */
    protected final synchronized boolean addRetry(String filename) {
        boolean queued = false;
        if (this.currentSession == null)
            ;
        else {
            if (this.currentSession.names.contains(filename)) {
                int retryIndex = this.currentSession.names.indexOf(filename);
                this.currentSession.retryQueue.add(retryIndex);
                Log.d("FilesDownload", "add retry index = " + retryIndex + ", retry size = " + this.currentSession.retryQueue.size());
                queued = true;
            }
            // The notification number is bumped only while a file is downloading, because the bump
            // goes through the current downloader.
            if ((queued) && (this.currentDownloader != null)) {
                this.currentDownloader.bumpNotificationNumber();
            }
        }
        return queued;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be an Intent array; the cast throws otherwise.
        return downloadFiles((Intent[]) params);
    }

    @Override
    protected final void onCancelled() {
        // A cancelled task posts no summary. The service stops only when no task is left in
        // service.tasks.
        Log.i("FilesDownload", "onCancelled");
        if (this.service.tasks.isEmpty()) {
            Log.i("FilesDownload", "onCancelled, stopSelf");
            this.service.stopSelf();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        Log.i("FilesDownload", "onPostExecute");
        // This task's progress notification is removed in every case.
        this.service.notificationManager.cancel(this.notificationId);
        if (this.service.tasks.isEmpty()) {
            // Only the last task to finish posts the summary.
            CharSequence finishStr = service.getText(R.string.message_download_finished);
            String reportStr = service.getString(R.string.message_download_report);
            Notification notification = new Notification(R.drawable.status_bar_icon,
                                            finishStr, System.currentTimeMillis());

            Intent listIntent = this.service.sessionManager.createQueueIntent();
            if (listIntent != null) {
                notification.contentIntent = PendingIntent.getActivity(this.service, 0, listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            notification.contentView = new RemoteViews(this.service.getPackageName(), R.layout.download_report);
            notification.contentView.setImageViewResource(R.id.download_report_icon, R.drawable.status_bar_icon);
            notification.contentView.setTextViewText(R.id.download_report_text, reportStr);
            notification.number = 0;

            // Takes a fresh id from the shared counter. ServiceHandler's retry path cancels
            // service.lastNotificationId, which is this summary while no later task has started.
            int reportId = ++this.service.lastNotificationId;
            this.service.notificationManager.notify(reportId, notification);
            // The queue intent is built before clear because clear empties the map the collect
            // methods read.
            this.service.sessionManager.clear();
            Log.i("FilesDownload", "onPostExecute, stopSelf");
            this.service.stopSelf();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so downloadFiles sees the id. Example: a
        // counter at 3 gives this task id 4 and leaves the counter at 4.
        this.notificationId = ++this.service.lastNotificationId;
    }
}
