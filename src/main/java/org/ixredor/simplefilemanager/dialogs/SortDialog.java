/*
 * Offers every FileOrder.Type as a sort option, labelled by its name resource and listed in enum
 * order. The tapped index is mapped back to the same constant and reported.
 */
package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.objects.FileOrder.Type;

public class SortDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final CharSequence[] items = new CharSequence[Type.values().length];
        for (int i = 0; i < Type.values().length; i++) {
            items[i] = getString(Type.values()[i].getNameResId());
        }

        // The hosting activity is cast to the listener when the dialog is built, so an activity
        // that does not implement OnSortingSelectedListener fails here with a ClassCastException.
        final OnSortingSelectedListener onSortingSelectedListener = (OnSortingSelectedListener) getActivity();
        builder.setTitle(R.string.sort_files)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final Type selectedItem = Type.values()[which];
                        onSortingSelectedListener.onSortingSelected(selectedItem);
                    }
                });

        return builder.create();
    }

    public interface OnSortingSelectedListener {
        void onSortingSelected(Type orderingType);
    }
}
