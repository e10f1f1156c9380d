package org.ixredor.simplefilemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A generic {@link android.widget.ListAdapter}, the list twin of
 * {@link BaseGenericExpandableAdapter}: it inflates the R.layout res Id given to the constructor
 * and keeps a holder in each row's tag; subclasses provide the holder class and bind an item to it
 * in setViews.
 */
public abstract class BaseGenericAdapter<T, VH extends BaseGenericAdapter.ViewBaseHolder> extends ArrayAdapter<T> {

    private int resource;

    public BaseGenericAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    /**
     * @return the class implementing ViewBaseHolder, containing references to the views inside
     * the row's layout
     */
    protected abstract Class<VH> getViewHolderClass();

    /**
     * @param holder should contain a reference to the row's layout's view elements
     */
    protected abstract void setViews(T item, VH holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            VH holder;
            if (convertView == null) {
                holder = getViewHolderClass().newInstance();
                convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = getViewHolderClass().cast(convertView.getTag());
            }

            setViews(getItem(position), holder);
        } catch (Exception e) {
            e.printStackTrace();
            convertView = new FrameLayout(getContext());
        }
        return convertView;
    }

    public interface ViewBaseHolder {

        void initViews(View rootView);
    }
}
