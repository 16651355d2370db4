package com.zenvevel.motorfans.ui.forum.post.comment.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * A TextView that shows a long text folded to a few lines until it is expanded. The callback tells
 * the row whether to show its own "more" button: onCollapse when the text is folded, onExpand when
 * it is shown in full after being folded, onLoss when it fits and needs no button.
 */
public class ExpandTextView extends AppCompatTextView {

    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }

    static final int COLLAPSED_LINES = 4;

    Callback callback;
    boolean expanded;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text, in full when expanded is true. The line count is only known after layout, so the
     * callback runs before the next draw.
     */
    public void setText(CharSequence text, boolean expanded, Callback callback) {
        this.callback = callback;
        this.expanded = expanded;
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
        setText(text);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                return applyState();
            }
        });
    }

    /**
     * true expands the text (the "more" button was tapped); false folds it again.
     */
    public void setChanged(boolean changed) {
        expanded = changed;
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                return applyState();
            }
        });
        requestLayout();
    }

    /**
     * Returns false when the line limit changed, so the frame is redrawn with the new layout.
     */
    boolean applyState() {
        int lineCount = getLayout() == null ? getLineCount() : getLayout().getLineCount();
        if (lineCount <= COLLAPSED_LINES) {
            if (callback != null) {
                callback.onLoss();
            }
            return true;
        }
        if (expanded) {
            if (callback != null) {
                callback.onExpand();
            }
            return true;
        }
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        if (callback != null) {
            callback.onCollapse();
        }
        return false;
    }
}
