/*
 * Drives the drafts screen: a title bar, a draft list and a bottom bar, with a browse mode and an
 * edit mode that has a select-all toggle. initWidget sets the browse look and routes the two
 * title-bar clicks. The owner feeds data through initDrafts. enterEditMode, existEditMode,
 * switchSelectAll and reset flip the editMode and selectAll flags and push them to the
 * DraftListAdapter. The flags, the left icon/text swap, the bottom bar visibility and the right
 * label change together, so any new mode change should update all of them.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.logic.po.PostDraft;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.user.my.adapter.DraftListAdapter;

import java.util.List;

public class DraftDelegate extends NoTitleBarDelegate{
    @BindView(R.id.v_title)
    View vTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.v_right)
    View vRight;

    @BindView(R.id.v_load)
    View vLoad;
    @BindView(R.id.v_bottom)
    public View vBottom;
    @BindView(R.id.rv)
    RecyclerView rv;

    public DraftListAdapter adapter;
    /**
     * True while rows show selection state; it decides what both title-bar clicks do.
     */
    boolean editMode = false;
    /**
     * Last select-all state pushed to the adapter; it is toggled only in edit mode and cleared
     * when edit mode ends.
     */
    boolean selectAll = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    protected View getLoadView() {
        return vLoad;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vTitle);
        setLightMode(getActivity());

        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);

        vBottom.setVisibility(View.GONE);
        tvRight.setText(R.string.mine_draft_edit);


        // A left click leaves edit mode if it is on, and otherwise closes the screen. The first
        // right click enters edit mode, and later right clicks toggle select-all until edit mode
        // ends.
        setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                    if (v.getId() == R.id.v_left) {
                                        if (editMode){
                                            existEditMode();
                                        }else {
                                            getActivity().finish();
                                        }
                                    } else if (v.getId() == R.id.v_right) {
                                        if (!editMode) {
                                            enterEditMode();
                                        }else {
                                            switchSelectAll();
                                        }
                                    }
                                }
                            }
                , R.id.v_left
                , R.id.v_right);

    }


    /**
     * Returns to browse mode whatever the current mode. Unlike existEditMode it calls the adapter
     * without a null check, so initDrafts must have run first.
     */
    public void reset(){
        editMode = false;
        selectAll = false;
        adapter.setEditMode(false);
        adapter.setSelectAll(false);

        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);

        vBottom.setVisibility(View.GONE);
        tvRight.setText(R.string.mine_draft_edit);
    }

    /**
     * The first call creates the adapter, layout manager and swipe touch listener. Later calls
     * only swap the data, so the touch listener is attached once.
     */
    public void initDrafts(List<PostDraft> drafts){
        if (adapter==null) {
            adapter = new DraftListAdapter(getActivity(), drafts, R.layout.item_draft);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));

            rv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        }else {
            adapter.setDataSource(drafts);
        }
        adapter.notifyDataSetChanged();

        // The right button is hidden but keeps its space when there is nothing to edit: a null or
        // empty list gives INVISIBLE, and one draft gives VISIBLE.
        if (drafts!=null && drafts.size()>0){
            vRight.setVisibility(View.VISIBLE);
        }else {
            vRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the current selectAll, which is false after existEditMode or reset; the adapter is
     * skipped if no drafts have been loaded yet.
     */
    void enterEditMode(){
        editMode = true;

        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        vBottom.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.mine_draft_select_all);

        if (adapter!=null){
            adapter.setEditMode(editMode);
            adapter.setSelectAll(selectAll);
        }
    }

    void existEditMode(){
        editMode = false;
        selectAll = false;

        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);

        vBottom.setVisibility(View.GONE);
        tvRight.setText(R.string.mine_draft_edit);

        if (adapter!=null){
            adapter.setEditMode(editMode);
            adapter.setSelectAll(selectAll);
        }
    }


    /**
     * Reached only from the right button in edit mode; each press flips the flag, so the first
     * press selects all and a second press clears the selection.
     */
    void switchSelectAll(){
        selectAll = !selectAll;
        if (adapter != null){
            adapter.setSelectAll(selectAll);
        }
    }
}
