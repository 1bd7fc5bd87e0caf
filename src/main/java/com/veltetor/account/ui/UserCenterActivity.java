package com.veltetor.account.ui;

import android.os.Bundle;

import com.veltetor.R;
import com.veltetor.setting.SlidingActivity;

/**
 * 个人中心：显示已登录用户的资料和退出登录（LogoutFragment）。
 */
public class UserCenterActivity extends SlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        bindFragment(R.id.user_center_container, LogoutFragment.newInstance());
    }
}
