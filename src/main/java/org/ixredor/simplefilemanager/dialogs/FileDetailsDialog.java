/*
 * Shows the name, absolute path, modification date and size of one file as rows of the details
 * adapter, with an OK button that only closes the dialog. newInstance stores the File in the
 * fragment arguments. onCreateDialog reads it back each time it builds the dialog, so the rows are
 * recomputed from the file when the fragment is recreated.
 */
package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.adapters.FileDetailsAdapter;
import org.ixredor.simplefilemanager.objects.DetailsAdapterItem;
import org.ixredor.simplefilemanager.utils.FileUtils;

public class FileDetailsDialog extends DialogFragment {

    private static final String FILE_KEY = "file_key";

    public static FileDetailsDialog newInstance(File file) {
        FileDetailsDialog dialog = new FileDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_KEY, file);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.file_details)
                .setAdapter(
                        new FileDetailsAdapter(
                                getActivity(),
                                R.layout.item_dialog_file_details,
                                getDetails((File) getArguments().getSerializable(FILE_KEY))),
                        null)
                .setPositiveButton(R.string.ok, null);

        return builder.create();
    }

    /**
     * The date and size text come from a FileUtils wrapper around the file. The rows appear in the
     * dialog in the order they are added here.
     */
    private List<DetailsAdapterItem> getDetails(File file) {
        FileUtils fileUtils = new FileUtils(file);

        List<DetailsAdapterItem> items = new ArrayList<>();
        items.add(new DetailsAdapterItem(R.string.name, file.getName()));
        items.add(new DetailsAdapterItem(R.string.path, file.getAbsolutePath()));
        items.add(new DetailsAdapterItem(R.string.modified, fileUtils.getDate()));
        items.add(new DetailsAdapterItem(R.string.size, fileUtils.getSize()));

        return items;
    }
}
