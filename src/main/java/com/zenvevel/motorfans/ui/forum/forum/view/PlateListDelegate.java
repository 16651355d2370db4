/*
 * Shows plates in a vertical RecyclerView under a title bar whose left arrow closes the screen.
 * Callers should set the follow flag, item listener and level-2 padding before the first
 * setDataSource, because these settings are handed to the adapter only when it is created. Later
 * calls only swap the data. Each row's layout is chosen from the plate's level.
 */
package com.zenvevel.motorfans.ui.forum.forum.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.forum.adapter.PlateListAdapter;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

public class PlateListDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    public PlateListAdapter adapter;
    /**
     * Passed to the adapter only at creation, so a change made after the first setDataSource does
     * not reach it.
     */
    boolean mShow;
    /**
     * The adapter's callbacks call this directly, so it must be set before the user can tap a row.
     */
    ItemListener itemListener;
    boolean level2NeedLeftRightPadding = true;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_plate_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        setLeftDrawable(R.drawable.nav_gray);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showFollow(boolean show){
        mShow = show;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setLevel2NeedLeftRightPadding(boolean level2NeedLeftRightPadding) {
        this.level2NeedLeftRightPadding = level2NeedLeftRightPadding;
    }

    public void setDataSource(List<Plate> plateList) {

        if(adapter == null) {
            adapter = new PlateListAdapter(getActivity(),plateList,new MultiTypeSupport<Plate>(){
                @Override
                public int getLayoutId(int itemType) {
                    // Levels 1, 2 and 3 map to their own layouts. Level 0 uses the level-2 layout,
                    // and any other value falls back to level 1.
                    if(itemType == 1) {
                        return R.layout.item_plate_level1;
                    } else if(itemType == 2) {
                        return R.layout.item_plate_level2;
                    } else if(itemType == 3) {
                        return R.layout.item_plate_level3;
                    } else if(itemType == 0) {
                        return R.layout.item_plate_level2;
                    } else {
                        return R.layout.item_plate_level1;
                    }
                }

                @Override
                public int getItemViewType(Plate item,int pos) {
                    // plates without a level are shown as level 2
                    if(item.getLevel() == 0) item.setLevel(2);
                    return item.getLevel();
                }
            });
            adapter.setLevel2NeedLeftRightPadding(level2NeedLeftRightPadding);
            adapter.setPlateClick(mShow,new PlateListAdapter.PlateClick() {
                @Override
                public void onFollow(Plate item) {
                    itemListener.onFollow(item);
                }

                @Override
                public void onClick(Plate item) {
                    itemListener.onClick(item);
                }
            });
            rv.setAdapter(adapter);
        } else {
            // Reuses the adapter, keeping the listener and padding settings it was created with.
            adapter.setDataSource(plateList);
        }
        adapter.notifyDataSetChanged();
    }

    public interface ItemListener{
        public void onFollow(Plate item);
        public void onClick(Plate item);
    }
}
