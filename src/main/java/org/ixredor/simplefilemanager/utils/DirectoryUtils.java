/*
 * Computes total byte size, file count and subdirectory count for one directory off the main
 * thread. getDirectoryDetails starts an AsyncTask whose background step walks the tree three
 * times, once per figure, and whose completion step hands the result to the callback on the UI
 * thread. Each call makes a new task, so the directory is read afresh every time.
 */
package org.ixredor.simplefilemanager.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.Serializable;

public class DirectoryUtils {

    public interface DirectoryDetailsCallback {
        void getDirectoryInfo(DirectoryDetails directoryDetails);
    }

    /**
     * A static nested class, so it serializes without its DirectoryUtils.
     */
    public static class DirectoryDetails implements Serializable {
        long size;
        int filesCount;
        int directoriesCount;

        DirectoryDetails(long size, int filesCount, int directoriesCount) {
            this.size = size;
            this.filesCount = filesCount;
            this.directoriesCount = directoriesCount;
        }

        public long getSize() {
            return size;
        }

        public int getFilesCount() {
            return filesCount;
        }

        public int getDirectoriesCount() {
            return directoriesCount;
        }
    }

    private File directory;

    public DirectoryUtils(File directory) {
        this.directory = directory;
    }

    public void getDirectoryDetails(DirectoryDetailsCallback callback) {
        DirectoryTask task = new DirectoryTask(callback);
        task.execute();
    }

    /**
     * Inner class, so it reads the enclosing instance's directory field.
     */
    class DirectoryTask extends AsyncTask<Void, Void, DirectoryDetails> {
        private DirectoryDetailsCallback callback;

        DirectoryTask(DirectoryDetailsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected DirectoryDetails doInBackground(Void... voids) {
            // Example: a directory holding a 10-byte file and one subdirectory with two 5-byte
            // files yields size 20, filesCount 3, directoriesCount 1.
            return new DirectoryDetails(getDirSize(directory), getFilesCount(directory), getDirectoryCount(directory));
        }

        @Override
        protected void onPostExecute(DirectoryDetails details) {
            // Runs after doInBackground returns; the callback given to getDirectoryDetails must be
            // non-null.
            callback.getDirectoryInfo(details);
        }

        private long getDirSize(File file) {
            long size = 0;
            File[] files = file.listFiles();
            // unreadable directories list as null
            if (files == null)
                return size;
            for (File f : files) {
                if (f.isDirectory())
                    size += getDirSize(f);
                else
                    size += f.length();
            }
            return size;
        }

        private int getFilesCount(File file) {
            int count = 0;
            File[] files = file.listFiles();
            // Same guard as getDirSize: a directory that cannot be listed adds nothing.
            if (files == null)
                return count;
            for (File f : files) {
                if (f.isDirectory())
                    count += getFilesCount(f);
                else
                    count += 1;
            }
            return count;
        }

        /**
         * Counts every directory below the given one, not the given one itself.
         */
        private int getDirectoryCount(File file) {
            int dir_count = 0;
            File[] files = file.listFiles();
            if (files == null)
                return dir_count;
            for (File f : files) {
                if (f.isDirectory()) {
                    // Nested directories first, then one for this subdirectory.
                    dir_count += getDirectoryCount(f);
                    dir_count++;
                }
            }
            return dir_count;
        }
    }

}
