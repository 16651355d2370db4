package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView: up to three linked columns, where the
 * second lists the items under the first's choice and the third those under the second's. The
 * confirm button hands the chosen indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private WheelColumn column1;
    private WheelColumn column2;
    private WheelColumn column3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheelsLayout.removeAllViews();
        column1 = addColumn();
        column2 = options2Items != null ? addColumn() : null;
        column3 = options2Items != null && options3Items != null ? addColumn() : null;
        column1.setItems(texts(options1Items), 0);
        column1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateColumn2();
            }
        });
        if (column2 != null) {
            column2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateColumn3();
                }
            });
        }
        updateColumn2();
    }

    private void updateColumn2() {
        if (column2 == null) {
            return;
        }
        int i1 = column1.getSelected();
        // Column two restarts at its first item here, whereas the library by default keeps the
        // index it had before, capped at the new last item.
        column2.setItems(i1 < options2Items.size() ? texts(options2Items.get(i1)) : null, 0);
        updateColumn3();
    }

    private void updateColumn3() {
        if (column3 == null) {
            return;
        }
        int i1 = column1.getSelected();
        int i2 = column2.getSelected();
        List<T> items = null;
        if (i1 < options3Items.size() && options3Items.get(i1) != null && i2 < options3Items.get(i1).size()) {
            items = options3Items.get(i1).get(i2);
        }
        column3.setItems(texts(items), 0);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<String>();
        if (items != null) {
            for (Object item : items) {
                texts.add(itemText(item));
            }
        }
        return texts;
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener == null || column1 == null) {
            return;
        }
        options.optionsSelectListener.onOptionsSelect(column1.getSelected(),
                column2 != null ? column2.getSelected() : 0,
                column3 != null ? column3.getSelected() : 0, v);
    }
}
