/*
 * Formats a file's modification time, size and MIME type for display; the size formatter is also
 * static for raw byte counts.
 */
package org.ixredor.simplefilemanager.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.Serializable;

import org.joda.time.DateTime;

public class FileUtils implements Serializable {
    private File file;

    public FileUtils(File file) {
        this.file = file;
    }

    public String getDate() {
        DateTime modifiedDate = new DateTime(file.lastModified());
        // Two-digit day, month and year, then 24-hour time.
        return modifiedDate.toString("dd/MM/yy HH:mm");
    }

    public String getSize() {
        return getSize(file.length());
    }

    public String getMimeType() {
        String path = file.getPath();
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // When the platform helper finds no extension, falls back to the text after the last dot
        // in the path; a trailing dot leaves "." as the extension.
        if (extension == null || extension.isEmpty()) {
            int extension_index = path.lastIndexOf(".");
            if (extension_index > -1) {
                extension = path.substring(extension_index);
                if (extension.length() > 1)
                    extension = extension.substring(1);
            }
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Picks the largest unit with a nonzero whole count and truncates: 1536 gives "1 KB",
     * 5,000,000 gives "4 MB".
     */
    public static String getSize(long size) {
        long kb = size / 1024;
        long mb = kb / 1024;
        long gb = mb / 1024;
        String size_s;
        if (gb > 0)
            size_s = gb + " GB";
        else if (mb > 0)
            size_s = mb + " MB";
        else if (kb > 0)
            size_s = kb + " KB";
        else
            size_s = size + " B";

        return size_s;
    }
}
