/*
 * Builds the listener that the quick input bar calls. It reports tapped shortcut text as a
 * statistics event and switches or reads the browser's no-trace mode. Each call returns a new
 * anonymous listener with no state of its own, and the mode itself is held in BrowserSettings.
 */
package com.veltetor.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.widget.QuickLineBarLayout;
import com.veltetor.menu.BrowserMenuActions;
import com.veltetor.webframe.BrowserSettings;

/**
 * 快捷搜索栏监听
 */
public class QuickInputListeners {

    public static QuickLineBarLayout.OnQuickInputActionListener createQuickInputListener() {
        return new QuickLineBarLayout.OnQuickInputActionListener() {

            @Override
            public void onQuickInput(TextView text) {
                if (null != text) {
                    try {
                        // The text is trimmed first, so whitespace-only input reports nothing,
                        // while a text of "a" reports webtoolbar_keyboard_a.
                        String textString = text.getText().toString().trim();
                        if (!TextUtils.isEmpty(textString)) {
                            StatisticsReporter2.reportEvents(new String[]{"webtoolbar_keyboard_" + textString});
                        }
                    } catch (Exception e) {
                        // Any exception from reading the text or reporting is printed and
                        // swallowed, so a tap never throws.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onSwitchNoTrace() {
                // noTrace is the negation of the setting read before toggleNoTraceBrowse runs, and
                // both the reported event and the return value use it.
                boolean noTrace = !BrowserSettings.getInstance().isNoTraceMode();
                if (noTrace) {
                    StatisticsReporter2.reportEvents(new String[]{"disablettb_keyboard_open"});
                } else {
                    StatisticsReporter2.reportEvents(new String[]{"disablettb_keyboard_close"});
                }
                // 隐私模式开启或关闭后刷新菜单状态
                BrowserMenuActions.toggleNoTraceBrowse();

                return noTrace;
            }

            @Override
            public boolean onGetNoTrace() {
                return BrowserSettings.getInstance().isNoTraceMode();
            }
        };
    }

}
