/*
 * Draws a scan finder overlay over the camera preview. onSizeChanged picks a square; onDraw dims
 * everything outside it, adds L-shaped corner marks and draws a line sweeping from the square's
 * top to its bottom. The sweep position comes from the wall clock. Each onDraw schedules the next
 * redraw of the square only, so the animation runs as long as the view keeps being drawn.
 */
package com.zenvevel.motorfans.ui.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/**
 * The scanner's finder drawn over the camera preview: the area outside a centred square is
 * dimmed, the square gets corner marks, and a line sweeps down inside it while scanning.
 */
public class ViewFinderView extends View {

    /**
     * One full sweep from the top to the bottom of the square takes this long.
     */
    static final long SCAN_PERIOD_MS = 2000;
    /**
     * About 62 frames a second (1000 / 16).
     */
    static final long FRAME_DELAY_MS = 16;

    final Paint maskPaint = new Paint();
    final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Rect frame = new Rect();
    final int cornerLength;
    final int cornerWidth;

    public ViewFinderView(Context context) {
        super(context);
        maskPaint.setColor(Color.parseColor("#60000000"));
        cornerPaint.setColor(Color.parseColor("#2874FF"));
        linePaint.setColor(Color.parseColor("#2874FF"));
        // dp() truncates to whole pixels; for example, at density 3 the corners are 60 px long and
        // 9 px thick.
        cornerLength = dp(20);
        cornerWidth = dp(3);
        linePaint.setStrokeWidth(dp(2));
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square of 70% of the shorter side, a little above the centre.
        int side = (int) (Math.min(w, h) * 0.7f);
        int left = (w - side) / 2;
        // Example 1080 x 1920: side 756, left 162, top (1164 / 2) − 192 = 390. If lifting by a
        // tenth of the height would put the top above the view, the square is centred instead.
        int top = (h - side) / 2 - h / 10;
        if (top < 0) {
            top = (h - side) / 2;
        }
        frame.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change the frame is empty and nothing is drawn.
        if (frame.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The four bands do not overlap: full width above and below the square, and side bands
        // only at the square's height, so each masked pixel is darkened once.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        drawCorners(canvas);

        // For example, 500 ms into a period gives progress 0.25, putting the line a quarter of the
        // way down; it jumps back to the top at each new period.
        float progress = (System.currentTimeMillis() % SCAN_PERIOD_MS) * 1f / SCAN_PERIOD_MS;
        float y = frame.top + frame.height() * progress;
        // The line is inset by the corner thickness so it stays inside the corner marks.
        canvas.drawLine(frame.left + cornerWidth, y, frame.right - cornerWidth, y, linePaint);
        // Only the square is invalidated, because the mask outside it does not change between
        // frames.
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Each corner is two bars, cornerLength by cornerWidth, meeting in an L, and all eight lie
     * inside the frame's edges.
     */
    void drawCorners(Canvas canvas) {
        int l = frame.left;
        int t = frame.top;
        int r = frame.right;
        int b = frame.bottom;
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, cornerPaint);
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, cornerPaint);
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, cornerPaint);
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, cornerPaint);
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, cornerPaint);
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, cornerPaint);
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, cornerPaint);
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, cornerPaint);
    }
}
