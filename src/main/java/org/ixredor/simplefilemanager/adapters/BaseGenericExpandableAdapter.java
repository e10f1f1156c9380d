package org.ixredor.simplefilemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

/**
 * A generic {@link android.widget.ExpandableListAdapter}.
 * Handles all calls to layout inflation and view retrieval, and only requires the user to
 * provide the XML R.layout res Id. Subclasses of this need only provide the public constructor
 * with parent Context, Group R.layout res Id, Child R.layout res Id, a list of the group items, and
 * a map from group item to child items.
 * Subclasses provide the holder classes and bind the data to the holders. For example, given a
 * String Group type and String Child type:
 *    {@literal @}Override protected void setGroupViews(String group, GroupViewHolder holder, boolean isExpanded) {
 *        holder.text.setText(group);
 *    }
 *    {@literal @}Override protected void setChildViews(String group, String child, ChildViewHolder holder) {
 *        holder.text.setText(child);
 *    }
 */
public abstract class BaseGenericExpandableAdapter<
        C, G,
        VCH extends BaseGenericExpandableAdapter.BaseViewChildHolder,
        VGH extends BaseGenericExpandableAdapter.BaseViewGroupHolder>
        extends BaseExpandableListAdapter {

    private Context context;
    private List<G> headers;
    private Map<G, List<C>> data;
    private int groupResId;
    private int childResId;

    public BaseGenericExpandableAdapter(Context context,
                                        int groupResId, int childResId,
                                        List<G> headers, Map<G, List<C>> data) {
        this.context = context;
        this.groupResId = groupResId;
        this.childResId = childResId;
        this.headers = headers;
        this.data = data;
    }

    /**
     * @return the class implementing BaseViewChildHolder, containing references to the views
     * inside your child's layout
     */
    protected abstract Class<VCH> getChildClass();

    /**
     * @return the class implementing BaseViewGroupHolder, containing references to the views
     * inside your group's layout
     */
    protected abstract Class<VGH> getGroupClass();

    /**
     * @param holder should contain a reference to the child's layout's view elements, and
     *               implement BaseViewChildHolder
     */
    protected abstract void setChildViews(G group, C object, VCH holder);

    /**
     * @param holder should contain a reference to the group's layout's view elements, and
     *               implement BaseViewGroupHolder
     */
    protected abstract void setGroupViews(G group, VGH holder, boolean isExpanded);

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every header has a list in the map; a header with no entry throws
        // NullPointerException here. With a footer the count is one more than the list size, e.g.
        // 3 files plus a footer gives 4 rows.
        int childCount = data.get(headers.get(groupPosition)).size();
        if (hasChildFooter(groupPosition)) {
            childCount++;
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no notion of the footer: asking for the footer position reads past the end of the
        // list.
        return data.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids change whenever items
        // move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            // A fresh holder is created through the no-argument constructor, so holder classes
            // must have one; it is discarded when a recycled view already carries a holder in its
            // tag.
            VGH holder = getGroupClass().newInstance();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(groupResId, parent, false);
                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                // Recycled views are expected to carry a holder of the same class, set when they
                // were first inflated below; any other tag makes cast throw.
                holder = getGroupClass().cast(convertView.getTag());
            }

            setGroupViews(headers.get(groupPosition), holder, isExpanded);
        } catch (Exception e) {
            e.printStackTrace();
            convertView = new FrameLayout(context);
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            VCH holder = getChildClass().newInstance();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(childResId, parent, false);
                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = getChildClass().cast(convertView.getTag());
            }

            // The footer row takes the last position, one past the real children, so it must not
            // index into the child list, which would go out of bounds.
            if (isLastChild && hasChildFooter(groupPosition)) {
                setFooterView(headers.get(groupPosition), holder);
            } else {
                setChildViews(headers.get(groupPosition), data.get(headers.get(groupPosition)).get(childPosition), holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            convertView = new FrameLayout(context);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Return the group index in the list
     * If the given group not found, return -1
     *
     * @param group to look for
     * @return the group index
     */
    protected int getGroupIndex(G group) {
        for (int i = 0; i < headers.size(); i++) {
            // Calls equals on the argument, so a null group throws instead of returning -1.
            if (group.equals(headers.get(i))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Return the child index in the list
     * If the given child not found, return -1
     *
     * @param child to look for
     * @return the child index
     */
    protected int getChildIndex(C child, int groupIndex) {
        // groupIndex must be a valid position; -1 from getGroupIndex throws here.
        for (int i = 0; i < data.get(headers.get(groupIndex)).size(); i++) {
            if (child.equals(data.get(headers.get(groupIndex)).get(i))) {
                return i;
            }
        }

        return -1;
    }

    protected List<C> getChildren(G group) {
        return data.get(group);
    }

    /**
     * Set the footer view if this adapter has footer.
     * Override this method if needed!
     *
     * @param group the category to which the footer view relate.
     * @param holder the ViewHolder of the footer view
     */
    protected void setFooterView(G group, VCH holder) {

    }

    protected Context getContext() {
        return context;
    }

    /**
     * Return if the adapter has footer or not.
     * Override this method if needed!
     *
     * @return true if there is a footer, else false
     */
    protected boolean hasChildFooter(int groupPosition) {
        // When overridden to return true, getChildrenCount adds one row and getChildView routes
        // the last row to setFooterView.
        return false;
    }

    public interface BaseViewChildHolder {

        void initViews(View rootView);
    }

    public interface BaseViewGroupHolder {

        void initViews(View rootView);
    }
}
