// Stand-in for TUIKit's IPickerViewData: an item that a picker shows by its text.
package com.tencent.qcloud.uikit.common.component.datepicker.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
