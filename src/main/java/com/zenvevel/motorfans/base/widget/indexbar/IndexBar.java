/*
 * Draws a column of index letters, each in an equal slice of the padded height, and maps the
 * finger's vertical position back to a slice. itemHeight is shared by onDraw and onTouchEvent, so
 * the drawn rows and the touch zones always match. currentIndex holds the last reported letter, so
 * a slide reports only when the letter changes.
 */
package com.zenvevel.motorfans.base.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical strip of index letters. Touching or sliding over it reports the letter under the
 * finger, once per change, so a list can jump to that group.
 */
public class IndexBar extends View {

    public interface IndexChangeListener {
        void indexChanged(String indexName);
    }

    List<String> indexs = new ArrayList<>();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int norTextColor = Color.GRAY;
    IndexChangeListener indexChangeListener;
    /**
     * -1 means no letter is selected; it is reset on finger up and on a new list, so touching the
     * same letter again reports it again.
     */
    int currentIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(norTextColor);
    }

    public void setIndexsList(List<String> indexs) {
        // The given list is stored as is, not copied, so changes to it later show on the next
        // redraw.
        this.indexs = indexs == null ? new ArrayList<String>() : indexs;
        currentIndex = -1;
        invalidate();
    }

    public void setIndexTextSize(int px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setNorTextColor(int color) {
        norTextColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setIndexChangeListener(IndexChangeListener indexChangeListener) {
        this.indexChangeListener = indexChangeListener;
    }

    float itemHeight() {
        int count = indexs.size();
        if (count == 0) {
            return 0;
        }
        // Example: a height of 600 with 20 pixels of padding top and bottom and 28 letters gives
        // 20 pixels per letter.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) * 1.0f / count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexs.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Moves the baseline so the text's vertical centre sits on centerY; with ascent -30
            // and descent 8, the baseline lands 11 pixels below the centre.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(indexs.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            // With no letters or no height, the touch is not consumed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the gesture while the finger slides
                // along the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Clamping makes touches above or below the letters pick the first or last one;
                // with 20-pixel items, a y of 45 below the top padding gives index 2.
                index = Math.max(0, Math.min(indexs.size() - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    if (indexChangeListener != null) {
                        indexChangeListener.indexChanged(indexs.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                return true;
        }
        // Other actions, such as extra pointers, get the default View handling.
        return super.onTouchEvent(event);
    }
}
