/*
 * Lets the user pick a FileType from a list and passes the choice to the listener, if one is set;
 * with no listener, a tap only closes the list. Rows are built in enum order, and a tapped index
 * is mapped back with FileType.values()[which]. Adding or reordering constants therefore changes
 * the rows and the mapping together.
 */
package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import org.ixredor.simplefilemanager.R;

public class OpenFileDialog extends DialogFragment {

    private OnFileTypeSelectedListener onFileTypeSelectedListener;

    public void setOnFileTypeSelectedListener(OnFileTypeSelectedListener onFileTypeSelectedListener) {
        this.onFileTypeSelectedListener = onFileTypeSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] names = new CharSequence[FileType.values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getActivity().getString(FileType.values()[i].nameResId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.which_app_is_it).setItems(names,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (onFileTypeSelectedListener != null)
                            onFileTypeSelectedListener.onFileTypeSelected(FileType.values()[which]);
                    }
                });
        return builder.create();
    }

    public interface OnFileTypeSelectedListener {
        void onFileTypeSelected(FileType type);
    }

    /**
     * Each constant carries the string resource used as its row label, and the declaration order
     * is the order shown.
     */
    public enum FileType {
        photo(R.string.photo),
        video(R.string.video),
        text(R.string.text),
        pdf(R.string.pdf);

        private int nameResId;

        FileType(int nameResId) {
            this.nameResId = nameResId;
        }
    }
}
