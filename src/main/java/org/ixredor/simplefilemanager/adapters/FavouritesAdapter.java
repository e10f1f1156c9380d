/*
 * Shows favourite files in an expandable list, with categories as groups and each category's
 * favourite files as their children. The generic expandable adapter inflates the rows, creates the
 * holders below by reflection and calls the two setters here to bind data. Tapping a child's
 * delete view hands that file to the listener given at construction, and the adapter itself
 * removes nothing.
 */
package org.ixredor.simplefilemanager.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.objects.Category;
import org.ixredor.simplefilemanager.objects.FavouritesFile;

public class FavouritesAdapter extends BaseGenericExpandableAdapter<
        FavouritesFile,
        Category,
        FavouritesAdapter.ViewChildHolder,
        FavouritesAdapter.ViewGroupHolder> {

    private OnFavouritesActionClickListener onFavouritesActionClickListener;

    public FavouritesAdapter(Context context,
                             int groupResId, int childResId,
                             List<Category> headers,
                             Map<Category, List<FavouritesFile>> data,
                             OnFavouritesActionClickListener l) {
        super(context, groupResId, childResId, headers, data);
        onFavouritesActionClickListener = l;
    }

    /**
     * The base class creates both holder classes through newInstance, so they must keep a
     * no-argument constructor. If creation or binding throws, the base class shows an empty
     * FrameLayout in place of the row.
     */
    @Override
    protected Class<ViewGroupHolder> getGroupClass() {
        return ViewGroupHolder.class;
    }

    @Override
    protected Class<ViewChildHolder> getChildClass() {
        return ViewChildHolder.class;
    }

    @Override
    protected void setGroupViews(Category category, ViewGroupHolder holder, boolean isExpanded) {
        holder.name.setText(category.getName());
        // Expanded groups get the collapse icon and collapsed ones get the expand icon, so the
        // icon follows the state the list passes in.
        int drawable = isExpanded? R.drawable.ic_collapse : R.drawable.ic_expand;
        holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,0,0,0);
    }

    @Override
    protected void setChildViews(Category group, final FavouritesFile file, ViewChildHolder holder) {
        holder.name.setText(file.getName());
        // Rows are recycled, so the listener is replaced on every bind and captures the file now
        // shown in the row. The listener given to the constructor must be non-null when a delete
        // view is clicked.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavouritesActionClickListener.onFavouritesDeleteClicked(file);
            }
        });
    }

    static class ViewChildHolder implements BaseViewChildHolder {

        TextView name;
        View delete;

        @Override
        public void initViews(View rootView) {
            name = (TextView) rootView.findViewById(R.id.textViewItemFavouritesFile);
            delete = rootView.findViewById(R.id.imageViewFavouritesFileDelete);
        }
    }

    static class ViewGroupHolder implements BaseViewGroupHolder {

        TextView name;

        @Override
        public void initViews(View rootView) {
            name = (TextView) rootView.findViewById(R.id.textViewItemFavouritesCategory);
        }
    }

    public interface OnFavouritesActionClickListener {
        void onFavouritesDeleteClicked(FavouritesFile file);
    }
}
