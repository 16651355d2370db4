/*
 * Form for one address: four text fields, a default toggle and a save button. Every text change
 * checks the fields again, so save is enabled only when name, phone, region and detail are all
 * non-blank after trimming. The province, city and area names are held in separate fields. They
 * are filled either from a loaded address or from the three-level picker. getSaveAddress builds a
 * new Address from those names and the trimmed inputs, and carries over the loaded id so the
 * activity can tell an update from an add.
 */
package com.zenvevel.motorfans.ui.user.address.detail;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.logic.vo.CityPickBean;

public class AddressDetailDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.v_default)
    ImageView vDefault;
    @BindView(R.id.v_save)
    View vSave;

    /**
     * The address last passed to setAddress, null in add mode. Its id is the one copied into the
     * saved address.
     */
    Address address;
    /**
     * Null until an address is loaded or the toggle is tapped. Null is treated as not default.
     */
    Integer defaultFlag;

    /**
     * Kept apart from etCity's text because the saved Address takes the three names separately,
     * while the field shows them joined.
     */
    String provinceName, cityName, areaName;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etName.addTextChangedListener(inputWatcher);
        etTel.addTextChangedListener(inputWatcher);
        etCity.addTextChangedListener(inputWatcher);
        etDetail.addTextChangedListener(inputWatcher);
        // Save starts disabled. When setAddress fills the fields, the watcher runs and turns save
        // on if all four are non-blank.
        vSave.setEnabled(false);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_default) {
                    // A tap flips the flag: any non-zero value becomes 0, and null or 0 becomes 1.
                    // For example, a fresh form with a null flag becomes 1 and shows the open
                    // icon.
                    if (null != defaultFlag && defaultFlag != 0) {
                        defaultFlag = 0;
                        vDefault.setImageResource(R.drawable.address_default_close);
                    } else {
                        defaultFlag = 1;
                        vDefault.setImageResource(R.drawable.address_default_open);
                    }
                }
            }
        }, R.id.v_default);
    }

    public void setAddress(Address address) {
        this.address = address;
        if (null != address) {
            setTitle(R.string.mine_address_detail_modify);
            setRightText(R.string.common_delete);

            etName.setText(address.getUserName());
            etTel.setText(address.getMobile());
            etCity.setText(address.getCity());
            etDetail.setText(address.getAddress());
            // The flag is copied from the loaded address so the toggle starts from its saved
            // state.
            defaultFlag = address.getDefaultFlag();

            provinceName = address.getProvinceName();
            cityName = address.getCityName();
            areaName = address.getAreaName();

            if (null != address.getDefaultFlag() && address.getDefaultFlag() == 1) {
                vDefault.setImageResource(R.drawable.address_default_open);
            } else {
                vDefault.setImageResource(R.drawable.address_default_close);
            }
        } else {
            setTitle(R.string.mine_address_detail_add);
        }

    }

    public Address getSaveAddress() {
        // Reads the inputs at save time. The region comes from the stored name fields, not from
        // etCity's text.
        Address address = new Address(etName.getText().toString().trim(), etTel.getText().toString().trim(),
                provinceName,cityName,areaName,
                etDetail.getText().toString().trim(), defaultFlag);
        // Only an address set through setAddress supplies an id. In add mode the id stays unset
        // and the activity sends an add.
        if (null != this.address) {
            address.setId(this.address.getId());
        }
        return address;
    }

    void justSave() {
        // Each field is trimmed before the check. For example, a phone made only of spaces trims
        // to empty and keeps save disabled.
        if (TextUtils.isEmpty(etName.getText().toString().trim())
                || TextUtils.isEmpty(etTel.getText().toString().trim())
                || TextUtils.isEmpty(etCity.getText().toString().trim())
                || TextUtils.isEmpty(etDetail.getText().toString().trim())) {
            vSave.setEnabled(false);
        } else {
            vSave.setEnabled(true);
        }
    }


    public void showCity() {
        // Reads the city data from the application object. The activity calls this only when that
        // data is present or has just been loaded.
        CityPickBean cityPickBean = AppDroid.getInstance().getCityPickBean();
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker indices walk the nested lists: options1 chooses the province,
                // options2 a city in it, and options3 an area in that city. Setting etCity's text
                // also runs the watcher.
                provinceName = cityPickBean.getProvinceList().get(options1).getPickerViewText();
                cityName = cityPickBean.getCityList().get(options1).get(options2).getPickerViewText();
                areaName = cityPickBean.getAreaList().get(options1).get(options2).get(options3).getPickerViewText();
                etCity.setText(provinceName + cityName + areaName);
            }
        }).setSubmitText(getString(R.string.setting_logout_confirm))
                .setCancelText(getString(R.string.setting_logout_cancel))
                .setSubmitColor(ContextCompat.getColor(getActivity(), R.color.c_333333))
                .setCancelColor(ContextCompat.getColor(getActivity(), R.color.c_999999))
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))
                .setBgColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff))
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.c_2873FF))//设置选中项文字颜色
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.c_999999))
                .setDividerColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // The three lists must nest in the same way, because the city list is indexed by province
        // and the area list by province and city.
        pvOptions.setPicker(cityPickBean.getProvinceList(), cityPickBean.getCityList(), cityPickBean.getAreaList());
        pvOptions.show();
    }


    /**
     * Only afterTextChanged does anything. It runs the save check again after every edit to any of
     * the four fields.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            justSave();
        }
    };
}
