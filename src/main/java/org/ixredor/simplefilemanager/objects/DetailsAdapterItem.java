/*
 * Immutable pair of a string resource id for a title and an untyped value to show beside it.
 */
package org.ixredor.simplefilemanager.objects;

public class DetailsAdapterItem {
    int titleResId;
    Object value;

    public DetailsAdapterItem(int titleResId, Object value) {
        this.titleResId = titleResId;
        this.value = value;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Object getValue() {
        return value;
    }
}
