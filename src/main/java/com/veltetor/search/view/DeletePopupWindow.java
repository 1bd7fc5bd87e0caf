package com.veltetor.search.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor.R;

/**
 * 长按一条记录时在按下的位置弹出的“删除”菜单；点删除把记下的 id 交给 {@link IDeleteAction}。
 */
public class DeletePopupWindow extends PopupWindow implements View.OnClickListener {

    public interface IDeleteAction {
        void doDeleteRecord(String id);
    }

    private final IDeleteAction deleteAction;
    private String itemId;
    private int touchX;
    private int touchY;

    /** 记下最后一次按下的位置（屏幕坐标），菜单弹在那里。 */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
            }
            return false;
        }
    };

    public DeletePopupWindow(Activity activity, IDeleteAction deleteAction) {
        super(activity);
        this.deleteAction = deleteAction;
        TextView deleteView = new TextView(activity);
        deleteView.setId(R.id.delete_record);
        deleteView.setText(R.string.url_enter_delete);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setBackgroundResource(R.drawable.urlenter_bg_selector);
        deleteView.setOnClickListener(this);
        setContentView(deleteView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItemId(String id) {
        this.itemId = id;
    }

    public void showAt(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, touchX, touchY);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (deleteAction != null) {
            deleteAction.doDeleteRecord(itemId);
        }
    }
}
