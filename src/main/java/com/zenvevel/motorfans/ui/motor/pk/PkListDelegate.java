/*
 * Drives the view side of the pk list screen: it binds the title bar, add, compare and delete
 * controls, builds PkAdapter on the first query result and owns the pk id list it shares with the
 * adapter. Two flags, editMode and selectAll, decide which controls show. enterEditMode,
 * existEditMode and reset change those flags and push the same state into the adapter. The compare
 * button is enabled only when at least two motors are chosen, and pressing it opens
 * PkDetailActivity with the chosen ids in list order.
 */
package com.zenvevel.motorfans.ui.motor.pk;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.motor.brand.BrandWithHotListActivity;
import com.zenvevel.motorfans.ui.motor.pk.detail.PkDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PkListDelegate extends NoTitleBarDelegate {
    @BindView(R.id.v_title)
    View vTitle;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_left)
    TextView tvLeft;

    @BindView(R.id.v_right)
    View vRight;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.v_delete)
    View vDelete;

    @BindView(R.id.add_motor)
    TextView addMotor;

    @BindView(R.id.v_load)
    View vLoad;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.tv_pk)
    TextView tvPk;

    public PkAdapter adapter;

    boolean editMode = false;

    boolean selectAll = false;

    /**
     * Shared by reference with the adapter and read by the activity. It is filled with every motor
     * on the first load, then edited by row taps, onNewIntent and deleteSelected.
     */
    public ArrayList<String> pkIdList;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pk_list;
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
        addMotor.setVisibility(View.VISIBLE);
        tvPk.setVisibility(View.VISIBLE);
        vDelete.setVisibility(View.GONE);
        tvRight.setText(R.string.mine_draft_edit);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button leaves edit mode when editing and closes the screen otherwise.
                // The right button enters edit mode, and while editing it toggles select-all.
                if (v.getId() == R.id.v_left) {
                    if (editMode) {
                        existEditMode();
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.v_right) {
                    if (!editMode) {
                        enterEditMode();
                    } else {
                        switchSelectAll();
                    }
                } else if (v.getId() == R.id.add_motor) {
                    BrandWithHotListActivity.start(getActivity());
                } else if (v.getId() == R.id.tv_pk) {
                    // Walks the adapter's data rather than pkIdList, so ids go out in list order
                    // and ids not in the list are left out; e.g. rows A, B, C with pkIdList C, A
                    // send A, C.
                    ArrayList<String> pks = new ArrayList<>();
                    for (Motor motor1 : adapter.getDataSource()) {
                        if (pkIdList.contains(motor1.getId())) {
                            pks.add(motor1.getId());
                        }
                    }
                    PkDetailActivity.start(getActivity(), pks);
                }
            }
        }, R.id.v_left, R.id.v_right, R.id.add_motor, R.id.tv_pk);
        // initMotorList adds to this list and the adapter reads it, so it must exist before the
        // first query result arrives.
        pkIdList = new ArrayList<>();
    }

    /**
     * Runs after a successful delete: it clears both flags, empties the deletion list through the
     * adapter and restores the normal controls and compare state.
     */
    public void reset() {
        editMode = false;
        selectAll = false;
        adapter.setEditMode(false);
        adapter.setSelectAll(false);
        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        addMotor.setVisibility(View.VISIBLE);
        tvPk.setVisibility(View.VISIBLE);
        pkIdChanged();
        vDelete.setVisibility(View.GONE);
        tvRight.setText(R.string.mine_draft_edit);
    }


    /**
     * Two motors are the minimum for a comparison, so a null list or one with fewer than two ids
     * disables the button.
     */
    public void pkIdChanged() {
        if (pkIdList != null && pkIdList.size() >= 2) {
            tvPk.setEnabled(true);
        } else {
            tvPk.setEnabled(false);
        }
    }

    public void initMotorList(List<Motor> motorList) {
        // On the first result the adapter is created and every motor is marked for comparison.
        // Later results only swap the data, so ticks the user removed stay removed and ids added
        // in onNewIntent are kept.
        if (adapter == null) {
            adapter = new PkAdapter(getActivity(), motorList, R.layout.item_pk);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
            // 默认pk所有
            for (Motor motor : motorList) {
                pkIdList.add(motor.getId());
            }
        } else {
            adapter.setDataSource(motorList);
        }
        // Hands over the same list each time, so the adapter and this delegate keep working on one
        // shared list.
        adapter.setPkIdList(pkIdList);
        adapter.notifyDataSetChanged();
        // With no motors the right button is hidden but keeps its space, the delete bar stays
        // hidden and compare stays disabled.
        if (motorList != null && motorList.size() > 0) {
            vRight.setVisibility(View.VISIBLE);
            if (editMode) {
                addMotor.setVisibility(View.GONE);
                tvPk.setVisibility(View.GONE);
                vDelete.setVisibility(View.VISIBLE);
            } else {
                addMotor.setVisibility(View.VISIBLE);
                tvPk.setVisibility(View.VISIBLE);
                pkIdChanged();
                vDelete.setVisibility(View.GONE);
            }
        } else {
            vRight.setVisibility(View.INVISIBLE);
            if (editMode) {
                addMotor.setVisibility(View.GONE);
                tvPk.setVisibility(View.GONE);
                vDelete.setVisibility(View.GONE);
            } else {
                addMotor.setVisibility(View.VISIBLE);
                tvPk.setVisibility(View.VISIBLE);
                tvPk.setEnabled(false);
                vDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter gets edit mode first and then the current selectAll flag; when that flag is
     * false the deletion list is cleared, so every check starts unticked.
     */
    void enterEditMode() {
        editMode = true;
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        addMotor.setVisibility(View.GONE);
        tvPk.setVisibility(View.GONE);
        vDelete.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.mine_draft_select_all);
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.setSelectAll(selectAll);
        }
    }

    /**
     * Clears selectAll before updating the adapter, so leaving edit mode discards ticked ids and
     * the icons go back to showing the pk list.
     */
    void existEditMode() {
        editMode = false;
        selectAll = false;
        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        addMotor.setVisibility(View.VISIBLE);
        tvPk.setVisibility(View.VISIBLE);
        pkIdChanged();
        vDelete.setVisibility(View.GONE);
        tvRight.setText(R.string.mine_draft_edit);
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.setSelectAll(selectAll);
        }
    }

    /**
     * Each press flips between ticking every listed motor and ticking none, so a press with the
     * flag false ticks all rows even if some were ticked by hand.
     */
    void switchSelectAll() {
        selectAll = !selectAll;
        if (adapter != null) {
            adapter.setSelectAll(selectAll);
        }
    }
}
