/*
 * Lays out the rider list as a vertical RecyclerView with thin dividers and owns its
 * MoyouListAdapter. Tapping a row returns that user to the host activity as the "user" extra with
 * RESULT_OK and then finishes.
 */
package com.zenvevel.motorfans.ui.sos.nearby.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class MoyouListDelegate extends NoTitleBarDelegate {
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_moyou_list;
    }

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Null until the first initAdapter call.
     */
    MoyouListAdapter adapter;

    @Override
    public void initWidget() {
        super.initWidget();

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Dividers use c_e7e7e7, are dp_0_5 thick, are omitted after the last row, and are inset
        // by dp_69 on one side and 0 on the other.
        RecyclerViewDivider.with(getActivity())
                .color(ContextCompat.getColor(getActivity(),R.color.c_e7e7e7))
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .hideLastDivider()
                .inset(getResources().getDimensionPixelSize(R.dimen.dp_69),0)
                .build().addTo(rv);
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                ResponseUser user = adapter.getItem(position);

                Activity activity = getActivity();
                Intent intent = new Intent();
                // putExtra accepts this object only because ResponseUser is Serializable or
                // Parcelable.
                intent.putExtra("user", user);
                activity.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The first call creates and attaches the adapter; later calls only replace its data, and both
     * paths end with a full refresh.
     */
    public void initAdapter(List<ResponseUser> userList) {
        if (adapter == null) {
            adapter = new MoyouListAdapter(getActivity(),
                    userList,R.layout.item_moyou_list);
            rv.setAdapter(adapter);
        } else {
            adapter.setDataSource(userList);

        }
        adapter.notifyDataSetChanged();
    }
}
