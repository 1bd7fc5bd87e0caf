package com.veltetor.starunion.livetask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.jump.JumpBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.widget.CustomToast;

public class H5LiveTaskActivity extends BaseActivity {

    public static final String KEY_TASK_ID     = "task_id";
    public static final String KEY_JUMP_URL    = "open_h5_url";
    public static final String KEY_H5LIVE_TITLE    = "h5live_title";
    public static final String FROM_PUSH       = "from_push";
    private H5LiveFragment fragment;
    private String         url;
    private String         title;
    private String         fromPush;


    private void handleIntent() {
        Intent intent = getIntent();
        int taskId = -1;
        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = null;
        if (intent != null) {
            url = intent.getStringExtra(KEY_JUMP_URL);
            title = intent.getStringExtra(KEY_H5LIVE_TITLE);
            taskId = intent.getIntExtra(KEY_TASK_ID, -1);
            fromPush = intent.getStringExtra(FROM_PUSH);
        }
        if (taskId != -1) {
            taskInfo = StarTaskCenterManager.getInstance().findTaskInList(taskId);
        }
        if (taskInfo != null) {
            JumpBean jump = taskInfo.jump;
            if (jump != null) {
                url = jump.url;
                title = jump.title;
            }
        }
        if (TextUtils.isEmpty(url)) {
            CustomToast.makeText(R.string.h5_live_task_url_empty_tips, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String taskTitle = null;
        try {
            if(TextUtils.equals(fromPush, FROM_PUSH)){
                taskTitle = "";
            }else {
                taskTitle = Html.fromHtml(title).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url) || taskId != -1) {
            if (fragment == null) {
                fragment = (H5LiveFragment) getSupportFragmentManager().findFragmentById(R.id.star_h5live_contrains);
                if (fragment != null) {
                    return;
                }
                fragment = H5LiveFragment.newInstance(url, taskTitle, taskId,false);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.star_h5live_contrains, fragment).commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_h5live_task_layout);
        setStatusBarDarkFont(true);
        if(getWindow() != null) {
            StatusBarUtils.setStatusBarHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub);
        }
        updateStatusBarFontColor();
        handleIntent();
    }

}
