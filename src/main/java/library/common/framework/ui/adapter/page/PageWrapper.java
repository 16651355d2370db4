package library.common.framework.ui.adapter.page;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;

/**
 * Pages a list adapter: loadPage(true) requests the first page, loadPage(false) the page after
 * the last one loaded; finishLoad reports the result and refreshes the adapter.
 */
public class PageWrapper<T> {

    private final CommonAdapter<T> adapter;
    private final Page1 page;
    /**
     * Last page loaded successfully; one before the start page while none is.
     */
    private int current;
    /**
     * Page of the request in flight, or of the last one made.
     */
    private int requested;
    private boolean loading;

    public PageWrapper(CommonAdapter<T> adapter, Page1 page) {
        this.adapter = adapter;
        this.page = page;
        this.current = page.getStartPageIndex() - 1;
        this.requested = page.getStartPageIndex();
    }

    /**
     * true always requests the first page, even while a load is pending; false requests the next
     * page and is ignored while a load is pending.
     */
    public void loadPage(boolean first) {
        if (first) {
            requested = page.getStartPageIndex();
        } else {
            if (loading) {
                return;
            }
            requested = current + 1;
        }
        loading = true;
        page.load(requested, page.getPageSize());
    }

    /**
     * Whether the requested page is the first one.
     */
    public boolean isFirstPage() {
        return requested == page.getStartPageIndex();
    }

    /**
     * Ends the pending load. A success makes the requested page the current one; a failure keeps
     * the current page, so the next loadPage(false) asks for the same page again.
     */
    public void finishLoad(boolean success) {
        if (success) {
            current = requested;
        }
        loading = false;
        adapter.notifyDataSetChanged();
    }
}
