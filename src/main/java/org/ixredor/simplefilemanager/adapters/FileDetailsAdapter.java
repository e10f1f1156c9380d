/*
 * Binds the label/value rows of the details dialogs. Each DetailsAdapterItem supplies a string
 * resource for the title and a value shown through its toString, so names, formatted sizes and
 * counts all use the same row layout.
 */
package org.ixredor.simplefilemanager.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.objects.DetailsAdapterItem;

public class FileDetailsAdapter extends BaseGenericAdapter<DetailsAdapterItem, FileDetailsAdapter.ViewHolder> {

    public FileDetailsAdapter(Context context, int resource, List<DetailsAdapterItem> objects) {
        super(context, resource, objects);
    }

    @Override
    protected Class<ViewHolder> getViewHolderClass() {
        return ViewHolder.class;
    }

    @Override
    protected void setViews(DetailsAdapterItem item, ViewHolder holder) {
        holder.title.setText(item.getTitleResId());
        // getValue must be non-null. A number such as a file count is shown as its decimal text.
        holder.value.setText(item.getValue().toString());
    }

    static class ViewHolder implements ViewBaseHolder {

        TextView title;
        TextView value;

        @Override
        public void initViews(View rootView) {
            title = (TextView) rootView.findViewById(R.id.textViewItemDialogFileDetailsTitle);
            value = (TextView) rootView.findViewById(R.id.textViewItemDialogFileDetailsValue);
        }
    }
}
