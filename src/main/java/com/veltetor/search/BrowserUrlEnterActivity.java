package com.veltetor.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veltetor.base.BaseActivity;

/**
 * 单独打开的地址输入（搜索）页，给 H5 和 deeplink 用：页里是 {@link BrowserUrlEnterFragment}，
 * 输入页关掉时这一页也关掉。
 */
public class BrowserUrlEnterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager manager = getSupportFragmentManager();
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                if (f instanceof BrowserUrlEnterFragment && !isFinishing() && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (manager.findFragmentByTag(SearchServiceImpl.URL_PAGE_TAG) == null) { // BaseActivity keeps no saved state
            manager.beginTransaction()
                    .add(android.R.id.content, BrowserUrlEnterFragment.newInstance(null, null, false, 0), SearchServiceImpl.URL_PAGE_TAG)
                    .commit();
        }
    }
}
