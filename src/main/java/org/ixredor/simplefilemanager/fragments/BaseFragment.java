/*
 * Opens a file in another app picked by its MIME type, and falls back to an in-app viewer.
 * openFile sends an ACTION_VIEW intent with the file's Uri and type. If no type is found, or no
 * activity handles the intent, trySelfOpen asks the user for a file type and starts
 * OpenFileActivity with it.
 */
package org.ixredor.simplefilemanager.fragments;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.ixredor.simplefilemanager.activities.OpenFileActivity;
import org.ixredor.simplefilemanager.dialogs.OpenFileDialog;
import org.ixredor.simplefilemanager.utils.FileUtils;

public abstract class BaseFragment extends Fragment {

    protected void openFile(final File file) {
        FileUtils fileUtils = new FileUtils(file);
        Uri data = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mime = fileUtils.getMimeType();
        // Without a MIME type, no intent is sent and the in-app dialog is shown straight away.
        if (mime != null) {
            intent.setDataAndType(data, mime);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                trySelfOpen(file);
            }
        } else {
            trySelfOpen(file);
        }
    }

    private void trySelfOpen(final File file) {
        OpenFileDialog dialog = new OpenFileDialog();
        dialog.setOnFileTypeSelectedListener(new OpenFileDialog.OnFileTypeSelectedListener() {
            @Override
            public void onFileTypeSelected(OpenFileDialog.FileType fileType) {
                // The file and the file type chosen in the dialog decide how OpenFileActivity
                // shows the file.
                Intent intent = OpenFileActivity.open(getActivity(), file, fileType);
                startActivity(intent);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
}
