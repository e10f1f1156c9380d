/*
 * Binds each File of a directory listing to a row showing its name, a folder or file icon, a short
 * upper-case extension badge for files, and an options view. The options view opens a popup menu
 * whose items depend on whether the entry is a directory. The chosen item is passed with its file
 * to the listener given at construction, and the listener's return value becomes the menu's click
 * result.
 */
package org.ixredor.simplefilemanager.adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.ixredor.simplefilemanager.R;

public class FilesAdapter extends BaseGenericAdapter<File, FilesAdapter.ViewHolder> {

    private static final int MAX_EXTENSION_LENGTH = 4;
    private OnFileOptionsSelectedListener onFileOptionsSelectedListener;

    public FilesAdapter(Context context, int resource,
                        List<File> objects,
                        OnFileOptionsSelectedListener listener) {
        super(context, resource, objects);
        onFileOptionsSelectedListener = listener;
    }

    @Override
    protected Class<ViewHolder> getViewHolderClass() {
        return ViewHolder.class;
    }

    @Override
    protected void setViews(final File file, ViewHolder holder) {
        holder.textView.setText(file.getName());
        // Directories get no badge, and passing null clears any text left on a recycled row.
        holder.type.setText(file.isDirectory() ? null : getStyledExtension(file));

        // A new popup is built on every bind, anchored to the options view, so it always refers to
        // the file currently shown in the row.
        final PopupMenu popupMenu = new PopupMenu(getContext(),holder.info);
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onFileOptionsSelectedListener.onFileOptionsSelected(file, item);
            }
        });
        int drawable = file.isDirectory()? R.drawable.ic_file_folder_open : R.drawable.ic_editor_insert_drive_file;
        int menuId = file.isDirectory()? R.menu.directory_menu : R.menu.file_menu;
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable,0,0,0);
        popupMenu.inflate(menuId);
    }

    private String getStyledExtension(File file) {
        // When the URL-based lookup finds nothing, the text after the last dot in the name is used
        // instead, and at most four characters are kept. For example, a name with no dot such as
        // README gives READ, and a name made only of dots splits into an empty array and gives
        // FILE.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        if (extension == null || extension.isEmpty()) {
            String[] split = file.getName().split("\\.");
            if (split.length > 0)
                extension = split[split.length - 1];
            else
                return "FILE";
        }

        if (extension.length() > MAX_EXTENSION_LENGTH)
            extension = extension.substring(0, MAX_EXTENSION_LENGTH);
        return extension.toUpperCase(Locale.getDefault());
    }

    static class ViewHolder implements ViewBaseHolder {

        TextView textView;
        View info;
        TextView type;

        @Override
        public void initViews(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.textViewItemFile);
            info = rootView.findViewById(R.id.imageViewItemFile);
            type = (TextView) rootView.findViewById(R.id.textViewItemFileType);
        }
    }

    public interface OnFileOptionsSelectedListener {
        boolean onFileOptionsSelected(File selectedFile, MenuItem item);
    }
}
