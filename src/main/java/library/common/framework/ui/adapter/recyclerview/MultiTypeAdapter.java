package library.common.framework.ui.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * CommonAdapter whose items have several layouts, chosen by a MultiTypeSupport.
 */
public abstract class MultiTypeAdapter<T> extends CommonAdapter<T> {

    private final MultiTypeSupport<T> mMultiTypeSupport;

    public MultiTypeAdapter(Context context, MultiTypeSupport<T> multiTypeSupport) {
        this(context, null, multiTypeSupport);
    }

    public MultiTypeAdapter(Context context, List<T> dataSource, MultiTypeSupport<T> multiTypeSupport) {
        super(context, dataSource, -1);
        mMultiTypeSupport = multiTypeSupport;
    }

    /**
     * Goes through getItem, so adapters with header rows decide what the item is.
     */
    @Override
    public int getItemViewType(int position) {
        return mMultiTypeSupport.getItemViewType(getItem(position), position);
    }

    @Override
    int getLayoutId(int viewType) {
        return mMultiTypeSupport.getLayoutId(viewType);
    }
}
