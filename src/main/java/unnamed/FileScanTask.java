/*
 * Scans a directory in the background for entries that the chooser's file filter accepts, reports
 * progress to a status view, and then adds each path it found to the chooser's list adapter. Files
 * at the top level are added directly, while subdirectories are expanded through
 * ChooseFileActivity.scanDirectory.
 */
package unnamed;

import android.os.AsyncTask;

import com.beldarex.gsiebook.ChooseFileActivity;

import java.io.File;
import java.util.ArrayList;

public final class FileScanTask extends AsyncTask {
    final ChooseFileActivity activity;

    public FileScanTask(ChooseFileActivity activity) {
        super();
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] params) {
        // Only the first parameter is read, and it is taken as the root directory path.
        String path = ((String[]) params)[0];

        ArrayList<String> bookPaths = new ArrayList<String>();

        File pathFile = new File(path);

        File[] roots = pathFile.listFiles(ChooseFileActivity.getFileFilter());

        // not a readable directory
        if (roots == null) {
            return bookPaths;
        }

        for (int i = 0; i < roots.length; i++) {
            // Progress is reported as the current index and the last index, so five entries show
            // Loading...0/4 up to Loading...4/4.
            publishProgress(new Integer[] { i, roots.length - 1 });

            if (roots[i].isDirectory())
                bookPaths.addAll(ChooseFileActivity.scanDirectory(roots[i].getAbsolutePath()));
            else {
                bookPaths.add(roots[i].getAbsolutePath());
            }
        }

        return bookPaths;
    }

    protected final void onPostExecute(Object result) {
        ArrayList<String> paths = (ArrayList<String>) result;

        // onPostExecute runs on the UI thread after the scan, so the adapter is changed only here
        // and is notified once at the end.
        for (int i = 0; i < paths.size(); i++) {
            ChooseFileActivity.getAdapter(activity).add(paths.get(i));
        }

        ChooseFileActivity.getAdapter(activity).notifyDataSetChanged();

        super.onPostExecute(paths);
    }

    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        ChooseFileActivity.getStatusView(activity).setText("Loading..." + progress[0] + "/" + progress[1]);
        super.onProgressUpdate(values);
    }
}
