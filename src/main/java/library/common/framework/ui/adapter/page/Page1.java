package library.common.framework.ui.adapter.page;

/**
 * Paging description of a list: first page index, page size, and how a page is requested.
 */
public abstract class Page1 {

    protected int getStartPageIndex() {
        return 1;
    }

    protected int getPageSize() {
        return 30;
    }

    /**
     * Issues the request for one page.
     */
    public abstract void load(int pageIndex, int pageSize);
}
