package com.zenvevel.motorfans.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan centred on the text line instead of sitting on the baseline, so tag icons and
 * emoticons line up with the text around them.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // Grows the line only when the image is taller than the text, equally above and below.
            int centerY = fontMetrics.ascent + fontHeight / 2;
            int half = Math.max(fontHeight, drawableHeight) / 2;
            fm.ascent = centerY - half;
            fm.top = fm.ascent;
            fm.descent = centerY + half;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int fontCenter = y + (fontMetrics.descent + fontMetrics.ascent) / 2;
        int transY = fontCenter - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
