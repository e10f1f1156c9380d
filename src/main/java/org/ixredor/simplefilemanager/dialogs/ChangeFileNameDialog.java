/*
 * Asks for a file name in a text field and reports it to a listener when OK is pressed. The field
 * can be pre-filled, and the dialog title is the tag the fragment was shown with. Call setInitText
 * before the dialog is created, because the text is only read in onCreateDialog. The listener is
 * read when OK is tapped.
 */
package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.ixredor.simplefilemanager.R;

public class ChangeFileNameDialog extends DialogFragment {

    private ChangeFileNameListener changeFileNameListener;
    private String initText;

    public void setChangeFileNameListener(ChangeFileNameListener changeFileNameListener) {
        this.changeFileNameListener = changeFileNameListener;
    }

    public void setInitText(String initText) {
        this.initText = initText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_change_file_name, null);
        final EditText editText = (EditText) view.findViewById(R.id.editTextDialogChangeFile);
        if (initText != null)
            editText.setText(initText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(getTag())
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the field is empty or no listener is set, OK just closes the dialog
                        // without a callback. Otherwise the text is passed on exactly as typed,
                        // without trimming.
                        if (changeFileNameListener != null
                                && !editText.getText().toString().isEmpty()) {
                            changeFileNameListener.onFileNameChange(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    public interface ChangeFileNameListener {
        void onFileNameChange(String name);
    }
}
