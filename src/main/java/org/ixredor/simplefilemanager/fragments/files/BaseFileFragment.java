/*
 * Creates the viewer fragment for a file type and hands it the file through the fragment
 * arguments. Each subclass builds its views and does its loading in loadFile, which runs once the
 * view exists; getFile reads the file back from the arguments on first use and keeps it.
 */
package org.ixredor.simplefilemanager.fragments.files;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.File;

import org.ixredor.simplefilemanager.dialogs.OpenFileDialog;

public abstract class BaseFileFragment extends Fragment {

    private static final String FILE_EXTRA = "_file";

    private File file;

    @Nullable
    public static BaseFileFragment newInstance(OpenFileDialog.FileType type, File file) {
        BaseFileFragment fragment = null;
        switch (type) {
            case photo:
                fragment = new FilePhotoFragment();
                break;
            case video:
                fragment = new FileVideoFragment();
                break;
            case text:
                fragment = new FileTextFragment();
                break;
            case pdf:
                fragment = new FilePdfFragment();
                break;
            default:
                break;
        }
        // No viewer for this file type
        if (fragment == null)
            return null;
        Bundle args = new Bundle();
        args.putSerializable(FILE_EXTRA, file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        loadFile();
    }

    protected File getFile() {
        if (file == null) {
            file = (File) getArguments().getSerializable(FILE_EXTRA);
        }
        return file;
    }

    protected abstract void loadFile();
}
