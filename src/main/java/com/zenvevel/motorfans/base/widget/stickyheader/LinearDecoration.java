package com.zenvevel.motorfans.base.widget.stickyheader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Section headers for a vertical RecyclerView. Rows are grouped by getHeaderName: a header is drawn
 * above the first row of each group (a null name means no header), and by default the header of
 * the group at the top sticks to the top of the list until the next one pushes it away. A header
 * is either drawn as text on a colour band, or taken from OnDecorationHeadDraw.
 */
public abstract class LinearDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies the view drawn as the header of the group starting at pos.
     */
    public interface OnDecorationHeadDraw {
        View getHeaderView(int pos);
    }

    int headerHeight;
    int textPaddingLeft;
    boolean sticky = true;
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint backgroundPaint = new Paint();
    OnDecorationHeadDraw onDecorationHeadDraw;

    public LinearDecoration() {
        textPaint.setColor(Color.BLACK);
        backgroundPaint.setColor(Color.WHITE);
    }

    /**
     * The group name of the row at adapter position pos, or null for a row with no header.
     */
    public abstract String getHeaderName(int pos);

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
    }

    public void setTextSize(int px) {
        textPaint.setTextSize(px);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setHeaderContentColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setTextBold() {
        textPaint.setFakeBoldText(true);
    }

    /**
     * Headers then scroll with their rows and never stick to the top.
     */
    public void inactiveSticky() {
        sticky = false;
    }

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw onDecorationHeadDraw) {
        this.onDecorationHeadDraw = onDecorationHeadDraw;
    }

    boolean isGroupStart(int pos) {
        String name = getHeaderName(pos);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return pos == 0 || !name.equals(getHeaderName(pos - 1));
    }

    int findGroupStart(int pos) {
        String name = getHeaderName(pos);
        int start = pos;
        while (start > 0 && TextUtils.equals(name, getHeaderName(start - 1))) {
            start--;
        }
        return start;
    }

    /**
     * In a grid every cell of the row holding the first row of a group is pushed down, so the
     * row stays aligned.
     */
    boolean needsHeaderSpace(RecyclerView parent, int pos) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            String name = getHeaderName(pos);
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            int start = findGroupStart(pos);
            return lookup.getSpanGroupIndex(pos, spanCount) == lookup.getSpanGroupIndex(start, spanCount);
        }
        return isGroupStart(pos);
    }

    int headerHeightFor(RecyclerView parent, int pos) {
        if (onDecorationHeadDraw != null && headerHeight <= 0) {
            View header = layoutHeader(parent, pos);
            return header == null ? 0 : header.getMeasuredHeight();
        }
        return headerHeight;
    }

    View layoutHeader(RecyclerView parent, int pos) {
        View header = onDecorationHeadDraw.getHeaderView(pos);
        if (header == null) {
            return null;
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int heightSpec = headerHeight > 0
                ? View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        if (needsHeaderSpace(parent, pos)) {
            outRect.top = headerHeightFor(parent, findGroupStart(pos));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !isGroupStart(pos)) {
                continue;
            }
            int height = headerHeightFor(parent, pos);
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            drawHeader(c, parent, pos, bottom - height, height);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!sticky || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int pos = parent.getChildAdapterPosition(first);
        if (pos == RecyclerView.NO_POSITION || TextUtils.isEmpty(getHeaderName(pos))) {
            return;
        }
        int height = headerHeightFor(parent, findGroupStart(pos));
        int top = parent.getPaddingTop();
        // The header of the next group pushes the pinned one up as it reaches it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPos = parent.getChildAdapterPosition(child);
            if (childPos != RecyclerView.NO_POSITION && isGroupStart(childPos)) {
                int nextHeaderTop = child.getTop() - headerHeightFor(parent, childPos);
                if (nextHeaderTop < top + height) {
                    top = nextHeaderTop - height;
                }
                break;
            }
        }
        drawHeader(c, parent, findGroupStart(pos), top, height);
    }

    void drawHeader(Canvas c, RecyclerView parent, int pos, int top, int height) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        if (onDecorationHeadDraw != null) {
            View header = layoutHeader(parent, pos);
            if (header != null) {
                c.save();
                c.translate(left, top);
                header.draw(c);
                c.restore();
            }
            return;
        }
        c.drawRect(left, top, right, top + height, backgroundPaint);
        String name = getHeaderName(pos);
        if (name != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = top + height / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(name, left + textPaddingLeft, baseline, textPaint);
        }
    }
}
