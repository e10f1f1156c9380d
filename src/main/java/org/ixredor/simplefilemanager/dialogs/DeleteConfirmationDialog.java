package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import org.ixredor.simplefilemanager.R;

public class DeleteConfirmationDialog extends DialogFragment {

    private OnDeleteConfirmationListener onDeleteConfirmationListener;

    public void setOnDeleteConfirmationListener(OnDeleteConfirmationListener listener) {
        onDeleteConfirmationListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete)
                .setMessage(R.string.delete_confirmation)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDeleteConfirmationListener != null)
                            onDeleteConfirmationListener.onDeleteConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    public interface OnDeleteConfirmationListener {
        void onDeleteConfirm();
    }
}
