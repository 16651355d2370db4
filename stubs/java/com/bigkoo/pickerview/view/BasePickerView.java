/*
 * Draws the picker with plain views and no animation, so the panel appears and leaves at once.
 * Each column shows only its chosen item and the one on each side of it, and the choice moves one
 * step per tap on those neighbours. The library's wheel views instead scroll and fling through
 * more visible rows.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's BasePickerView: a panel at the bottom of the decor view with
 * a cancel and a confirm button over a row of columns. Each column shows its chosen item between
 * two divider lines with the items before and after it; tapping those moves the choice.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final LinearLayout wheelsLayout;
    private final FrameLayout rootView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BasePickerView.this.options.cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        panel.setBackgroundColor(options.bgColorWheel);
        rootView.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = makeText(context, options.textContentCancel, options.textColorCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView submit = makeText(context, options.textContentConfirm, options.textColorConfirm);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit(submit);
            }
        });
        titleBar.addView(cancel);
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        titleBar.addView(submit);
        panel.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(wheelsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int padding = dp(context, 14);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The text an item shows: its getPickerViewText() when it has one, else its toString().
     */
    static String itemText(Object item) {
        if (item == null) {
            return "";
        }
        // Any item class with a public getPickerViewText method is matched here by reflection,
        // whatever interfaces it implements. The library's wheel instead checks for its
        // IPickerViewData interface and formats Integer items itself.
        try {
            Object text = item.getClass().getMethod("getPickerViewText").invoke(item);
            return String.valueOf(text);
        } catch (Exception e) {
            return item.toString();
        }
    }

    protected WheelColumn addColumn() {
        WheelColumn column = new WheelColumn(options);
        wheelsLayout.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    public void show() {
        if (rootView.getParent() != null) {
            return;
        }
        ViewGroup decorView = options.decorView;
        if (decorView == null) {
            decorView = (ViewGroup) ((Activity) options.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        }
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    protected abstract void onSubmit(View v);

    interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * One picker column: the item before, the chosen item between dividers, the item after.
     */
    static class WheelColumn extends LinearLayout {

        private final TextView previous;
        private final TextView current;
        private final TextView next;
        private List<String> items = new ArrayList<String>();
        private int selected;
        private OnItemSelectedListener listener;

        WheelColumn(PickerOptions options) {
            super(options.context);
            setOrientation(VERTICAL);
            Context context = options.context;
            previous = makeItem(context, options.textColorOut);
            current = makeItem(context, options.textColorCenter);
            next = makeItem(context, options.textColorOut);
            addView(previous);
            addView(makeDivider(context, options.dividerColor), new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            addView(current);
            addView(makeDivider(context, options.dividerColor), new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            addView(next);
            previous.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(selected - 1);
                }
            });
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(selected + 1);
                }
            });
        }

        private static TextView makeItem(Context context, int color) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int padding = dp(context, 10);
            view.setPadding(0, padding, 0, padding);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setSingleLine(true);
            return view;
        }

        private static View makeDivider(Context context, int color) {
            View view = new View(context);
            view.setBackgroundColor(color);
            return view;
        }

        void setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Replaces the items and the chosen index without calling the listener.
         */
        void setItems(List<String> items, int selected) {
            this.items = items != null ? items : new ArrayList<String>();
            this.selected = Math.max(0, Math.min(selected, this.items.size() - 1));
            update();
        }

        int getSelected() {
            return selected;
        }

        void select(int index) {
            if (index < 0 || index >= items.size() || index == selected) {
                return;
            }
            selected = index;
            update();
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }

        private void update() {
            previous.setText(selected - 1 >= 0 && selected - 1 < items.size() ? items.get(selected - 1) : "");
            current.setText(selected < items.size() ? items.get(selected) : "");
            next.setText(selected + 1 < items.size() ? items.get(selected + 1) : "");
        }
    }
}
