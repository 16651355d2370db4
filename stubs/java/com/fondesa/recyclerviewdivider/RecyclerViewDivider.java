package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for RecyclerViewDivider: an item decoration that leaves size pixels between items
 * along a linear list's orientation (and between the rows and the columns of a grid) and, unless
 * it is only space, paints that gap in its colour, inset from the start and end of the line. The
 * last divider (the last row's, in a grid) can be hidden.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int color;
    private final int size;
    private final boolean hideLastDivider;
    private final int insetStart;
    private final int insetEnd;
    private final boolean asSpace;
    private final Paint paint = new Paint();

    RecyclerViewDivider(Builder builder) {
        color = builder.color;
        size = builder.size;
        hideLastDivider = builder.hideLastDivider;
        insetStart = builder.insetStart;
        insetEnd = builder.insetEnd;
        asSpace = builder.asSpace;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * Whether the item has a divider after it along the list (below its row in a grid).
     */
    private boolean hasDividerAfter(RecyclerView parent, int position, int itemCount) {
        if (!hideLastDivider) {
            return true;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            return lookup.getSpanGroupIndex(position, spanCount) != lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        return position < itemCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = state.getItemCount();
        boolean vertical = isVertical(parent);
        int after = hasDividerAfter(parent, position, itemCount) ? size : 0;
        int left = 0;
        int right = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            int spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            int spanSize = grid.getSpanSizeLookup().getSpanSize(position);
            // Each column gives up an equal share, so all cells stay the same width.
            left = spanIndex * size / spanCount;
            right = size - (spanIndex + spanSize) * size / spanCount;
        }
        if (vertical) {
            outRect.set(left, 0, right, after);
        } else {
            outRect.set(0, left, after, right);
        }
    }

    /**
     * Only the gap after each item along the list is painted in this stub, so in a grid the column
     * gaps left by getItemOffsets stay blank, whereas the library paints those too.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (asSpace || size <= 0) {
            return;
        }
        boolean vertical = isVertical(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDividerAfter(parent, position, itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(child.getLeft() + insetStart, top, child.getRight() - insetEnd, top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, child.getTop() + insetStart, left + size, child.getBottom() - insetEnd, paint);
            }
        }
    }

    public static class Builder {

        private int color = Color.LTGRAY;
        private int size = 1;
        private boolean hideLastDivider;
        private int insetStart;
        private int insetEnd;
        private boolean asSpace;

        /**
         * The context goes unused in this stub, whereas the library uses it to work out its
         * default size and colour.
         */
        Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder hideLastDivider() {
            hideLastDivider = true;
            return this;
        }

        public Builder inset(int start, int end) {
            insetStart = start;
            insetEnd = end;
            return this;
        }

        public Builder asSpace() {
            asSpace = true;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
