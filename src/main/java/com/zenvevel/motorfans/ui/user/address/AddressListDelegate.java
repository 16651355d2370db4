/*
 * View side of the address list. It binds the RecyclerView, sets the title and back button, spaces
 * rows with a dp_20 gap, and opens an empty detail screen from the add button. initAdapter builds
 * the adapter and its click handling on the first delivery and only swaps the data afterwards.
 * When launched with the chooseAddress extra, tapping a row returns that address to the caller as
 * the activity result.
 */
package com.zenvevel.motorfans.ui.user.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.address.detail.AddressDetailActivity;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class AddressListDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    AddressAdapter addressAdapter;

    /**
     * Read once from the launching intent and false unless the caller asks to pick an address.
     * Without it, a row tap does nothing.
     */
    boolean chooseAddress;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initWidget(Intent i) {
        super.initWidget();

        chooseAddress = i.getBooleanExtra("chooseAddress", false);

        setTitle(R.string.mine_address);
        setLeftListener(v -> finish());

        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_20))
                .asSpace()
                .build().addTo(rv);

        // Passing null starts the detail screen with no address extra, which puts it in add mode.
        setOnClickListener(v -> AddressDetailActivity.start(getActivity(), null), R.id.v_addAddress);
    }

    public void initAdapter(List<Address> addressList) {
        // The touch listener is attached only here, on the first load. Adding it on every refresh
        // would stack listeners and fire several times per tap.
        if (null == addressAdapter) {
            addressAdapter = new AddressAdapter(getActivity(), addressList, R.layout.item_address);
            rv.setAdapter(addressAdapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));

            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemChildClick(View view, int position) {
                    // Child clicks come from the v_edit view the adapter registers. They open that
                    // row's address for editing.
                    super.onItemChildClick(view, position);
                    AddressDetailActivity.start(getActivity(), addressAdapter.getItem(position));
                }

                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    if (chooseAddress) {
                        Activity activity = getActivity();
                        Intent intent = new Intent();
                        // The caller reads the chosen address from the "address" extra. The result
                        // is set before finish() so it goes back with RESULT_OK.
                        intent.putExtra("address", addressAdapter.getItem(position));
                        activity.setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            addressAdapter.setDataSource(addressList);
        }
        // Runs on both paths, so the first load and every later refresh redraw the whole list.
        addressAdapter.notifyDataSetChanged();
    }
}
