package com.veltetor.homepages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.veltetor.homepages.navsiteutils.DragGridAdapterInterface;

/**
 * A grid whose tiles the user reorders by dragging: after startDrag (on a long press) the dragged
 * tile takes the place of each tile the finger moves onto, unless that tile is locked.
 */
public class DragGridView extends GridView {
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param locked a tile the server locked is not dragged
     */
    public void startDrag(int position, boolean locked) {
        dragPosition = locked ? INVALID_POSITION : position;
    }

    public boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                ListAdapter adapter = getAdapter();
                if (target != INVALID_POSITION && target != dragPosition && adapter instanceof DragGridAdapterInterface) {
                    DragGridAdapterInterface dragAdapter = (DragGridAdapterInterface) adapter;
                    if (!dragAdapter.isLockedNavSiteWhenDrop(target)) {
                        dragAdapter.recordDropItems(dragPosition, target);
                        dragAdapter.reorderItems(dragPosition, target);
                        dragPosition = target;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }
}
