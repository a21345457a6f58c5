package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * This class is used for scanning for ebooks on a storage medium.
 *
 */
public final class StorageScanner {

    private static String storagePath = Environment.getExternalStorageDirectory().getPath();
    private ArrayList foundFiles = new ArrayList();

    public StorageScanner() {
    }

    /**
     * Returns the storage path.
     *
     * @return String with the path.
     */
    public static String getStoragePath() {
        return MediaStreamProvider.storagePath();
    }

    /**
     * Depth-first walk: ebook files in dir come first, then each subdirectory's results. A missing
     * or unreadable directory makes listFiles return null and counts as empty.
     */
    private ArrayList collectFiles(String dir) {
        ArrayList _foundFiles = new ArrayList();
        File file = new File(dir);
        File files[] = file.listFiles(new EbookFileFilter(this));
        if (files != null && files.length > 0) {
            files = file.listFiles(new EbookFileFilter(this));
            for (int j = 0; j < files.length; j++) {
                _foundFiles.add(files[j].getAbsolutePath());
            }
        }
        File dirs[] = file.listFiles(new SubdirectoryFilter(this));
        if (dirs != null && dirs.length > 0) {
            dirs = file.listFiles(new SubdirectoryFilter(this));
            for (int j = 0; j < dirs.length; j++) {
                _foundFiles.addAll(collectFiles(dirs[j].getAbsolutePath()));
            }
        }
        return _foundFiles;
    }

    /**
     * Reads the mount table (ServerConfig.mountTable(), /proc/mounts by default), where each
     * line is space-separated with the mount point second. Lines
     * whose first field is tmpfs are skipped, and only mount points the app can both read and
     * write are kept.
     */
    private static ArrayList getMountPoints() {
        ArrayList mountPoints = new ArrayList();
        try {
            FileInputStream fstream = new FileInputStream(ServerConfig.mountTable());
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = br.readLine()) != null) {
                String fields[] = line.split(" ");
                if (fields.length > 2) {
                    if (fields[0].compareToIgnoreCase("tmpfs") == 0) {
                        continue;
                    }
                    File mountPoint = new File(fields[1]);
                    if (!mountPoint.canRead() || !mountPoint.canWrite()) {
                        continue;
                    }
                    mountPoints.add(fields[1]);
                    Log.d("Corwin", fields[1]);
                }
            }
            in.close();
        } catch (Exception e) {
            // On a read error, the mount points collected so far are returned.
            e.printStackTrace();
        }
        return mountPoints;
    }

    /**
     * Scans for any ebooks based on the path.
     *
     * @return ArrayList with the path to the ebooks files.
     */
    public final ArrayList findBookFiles() {
        // Results are reset on each call. A file reached through several mount points is listed
        // once, in first-seen order.
        foundFiles = new ArrayList();
        ArrayList path_list = getMountPoints();
        for (int i = 0; i < path_list.size(); i++) {
            ArrayList  sub_files = collectFiles((String) path_list.get(i));
            for (int j = 0; j < sub_files.size(); j++) {
                if (!foundFiles.contains(sub_files.get(j))) {
                    foundFiles.add(sub_files.get(j));
                }
            }
        }
        return foundFiles;
    }
}
