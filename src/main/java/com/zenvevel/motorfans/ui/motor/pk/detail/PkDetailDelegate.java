/*
 * Drives a screen that compares two motors: the motor list fills two horizontal carousels, a large
 * one while the app bar is expanded and a small one once it collapses, and a null entry is drawn
 * as an add card. When either carousel comes to rest, both snap to one position, and that motor
 * and the next become the left and right sides. setPkInfo then rebuilds the comparison rows
 * through initParam, refreshes the row and section adapters and lights two page dots. Calls must
 * run initWidget, then initMotors, then setPkInfo, which reads motorList and the dots that
 * initMotors creates.
 */
package com.zenvevel.motorfans.ui.motor.pk.detail;

import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.logic.vo.MotorParam;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.motor.detail.param.ParamTypeAdapter;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

/**
 * Delegate for the comparison screen's views; the fields below are bound from activity_pk_detail.
 */
public class PkDetailDelegate extends CommonTitleBarDelegate {
    /**
     * Its offset listener, set in initAppBarLayout, swaps which carousel is visible.
     */
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    /**
     * Large carousel, used while the app bar is expanded; where it comes to rest selects the
     * compared pair.
     */
    @BindView(R.id.rv_motor)
    RecyclerView rvMotor;
    /**
     * Vertical list of comparison rows, one MotorParam each, with section headers from the
     * decoration added in initSectionHeader.
     */
    @BindView(R.id.rv_param)
    RecyclerView rvParam;
    /**
     * Holds one dot per carousel slot; initMotors rebuilds the dots and setPkInfo colours them.
     */
    @BindView(R.id.group_dots)
    LinearLayout groupDots;
    /**
     * Dropdown layer holding rvParamType; the v_chooseType click shows it, and v_empty or picking
     * a section hides it.
     */
    @BindView(R.id.v_paramType)
    View vParamType;
    @BindView(R.id.rv_paramType)
    RecyclerView rvParamType;
    /**
     * Small carousel, shown only while the app bar is fully collapsed; both carousel listeners
     * keep it aligned with rvMotor.
     */
    @BindView(R.id.rv_motorMini)
    RecyclerView rvMotorMini;
    /**
     * Arrow that points up while the section dropdown is open and down while it is closed.
     */
    @BindView(R.id.iv_param)
    ImageView ivParam;
    /**
     * Name of the section being viewed: setPkInfo resets it to the first section, and the row
     * list's scroll listener updates it.
     */
    @BindView(R.id.tv_param)
    TextView tvParam;

    /**
     * Layout manager of rvMotor; the mini carousel's listener also scrolls it, so both stay on the
     * same position.
     */
    LinearLayoutManager layoutManager;
    /**
     * Layout manager of rvMotorMini; both carousel listeners drive it in the same way.
     */
    LinearLayoutManager layoutManagerMini;
    /**
     * Created together with the row adapter on the first initParamAdapter call; used to find the
     * first visible row and to jump to a section.
     */
    LinearLayoutManager paramLayoutManager;

    LayoutInflater inflater;
    /**
     * Last app bar state seen. It starts null, so the first callback at offset 0 or at the full
     * range always applies its visibility setting.
     */
    CollapsingToolbarLayoutState state;

    /**
     * Row adapter, created on the first initParamAdapter call and reused after that with a new
     * data source.
     */
    ParamPkAdapter paramPkAdapter;
    /**
     * Adapter of section names for the dropdown, created and reused in the same way.
     */
    ParamTypeAdapter paramTypeAdapter;
    /**
     * Maps a section name to the index of its first row in motorParamList; initParam clears and
     * refills it.
     */
    Map<String, Integer> indexPosition = new HashMap<>();
    /**
     * Section names in row order. The field is never reassigned; initParam clears and refills it
     * in place, so after any initParam call index 0 holds the first section.
     */
    List<String> motorParamTypeList = new ArrayList<>();

    /**
     * Layout inflated for this screen; it must contain each id bound above.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pk_detail;
    }

    /**
     * Sets up the back button, the title, both carousels, the row decoration and the app bar
     * listener; the row and section adapters are created later, by setPkInfo.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // The back arrow just closes the host activity.
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_pk_motor_title2);
        initMotorRV();
        initMotorRVMini();
        // The decoration is attached before any row adapter exists; its getHeaderName reads
        // paramPkAdapter, which initParamAdapter creates on the first setPkInfo.
        initSectionHeader();

        inflater = LayoutInflater.from(getActivity());
        initAppBarLayout();

        // Both start hidden: the dropdown stays closed until v_chooseType is tapped, and the mini
        // carousel waits for the app bar to collapse.
        vParamType.setVisibility(View.GONE);
        rvMotorMini.setVisibility(View.GONE);

        // One listener serves the two ids passed after it: v_chooseType opens the dropdown and
        // v_empty closes it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_chooseType){//选择参数类型
                    vParamType.setVisibility(View.VISIBLE);
                    ivParam.setImageResource(R.drawable.condition_arrow_up);
                    // Marks the section currently named in tvParam inside the dropdown; this
                    // relies on paramTypeAdapter, which exists only after the first setPkInfo
                    // call.
                    paramTypeAdapter.setParamType(tvParam.getText().toString());
                    paramTypeAdapter.notifyDataSetChanged();
                }else if (v.getId() == R.id.v_empty){//收起参数类型
                    vParamType.setVisibility(View.GONE);
                    ivParam.setImageResource(R.drawable.condition_arrow_down);
                }
            }
        },R.id.v_chooseType,R.id.v_empty);
    }

    /**
     * Current motors, null entries included; setPkInfo walks it to colour the dots.
     */
    List<Motor> motorList;

