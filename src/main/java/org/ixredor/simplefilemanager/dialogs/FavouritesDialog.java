/*
 * Collects what is needed to add a favourite: a file name and a category, either picked from the
 * stored ones or typed as new. The spinner lists every stored category followed by one placeholder
 * entry, and choosing the placeholder reveals the category name field. On OK the listener receives
 * the file name, the category and a flag telling whether the category is new. The dialog itself
 * stores nothing.
 */
package org.ixredor.simplefilemanager.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.objects.Category;
import org.ixredor.simplefilemanager.utils.LocalManager;

public class FavouritesDialog extends DialogFragment {

    private OnCategoryFavouritesSelectedListener onCategoryFavouritesSelectedListener;

    public void setOnCategoryFavouritesSelectedListener(OnCategoryFavouritesSelectedListener listener) {
        onCategoryFavouritesSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_favourites, null);

        final Spinner spinner = (Spinner) view.findViewById(R.id.spinnerDialogFavourites);
        final EditText categoryName = (EditText) view.findViewById(R.id.editTextDialogFavouritesCategoryName);
        final EditText fileName = (EditText) view.findViewById(R.id.editTextDialogFavouritesFileName);

        // The list from LocalManager is changed by the add below, so it must be modifiable, and
        // the placeholder is always its last element. For example, with two stored categories the
        // list has three entries and position 2 is the placeholder.
        final List<Category> categories = LocalManager.getInstance(getActivity()).getAllCategories();
        categories.add(new Category(getString(R.string.new_category)));
        ArrayAdapter<Category> spinnerAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                categories);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == categories.size() - 1) {
                    categoryName.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the field's space, so the dialog does not
                    // change height when the selection changes.
                    categoryName.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_favourites)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCategoryFavouritesSelectedListener != null) {
                            // The placeholder's position decides the path. If it is selected, a
                            // new Category is built from the typed name and the flag is true;
                            // otherwise the selected stored Category is passed with false. Both
                            // names are passed as typed, even when empty.
                            if (spinner.getSelectedItemPosition() == categories.size() - 1) {
                                Category category = new Category(categoryName.getText().toString());
                                onCategoryFavouritesSelectedListener.onCategoryFavouritesSelected(
                                        fileName.getText().toString(), category, true);
                            } else {
                                Category category = (Category) spinner.getSelectedItem();
                                onCategoryFavouritesSelectedListener.onCategoryFavouritesSelected(
                                        fileName.getText().toString(), category, false);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
        ;

        return builder.create();
    }

    public interface OnCategoryFavouritesSelectedListener {
        void onCategoryFavouritesSelected(String fileName, Category category, boolean isNewCategory);
    }
}
