/*
 * Title-bar screen holding a vertical RecyclerView of banner images; the left title-bar button
 * finishes the hosting activity.
 */
package com.zenvevel.motorfans.ui.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.BannerTargetImg;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

import java.util.List;

public class ImageListDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    ImageAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * The first call creates the ImageAdapter with the list and attaches it with a
     * LinearLayoutManager. Later calls only swap the list into the existing adapter, so repeated
     * calls never stack adapters. Either way, notifyDataSetChanged rebinds every row.
     */
    public void setDataSource(List<BannerTargetImg> imgList) {
        if (adapter == null) {
            adapter = new ImageAdapter(getActivity(), imgList, R.layout.item_image);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            adapter.setDataSource(imgList);
        }
        adapter.notifyDataSetChanged();
    }

}
