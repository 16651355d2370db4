/*
 * Shows a list of motorcycle series (Motor objects) drawn from one source, picked by the Bundle
 * keys that the static factories set: a channel, a brand, a merchant, the user's favorites, a
 * keyword or a condition request. onCreate reads those keys and starts at most one request.
 * Results come back through onSuccess and onFailure, keyed by R.id request ids. Channel, merchant,
 * brand and condition-with-brand results fill the adapter in one pass. Favorite, keyword and
 * condition searches instead go through a PageWrapper that loads 30 items a page and is driven by
 * pull-to-refresh and load-more. The public searchWithCondition and searchWithKeyword methods let
 * a host start a new search at any time, reusing or lazily creating that PageWrapper.
 */
package com.zenvevel.motorfans.ui.motor.motor.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.ChannelEnum;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.api.response.BrandDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.BrandLogic;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * 车系列表
 * 获取车系列表有几种情况
 * 1.根据频道ID获取车系
 * 2.根据品牌ID获取车系
 * 3.根据经销商获取车系
 * 4.获取我的收藏
 */
public class MotorListFragment extends BaseFragment<MotorListDelegate> {

    /**
     * When this is non-empty, onCreate takes the channel branch ahead of brandId and merchant,
     * whatever the other keys hold.
     */
    String channelId;
    /**
     * Set from ChannelEnum by most factories. It is handed to the adapter, selects the favorite,
     * keyword and condition branches in onCreate, and decides which search-history type a keyword
     * search is saved under.
     */
    String channelType;
    String brandId;
    Merchant merchant;
    String city;
    /**
     * Read with getInt, so it is 0 when neither a factory nor withSaleStatus put it in the Bundle.
     * It is only forwarded to brandDetail.
     */
    int saleStatus;

    MotorLogic motorLogic;
    BrandLogic brandLogic;

    /**
     * Exists only after the favorite or keyword branch of onCreate, or after the first
     * searchWithCondition or searchWithKeyword call. Because those methods build it only when it
     * is null, whichever builds it first fixes which query its load() issues.
     */
    PageWrapper<Motor> pageWrapper;
    /**
     * Page1.load reads this field when each page is requested, not when the wrapper is built, and
     * keyword responses are compared against it to drop replies for an older keyword.
     */
    String keyword;

    /**
     * Page1.load writes the page number and size into this object before each call, so the same
     * request is mutated and reused for every page.
     */
    QueryMotorByConditionsRequest mRequest;//车系筛选查询请求对象
    /**
     * Filled only in the condition branch of onCreate. Empty-view and error-view retries resend
     * this same object, which keeps page 1 and size Integer.MAX_VALUE.
     */
    QueryMotorByConditionsRequest condition;

