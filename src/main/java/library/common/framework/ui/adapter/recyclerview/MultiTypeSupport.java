package library.common.framework.ui.adapter.recyclerview;

/**
 * Chooses the view type and its layout for each item of a MultiTypeAdapter.
 */
public interface MultiTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(T item, int position);
}
