package com.hjq.toast;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.ToastBlackStyle;

/**
 * Stand-in for ToastUtils: shows text in a Toast at the gravity set, either in a view built from
 * the style given to initStyle or in the layout given to setView (its android:id/message text
 * view, or else its first text view, gets the text).
 */
public class ToastUtils {

    private static Application application;
    private static Toast toast;
    private static ToastBlackStyle style;
    private static int layoutId;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
        if (style == null) {
            style = new ToastBlackStyle(app);
        }
        toast = makeToast("");
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void initStyle(ToastBlackStyle toastStyle) {
        style = toastStyle;
        layoutId = 0;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static Toast getToast() {
        return toast;
    }

    public static void show(CharSequence text) {
        // When init has not been called, this stub returns silently; the library throws an
        // IllegalStateException when used before it is initialised.
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        cancel();
        toast = makeToast(text);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static Toast makeToast(CharSequence text) {
        Toast created = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        View view;
        if (layoutId != 0) {
            view = LayoutInflater.from(application).inflate(layoutId, null);
            TextView message = view.findViewById(android.R.id.message);
            if (message == null) {
                message = findTextView(view);
            }
            if (message != null) {
                message.setText(text);
            }
        } else {
            TextView message = new TextView(application);
            message.setId(android.R.id.message);
            message.setTextColor(Color.WHITE);
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            message.setGravity(Gravity.CENTER);
            float density = application.getResources().getDisplayMetrics().density;
            int horizontal = (int) (24 * density);
            int vertical = (int) (12 * density);
            message.setPadding(horizontal, vertical, horizontal, vertical);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xB3000000);
            background.setCornerRadius(8 * density);
            message.setBackground(background);
            message.setText(text);
            view = message;
        }
        created.setView(view);
        created.setGravity(gravity, xOffset, yOffset);
        return created;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
