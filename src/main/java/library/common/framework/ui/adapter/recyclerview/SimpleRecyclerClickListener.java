/*
 * Routes single taps on RecyclerView rows to one of two overridable callbacks. Every touch goes
 * through a GestureDetector inside onInterceptTouchEvent, which returns false, so scrolling and
 * the rows' own listeners still get the touch. On a single tap, handleTap finds the row, checks
 * the holder's registered child ids against the tap in screen coordinates, and falls back to a row
 * click.
 */
package library.common.framework.ui.adapter.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on RecyclerView rows without consuming the touch: a tap on a child view
 * registered with ViewHolder.addOnClickListener goes to onItemChildClick, any other tap on a row
 * to onItemClick.
 */
public class SimpleRecyclerClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    /**
     * RecyclerView the detector was built for. handleTap reads it to find the tapped row.
     */
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is rebuilt when the listener is attached to another RecyclerView, so its
        // context and handleTap's recyclerView both match the current list.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    handleTap(event);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Never intercepts, so this listener only observes touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemClick(View view, int position) {
    }

    public void onItemChildClick(View childView, int position) {
    }

    private void handleTap(MotionEvent e) {
        RecyclerView rv = recyclerView;
        // The event coordinates are relative to the RecyclerView, as findChildViewUnder expects.
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        int position = holder.getAdapterPosition();
        // NO_POSITION is reported while the row's position is unknown, for example during a
        // pending adapter update. Such taps are dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (holder instanceof ViewHolder) {
            // Child bounds come from getLocationOnScreen, so the tap is converted to screen
            // coordinates. For example, a list at (0, 200) tapped at (50, 30) gives (50, 230).
            int[] rvLocation = new int[2];
            rv.getLocationOnScreen(rvLocation);
            int x = rvLocation[0] + (int) e.getX();
            int y = rvLocation[1] + (int) e.getY();
            // The first matching visible child wins. For overlapping children, which one is found
            // first depends on HashSet order, which is not defined.
            for (Integer id : ((ViewHolder) holder).getChildClickIds()) {
                View child = ((ViewHolder) holder).findViewById(id);
                if (child != null && child.isShown() && contains(child, x, y)) {
                    onItemChildClick(child, position);
                    return;
                }
            }
        }
        onItemClick(row, position);
    }

    private static boolean contains(View view, int screenX, int screenY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Rect.contains treats the right and bottom edges as outside.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(screenX, screenY);
    }
}
