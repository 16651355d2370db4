/*
 * Runs a two-step evaluation form. Step one collects purchase details through text fields and
 * picker screens. Step two shows one rating row for each EvaluateScore item. initWidget must run
 * first: it sets up the back behaviour, opens step one, wires the step-one click handlers and
 * creates the inflater that initStep2 uses. next() and the title-bar back listener switch the same
 * set of views between the two steps in opposite directions, so a change to one must be mirrored
 * in the other. The rating rows write the user's choices straight back into the EvaluateScore and
 * label objects they were built from, so whoever passed the list reads the results from it.
 */
package com.zenvevel.motorfans.ui.motor.evaluate;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.EvaluateScore;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.logic.vo.CityBean;
import com.zenvevel.motorfans.logic.vo.CityPickBean;
import com.zenvevel.motorfans.ui.motor.brand.EvaluateBrandActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.goal.GoalOfBuyActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.merchant.ChooseMerchantActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.common.util.APKUtils;
import library.common.util.IntentUtils;

public class EvaluateDelegate extends CommonTitleBarDelegate {
    /**
     * Each of the two header steps has a marker view, a number text and a label. The active step
     * gets a background drawable, an enabled number and the highlight colour on its label; the
     * other step gets no background, a disabled number and the muted colour.
     */
    @BindView(R.id.v_step1) View vStep1;
    @BindView(R.id.tv_step1) TextView tvStep1;
    @BindView(R.id.tv_step1_label) TextView tvStep1Label;
    @BindView(R.id.v_step2) View vStep2;
    @BindView(R.id.tv_step2) TextView tvStep2;
    @BindView(R.id.tv_step2_label) TextView tvStep2Label;
    /**
     * Panel holding the step-one inputs; it is visible exactly when the step-two panel is gone.
     */
    @BindView(R.id.v_InfoStep1) View vInfoStep1;
    @BindView(R.id.tv_type) TextView tvType;
    @BindView(R.id.et_price) EditText etPrice;
    @BindView(R.id.et_driveDistance) EditText etDriveDistance;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_city) TextView tvCity;
    @BindView(R.id.tv_merchant) TextView tvMerchant;
    @BindView(R.id.tv_goal) TextView tvGoal;
    /**
     * Container that initStep2 fills with one inflated rating row per EvaluateScore.
     */
    @BindView(R.id.v_InfoStep2) LinearLayout vInfoStep2;
    /**
     * Bottom action text, switched between the next-step string and the submit string as the steps
     * change.
     */
    @BindView(R.id.tv_bottom) TextView tvBottom;
    /**
     * Assigned at the end of initWidget. initStep2 dereferences it, so calling initStep2 before
     * initWidget throws a NullPointerException.
     */
    LayoutInflater inflater;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.motor_evaluate_title);
        // Back in the title bar returns from the second step to the first instead of leaving. It
        // closes the screen only when step one is showing.
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of the step-two panel is the only record of which step is
                // current.
                if (vInfoStep2.getVisibility() == View.VISIBLE) {
                    vInfoStep1.setVisibility(View.VISIBLE);
                    vInfoStep2.setVisibility(View.GONE);
                    tvBottom.setText(R.string.register_next);
                    vStep1.setBackgroundResource(R.drawable.evaluate_step1_bg);
                    tvStep1.setEnabled(true);
                    tvStep1Label.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                    vStep2.setBackground(null);
                    tvStep2.setEnabled(false);
                    tvStep2Label.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
                }else {
                    finish();
                }
            }
        });
        // Start on step one whatever the layout declares, so that the panels and the bottom text
        // agree.
        vInfoStep1.setVisibility(View.VISIBLE);
        vInfoStep2.setVisibility(View.GONE);
        tvBottom.setText(R.string.register_next);
        bindStep1Listener();
        inflater = LayoutInflater.from(getActivity());
    }

    /**
     * Advances to step two by setting the exact opposite of what the back listener sets. It
     * neither checks the step-one fields nor builds the rating rows.
     */
    void next() {
        vInfoStep1.setVisibility(View.GONE);
        vInfoStep2.setVisibility(View.VISIBLE);
        tvBottom.setText(R.string.motor_evaluate_submit);
        vStep1.setBackground(null);
        tvStep1.setEnabled(false);
        tvStep1Label.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        vStep2.setBackgroundResource(R.drawable.evaluate_step2_bg);
        tvStep2.setEnabled(true);
        tvStep2Label.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
    }

    /**
     * Registers click handlers that open the brand screen, the date picker, the merchant chooser
     * and the purchase-goal screen.
     */
    void bindStep1Listener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), EvaluateBrandActivity.class);
            }
        }, R.id.tv_type);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate();
            }
        }, R.id.tv_date);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the city row still shows the placeholder select text, no city has been
                // chosen, so the merchant chooser receives null instead of the placeholder. Any
                // other text is passed on as the city name.
                if (tvCity.getText().toString().equals(getString(R.string.motor_evaluate_select))) {
                    ChooseMerchantActivity.start(getActivity(), null);
                }else {
                    ChooseMerchantActivity.start(getActivity(), tvCity.getText().toString());
                }
            }
        }, R.id.tv_merchant);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes along the goal already held on the host activity. The host must therefore
                // be an EvaluateActivity, or the cast throws ClassCastException.
                GoalOfBuyActivity.start(getActivity(), ((EvaluateActivity)getActivity()).choseGoal);
            }
        }, R.id.tv_goal);
    }

    /**
     * Shows a year-and-month picker (the type flags enable only the first two wheels). It is
     * limited to 1 January 1900 through today and opens on today. A pick writes the formatted date
     * into tvDate and switches it to the highlight colour to mark it as filled in.
     */
    void showDate() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January.
        startDate.set(1900, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // Hides any keyboard left open from the price or distance fields so that it does not sit
        // over the picker.
        APKUtils.hideSoftInputFromWindow(getActivity());
        // 弹出时间选择器
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvDate.setText(UnitUtils.formatEvaluateMotorDate(date));
                tvDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText(getString(R.string.setting_logout_confirm))
                .setCancelText(getString(R.string.setting_logout_cancel))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ContextCompat.getColor(getActivity(), R.color.c_333333))
                .setCancelColor(ContextCompat.getColor(getActivity(), R.color.c_999999))
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))
                .setBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.c_999999))
                .setDividerColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup)getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvTime.show();
    }

    /**
     * Two-level province and city picker fed from the app-wide CityPickBean. Only the chosen city
     * name is written into tvCity, which the merchant click handler then reads.
     */
    void showCity() {
        APKUtils.hideSoftInputFromWindow(getActivity());
        final CityPickBean cityPickBean = AppDroid.getInstance().getCityPickBean();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String province = cityPickBean.getProvinceList().get(options1).getPickerViewText();
                // The city lists are indexed first by province: options1 = 2, options2 = 5 reads
                // the sixth city of the third province.
                String city = cityPickBean.getCityList().get(options1).get(options2).getPickerViewText();
                tvCity.setText(city);
                tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            }
        }).setSubmitText(getString(R.string.setting_logout_confirm))
                .setCancelText(getString(R.string.setting_logout_cancel))
                .setSubmitColor(ContextCompat.getColor(getActivity(), R.color.c_333333))
                .setCancelColor(ContextCompat.getColor(getActivity(), R.color.c_999999))
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))
                .setBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.c_999999))
                .setDividerColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup)getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // The second wheel follows the first by index, so the city list must hold one inner list
        // per province in the same order.
        pvOptions.setPicker(cityPickBean.getProvinceList(), cityPickBean.getCityList());
        pvOptions.show();
    }

    /**
     * Rebuilds step two from scoreList. A null list leaves the current rows untouched, while an
     * empty list clears them.
     */
    void initStep2(List<EvaluateScore> scoreList) {
        if (scoreList != null) {
            // Clearing first stops repeated calls from stacking duplicate rows.
            vInfoStep2.removeAllViews();
            // Rows are full width and wrap their content, each sitting 25dp below the item above.
            // The same params object is reused for every row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_25);
            for (final EvaluateScore evaluateScore : scoreList) {
                // Inflating with a null parent drops the layout's root params, which is why
                // addView supplies layoutParams below.
                View v = inflater.inflate(R.layout.layout_evaluate, null);
                TextView tvTag = (TextView) v.findViewById(R.id.tv_tag);
                final View vTip = v.findViewById(R.id.tv_tip);
                final TextView tvScore = (TextView) v.findViewById(R.id.tv_score);
                final ImageView ivStar1 = (ImageView) v.findViewById(R.id.iv_star1);
                final ImageView ivStar2 = (ImageView) v.findViewById(R.id.iv_star2);
                final ImageView ivStar3 = (ImageView) v.findViewById(R.id.iv_star3);
                final ImageView ivStar4 = (ImageView) v.findViewById(R.id.iv_star4);
                final ImageView ivStar5 = (ImageView) v.findViewById(R.id.iv_star5);
                tvTag.setText(evaluateScore.getValue());
                // Every item starts at five full stars and a score of 5.0, overwriting any score
                // it already carried, so an untouched row submits 5.0.
                evaluateScore.setScore("5.0");
                tvScore.setText("5.0分");
                ivStar1.setImageResource(R.drawable.star_full);
                ivStar2.setImageResource(R.drawable.star_full);
                ivStar3.setImageResource(R.drawable.star_full);
                ivStar4.setImageResource(R.drawable.star_full);
                ivStar5.setImageResource(R.drawable.star_full);
                // Each star sets the score to its own position. For example, tapping the third
                // star gives 3.0, with stars one to three full and four and five empty. The
                // listeners capture this row's score object and views.
                ivStar1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluateScore.setScore("1.0");
                        tvScore.setText("1.0分");
                        ivStar1.setImageResource(R.drawable.star_full);
                        ivStar2.setImageResource(R.drawable.star_empty);
                        ivStar3.setImageResource(R.drawable.star_empty);
                        ivStar4.setImageResource(R.drawable.star_empty);
                        ivStar5.setImageResource(R.drawable.star_empty);
                    }
                });
                View.OnClickListener star2Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluateScore.setScore("2.0");
                        tvScore.setText("2.0分");
                        ivStar1.setImageResource(R.drawable.star_full);
                        ivStar2.setImageResource(R.drawable.star_full);
                        ivStar3.setImageResource(R.drawable.star_empty);
                        ivStar4.setImageResource(R.drawable.star_empty);
                        ivStar5.setImageResource(R.drawable.star_empty);
                    }
                };
                ivStar2.setOnClickListener(star2Listener);
                View.OnClickListener star3Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluateScore.setScore("3.0");
                        tvScore.setText("3.0分");
                        ivStar1.setImageResource(R.drawable.star_full);
                        ivStar2.setImageResource(R.drawable.star_full);
                        ivStar3.setImageResource(R.drawable.star_full);
                        ivStar4.setImageResource(R.drawable.star_empty);
                        ivStar5.setImageResource(R.drawable.star_empty);
                    }
                };
                ivStar3.setOnClickListener(star3Listener);
                View.OnClickListener star4Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluateScore.setScore("4.0");
                        tvScore.setText("4.0分");
                        ivStar1.setImageResource(R.drawable.star_full);
                        ivStar2.setImageResource(R.drawable.star_full);
                        ivStar3.setImageResource(R.drawable.star_full);
                        ivStar4.setImageResource(R.drawable.star_full);
                        ivStar5.setImageResource(R.drawable.star_empty);
                    }
                };
                ivStar4.setOnClickListener(star4Listener);
                View.OnClickListener star5Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluateScore.setScore("5.0");
                        tvScore.setText("5.0分");
                        ivStar1.setImageResource(R.drawable.star_full);
                        ivStar2.setImageResource(R.drawable.star_full);
                        ivStar3.setImageResource(R.drawable.star_full);
                        ivStar4.setImageResource(R.drawable.star_full);
                        ivStar5.setImageResource(R.drawable.star_full);
                    }
                };
                ivStar5.setOnClickListener(star5Listener);
                LinearLayout groupLabel = (LinearLayout) v.findViewById(R.id.group_label);
                // Optional tags are laid out four per line; when there are none, the tag area is
                // hidden.
                final List<EvaluateScore.EvaluateScoreLabel> labelList = evaluateScore.getLabels();
                if (labelList != null && labelList.size() > 0) {
                    groupLabel.setVisibility(View.VISIBLE);
                    // This is the ceiling of size divided by four. Six tags give 6/4 = 1, plus 1
                    // for the remainder of 2, so 2 lines.
                    int lines = labelList.size() / 4 + (labelList.size() % 4 == 0 ? 0 : 1);
                    for (int line = 0; line < lines; line++) {
                        LinearLayout lineLayout = new LinearLayout(getActivity());
                        // A weight sum of 4 with weight 1 per cell makes each of the four columns
                        // a quarter of the line's width.
                        lineLayout.setWeightSum(4);
                        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, -2);
                        // Lines after the first get an 11dp gap above them; the first line sits
                        // flush.
                        if (line != 0) {
                            lineParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_11);
                        }
                        for (int i = 0; i < 4; i++) {
                            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, -2);
                            labelParams.weight = 1;
                            // The 11dp gap goes only between cells, never before the first column.
                            if (i != 0) {
                                labelParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_11);
                            }
                            int position = line * 4 + i;
                            if (position < labelList.size()) {
                                final EvaluateScore.EvaluateScoreLabel scoreLabel = labelList.get(position);
                                final TextView tvLabel = new TextView(getActivity());
                                tvLabel.setText(scoreLabel.getValue());
                                tvLabel.setGravity(Gravity.CENTER);
                                tvLabel.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, getResources().getDimensionPixelSize(R.dimen.dp_10));
                                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_12));
                                tvLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_aaaaaa));
                                tvLabel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
                                View.OnClickListener labelListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Status 0 means unselected, and a tap selects it (status
                                        // 1, highlight colours). Any other status is reset to 0
                                        // with the muted colours.
                                        if (scoreLabel.getStatus() == 0) {
                                            scoreLabel.setStatus(1);
                                            tvLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                                            tvLabel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_E9F1FF));
                                        }else {
                                            scoreLabel.setStatus(0);
                                            tvLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_aaaaaa));
                                            tvLabel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
                                        }
                                        // After every toggle this row's whole tag list is
                                        // rescanned. The tip hides while at least one tag is
                                        // selected and reappears when none is. INVISIBLE keeps its
                                        // space, so the row does not shift.
                                        boolean chosed = false;
                                        for (EvaluateScore.EvaluateScoreLabel label : labelList) {
                                            if (label.getStatus() == 1) {
                                                chosed = true;
                                                break;
                                            }
                                        }
                                        if (chosed) {
                                            vTip.setVisibility(View.INVISIBLE);
                                        }else {
                                            vTip.setVisibility(View.VISIBLE);
                                        }
                                    }
                                };
                                tvLabel.setOnClickListener(labelListener);
                                lineLayout.addView(tvLabel, labelParams);
                            }else {
                                // Empty filler cells keep the last line's tags at the same width
                                // and columns as the lines above. With 6 tags, positions 6 and 7
                                // are fillers.
                                lineLayout.addView(new View(getActivity()), labelParams);
                            }

                        }
                        groupLabel.addView(lineLayout, lineParams);
                    }
                }else {
                    groupLabel.setVisibility(View.GONE);
                }
                vInfoStep2.addView(v, layoutParams);
            }
        }
    }
}
