/*
 * Binds a list of items to RecyclerView rows. onCreateViewHolder inflates the layout chosen by
 * getLayoutId(viewType) into a ViewHolder, and subclasses fill each row in onBindViewHolder using
 * getItem and the protected set* helpers, which find views through the holder's cache. The list
 * may stay null until it is set or appended to, and getItemCount counts it as empty. appendData,
 * remove and setDataSource change only the data, so callers must notify the adapter themselves, as
 * PageWrapper.finishLoad does.
 */
package library.common.framework.ui.adapter.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with one item layout, plus binding helpers.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    private List<T> mDataSource;
    /**
     * Layout for every row. MultiTypeAdapter passes -1 here and overrides getLayoutId, so that
     * value is never inflated.
     */
    private final int mItemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId) {
        this(context, null, itemLayoutId);
    }

    public CommonAdapter(Context context, List<T> dataSource, int itemLayoutId) {
        mContext = context;
        mDataSource = dataSource;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is used only for layout params. attachToRoot is false because RecyclerView
        // attaches rows itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    /**
     * Package-private, so only subclasses in this package, such as MultiTypeAdapter, can change
     * the layout chosen for a view type.
     */
    int getLayoutId(int viewType) {
        return mItemLayoutId;
    }

    @Override
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    public T getItem(int position) {
        // Needs a non-null list and a position from 0 to getItemCount() - 1; it does no checks of
        // its own.
        return mDataSource.get(position);
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setDataSource(List<T> dataSource) {
        mDataSource = dataSource;
    }

    public void appendData(List<T> data) {
        // Creates a new list only when none exists. Otherwise it appends into the list the caller
        // gave, and the caller sees the added items too.
        if (mDataSource == null) {
            mDataSource = new ArrayList<>();
        }
        if (data != null) {
            mDataSource.addAll(data);
        }
    }

    public void remove(int position) {
        // Out-of-range positions and a null list are ignored.
        if (mDataSource != null && position >= 0 && position < mDataSource.size()) {
            mDataSource.remove(position);
        }
    }

    protected void setText(ViewHolder holder, int viewId, CharSequence text) {
        // The set* helpers expect viewId to exist in the row and have the matching view type. A
        // missing view fails when it is used.
        TextView view = holder.findViewById(viewId);
        view.setText(text);
    }

    protected void setText(ViewHolder holder, int viewId, int stringRes) {
        TextView view = holder.findViewById(viewId);
        view.setText(stringRes);
    }

    protected void setVisibility(ViewHolder holder, int viewId, int visibility) {
        holder.findViewById(viewId).setVisibility(visibility);
    }

    protected void setImageSrc(ViewHolder holder, int viewId, int drawableRes) {
        ImageView view = holder.findViewById(viewId);
        view.setImageResource(drawableRes);
    }

    /**
     * colorRes is a colour resource id.
     */
    protected void setTextColor(ViewHolder holder, int viewId, int colorRes) {
        TextView view = holder.findViewById(viewId);
        // The colour resource is resolved against the adapter's context.
        view.setTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    /**
     * 0 removes the background.
     */
    protected void setBackgroundResource(ViewHolder holder, int viewId, int res) {
        holder.findViewById(viewId).setBackgroundResource(res);
    }

    protected void setOnClickListener(ViewHolder holder, int viewId, View.OnClickListener listener) {
        holder.findViewById(viewId).setOnClickListener(listener);
    }

    protected void setOnItemClickListener(ViewHolder holder, View.OnClickListener listener) {
        // Sets the listener on the whole row view.
        holder.mItemView.setOnClickListener(listener);
    }
}
