/*
 * Shows a motor's specification screen: a header with the motor's image, name, guide price and PK
 * count, a sectioned list of parameters, and a dropdown of section names that jumps the list to a
 * section. initWidget binds the click handling and hides the dropdown, and init(Motor) must come
 * after it to fill the header and build the data. initParam flattens the motor detail into one
 * list of rows tagged with their section name, filling motorParamTypeList and indexPosition on the
 * way. initParamAdapter wires both lists, keeps the section label in step with scrolling, and uses
 * indexPosition to scroll on a dropdown tap.
 */
package com.zenvevel.motorfans.ui.motor.detail.param;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.logic.vo.MotorParam;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class MotorParamDelegate extends NoTitleBarDelegate {
    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.iv_motor)
    ImageView ivMotor;
    @BindView(R.id.tv_name)
    TextView tvMotorName;
    @BindView(R.id.tv_price)
    TextView tvMotorPrice;
    @BindView(R.id.tv_pkCount)
    TextView tvPkCount;
    @BindView(R.id.tv_param)
    TextView tvParam;
    @BindView(R.id.iv_param)
    ImageView ivParam;
    @BindView(R.id.v_paramType)
    View vParamType;

    @BindView(R.id.rv_paramType)
    RecyclerView rvParamType;

    @BindView(R.id.rv_param)
    RecyclerView rvParam;

    /**
     * Maps each section name to the adapter position of its first row. initParam fills it and the
     * dropdown click reads it. With the rows built here the map is base 0, body 9, engine 20,
     * transmission 30, brake 32, facade 37.
     */
    Map<String, Integer> indexPosition=new HashMap<>();
    /**
     * Section names in the order initParam adds them, which is the order the dropdown shows them.
     */
    List<String> motorParamTypeList = new ArrayList<>();
    /**
     * One flat list of all rows; each MotorParam carries its section name, which the header
     * decoration and the scroll listener read back.
     */
    List<MotorParam> motorParamList;

    ParamTypeAdapter paramTypeAdapter;
    ParamAdapter paramAdapter;
    /**
     * Kept as a field because both the scroll listener, reading the first visible row, and the
     * dropdown click, scrolling to a section start, need it.
     */
    LinearLayoutManager paramLayoutManager;

    Motor motor;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_motor_param;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(vTitle);
        setLightMode(getActivity());

        // One listener serves three views: the back button finishes the activity, the section
        // label opens the dropdown, and the empty area around the dropdown closes it.
        setOnClickListener((v) -> {
            int vId = v.getId();
            if (vId == R.id.v_left) {
                getActivity().finish();
            } else if (vId == R.id.v_chooseType) {
                vParamType.setVisibility(View.VISIBLE);//显示参数列表
                ivParam.setImageResource(R.drawable.condition_arrow_up);
                // Hands the label's current text to the dropdown adapter before refreshing it, so
                // the list is redrawn knowing which section is shown now.
                paramTypeAdapter.setParamType(tvParam.getText().toString());
                paramTypeAdapter.notifyDataSetChanged();
            } else if (vId == R.id.v_empty) {
                vParamType.setVisibility(View.GONE);
                ivParam.setImageResource(R.drawable.condition_arrow_down);
            }
        }, R.id.v_left, R.id.v_chooseType, R.id.v_empty);

        // The dropdown starts hidden, so it only appears after the section label is tapped.
        vParamType.setVisibility(View.GONE);
    }

    /**
     * initParam must run before initParamAdapter because the adapters are built on motorParamList
     * and motorParamTypeList. The header decoration from initSectionHeader reads paramAdapter only
     * when rows are drawn, by which point the adapter exists.
     */
    public void init(Motor motor) {
        this.motor = motor;
        initMotorInfo();
        motorParamList = initParam();
        initSectionHeader();
        initParamAdapter();
        // Seeds the label with the first section name that initParam added, before any scroll has
        // updated it.
        tvParam.setText(motorParamTypeList.get(0));
    }

    /**
     * Fills the header. The guide price string is parsed as a double and formatted into a string
     * resource that is read as HTML; an empty price shows the no-price text instead.
     */
    void initMotorInfo() {
        ImageUtils.display(getActivity(), motor.getMainImg(), ivMotor, R.drawable.default_logo, R.drawable.default_logo);
        tvMotorName.setText(motor.getMotorName());
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvMotorPrice.setText(R.string.motor_no_guide_price);
        } else {
            tvMotorPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price, UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())))));
        }
        // A null or zero PK count hides the badge with INVISIBLE, which keeps its layout space.
        if (motor.getPkCount() != null && motor.getPkCount() != 0) {
            tvPkCount.setVisibility(View.VISIBLE);
            tvPkCount.setText(String.valueOf(motor.getPkCount()));
            // The cast needs the badge's parent to be a RelativeLayout; the margin change only
            // takes effect once the params are set back on the view.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) tvPkCount.getLayoutParams();
            // One-digit counts, such as 7, get no padding, the circle background and a 10dp right
            // margin. Counts from 10 up, such as 12, get 3dp horizontal and 1dp vertical padding,
            // the other background and a 5dp right margin.
            if (motor.getPkCount() < 10) {
                tvPkCount.setPadding(0, 0, 0, 0);
                params.rightMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_10);
                tvPkCount.setBackgroundResource(R.drawable.post_reply_count_circle_bg);
            } else {
                params.rightMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_5);
                tvPkCount.setPadding(getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_3),
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_1),
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_3),
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_1));
                tvPkCount.setBackgroundResource(R.drawable.post_reply_count_bg);
            }
            tvPkCount.setLayoutParams(params);
        } else {
            tvPkCount.setVisibility(View.INVISIBLE);
        }
    }

    void initSectionHeader() {
        // The header text for a row is the section name of the item at that position, or null when
        // the adapter gives no item there.
        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                MotorParam motorParam = paramAdapter.getItem(pos);
                if (motorParam != null) {
                    return motorParam.getParamType();
                }
                return null;
            }
        };
        linearDecoration.setHeaderHeight(
                getResources().getDimensionPixelOffset(R.dimen.dp_27));
        linearDecoration.setTextPaddingLeft(
                getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(
                getResources().getDimensionPixelSize(R.dimen.dp_14));
        linearDecoration.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(
                ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
        linearDecoration.inactiveSticky();
        rvParam.addItemDecoration(linearDecoration);
    }

    /**
     * The first call creates both adapters, the layout managers, dividers and listeners. Later
     * calls only hand the current lists to the existing adapters and refresh them, so the
     * listeners are never added twice.
     */
    void initParamAdapter() {
        if (paramAdapter == null) {
            paramAdapter = new ParamAdapter(getActivity(), motorParamList, new MultiTypeSupport<MotorParam>() {
                @Override
                public int getLayoutId(int viewType) {
                    if (viewType == 0) {
                        return R.layout.item_param;
                    } else {
                        return R.layout.item_param_mark;
                    }
                }

                @Override
                public int getItemViewType(MotorParam item, int position) {
                    if (position == paramAdapter.getItemCount() - 1) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            rvParam.setAdapter(paramAdapter);
            paramLayoutManager = new LinearLayoutManager(getActivity());
            rvParam.setLayoutManager(paramLayoutManager);
            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                    .hideLastDivider()
                    .build()
                    .addTo(rvParam);
            rvParam.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = paramLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                        MotorParam motorParam = paramAdapter.getItem(firstVisibleItemPosition);
                        tvParam.setText(motorParam.getParamType());
                    }
                }
            });
        } else {
            paramAdapter.setDataSource(motorParamList);
        }
        paramAdapter.notifyDataSetChanged();

        if (paramTypeAdapter == null) {
            paramTypeAdapter = new ParamTypeAdapter(getActivity(), motorParamTypeList, R.layout.item_param_type);
            rvParamType.setAdapter(paramTypeAdapter);
            rvParamType.setLayoutManager(new LinearLayoutManager(getActivity()));
            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                    .hideLastDivider()
                    .build()
                    .addTo(rvParamType);
            rvParamType.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    paramLayoutManager.scrollToPositionWithOffset(indexPosition.get(paramTypeAdapter.getItem(position)),0);
                    vParamType.setVisibility(View.GONE);
                    ivParam.setImageResource(R.drawable.condition_arrow_down);
                }
            });
        } else {
           paramTypeAdapter.setDataSource(motorParamTypeList);
        }
        paramTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the motor has no detail object, leaving both section structures empty. For
     * each section the current list size is recorded in indexPosition before its rows are added,
     * so the recorded value is that section's first position.
     */
    List<MotorParam> initParam() {
        Motor.MotorDetail motorDetail = motor.getMotorDetailVO();
        if (motorDetail != null) {
            List<MotorParam> motorParamList = new ArrayList<>();
            String baseType = getString(R.string.motor_param_type_base);
            indexPosition.put(baseType,motorParamList.size());
            motorParamTypeList.add(baseType);

            String guidePriceStr;
            if (TextUtils.isEmpty(motor.getGuidePrice())) {
                guidePriceStr = getString(R.string.motor_no_guide_price);
            } else {
                // The formatted price gets the yuan suffix; the no-price case uses the same
                // fallback text as the header.
                guidePriceStr = UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())) + "元";
            }

            // The guide price row is the only one given a value colour.
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_guide_price), guidePriceStr).setValueColor(R.color.c_fd5729));

            List<Condition> motorTypeList = motor.getMotorTypeList();
            StringBuilder motorTypeBuilder = new StringBuilder();
            // Joins each type's dictValue with "、" and then deletes the trailing separator, so
            // types A and B become "A、B". A null or empty type list gives an empty string.
            if (motorTypeList != null && motorTypeList.size() > 0) {
                for (Condition condition : motorTypeList) {
                    motorTypeBuilder.append(condition.getDictValue());
                    motorTypeBuilder.append("、");
                }
                motorTypeBuilder.deleteCharAt(motorTypeBuilder.length() - 1);
            }
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_type), motorTypeBuilder.toString()));

            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_publishDate), UnitUtils.formatMotorPublishDate(motor.getPublishDate())));

            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_speedMax), motorDetail.getSpeedMax()));
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_powerMax), motorDetail.getPowerMax()));
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_torqueMax), motorDetail.getTorqueMax()));
            // Size is length, width and height joined by "*" in that order, reusing the same
            // fields the body section lists one by one.
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_size), motorDetail.getMotorLength() + "*" + motorDetail.getMotorWidth() + "*" + motorDetail.getMotorHeight()));
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_oilWear), motorDetail.getOilWear()));
            motorParamList.add(new MotorParam(baseType, getString(R.string.motor_param_saleStatusName), motorDetail.getProductionStatusName()));

            String bodyType = getString(R.string.motor_param_type_body);
            indexPosition.put(bodyType,motorParamList.size());
            motorParamTypeList.add(bodyType);
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_motorLength), motorDetail.getMotorLength()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_motorWidth), motorDetail.getMotorWidth()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_motorHeight), motorDetail.getMotorHeight()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_wheelBase), motorDetail.getWheelBase()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_landDistance), motorDetail.getLandDistance()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_tankCapacity), motorDetail.getTankCapacity()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_emptyWeight), motorDetail.getEmptyWeight()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_curbWeight), motorDetail.getCurbWeight()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_wheelCount), motorDetail.getWheelCount()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_felly), motorDetail.getFelly()));
            motorParamList.add(new MotorParam(bodyType, getString(R.string.motor_param_cushionHeight), motorDetail.getCushionHeight()));


            // Max power and max torque also appear here, so both show up once in base and once in
            // engine.
            String engineType = getString(R.string.motor_param_type_engine);
            indexPosition.put(engineType,motorParamList.size());
            motorParamTypeList.add(engineType);
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_deliveryCapacity), motorDetail.getDeliveryCapacity()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_deliveryCapacityDetail), motorDetail.getDeliveryCapacityDetail()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_cylinders), motorDetail.getCylindersName()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_stroke), motorDetail.getStroke()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_powerMax), motorDetail.getPowerMax()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_torqueMax), motorDetail.getTorqueMax()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_envStandard), motorDetail.getEnvStandard()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_oilSupplyType), motorDetail.getOilSupplyType()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_coolingTypeName), motorDetail.getCoolingTypeName()));
            motorParamList.add(new MotorParam(engineType, getString(R.string.motor_param_compressionRatio), motorDetail.getCompressionRatio()));

            String transmissionType = getString(R.string.motor_param_type_transmission);
            indexPosition.put(transmissionType,motorParamList.size());
            motorParamTypeList.add(transmissionType);
            motorParamList.add(new MotorParam(transmissionType, getString(R.string.motor_param_clutchMode), motorDetail.getClutchMode()));
            motorParamList.add(new MotorParam(transmissionType, getString(R.string.motor_param_speedChangeMode), motorDetail.getSpeedChangeMode()));

            String brakeType = getString(R.string.motor_param_type_brake);
            indexPosition.put(brakeType,motorParamList.size());
            motorParamTypeList.add(brakeType);
            motorParamList.add(new MotorParam(brakeType, getString(R.string.motor_param_frontWheelSize), motorDetail.getFrontWheelSize()));
            motorParamList.add(new MotorParam(brakeType, getString(R.string.motor_param_backWheelSize), motorDetail.getBackWheelSize()));
            motorParamList.add(new MotorParam(brakeType, getString(R.string.motor_param_brakeMode), motorDetail.getBrakeMode()));
            // The hand brake and ABS flags show "有" only when the value is exactly 1; null or any
            // other value shows "无".
            motorParamList.add(new MotorParam(brakeType, getString(R.string.motor_param_handBrakeFlag), motorDetail.getHandBrakeFlag() != null && motorDetail.getHandBrakeFlag() == 1 ? "有" : "无"));
            motorParamList.add(new MotorParam(brakeType, getString(R.string.motor_param_absFlag), motorDetail.getAbsFlag() != null && motorDetail.getAbsFlag() == 1 ? "有" : "无"));

            String facadeType = getString(R.string.motor_param_type_facade);
            indexPosition.put(facadeType,motorParamList.size());
            motorParamTypeList.add(facadeType);
            motorParamList.add(new MotorParam(facadeType, getString(R.string.motor_param_dashBoardName), motorDetail.getDashBoardName()));
            motorParamList.add(new MotorParam(facadeType, getString(R.string.motor_param_startingMode), motorDetail.getStartingMode()));
            motorParamList.add(new MotorParam(facadeType, getString(R.string.motor_param_frontLight), motorDetail.getFrontLight()));
            motorParamList.add(new MotorParam(facadeType, getString(R.string.motor_param_backLight), motorDetail.getBackLight()));
            motorParamList.add(new MotorParam(facadeType, getString(R.string.motor_param_selectiveColor), motorDetail.getSelectiveColor()));

            return motorParamList;
        }
        return null;
    }
}
