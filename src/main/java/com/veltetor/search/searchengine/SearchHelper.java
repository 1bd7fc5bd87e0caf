/*
 * Helpers for the search screen: finishing it with a chosen url, hiding the soft keyboard, and
 * relating urls to the engine list. Each engine lookup fetches the list from
 * SearchEngineManager.getSearchContent on the application context, so newly stored content is seen
 * on the next call. Urls are compared only after UrlUtils.normalizeUrl, so an engine matches a url
 * when both normalise to the same string.
 */
package com.veltetor.search.searchengine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veltetor.BrowserActivity;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.search.searchengine.model.SearchEngineBean;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.UrlUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHelper {

    public static final String EXTRA_URL = "url";
    private static final String TAG = "SearchHelper";

    /**
     * Does nothing for a dead activity or an empty url; otherwise it hides the keyboard, delivers
     * the url and then finishes in both branches.
     */
    public static void finishWithUrl(Activity activity, String url) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        hideKeyboard(activity);
        // getCallingActivity is non-null only when the activity was started for a result, which is
        // how the BrowserActivity caller is recognised.
        ComponentName callingActivity = activity.getCallingActivity();
        // 由BrowserActivity以startForResult启动时，把url作为结果返回
        if (callingActivity != null && TextUtils.equals(BrowserActivity.class.getName(), callingActivity.getClassName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra(EXTRA_URL, url);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // 直接打开url
            DeeplinkHelper.openBrowserUrl(activity, url);
        }
        activity.finish();
    }

    public static boolean isSearchUrl(String url) {
        SearchEngineBO engine = findEngineByUrl(url);

        return engine != null;
    }

    /**
     * A null engine gives false; otherwise the engine's template and the url must normalise to the
     * same string.
     */
    public static boolean matchesEngineUrl(SearchEngineBO engine, String url) {
        if (engine != null) {
            String template = UrlUtils.normalizeUrl(engine.url);
            String format = UrlUtils.normalizeUrl(url);
            return TextUtils.equals(format, template);
        }
        return false;
    }

    /**
     * Focus is cleared before the hide. The hide needs the focused view's window token, so with no
     * focused view the keyboard is left alone; exceptions from the hide are printed and swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (view != null) {
            view.clearFocus();
        }

        if (inputMethodManager != null && inputMethodManager.isActive() && view != null && view.getWindowToken() != null) {
            try {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the first entry whose normalised template equals the normalised input. A url that
     * normalises to empty returns null without loading the list.
     */
    public static SearchEngineBO findEngineByUrl(String url) {
        String x = UrlUtils.normalizeUrl(url);
        if (TextUtils.isEmpty(x)) return null;
        SearchEngineBean.SearchContentBean content = SearchEngineManager.getSearchContent(CompatBrowser.getApplication());
        if (content != null && content.data != null && content.data.size() > 0) {
            for (SearchEngineBO bo : content.data) {
                String y = UrlUtils.normalizeUrl(bo.url);
                if (TextUtils.equals(x, y)) {
                    return bo;
                }
            }
        }
        return null;
    }

    /**
     * A null current engine gives null; the list is fetched fresh on each call.
     */
    public static SearchEngineBO getNextEngine(SearchEngineBO current) {
        if (current == null) return null;
        SearchEngineBean.SearchContentBean content = SearchEngineManager.getSearchContent(CompatBrowser.getApplication());
        return findNextEngine(current, content);
    }

    private static SearchEngineBO findNextEngine(SearchEngineBO current, SearchEngineBean.SearchContentBean content) {
        if (current == null || content == null) return null;
        if (CollectionUtils.isEmpty(content.data)) {
            return null;
        }
        // If current's code is absent, matched stays 0 and the result is the second entry, or the
        // only entry in a one-item list. Example: with four entries and current at index 3,
        // (3+1)%4 = 0 wraps to the first.
        int matched = 0;
        for (int i = 0; i < content.data.size(); i++) {
            SearchEngineBO bo = content.data.get(i);
            if (bo != null && TextUtils.equals(current.code, bo.code)) {
                matched = i;
                break;
            }
        }
        matched = matched + 1;
        matched = matched % content.data.size();

        return content.data.get(matched);
    }

    /**
     * Returns "" unless the url normalises to the engine's template. The pattern takes the name of
     * the first parameter whose value is %s in the template, e.g. "q" for "...?hl=zh-CN&q=%s", and
     * reads that parameter from the url; a missing or empty value also gives "".
     */
    public static String extractQuery(SearchEngineBO engine, String url) {
        String query = "";
        if (engine == null || TextUtils.isEmpty(url) || !TextUtils.equals(UrlUtils.normalizeUrl(url), UrlUtils.normalizeUrl(engine.url))) {
            return query;
        }

        Matcher matcher = Pattern.compile("(?:\\?|&)(\\w+)=%s").matcher(engine.url);
        if (matcher.find() && !TextUtils.isEmpty(url)) {
            String field = matcher.group(1);
            Uri uri = Uri.parse(url);
            if (uri != null) {
                query = uri.getQueryParameter(field == null ? "" : field);
            }

            if (!TextUtils.isEmpty(query)) {
                return query;
            }
        }

        return "";
    }

}