    /**
     * channelId is non-empty here, so onCreate routes to queryByChannel. The channelType is stored
     * as given and later passed to the adapter.
     */
    public static MotorListFragment newInstanceWithChannel(String channelId, String channelType) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        args.putString("channelType", channelType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No channelType is set, so the adapter receives null, and saleStatus stays 0 unless
     * withSaleStatus is chained.
     */
    public static MotorListFragment newInstanceWithBrand(String brandId) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("brandId", brandId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 选车评的品牌详情
     */
    public static MotorListFragment newInstanceWithBrandForEvaluateChooseMotor(String brandId) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("brandId", brandId);
        args.putString("channelType", ChannelEnum.CHANNEL_EVALUATE_CHOOSE_MOTOR.getChannelType());
        // Forwarded unchanged as the second argument of brandLogic.brandDetail.
        args.putInt("saleStatus", 3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 找爱车的品牌详情
     */
    public static MotorListFragment newInstanceWithBrandForChooseMotor(String brandId) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("brandId", brandId);
        args.putString("channelType", ChannelEnum.CHANNEL_BRAND_CHOOSE_MOTOR.getChannelType());
        args.putInt("saleStatus", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * PK的 品牌列表进来的
     */
    public static MotorListFragment newInstanceWithBrandForPkChooseMotor(String brandId) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("brandId", brandId);
        args.putString("channelType", ChannelEnum.CHANNEL_PK_CHOOSE_MOTOR.getChannelType());
        args.putInt("saleStatus", 3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * brandId and channelId are absent, so onCreate falls through to the merchant branch. city is
     * only used when setMerchant runs after a non-empty result.
     */
    public static MotorListFragment newInstanceWithMerchant(Merchant merchant, String city) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putSerializable("merchant", merchant);
        args.putString("city", city);
        args.putString("channelType", ChannelEnum.CHANNEL_MERCHANT.getChannelType());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No id keys are set, so onCreate reaches the channelType comparisons and builds the favorite
     * PageWrapper.
     */
    public static MotorListFragment newInstanceWithFavorite() {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("channelType", ChannelEnum.CHANNEL_FAVORITE_MOTOR.getChannelType());
        fragment.setArguments(args);
        return fragment;
    }

    public static MotorListFragment newInstanceWithKeyword(String keyword) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("channelType", ChannelEnum.CHANNEL_KEYWORD_SEARCH_MOTOR.getChannelType());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The request travels serialized in the Bundle. onCreate later overrides its paging so a
     * single call returns everything.
     */
    public static MotorListFragment newInstanceWithCondition(QueryMotorByConditionsRequest condition) {
        MotorListFragment fragment = new MotorListFragment();
        Bundle args = new Bundle();
        args.putString("channelType", ChannelEnum.CHANNEL_CONDITION_SEARCH_MOTOR.getChannelType());
        args.putSerializable("condition", condition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Merges into any existing Bundle so the factory keys survive. It only affects loading if
     * called before onCreate reads the arguments.
     */
    public MotorListFragment withSaleStatus(int saleStatus) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("saleStatus", saleStatus);
        setArguments(args);
        return this;
    }

    @Override
    protected Class<MotorListDelegate> getDelegateClass() {
        return MotorListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both logic objects are created before any branch below, because each branch issues its
        // request through one of them.
        motorLogic = findLogic(new MotorLogic(this));
        brandLogic = findLogic(new BrandLogic(this));
        // Branch order sets precedence: channelId, then brandId, then merchant, then channelType.
        // Without arguments nothing is requested, and only the refresh listener is attached.
        if (getArguments() != null) {
            channelId = getArguments().getString("channelId");
            channelType = getArguments().getString("channelType");
            brandId = getArguments().getString("brandId");
            saleStatus = getArguments().getInt("saleStatus");
            merchant = (Merchant) getArguments().getSerializable("merchant");
            city = getArguments().getString("city");
            if (!TextUtils.isEmpty(channelId)) {
                queryByChannel();
            } else if (!TextUtils.isEmpty(brandId)) {
                queryByBrand();
            } else if (merchant != null) {
                queryByMerchant();
            } else if (TextUtils.equals(channelType, ChannelEnum.CHANNEL_FAVORITE_MOTOR.getChannelType())) {
                viewDelegate.enableLoadMore();
                viewDelegate.initAdapter(null, null);
                // Page numbers start at 1 and each page holds 30 items. That 30 must match the
                // threshold onSuccess uses to decide whether more pages exist.
                pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
                    @Override
                    protected int getStartPageIndex() {
                        return 1;
                    }

                    @Override
                    protected int getPageSize() {
                        return 30;
                    }

                    @Override
                    public void load(int pageIndex, int pageSize) {
                        motorLogic.queryFavoriteMotor(pageIndex, pageSize);
                    }
                });
                viewDelegate.showLoadView();
                // true requests the first page. The reply arrives in onSuccess under
                // R.id.queryFavoriteMotor.
                pageWrapper.loadPage(true);
            } else if (TextUtils.equals(channelType, ChannelEnum.CHANNEL_KEYWORD_SEARCH_MOTOR.getChannelType())) {
                // 关键字搜索
                viewDelegate.enablePaging();
                viewDelegate.initAdapter(null, null);
                pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
                    @Override
                    protected int getStartPageIndex() {
                        return 1;
                    }

                    @Override
                    protected int getPageSize() {
                        return 30;
                    }

                    @Override
                    public void load(int pageIndex, int pageSize) {
                        // Reads the keyword field at load time, so setting it after construction,
                        // as the next lines do, still takes effect.
                        motorLogic.queryByKeyword(keyword, pageIndex, pageSize);
                    }
                });
                // Assigned before loadPage, so the very first request already carries the argument
                // keyword.
                keyword = getArguments().getString("keyword");
                viewDelegate.showLoadView();
                pageWrapper.loadPage(true);
            } else if (TextUtils.equals(channelType, ChannelEnum.CHANNEL_CONDITION_SEARCH_MOTOR.getChannelType())) {
                condition = (QueryMotorByConditionsRequest) getArguments().getSerializable("condition");
                // Page 1 with size Integer.MAX_VALUE asks for the whole result in one call, so no
                // PageWrapper is built. The reply is handled under
                // R.id.queryByConditionsWithBrand.
                condition.setPageNo(1);
                condition.setPageSize(Integer.MAX_VALUE);
                motorLogic.queryByConditionsWithBrand(condition);
            }
        }
        // Attached in every mode. A refresh reloads from the first page and load-more fetches the
        // next, both through pageWrapper.
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
    }

    void queryByChannel() {
        viewDelegate.showLoadView();
        motorLogic.queryByChannel(channelId, channelType);
    }

    void queryByBrand() {
        viewDelegate.showLoadView();
        brandLogic.brandDetail(brandId, saleStatus);
    }

    void queryByMerchant() {
        viewDelegate.showLoadView();
        motorLogic.queryByMerchant(merchant.getId());
    }

    /**
     * 根据筛选条件查询
     */
    public void searchWithCondition(QueryMotorByConditionsRequest request) {
        viewDelegate.enablePaging();
        // Set before loadPage, so an existing wrapper built by this method picks up the new
        // request on its reload from page 1.
        mRequest = request;
        if (pageWrapper == null) {
            viewDelegate.enablePaging();
            viewDelegate.initAdapter(null, null);
            pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
                @Override
                protected int getStartPageIndex() {
                    return 1;
                }

                @Override
                protected int getPageSize() {
                    return 30;
                }

                @Override
                public void load(int pageIndex, int pageSize) {
                    // Copies the wrapper's page index and size into the shared request. For
                    // example, the second load-more sends pageNo 3 with pageSize 30.
                    mRequest.setPageNo(pageIndex);
                    mRequest.setPageSize(pageSize);
                    motorLogic.queryByConditions(mRequest);
                }
            });
        }
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    /**
     * 根据关键字查询
     */
    public void searchWithKeyword(String keyword) {
        // The wrapper is built once and reused on later calls. Only the keyword field changes
        // between searches.
        if (pageWrapper == null) {
            viewDelegate.enablePaging();
            viewDelegate.initAdapter(null, null);
            pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
                @Override
                protected int getStartPageIndex() {
                    return 1;
                }

                @Override
                protected int getPageSize() {
                    return 30;
                }

                @Override
                public void load(int pageIndex, int pageSize) {
                    motorLogic.queryByKeyword(MotorListFragment.this.keyword, pageIndex, pageSize);
                }
            });
        }
        // Updated before loading, so both the wrapper's load() and the stale-response check in
        // onSuccess see the new keyword.
        this.keyword = keyword;
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        switch (requestId) {
            case R.id.queryByChannel:
            case R.id.queryByMerchant:
                viewDelegate.hideLoadView();
                // The whole list replaces the adapter contents at once, with no paging for these
                // two sources.
                List<Motor> motors = (List<Motor>) response;
                if (motors != null && motors.size() > 0) {
                    // Also runs for channel results, in which case merchant is null.
                    viewDelegate.setMerchant(merchant, city);
                    viewDelegate.initAdapter(motors, channelType);
                } else {
                    // The retry listener captures requestId, so clicking the empty view reruns
                    // whichever query came back empty.
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (requestId) {
                                case R.id.queryByChannel:
                                    queryByChannel();
                                    break;
                                case R.id.queryByMerchant:
                                    queryByMerchant();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.brandDetail:
                viewDelegate.hideLoadView();
                BrandDetailResponse brandDetailResponse = (BrandDetailResponse) response;
                // The motors are taken from the brand detail's motor list rather than from a list
                // response.
                List<Motor> motorList = brandDetailResponse.getMotorVOList();
                if (motorList != null && motorList.size() > 0) {
                    viewDelegate.initAdapter(motorList, channelType);
                } else {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            queryByBrand();
                        }
                    });
                }
                break;
            case R.id.queryByConditionsWithBrand: {
                PageResponse<Motor> pageResponse = (PageResponse<Motor>) response;
                List<Motor> data = pageResponse.getData();
                viewDelegate.hideLoadView();
                if (data != null && data.size() > 0) {
                    viewDelegate.initAdapter(data, null);
                } else {
                    // A retry resends the unchanged condition object and shows the loading view
                    // first, because this branch hid it.
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            motorLogic.queryByConditionsWithBrand(condition);
                        }
                    });
                }
                break;
            }
            case R.id.queryFavoriteMotor:
            case R.id.queryByKeyword:
            case R.id.queryByConditions: {
                PageResponse<Motor> pageResponse = (PageResponse<Motor>) response;
                // A keyword reply carries the keyword it was made for. If the user typed "abc"
                // then "abcd", the late "abc" reply is dropped here without touching the list.
                if (requestId == R.id.queryByKeyword) {
                    if (!pageResponse.getKeywords().equals(keyword)) {
                        viewDelegate.hideLoadView();
                        pageWrapper.finishLoad(false);
                        return;
                    }
                }
                List<Motor> data = pageResponse.getData();
                boolean hasData = data != null && data.size() > 0;
                // A full page means more may follow. With 30 items hasMoreData is true; with 12,
                // or with null data, it is false, so load-more is shut off.
                boolean hasMoreData = !(data == null || data.size() < 30);
                viewDelegate.hideLoadView();
                // A first page replaces the adapter contents, while later pages are appended to
                // them.
                if (pageWrapper.isFirstPage()) {
                    if (!hasData) {
                        // An empty first page shows the empty view. All three cases of its retry
                        // listener reload page 1 the same way.
                        viewDelegate.showLoadEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (requestId) {
                                    case R.id.queryFavoriteMotor:
                                        viewDelegate.showLoadView();
                                        pageWrapper.loadPage(true);
                                        break;
                                    case R.id.queryByKeyword:
                                        viewDelegate.showLoadView();
                                        pageWrapper.loadPage(true);
                                        break;
                                    case R.id.queryByConditions:
                                        viewDelegate.showLoadView();
                                        pageWrapper.loadPage(true);
                                        break;
                                }
                            }
                        });
                    } else {
                        viewDelegate.adapter.setDataSource(data);
                        viewDelegate.adapter.notifyDataSetChanged();
                    }
                    // Ends the pull-to-refresh animation and turns load-more off when the first
                    // page was short.
                    viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                    viewDelegate.smartRefreshLayout.setNoMoreData(!hasMoreData);
                } else {
                    if (hasData) {
                        viewDelegate.adapter.appendData(data);
                        viewDelegate.adapter.notifyDataSetChanged();
                    }
                    // Ends load-more immediately, marks it failed when the page brought nothing,
                    // and flags no more data when the page was short.
                    viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, !hasMoreData);
                }
                pageWrapper.finishLoad(hasData);
                // Runs on every matched keyword page, load-more included. The type is ALL when the
                // fragment was opened for keyword search, and MOTOR otherwise.
                if (requestId == R.id.queryByKeyword) {
                    if (TextUtils.equals(channelType, ChannelEnum.CHANNEL_KEYWORD_SEARCH_MOTOR.getChannelType())) {
                        // 关键字搜索-全部
                        TaskExecutor.getInstance().execute(SearchHistoryTask.save(this, keyword, SearchHistoryDBHelper.SearchHistoryType.ALL));
                    } else {
                        // 关键字搜索-车系
                        TaskExecutor.getInstance().execute(SearchHistoryTask.save(this, keyword, SearchHistoryDBHelper.SearchHistoryType.MOTOR));
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // The one-shot sources show an error view whose retry simply reissues the same query.
        switch (requestId) {
            case R.id.queryByChannel:
                viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryByChannel();
                    }
                });
                break;
            case R.id.brandDetail:
                viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryByBrand();
                    }
                });
                break;
            case R.id.queryByMerchant:
                viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryByMerchant();
                    }
                });
                break;
            case R.id.queryFavoriteMotor:
            case R.id.queryByKeyword:
            case R.id.queryByConditions:
                viewDelegate.hideLoadView();
                if (requestId == R.id.queryByKeyword) {
                    // Failures carry the keyword as the response object. A failure for an older
                    // keyword only closes the wrapper's load and leaves the current view alone.
                    if (!response.toString().equals(keyword)) {
                        pageWrapper.finishLoad(false);
                        return;
                    }
                }
                // On a first-page failure the error view appears only if the list is empty, so a
                // failed refresh keeps the items already shown. Later-page failures only show a
                // toast.
                if (pageWrapper.isFirstPage()) {
                    viewDelegate.smartRefreshLayout.finishRefresh(false);
                    if (viewDelegate.adapter.getItemCount() == 0) {
                        viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (requestId) {
                                    case R.id.queryFavoriteMotor:
                                        viewDelegate.showLoadView();
                                        pageWrapper.loadPage(true);
                                        break;
                                    case R.id.queryByKeyword:
                                        viewDelegate.showLoadView();
                                        pageWrapper.loadPage(true);
                                        break;
                                    case R.id.queryByConditions:
                                        viewDelegate.showLoadView();
                                        pageWrapper.loadPage(true);
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    viewDelegate.showToast(errmsg);
                    viewDelegate.smartRefreshLayout.finishLoadMore(false);
                }
                // Reached on every non-stale failure, whether on the first page or a later one.
                pageWrapper.finishLoad(false);
                break;
            // Shows an error view whose retry resends the same condition object that has page 1
            // and size Integer.MAX_VALUE.
            case R.id.queryByConditionsWithBrand:
                viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDelegate.showLoadView();
                        motorLogic.queryByConditionsWithBrand(condition);
                    }
                });
                break;
        }
    }
}
