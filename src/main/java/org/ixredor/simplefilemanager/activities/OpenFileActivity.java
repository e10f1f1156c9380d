package org.ixredor.simplefilemanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import org.ixredor.simplefilemanager.dialogs.OpenFileDialog;
import org.ixredor.simplefilemanager.fragments.files.BaseFileFragment;

/**
 * Shows one file in the in-app viewer chosen for its type.
 */
public class OpenFileActivity extends AppCompatActivity {

    private static final String FILE_EXTRA = "file";
    private static final String TYPE_EXTRA = "type";

    public static Intent open(Context context, File file, OpenFileDialog.FileType type) {
        Intent intent = new Intent(context, OpenFileActivity.class);
        intent.putExtra(FILE_EXTRA, file);
        intent.putExtra(TYPE_EXTRA, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = (File) getIntent().getSerializableExtra(FILE_EXTRA);
        OpenFileDialog.FileType type = (OpenFileDialog.FileType) getIntent().getSerializableExtra(TYPE_EXTRA);
        setTitle(file.getName());
        // The fragment manager restores the viewer itself after a re-creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, BaseFileFragment.newInstance(type, file))
                    .commit();
        }
    }
}
