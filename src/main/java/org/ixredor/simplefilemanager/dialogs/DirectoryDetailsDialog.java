/*
 * Shows a read-only summary of a directory as rows of the details adapter: its total size, number
 * of files and number of subdirectories. newInstance puts the summary object in the fragment
 * arguments and onCreate reads it back, so it comes back with the arguments when the fragment is
 * recreated.
 */
package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.adapters.FileDetailsAdapter;
import org.ixredor.simplefilemanager.objects.DetailsAdapterItem;
import org.ixredor.simplefilemanager.utils.DirectoryUtils;
import org.ixredor.simplefilemanager.utils.FileUtils;

public class DirectoryDetailsDialog extends DialogFragment {

    private static final String FILE_KEY = "file_key";
    private DirectoryUtils.DirectoryDetails details;

    public static DirectoryDetailsDialog newInstance(DirectoryUtils.DirectoryDetails file) {
        DirectoryDetailsDialog dialog = new DirectoryDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_KEY, file);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog in the fragment lifecycle, so details is already set
        // when getItems reads it.
        details = (DirectoryUtils.DirectoryDetails) getArguments().getSerializable(FILE_KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.dir_details)
                .setAdapter(new FileDetailsAdapter(getActivity(), R.layout.item_dialog_file_details, getItems()), null)
                ;

        return builder.create();
    }

    private List<DetailsAdapterItem> getItems() {
        List<DetailsAdapterItem> items = new ArrayList<>();

        // Only the size is formatted through FileUtils. The two counts are passed as numbers and
        // shown through their toString, in the order added here.
        items.add(new DetailsAdapterItem(R.string.size, FileUtils.getSize(details.getSize())));
        items.add(new DetailsAdapterItem(R.string.files_count, details.getFilesCount()));
        items.add(new DetailsAdapterItem(R.string.dir_count, details.getDirectoriesCount()));

        return items;
    }
}
