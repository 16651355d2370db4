/*
 * Runs the province picker: init sorts the provinces into the adapter, builds the letter index bar
 * and sticky headers, and starts a one-shot location lookup whose state every callback pushes into
 * the first row through setLocating. Tapping a province opens CityActivity; tapping the located
 * city routes by the from code, or retries when no city is known. indexPosition ties each index
 * letter to a list row for scrolling.
 */
package com.zenvevel.motorfans.ui.motor.detail.city;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.indexbar.IndexBar;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.logic.vo.CityBean;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMerchantActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMotorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class ProvinceDelegate extends CommonTitleBarDelegate implements LocationListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.indexLayout)
    IndexLayout indexLayout;
    @BindView(R.id.v_content)
    View vContent;

    /**
     * Created once by initAdapter; setLocating and the header decoration use it, so it must exist
     * before they run.
     */
    ProvinceAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Maps each prefix to the adapter row of its first province; filled by changeIndex, read by
     * the index bar listener.
     */
    Map<String, Integer> indexPosition = new HashMap<>();

    /**
     * Set only once permissions are granted, so it stays null if they are denied and onDestroy
     * then skips stopping it.
     */
    LocationManager locationManager;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_province;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftDrawable(R.drawable.close_x);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_choose_province);
    }

    /**
     * Order matters: requestLocation calls setLocating, which needs the adapter built by
     * initAdapter, and getCityPickBean must already be loaded, as ProvinceActivity ensures.
     */
    public void init(int from) {
        initAdapter(AppDroid.getInstance().getCityPickBean().getProvinceList(), from);
        initIndexLayout();
        requestLocation();
    }

    void requestLocation() {
        // Shows the locating state at once and clears any earlier city before permissions are
        // asked.
        setLocating(true, null);

        // Location and storage permissions are asked together; granting starts a one-shot lookup
        // that reports to onSuccess or onFailure, while denying ends locating with no city, which
        // shows the error text.
        new MPermissions((FragmentActivity) getActivity()).request("获取地理位置、访问存储卡", new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissions.PermissionsCallback() {
            @Override
            public void onGranted() {
                locationManager = LocationManager.newInstance(getActivity());
                locationManager.startOnce(ProvinceDelegate.this);
                AppDroid.getInstance().startNotify();
            }

            @Override
            public void onDenied() {
                setLocating(false, null);
            }
        });
    }

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        setLocating(false, city);
    }

    @Override
    public void onFailure() {
        setLocating(false, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /**
     * Every location outcome goes through here so the first row rebinds with the new flag and
     * city.
     */
    void setLocating(boolean locating, String city) {
        adapter.setLocating(locating);
        adapter.setCity(city);
        adapter.notifyDataSetChanged();
    }

    void initAdapter(List<CityBean> cityBeans, final int from) {
        // Sorts the passed list in place by CityBean's natural order; the index positions and
        // header names below are read from this same order.
        Collections.sort(cityBeans);
        if (adapter == null) {
            adapter = new ProvinceAdapter(getActivity(), cityBeans, new MultiTypeSupport<CityBean>() {
                @Override
                public int getLayoutId(int itemType) {
                    if (itemType == 0) {
                        return R.layout.item_province_my_city;
                    }
                    return R.layout.item_province;
                }

                @Override
                public int getItemViewType(CityBean cityBean, int position) {
                    if (position == 0) {
                        return 0;
                    }
                    return 1;
                }
            });

            layoutManager = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemChildClick(View view, int position) {
                    super.onItemChildClick(view, position);
                    requestLocation();
                }

                @Override
                public void onItemClick(View view, int position) {
                    // getItem returns null only for the first row, so the else branch handles the
                    // located city row.
                    CityBean cityBean = adapter.getItem(position);
                    if (cityBean != null) {
                        CityActivity.start(getActivity(), cityBean, from);
                    } else {
                        // Taps while locating are ignored; with no city yet the tap retries the
                        // lookup instead.
                        if (!adapter.getLocating()) {
                            String city = adapter.getCity();
                            if (TextUtils.isEmpty(city)) {
                                requestLocation();
                            } else {
                                if (from == 1) {
                                    MotorDetailActivity.startForChooseCity(getActivity(), city);
                                } else if (from == 2) {
                                    InquirePriceFromMotorActivity.startForChooseCity(getActivity(), city);
                                } else if (from == 3) {
                                    InquirePriceFromMerchantActivity.startForChooseCity(getActivity(), city);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            adapter.setDataSource(cityBeans);
        }
        adapter.notifyDataSetChanged();

        // Rebuilds the index from the sorted list so letters and positions match the rows.
        changeIndex(cityBeans);
    }

    void changeIndex(List<CityBean> cityBeans) {
        final List<String> indexs = new ArrayList<>();
        if (cityBeans != null) {
            CityBean cityBean;
            for (int i = 0; i < cityBeans.size(); i++) {
                cityBean = cityBeans.get(i);
                // Each prefix is recorded once, at its first province in list order.
                if (!indexs.contains(cityBean.getPrefix())) {
                    indexs.add(cityBean.getPrefix());
                    // The +1 skips the location row: prefixes A, A, B at data indexes 0, 1, 2 give
                    // A row 0, the top of the list, and B row 3.
                    indexPosition.put(cityBean.getPrefix(), i == 0 ? 0 : i + 1);
                }
            }
        }
        indexLayout.getIndexBar().setIndexsList(indexs);

        // Posted so the content view has been laid out and has a height to divide by.
        vContent.post(new Runnable() {
            @Override
            public void run() {
                //重新设置一下index的高度百分比
                float hPercent = indexs.size() * getResources().getDimensionPixelOffset(R.dimen.dp_15) * 1.0f / vContent.getHeight();
                indexLayout.setIndexBarHeightRatio(hPercent);
                indexLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    void initIndexLayout() {
        indexLayout.getIndexBar().setIndexTextSize(getResources().getDimensionPixelSize(R.dimen.dp_11));
        indexLayout.getIndexBar().setNorTextColor(ContextCompat.getColor(getActivity(), R.color.c_cccccc));

        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void indexChanged(String indexName) {
                // Every name on the bar was put here by changeIndex; offset 0 brings that row to
                // the top.
                Integer position = indexPosition.get(indexName);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                if (pos < 0) {
                    return null;
                }

                // Row 0 gets a fixed label for the location section; other rows shift back one to
                // reach their province prefix in the data source.
                if (pos == 0) {
                    return "GPS定位";
                } else {
                    pos = pos - 1;
                }

                return adapter.getDataSource().get(pos).getPrefix();
            }
        };
        linearDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_27));
        linearDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        linearDecoration.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
        rv.addItemDecoration(linearDecoration);
    }
}
