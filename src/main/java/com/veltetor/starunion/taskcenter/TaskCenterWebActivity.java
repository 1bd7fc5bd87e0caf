package com.veltetor.starunion.taskcenter;

import android.content.Intent;
import android.os.Bundle;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.homepages.TaskCenterWebFragment;

/**
 * The task center's page on its own, as a deep link or a sign-in opens it.
 */
public class TaskCenterWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center_web);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            boolean fromDeepLink = intent != null && intent.getBooleanExtra(TaskCenterWebFragment.ARG_FROM_DEEP_LINK, false);
            boolean fromLogin = intent != null && intent.getBooleanExtra(TaskCenterWebFragment.ARG_FROM_LOGIN, false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.task_center_web_container, TaskCenterWebFragment.newInstance(fromLogin, fromDeepLink))
                    .commitAllowingStateLoss();
        }
    }
}