    /**
     * Shows a new motor list in both carousels and rebuilds the dots. The first call creates each
     * adapter and attaches it; later calls hand the list to setDataSource and refresh. Both
     * adapters get the same list object and the same rule: a non-null motor is view type 0 with
     * the motor card layout, and null is type 1 with the add card layout.
     */
    public void initMotors(List<Motor> motorList){
        this.motorList = motorList;

        if (pkMotorAdapter == null){
            pkMotorAdapter = new PkMotorAdapter(getActivity(), motorList, new MultiTypeSupport<Motor>() {
                @Override
                public int getLayoutId(int itemType) {
                    if (itemType == 0){
                        return R.layout.item_pk_motor;
                    }else {
                        return R.layout.item_pk_motor_add;
                    }
                }

                @Override
                public int getItemViewType(Motor item, int position) {
                    // A null slot marks where the add card goes.
                    if (item != null){
                        return 0;
                    }else{
                        return 1;
                    }
                }
            });
            rvMotor.setAdapter(pkMotorAdapter);
        }else{
            pkMotorAdapter.setDataSource(motorList);
        }
        pkMotorAdapter.notifyDataSetChanged();

        //小版本
        if (pkMotorMiniAdapter == null){
            // Same setup for the small carousel, using the mini layouts.
            pkMotorMiniAdapter = new PkMotorMiniAdapter(getActivity(), motorList, new MultiTypeSupport<Motor>() {
                @Override
                public int getLayoutId(int itemType) {
                    if (itemType == 0){
                        return R.layout.item_pk_motor_mini;
                    }else {
                        return R.layout.item_pk_motor_mini_add;
                    }
                }

                @Override
                public int getItemViewType(Motor item, int position) {
                    if (item != null){
                        return 0;
                    }else{
                        return 1;
                    }
                }
            });
            rvMotorMini.setAdapter(pkMotorMiniAdapter);
        }else{
            pkMotorMiniAdapter.setDataSource(motorList);
        }
        pkMotorMiniAdapter.notifyDataSetChanged();

        // The dots are rebuilt from scratch, one more than the motor count. Each is 6dp square,
        // with a 10dp left gap after the first. Example: 3 motors give 4 dots spanning 4 x 6 + 3 x
        // 10 = 54dp. No image is set here; setPkInfo gives each dot a background.
        groupDots.removeAllViews();
        for (int i = 0; i < motorList.size()+1; i++) {
            ImageView dotImage = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_6),
                    getResources().getDimensionPixelSize(R.dimen.dp_6));
            if (i != 0){
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
            }
            groupDots.addView(dotImage,params);
        }

        //默认选第0个和第1个
        rvMotor.scrollBy(1,0);
        // Together with the 1px scroll of rvMotor above, this fires onScrolled, which forwards the
        // current scroll state. While the view is idle, the snap code runs and calls setPkInfo for
        // the pair at the resting position.
        rvMotorMini.scrollBy(1,0);
    }

    /**
     * Large-carousel adapter; its itemWidth sets the snap threshold for both carousels.
     */
    PkMotorAdapter pkMotorAdapter;
    PkMotorMiniAdapter pkMotorMiniAdapter;
    /**
     * Rows for the pair currently shown, as returned by initParam.
     */
    List<MotorParam> motorParamList;

    /**
     * Rebuilds the comparison for one pair and marks its dots. pkRightMotor may be null (an add
     * slot), but pkLeftMotor must not be, since initParam reads it directly. The dot loop runs
     * motorList.size()+1 times to match the count from initMotors. Dots leftPosition and
     * leftPosition+1 are selected: for leftPosition 2 with 4 dots, dots 2 and 3 turn selected and
     * dots 0 and 1 stay normal.
     */
    void setPkInfo(Motor pkLeftMotor, Motor pkRightMotor, int leftPosition){
        motorParamList = initParam(pkLeftMotor,pkRightMotor);
        initParamAdapter();
        // initParam always adds the base section first, so index 0 exists here.
        tvParam.setText(motorParamTypeList.get(0));//设置默认参数类型

        for (int i = 0; i < motorList.size() + 1; i++) {
            View dotImage = groupDots.getChildAt(i);
            if (i == leftPosition || i-1 == leftPosition){
                dotImage.setBackgroundResource(R.drawable.pk_dot_selected);
            }else{
                dotImage.setBackgroundResource(R.drawable.pk_dot_normal);
            }
        }
    }

    /**
     * Sets up the large carousel: a horizontal list with 15dp spacing, a listener that snaps it
     * when it comes to rest, and delete and add actions on each card.
     */
    void initMotorRV(){
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rvMotor.setLayoutManager(layoutManager);
        rvMotor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The snap runs only when the view is idle (state 0). The first fully visible card
                // stays on the left when its left edge is under half an item width plus 20dp;
                // otherwise the card before it becomes the left one. Example: an itemWidth of
                // 300px and 20dp of 40px give a 190px threshold, so a left edge of 120 keeps that
                // card and a left edge of 250 picks the previous one.
                if (newState == 0){
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    View childAt = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                    // No laid-out view exists for that position, as when no card is fully visible,
                    // so nothing is snapped.
                    if (childAt == null){
                        return;
                    }
                    float left = childAt.getLeft();
                    int position;
                    if (left < (pkMotorAdapter.itemWidth)/2f + getResources().getDimensionPixelSize(R.dimen.dp_20)){
                        position = firstCompletelyVisibleItemPosition;
                    }else{
                        position = firstCompletelyVisibleItemPosition-1;
                    }
                    // Both carousels are aligned to the chosen position, so switching between them
                    // at collapse shows the same pair.
                    layoutManager.scrollToPositionWithOffset(position,0);
                    layoutManagerMini.scrollToPositionWithOffset(position,0);

                    Motor pkLeftMotor = pkMotorAdapter.getItem(position);
                    // The next slot may be the add card, which gives a null right motor; initParam
                    // accepts that.
                    Motor pkRightMotor = pkMotorAdapter.getItem(position+1);
                    setPkInfo(pkLeftMotor,pkRightMotor,position);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards every scroll to the snap code along with the current state. Scrolls
                // that happen while the view is idle, such as the 1px scroll in initMotors,
                // therefore also snap and refresh the pair.
                onScrollStateChanged(recyclerView,recyclerView.getScrollState());
            }
        });

        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_15))
                .asSpace()
                .build()
                .addTo(rvMotor);

        // Child clicks go to the host activity: iv_delete removes the motor at that slot through
        // deleteMotor, and iv_add asks the activity to add one.
        rvMotor.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                if (view.getId() == R.id.iv_delete){
                    deleteMotor(position);
                }else if (view.getId() == R.id.iv_add){
                    // Assumes the host is a PkDetailActivity; any other host makes this cast throw
                    // ClassCastException.
                    PkDetailActivity pkDetailActivity = (PkDetailActivity) getActivity();
                    pkDetailActivity.addMotor();
                }
            }
        });
    }

    /**
     * Same setup as initMotorRV, for the small carousel. Its snap also moves rvMotor and reads the
     * pair from the mini adapter, with the threshold taken from pkMotorAdapter.itemWidth.
     */
    void initMotorRVMini(){
        layoutManagerMini = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rvMotorMini.setLayoutManager(layoutManagerMini);
        rvMotorMini.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0){
                    int firstCompletelyVisibleItemPosition = layoutManagerMini.findFirstCompletelyVisibleItemPosition();
                    View childAt = layoutManagerMini.findViewByPosition(firstCompletelyVisibleItemPosition);
                    if (childAt == null){
                        return;
                    }
                    int left = childAt.getLeft();
                    int position;
                    if (left < (pkMotorAdapter.itemWidth)/2f + getResources().getDimensionPixelSize(R.dimen.dp_20)){
                        position = firstCompletelyVisibleItemPosition;
                    }else{
                        position = firstCompletelyVisibleItemPosition-1;
                    }
                    layoutManager.scrollToPositionWithOffset(position,0);
                    layoutManagerMini.scrollToPositionWithOffset(position,0);

                    Motor pkLeftMotor = pkMotorMiniAdapter.getItem(position);
                    Motor pkRightMotor = pkMotorMiniAdapter.getItem(position+1);
                    setPkInfo(pkLeftMotor,pkRightMotor,position);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrollStateChanged(recyclerView,recyclerView.getScrollState());
            }
        });

        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_15))
                .asSpace()
                .build()
                .addTo(rvMotorMini);

        rvMotorMini.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                if (view.getId() == R.id.iv_delete){
                    deleteMotor(position);
                }else if (view.getId() == R.id.iv_add){
                    PkDetailActivity pkDetailActivity = (PkDetailActivity) getActivity();
                    pkDetailActivity.addMotor();
                }
            }
        });
    }

    /**
     * The removal itself happens in the host activity; this delegate only passes the slot index.
     */
    void deleteMotor(int deletePosition){
        PkDetailActivity pkDetailActivity = (PkDetailActivity) getActivity();
        pkDetailActivity.delete(deletePosition);
    }

    /**
     * Attaches a header decoration to the row list: a 40dp header with bold 15dp text, 20dp left
     * padding and dark text on white. Each header is named after the row's section through
     * getHeaderName.
     */
    void initSectionHeader() {
        LinearDecoration decoration = new LinearDecoration() {

            @Override
            public String getHeaderName(int pos) {
                MotorParam motorParam = paramPkAdapter.getItem(pos);
                // A null row yields no header name.
                if (motorParam != null){
                    return motorParam.getParamType();
                }else {
                    return null;
                }
            }
        };
        decoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_40));
        decoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        decoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_15));
        decoration.setTextColor(ContextCompat.getColor(getActivity(),R.color.c_333333));
        decoration.setHeaderContentColor(ContextCompat.getColor(getActivity(),R.color.c_ffffff));
        decoration.setTextBold();
        decoration.inactiveSticky();
        rvParam.addItemDecoration(decoration);
    }

    /**
     * Pushes motorParamList and motorParamTypeList into their adapters, creating the adapters on
     * the first call. It must follow initParam, which fills both lists and indexPosition. Only the
     * first call sets up rvParam's layout manager and scroll listener and the dropdown's click
     * handling, so these are attached once.
     */
    void initParamAdapter(){
        if (paramPkAdapter == null){
            paramPkAdapter = new ParamPkAdapter(getActivity(), motorParamList, R.layout.item_param_pk);
            rvParam.setAdapter(paramPkAdapter);
            paramLayoutManager = new LinearLayoutManager(getActivity());
            rvParam.setLayoutManager(paramLayoutManager);
            rvParam.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps tvParam on the section of the topmost visible row while the user
                    // scrolls; NO_POSITION means that no rows are laid out.
                    int firstVisibleItemPosition = paramLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION){
                        MotorParam motorParam = paramPkAdapter.getItem(firstVisibleItemPosition);
                        tvParam.setText(motorParam.getParamType());
                    }
                }
            });
        }else{
            paramPkAdapter.setDataSource(motorParamList);
        }

        paramPkAdapter.notifyDataSetChanged();

        if (paramTypeAdapter == null){
            paramTypeAdapter = new ParamTypeAdapter(getActivity(),motorParamTypeList,R.layout.item_param_type);
            rvParamType.setAdapter(paramTypeAdapter);
            rvParamType.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Thin 0.5dp grey dividers, with none after the last name.
            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .color(ContextCompat.getColor(getActivity(),R.color.c_e7e7e7))
                    .hideLastDivider()
                    .build()
                    .addTo(rvParamType);
            rvParamType.addOnItemTouchListener(new SimpleRecyclerClickListener(){
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // Jumps so that the picked section's first row sits at the top; for example,
                    // picking the engine section scrolls row 20 to the top. The dropdown is then
                    // closed the same way v_empty closes it.
                    paramLayoutManager.scrollToPositionWithOffset(indexPosition.get(paramTypeAdapter.getItem(position)),0);
                    vParamType.setVisibility(View.GONE);
                    ivParam.setImageResource(R.drawable.condition_arrow_down);
                }
            });
        }else{
            paramTypeAdapter.setDataSource(motorParamTypeList);
        }
        paramTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the 42 comparison rows in six sections, in this order: base, body, engine,
     * transmission, brake, facade. pkLeftMotor must be non-null. A null pkRightMotor, or a null
     * detail on either side, leaves most values on that side null. Both shared collections are
     * cleared first, so each call replaces the previous pair's sections.
     */
    List<MotorParam> initParam(Motor pkLeftMotor, Motor pkRightMotor) {
        indexPosition.clear();
        motorParamTypeList.clear();
        List<MotorParam> motorParamList = new ArrayList<>();
        Motor.MotorDetail motorDetailLeft = pkLeftMotor.getMotorDetailVO();
        Motor.MotorDetail motorDetailRight = null;
        if (pkRightMotor != null){
            motorDetailRight = pkRightMotor.getMotorDetailVO();
        }

        //基本 Param
        String basePramType = getString(R.string.motor_param_type_base);
        // Each section records the row count reached before its own rows: base starts at 0, body
        // at 9, engine at 20, transmission at 30, brake at 32 and facade at 37.
        indexPosition.put(basePramType,motorParamList.size());
        motorParamTypeList.add(basePramType);

        //指导价
        String guidePrice;
        // An empty or missing left price shows a placeholder text. Otherwise the string is parsed
        // as a double, formatted by UnitUtils and suffixed with 元; a non-numeric price makes
        // parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(pkLeftMotor.getGuidePrice())) {
            guidePrice = getString(R.string.motor_no_guide_price);
        } else {
            guidePrice = UnitUtils.formatPrice(Double.parseDouble(pkLeftMotor.getGuidePrice())) + "元";
        }

        // The right price stays null when there is no right motor or its price is empty, instead
        // of using the placeholder shown on the left.
        String guidePriceOther = null;
        if (pkRightMotor != null && !TextUtils.isEmpty(pkRightMotor.getGuidePrice())){
            guidePriceOther = UnitUtils.formatPrice(Double.parseDouble(pkRightMotor.getGuidePrice())) + "元";
        }

        String guidePriceTitle = getString(R.string.motor_param_guide_price);
        // The price row is the only row that sets a value colour.
        motorParamList.add(new MotorParam(basePramType,guidePriceTitle,guidePrice,guidePriceOther).setValueColor(R.color.c_fd5729));

        //车辆类型
        List<Condition> motorTypeList = pkLeftMotor.getMotorTypeList();
        // Joins the left motor's type names with 、 and drops the trailing separator: names A and B
        // give A、B、 and then A、B. A null or empty list gives an empty string.
        StringBuilder motorTypeLeft = new StringBuilder();
        if (motorTypeList != null && motorTypeList.size() > 0) {
            for (Condition condition : motorTypeList) {
                motorTypeLeft.append(condition.getDictValue()).append("、");
            }
            motorTypeLeft.deleteCharAt(motorTypeLeft.length() - 1);
        }

        // Same join for the right side. With no right motor this stays empty, so this row's right
        // value is an empty string, not null.
        StringBuilder motorTypeRightSb = new StringBuilder();
        if (pkRightMotor != null){
            List<Condition> motorTypeListRight = pkRightMotor.getMotorTypeList();
            if (motorTypeListRight != null && motorTypeListRight.size() > 0) {
                for (Condition condition : motorTypeListRight) {
                    motorTypeRightSb.append(condition.getDictValue()).append("、");
                }
                motorTypeRightSb.deleteCharAt(motorTypeRightSb.length() - 1);
            }
        }
        String motorTypeRight = motorTypeRightSb.toString();
        String motorTypeTitle = getString(R.string.motor_param_type);
        motorParamList.add(new MotorParam(basePramType,motorTypeTitle,motorTypeLeft.toString(),motorTypeRight));

        //发布
        String motorPublishDateTitle = getString(R.string.motor_param_publishDate);
        // Both publish dates go through UnitUtils; the right one stays null when there is no right
        // motor.
        String motorPublishDateLeft = UnitUtils.formatMotorPublishDate(pkLeftMotor.getPublishDate());
        String motorPublishDateRight = null;
        if (pkRightMotor != null){
            motorPublishDateRight = UnitUtils.formatMotorPublishDate(pkRightMotor.getPublishDate());
        }
        motorParamList.add(new MotorParam(basePramType,motorPublishDateTitle,motorPublishDateLeft,motorPublishDateRight));

        String speedMaxTitle= getString(R.string.motor_param_speedMax);
        String speedMaxLeft = motorDetailLeft != null ? motorDetailLeft.getSpeedMax() : null;
        String speedMaxRight = motorDetailRight != null ? motorDetailRight.getSpeedMax() : null;
        motorParamList.add(new MotorParam(basePramType,speedMaxTitle,speedMaxLeft,speedMaxRight));

        String powerMaxTitle= getString(R.string.motor_param_powerMax);
        String powerMaxLeft = motorDetailLeft != null ? motorDetailLeft.getPowerMax() : null;
        String powerMaxRight = motorDetailRight != null ? motorDetailRight.getPowerMax() : null;
        motorParamList.add(new MotorParam(basePramType,powerMaxTitle,powerMaxLeft,powerMaxRight));

        String torqueMaxTitle= getString(R.string.motor_param_torqueMax);
        String torqueMaxLeft = motorDetailLeft != null ? motorDetailLeft.getTorqueMax() : null;
        String torqueMaxRight = motorDetailRight != null ? motorDetailRight.getTorqueMax() : null;
        motorParamList.add(new MotorParam(basePramType,torqueMaxTitle,torqueMaxLeft,torqueMaxRight));

        String sizeTitle = getString(R.string.motor_param_size);
        // Joins length, width and height with *. String concatenation writes any null part as the
        // text null.
        String sizeLeft = motorDetailLeft != null ? motorDetailLeft.getMotorLength() + "*" + motorDetailLeft.getMotorWidth() + "*" + motorDetailLeft.getMotorHeight() : null;
        String sizeRight = motorDetailRight != null ? motorDetailRight.getMotorLength() + "*" + motorDetailRight.getMotorWidth() + "*" + motorDetailRight.getMotorHeight() : null;
        motorParamList.add(new MotorParam(basePramType,sizeTitle,sizeLeft,sizeRight));

        String oilWearTitle = getString(R.string.motor_param_oilWear);
        String oilWearLeft = motorDetailLeft != null ? motorDetailLeft.getOilWear() : null;
        String oilWearRight = motorDetailRight != null ? motorDetailRight.getOilWear() : null;
        motorParamList.add(new MotorParam(basePramType,oilWearTitle,oilWearLeft,oilWearRight));

        String saleStatusTitle = getString(R.string.motor_param_saleStatusName);
        String saleStatusLeft = motorDetailLeft != null ? motorDetailLeft.getProductionStatusName() : null;
        String saleStatusRight = motorDetailRight != null ? motorDetailRight.getProductionStatusName() : null;
        motorParamList.add(new MotorParam(basePramType,saleStatusTitle,saleStatusLeft,saleStatusRight));

        //车身 Param
        String bodyPramType = getString(R.string.motor_param_type_body);
        indexPosition.put(bodyPramType,motorParamList.size());
        motorParamTypeList.add(bodyPramType);
        String motorLengthTitle = getString(R.string.motor_param_motorLength);
        String motorLengthLeft = motorDetailLeft != null ? motorDetailLeft.getMotorLength() : null;
        String motorLengthRight = motorDetailRight != null ? motorDetailRight.getMotorLength() : null;
        motorParamList.add(new MotorParam(bodyPramType,motorLengthTitle,motorLengthLeft,motorLengthRight));

        String motorWidthTitle = getString(R.string.motor_param_motorWidth);
        String motorWidthLeft = motorDetailLeft != null ? motorDetailLeft.getMotorWidth() : null;
        String motorWidthRight = motorDetailRight != null ? motorDetailRight.getMotorWidth() : null;
        motorParamList.add(new MotorParam(bodyPramType,motorWidthTitle,motorWidthLeft,motorWidthRight));

        String motorHeightTitle = getString(R.string.motor_param_motorHeight);
        String motorHeightLeft = motorDetailLeft != null ? motorDetailLeft.getMotorHeight() : null;
        String motorHeightRight = motorDetailRight != null ? motorDetailRight.getMotorHeight() : null;
        motorParamList.add(new MotorParam(bodyPramType,motorHeightTitle,motorHeightLeft,motorHeightRight));

        String wheelBaseTitle = getString(R.string.motor_param_wheelBase);
        String wheelBaseLeft = motorDetailLeft != null ? motorDetailLeft.getWheelBase() : null;
        String wheelBaseRight = motorDetailRight != null ? motorDetailRight.getWheelBase() : null;
        motorParamList.add(new MotorParam(bodyPramType,wheelBaseTitle,wheelBaseLeft,wheelBaseRight));

        String landDistanceTitle = getString(R.string.motor_param_landDistance);
        String landDistanceLeft = motorDetailLeft != null ? motorDetailLeft.getLandDistance() : null;
        String landDistanceRight = motorDetailRight != null ? motorDetailRight.getLandDistance() : null;
        motorParamList.add(new MotorParam(bodyPramType,landDistanceTitle,landDistanceLeft,landDistanceRight));

        String tankCapacityTitle = getString(R.string.motor_param_tankCapacity);
        String tankCapacityLeft = motorDetailLeft != null ? motorDetailLeft.getTankCapacity() : null;
        String tankCapacityRight = motorDetailRight != null ? motorDetailRight.getTankCapacity() : null;
        motorParamList.add(new MotorParam(bodyPramType,tankCapacityTitle,tankCapacityLeft,tankCapacityRight));

        String emptyWeightTitle = getString(R.string.motor_param_emptyWeight);
        String emptyWeightLeft = motorDetailLeft != null ? motorDetailLeft.getEmptyWeight() : null;
        String emptyWeightRight = motorDetailRight != null ? motorDetailRight.getEmptyWeight() : null;
        motorParamList.add(new MotorParam(bodyPramType,emptyWeightTitle,emptyWeightLeft,emptyWeightRight));

        String curbWeightTitle = getString(R.string.motor_param_curbWeight);
        String curbWeightLeft = motorDetailLeft != null ? motorDetailLeft.getCurbWeight() : null;
        String curbWeightRight = motorDetailRight != null ? motorDetailRight.getCurbWeight() : null;
        motorParamList.add(new MotorParam(bodyPramType,curbWeightTitle,curbWeightLeft,curbWeightRight));

        String wheelCountTitle = getString(R.string.motor_param_wheelCount);
        String wheelCountLeft = motorDetailLeft != null ? motorDetailLeft.getWheelCount() : null;
        String wheelCountRight = motorDetailRight != null ? motorDetailRight.getWheelCount() : null;
        motorParamList.add(new MotorParam(bodyPramType,wheelCountTitle,wheelCountLeft,wheelCountRight));

        String fellyTitle = getString(R.string.motor_param_felly);
        String fellyLeft = motorDetailLeft != null ? motorDetailLeft.getFelly() : null;
        String fellyRight = motorDetailRight != null ? motorDetailRight.getFelly() : null;
        motorParamList.add(new MotorParam(bodyPramType,fellyTitle,fellyLeft,fellyRight));

        String cushionHeightTitle = getString(R.string.motor_param_cushionHeight);
        String cushionHeightLeft = motorDetailLeft != null ? motorDetailLeft.getCushionHeight() : null;
        String cushionHeightRight = motorDetailRight != null ? motorDetailRight.getCushionHeight() : null;
        motorParamList.add(new MotorParam(bodyPramType,cushionHeightTitle,cushionHeightLeft,cushionHeightRight));

        //发动机 Param
        String engineParamType = getString(R.string.motor_param_type_engine);
        indexPosition.put(engineParamType,motorParamList.size());
        motorParamTypeList.add(engineParamType);
        String deliveryCapacityTitle = getString(R.string.motor_param_deliveryCapacity);
        String deliveryCapacityLeft = motorDetailLeft != null ? motorDetailLeft.getDeliveryCapacity() : null;
        String deliveryCapacityRight = motorDetailRight != null ? motorDetailRight.getDeliveryCapacity() : null;
        motorParamList.add(new MotorParam(engineParamType,deliveryCapacityTitle,deliveryCapacityLeft,deliveryCapacityRight));

        String deliveryCapacityDetailTitle = getString(R.string.motor_param_deliveryCapacityDetail);
        String deliveryCapacityDetailLeft = motorDetailLeft != null ? motorDetailLeft.getDeliveryCapacityDetail() : null;
        String deliveryCapacityDetailRight = motorDetailRight != null ? motorDetailRight.getDeliveryCapacityDetail() : null;
        motorParamList.add(new MotorParam(engineParamType,deliveryCapacityDetailTitle,deliveryCapacityDetailLeft,deliveryCapacityDetailRight));

        String cylindersTitle = getString(R.string.motor_param_cylinders);
        String cylindersLeft = motorDetailLeft != null ? motorDetailLeft.getCylindersName() : null;
        String cylindersRight = motorDetailRight != null ? motorDetailRight.getCylindersName() : null;
        motorParamList.add(new MotorParam(engineParamType,cylindersTitle,cylindersLeft,cylindersRight));

        String strokeTitle = getString(R.string.motor_param_stroke);
        String strokeLeft = motorDetailLeft != null ? motorDetailLeft.getStroke() : null;
        String strokeRight = motorDetailRight != null ? motorDetailRight.getStroke() : null;
        motorParamList.add(new MotorParam(engineParamType,strokeTitle,strokeLeft,strokeRight));

        // Power and torque are listed again here, so they appear in both the base and the engine
        // sections.
        String powerMaxTitle1= getString(R.string.motor_param_powerMax);
        String powerMaxLeft1 = motorDetailLeft != null ? motorDetailLeft.getPowerMax() : null;
        String powerMaxRight1 = motorDetailRight != null ? motorDetailRight.getPowerMax() : null;
        motorParamList.add(new MotorParam(engineParamType,powerMaxTitle1,powerMaxLeft1,powerMaxRight1));

        String torqueMaxTitle1= getString(R.string.motor_param_torqueMax);
        String torqueMaxLeft1 = motorDetailLeft != null ? motorDetailLeft.getTorqueMax() : null;
        String torqueMaxRight1 = motorDetailRight != null ? motorDetailRight.getTorqueMax() : null;
        motorParamList.add(new MotorParam(engineParamType,torqueMaxTitle1,torqueMaxLeft1,torqueMaxRight1));

        String envStandardTitle = getString(R.string.motor_param_envStandard);
        String envStandardLeft = motorDetailLeft != null ? motorDetailLeft.getEnvStandard() : null;
        String envStandardRight = motorDetailRight != null ? motorDetailRight.getEnvStandard() : null;
        motorParamList.add(new MotorParam(engineParamType,envStandardTitle,envStandardLeft,envStandardRight));

        String oilSupplyTypeTitle = getString(R.string.motor_param_oilSupplyType);
        String oilSupplyTypeLeft = motorDetailLeft != null ? motorDetailLeft.getOilSupplyType() : null;
        String oilSupplyTypeRight = motorDetailRight != null ? motorDetailRight.getOilSupplyType() : null;
        motorParamList.add(new MotorParam(engineParamType,oilSupplyTypeTitle,oilSupplyTypeLeft,oilSupplyTypeRight));

        String coolingTypeTitle = getString(R.string.motor_param_coolingTypeName);
        String coolingTypeLeft = motorDetailLeft != null ? motorDetailLeft.getCoolingTypeName() : null;
        String coolingTypeRight = motorDetailRight != null ? motorDetailRight.getCoolingTypeName() : null;
        motorParamList.add(new MotorParam(engineParamType,coolingTypeTitle,coolingTypeLeft,coolingTypeRight));

        String compressionRatioTitle = getString(R.string.motor_param_compressionRatio);
        String compressionRatioLeft = motorDetailLeft != null ? motorDetailLeft.getCompressionRatio() : null;
        String compressionRatioRight = motorDetailRight != null ? motorDetailRight.getCompressionRatio() : null;
        motorParamList.add(new MotorParam(engineParamType,compressionRatioTitle,compressionRatioLeft,compressionRatioRight));

        //变速箱 Param
        String transmissionParamType = getString(R.string.motor_param_type_transmission);
        indexPosition.put(transmissionParamType,motorParamList.size());
        motorParamTypeList.add(transmissionParamType);
        String clutchModeTitle = getString(R.string.motor_param_clutchMode);
        String clutchModeLeft = motorDetailLeft != null ? motorDetailLeft.getClutchMode() : null;
        String clutchModeRight = motorDetailRight != null ? motorDetailRight.getClutchMode() : null;
        motorParamList.add(new MotorParam(transmissionParamType,clutchModeTitle,clutchModeLeft,clutchModeRight));

        String speedChangeModeTitle = getString(R.string.motor_param_speedChangeMode);
        String speedChangeModeLeft = motorDetailLeft != null ? motorDetailLeft.getSpeedChangeMode() : null;
        String speedChangeModeRight = motorDetailRight != null ? motorDetailRight.getSpeedChangeMode() : null;
        motorParamList.add(new MotorParam(transmissionParamType,speedChangeModeTitle,speedChangeModeLeft,speedChangeModeRight));

        //制动 Param
        String brakeParamType = getString(R.string.motor_param_type_brake);
        indexPosition.put(brakeParamType,motorParamList.size());
        motorParamTypeList.add(brakeParamType);
        String frontWheelSizeTitle = getString(R.string.motor_param_frontWheelSize);
        String frontWheelSizeLeft = motorDetailLeft != null ? motorDetailLeft.getFrontWheelSize() : null;
        String frontWheelSizeRight = motorDetailRight != null ? motorDetailRight.getFrontWheelSize() : null;
        motorParamList.add(new MotorParam(brakeParamType,frontWheelSizeTitle,frontWheelSizeLeft,frontWheelSizeRight));

        String backWheelSizeTitle = getString(R.string.motor_param_backWheelSize);
        String backWheelSizeLeft = motorDetailLeft != null ? motorDetailLeft.getBackWheelSize() : null;
        String backWheelSizeRight = motorDetailRight != null ? motorDetailRight.getBackWheelSize() : null;
        motorParamList.add(new MotorParam(brakeParamType,backWheelSizeTitle,backWheelSizeLeft,backWheelSizeRight));

        String brakeModeTitle = getString(R.string.motor_param_brakeMode);
        String brakeModeLeft = motorDetailLeft != null ? motorDetailLeft.getBrakeMode() : null;
        String brakeModeRight = motorDetailRight != null ? motorDetailRight.getBrakeMode() : null;
        motorParamList.add(new MotorParam(brakeParamType,brakeModeTitle,brakeModeLeft,brakeModeRight));

        String handBrakeFlagTitle = getString(R.string.motor_param_handBrakeFlag);
        // A flag becomes 有 when it equals 1 and 无 otherwise. The null check comes first because ==
        // 1 unboxes the value. A missing left detail yields 无, while a missing right detail yields
        // null.
        String handBrakeFlagLeft = motorDetailLeft != null && motorDetailLeft.getHandBrakeFlag() != null && motorDetailLeft.getHandBrakeFlag() == 1 ? "有" : "无";
        String handBrakeFlagRight = motorDetailRight != null ? (motorDetailRight.getHandBrakeFlag() != null && motorDetailRight.getHandBrakeFlag() == 1 ? "有" : "无") : null;
        motorParamList.add(new MotorParam(brakeParamType,handBrakeFlagTitle,handBrakeFlagLeft,handBrakeFlagRight));

        String absFlagTitle = getString(R.string.motor_param_absFlag);
        String absFlagLeft = motorDetailLeft != null && motorDetailLeft.getAbsFlag() != null && motorDetailLeft.getAbsFlag() == 1 ? "有" : "无";
        String absFlagRight = motorDetailRight != null ? (motorDetailRight.getAbsFlag() != null && motorDetailRight.getAbsFlag() == 1 ? "有" : "无") : null;
        motorParamList.add(new MotorParam(brakeParamType,absFlagTitle,absFlagLeft,absFlagRight));

        //外观/内饰 Param
        String facadeParamType = getString(R.string.motor_param_type_facade);
        indexPosition.put(facadeParamType,motorParamList.size());
        motorParamTypeList.add(facadeParamType);
        String dashBoardNameTitle = getString(R.string.motor_param_dashBoardName);
        String dashBoardNameLeft = motorDetailLeft != null ? motorDetailLeft.getDashBoardName() : null;
        String dashBoardNameRight = motorDetailRight != null ? motorDetailRight.getDashBoardName() : null;
        motorParamList.add(new MotorParam(facadeParamType,dashBoardNameTitle,dashBoardNameLeft,dashBoardNameRight));

        String startingModeTitle = getString(R.string.motor_param_startingMode);
        String startingModeLeft = motorDetailLeft != null ? motorDetailLeft.getStartingMode() : null;
        String startingModeRight = motorDetailRight != null ? motorDetailRight.getStartingMode() : null;
        motorParamList.add(new MotorParam(facadeParamType,startingModeTitle,startingModeLeft,startingModeRight));

        String frontLightTitle = getString(R.string.motor_param_frontLight);
        String frontLightLeft = motorDetailLeft != null ? motorDetailLeft.getFrontLight() : null;
        String frontLightRight = motorDetailRight != null ? motorDetailRight.getFrontLight() : null;
        motorParamList.add(new MotorParam(facadeParamType,frontLightTitle,frontLightLeft,frontLightRight));

        String backLightTitle = getString(R.string.motor_param_backLight);
        String backLightLeft = motorDetailLeft != null ? motorDetailLeft.getBackLight() : null;
        String backLightRight = motorDetailRight != null ? motorDetailRight.getBackLight() : null;
        motorParamList.add(new MotorParam(facadeParamType,backLightTitle,backLightLeft,backLightRight));

        String selectiveColorTitle = getString(R.string.motor_param_selectiveColor);
        String selectiveColorLeft = motorDetailLeft != null ? motorDetailLeft.getSelectiveColor() : null;
        String selectiveColorRight = motorDetailRight != null ? motorDetailRight.getSelectiveColor() : null;
        motorParamList.add(new MotorParam(facadeParamType,selectiveColorTitle,selectiveColorLeft,selectiveColorRight));

        // Each call returns a new list, while the shared name list and index map are the same
        // objects as before, now refilled.
        return motorParamList;
    }

    /**
     * Swaps the carousels as the app bar moves. Offset 0 means fully expanded: large carousel
     * visible, mini gone. An offset whose magnitude reaches getTotalScrollRange means fully
     * collapsed: the large carousel becomes INVISIBLE, which keeps its layout space unlike GONE,
     * and the mini one becomes visible. Anything between is intermediate; with a 300px range, -120
     * is intermediate and -300 is collapsed.
     */
    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // The state checks make each swap happen once per transition, since this
                    // callback fires again and again as the offset changes.
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        rvMotor.setVisibility(View.VISIBLE);
                        rvMotorMini.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        rvMotor.setVisibility(View.INVISIBLE);
                        rvMotorMini.setVisibility(View.VISIBLE);
                    }
                } else if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    // Leaving the collapsed state brings the large carousel back at once; coming
                    // from expanded, nothing needs to change.
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        rvMotor.setVisibility(View.VISIBLE);
                        rvMotorMini.setVisibility(View.GONE);
                    }
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }
        });
    }
}
