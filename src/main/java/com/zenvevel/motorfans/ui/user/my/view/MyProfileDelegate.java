/*
 * Shows the user's profile fields and starts edits of avatar, sex, signature and residence. The
 * host MyProfileActivity passes a UserInfo to initUserInfo, which stores it and fills the text
 * views. The click handlers and the city picker then read or change that same object. The sex and
 * signature dialogs open with the current values. The avatar row asks for camera and storage
 * permissions before opening a one-photo picker, and showCity writes the chosen province and city
 * into userInfo, then calls the activity's updateUserInfo. initUserInfo must run before any of
 * these handlers, since they use userInfo directly.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.logic.vo.CityPickBean;
import com.zenvevel.motorfans.ui.user.my.MyProfileActivity;
import com.zenvevel.motorfans.ui.user.my.SetSignDialog;
import com.zenvevel.motorfans.ui.user.my.SexDialog;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.logic.permissions.MPermissions;

import me.iwf.photopicker.PhotoPicker;

public class MyProfileDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.tv_regDate)
    TextView tvRegDate;

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;

    @BindView(R.id.tv_nickName)
    TextView tvNickName;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.tv_sign)
    TextView tvSign;

    /**
     * Profile on display; null until initUserInfo runs, and shared with the dialogs and the city
     * picker that edit it.
     */
    UserInfo userInfo;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_profile;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three rows; it is attached only to the ids passed at the
                // end of this call.
                int vId = v.getId();
                if (vId == R.id.v_avatar) {
                    pickerPhoto();
                } else if (vId == R.id.v_sex) {
                    // The sex dialog opens with the current gender code, so userInfo must already
                    // be set.
                    SexDialog.show(((FragmentActivity) getActivity()), userInfo.getGender());
                } else if (vId == R.id.v_sign) {
                    SetSignDialog.show(((FragmentActivity) getActivity()), userInfo.getBio());
                }
            }
        }, R.id.v_avatar, R.id.v_sex, R.id.v_sign);

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    public void initUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Loads the avatar from the image address in userInfo into ivAvatar as a circle.
        ImageUtils.displayCircleHeadIfMemoryExist(
                getActivity(), userInfo.getImg(), ivAvatar, -1, -1);
        tvNickName.setText(userInfo.getUsername());
        // Gender codes: 1 shows male, 2 shows female, and any other value, including 0, shows the
        // unset text.
        if (userInfo.getGender() == 1) {
            tvSex.setText(R.string.mine_male);
        } else if (userInfo.getGender() == 2) {
            tvSex.setText(R.string.mine_female);
        } else {
            tvSex.setText(R.string.mine_sex_none);
        }

        // An empty or null city clears the field instead of leaving an earlier value.
        if (!TextUtils.isEmpty(userInfo.getResidecity())) {
            tvArea.setText(userInfo.getResidecity());
        } else {
            tvArea.setText(null);
        }

        // A set signature is shown in dark grey; without one, a lighter hint text prompts the user
        // to add it.
        if (!TextUtils.isEmpty(userInfo.getBio())) {
            tvSign.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
            tvSign.setText(userInfo.getBio());
        } else {
            tvSign.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_aaaaaa));
            tvSign.setText(R.string.my_sign_set_hint);
        }

        tvRegDate.setText(UnitUtils.formatSearchPostTime(userInfo.getRegdate()));
    }


    void pickerPhoto() {
        // Permissions are requested through the host FragmentActivity; the picker opens only from
        // onGranted.
        MPermissions permissions = new MPermissions((FragmentActivity) getActivity());
        permissions.request("使用相机、访问照片", new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new MPermissions.PermissionsCallback() {
            @Override
            public void onGranted() {
                // One photo, with the camera entry shown, GIFs hidden and preview on; the result
                // comes back to the activity under request code 233.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setPreviewEnabled(true)
                        .start(getActivity(), 233);
            }

            @Override
            public void onDenied() {

            }
        });
    }


    public void showCity() {

        // Province and city lists come from an app-wide bean; the nested city list must line up
        // with the province list index for index.
        final CityPickBean cityPickBean = AppDroid.getInstance().getCityPickBean();

        OptionsPickerView pvOptions =
                new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    // options1 indexes the provinces and options2 the cities in that province;
                    // options3 is unused because only two levels are set. For example, options1 =
                    // 2 and options2 = 0 picks the first city of the third province.
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String province = cityPickBean.getProvinceList().get(options1).getPickerViewText();
                        String city = cityPickBean.getCityList().get(options1).get(options2).getPickerViewText();
                        userInfo.setResideprovince(province);
                        userInfo.setResidecity(city);
                        // The new values are in userInfo; the host must be MyProfileActivity, or
                        // this cast throws before updateUserInfo is called.
                        MyProfileActivity activity = (MyProfileActivity) getActivity();
                        activity.updateUserInfo();
                    }
                }).setSubmitText(getString(R.string.setting_logout_confirm))//确定按钮文字
                        .setCancelText(getString(R.string.setting_logout_cancel))//取消按钮文字
                        .setSubmitColor(ContextCompat.getColor(getActivity(), R.color.c_333333))//确定按钮文字颜色
                        .setCancelColor(ContextCompat.getColor(getActivity(), R.color.c_999999))//取消按钮文字颜色
                        .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))//标题背景颜色
                        .setBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))//滚轮背景颜色
                        .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                        .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.c_999999))
                        .setDividerColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                        .setOutSideCancelable(true)
                        .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                        .build();

        // Two wheels: provinces, and for each province its own city list.
        pvOptions.setPicker(cityPickBean.getProvinceList(), cityPickBean.getCityList());
        pvOptions.show();
    }


}
