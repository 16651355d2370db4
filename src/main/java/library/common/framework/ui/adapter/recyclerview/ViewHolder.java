/*
 * Wraps one row view. findViewById results are cached by id, so rebinding a recycled row does not
 * search the view tree again, and the child ids added with addOnClickListener are kept for
 * SimpleRecyclerClickListener to test.
 */
package library.common.framework.ui.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView holder that caches its child views and records the child ids that report
 * clicks to SimpleRecyclerClickListener.onItemChildClick.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public View mItemView;
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickIds = new HashSet<>();

    public ViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Only views that were found are cached, so an absent id is searched for again on every
        // call.
        View view = views.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public ViewHolder addOnClickListener(int viewId) {
        // Duplicate ids are ignored. Ids stay registered for the holder's whole life, across
        // rebinds. Returns this so calls can be chained.
        childClickIds.add(viewId);
        return this;
    }

    /**
     * Returns the live set, not a copy.
     */
    Set<Integer> getChildClickIds() {
        return childClickIds;
    }
}
