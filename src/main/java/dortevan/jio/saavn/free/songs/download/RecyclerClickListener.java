/*
 * Sees each touch before the RecyclerView handles it and reports a completed single tap on a row
 * by that row's adapter position. It never consumes the event, so scrolling and the rows' own
 * handling go on as before.
 */
package dortevan.jio.saavn.free.songs.download;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a row of a RecyclerView with that row's adapter position.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // The detector answers true only when the up event finishes a single tap, so drags and
        // long presses report nothing.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition returns NO_POSITION, which is -1, for a row that is being
            // removed or is not yet laid out, and the listener receives that value as it is.
            listener.onItemClick(recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the event with the RecyclerView, so this class's onTouchEvent is
        // never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
