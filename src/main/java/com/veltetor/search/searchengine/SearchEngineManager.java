/*
 * Resolves the list of search engines and the user's default engine. Both are read as JSON strings
 * from the default SharedPreferences, with a fallback to the built-in config JSON from
 * DefaultConfigs and then to hard-coded lists. Lookups such as getCurrentSearchEngine,
 * getDefaultSearchUrl and getDefaultSearchEngineName first call getSearchContent and
 * getDefSearchEngine and then match entries by code. When nothing matches, they take the first
 * entry or a constant. The save methods write raw JSON strings with commit, and
 * setDefaultSearchEngine reads the current record, changes it and writes it back. The preference
 * keys and the static icon cache are shared by all callers.
 */
package com.veltetor.search.searchengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.DefaultConfigs;
import com.veltetor.R;
import com.veltetor.base.util.LogUtil;
import com.veltetor.search.searchengine.model.SearchEngineBO;
import com.veltetor.search.searchengine.model.SearchEngineBean;
import com.veltetor.utils.BrowserFlavor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEngineManager {

    /**
     * Preference key holding the chosen default engine as JSON; read by
     * getSavedDefSearchEngineString and written by saveDefSearchEngine.
     */
    private static final String DEF_SEARCH_ENGINE_KEY = "defSearchEngine";

    private static final String DEF_SERVER_SEARCH_ENGINE_KEY = "defServerSearchEngine";

    /**
     * Preference key holding the engine list JSON; read by getSavedContentString and written by
     * saveContentSearchEngine.
     */
    private static final String CONTENT_SEARCH_ENGINE_KEY = "SearchEngineContent";

    public static final String BAIDU_CODE = "Baidu";
    public static final String BAIDU_NAME = "百度";

    /**
     * Returned by getBaiduUrl and getDefaultSearchUrl when no matching entry is found; the %s slot
     * takes the query text.
     */
    private static final String DEFAULT_SEARCH_URL = "http://m.baidu.com/s?from=BAIDU_PARTNER_ID_1&word=%s";

    /**
     * Cache from an engine's img value to a drawable id, filled lazily by getIconResMap; being
     * static, it is filled at most once per process unless it stays empty.
     */
    private static Map<String, Integer> ICON_RES_MAP = new HashMap<>();

    /**
     * True only when the resolved current engine has code BAIDU_CODE, which includes the case
     * where getCurrentSearchEngine falls back to a first entry with that code.
     */
    public static boolean isBaiduDefault(Context context) {
        SearchEngineBO engine = getCurrentSearchEngine(context);
        return engine != null && TextUtils.equals(engine.code, BAIDU_CODE);
    }

    /**
     * Finds the entry with code BAIDU_CODE in the resolved list, whichever engine is the default.
     */
    public static String getBaiduUrl(Context context) {
        SearchEngineBean.SearchContentBean content = getSearchContent(context);
        if (content != null && content.data != null && content.data.size() > 0) {
            for (SearchEngineBO e : content.data) {
                if (BAIDU_CODE.equals(e.code)) {
                    return e.url;
                }
            }
        }

        return DEFAULT_SEARCH_URL;
    }

    /**
     * Needs both a non-empty default code and an entry with that code; unlike
     * getCurrentSearchEngine it does not fall back to the first entry, so an unknown code yields
     * DEFAULT_SEARCH_URL.
     */
    public static String getDefaultSearchUrl(Context context) {
        SearchEngineBean.DefSearchEngineBean engine = getDefSearchEngine(context);
        if (engine != null && !TextUtils.isEmpty(engine.code)) {
            SearchEngineBean.SearchContentBean content = getSearchContent(context);
            if (content != null && content.data != null && content.data.size() > 0) {
                for (SearchEngineBO e : content.data) {
                    if (TextUtils.equals(engine.code, e.code)) {
                        return e.url;
                    }
                }
            }
        }
        return DEFAULT_SEARCH_URL;
    }

    /**
     * Uses the same matching as getDefaultSearchUrl but returns the entry's name, and BAIDU_NAME
     * when no entry matches.
     */
    public static String getDefaultSearchEngineName(Context context) {
        SearchEngineBean.DefSearchEngineBean engine = getDefSearchEngine(context);
        if (engine != null && !TextUtils.isEmpty(engine.code)) {
            SearchEngineBean.SearchContentBean content = getSearchContent(context);
            if (content != null && content.data != null && content.data.size() > 0) {
                for (SearchEngineBO e : content.data) {
                    if (TextUtils.equals(engine.code, e.code)) {
                        return e.name;
                    }
                }
            }
        }
        return BAIDU_NAME;
    }

    /**
     * Resolution order: the stored or built-in list must be non-empty; then the entry matching the
     * default code is chosen, else the first entry; an empty list goes to getDefaultSearchEngine,
     * which uses only the built-in config. Example: default code "Sogou" with a stored list of
     * "Shenma" and "Baidu" gives the "Shenma" entry.
     */
    public static SearchEngineBO getCurrentSearchEngine(Context context) {
        SearchEngineBean.SearchContentBean content = getSearchContent(context);
        if (content != null && content.data != null && content.data.size() > 0) {
            SearchEngineBean.DefSearchEngineBean engineBean = getDefSearchEngine(context);
            if (engineBean != null && !TextUtils.isEmpty(engineBean.code)) {
                for (SearchEngineBO e : content.data) {
                    if (TextUtils.equals(engineBean.code, e.code)) {
                        return e;
                    }
                }
                return content.data.get(0);
            }

            return content.data.get(0);
        }

        return getDefaultSearchEngine();
    }

    /**
     * For a non-empty list an unknown code yields the first entry rather than null, so callers
     * cannot tell a miss from a match on the first entry.
     */
    public static SearchEngineBO findEngineByCode(Context context, String code) {
        SearchEngineBean.SearchContentBean content = getSearchContent(context);
        if (content != null && content.data != null && content.data.size() > 0) {
            for (SearchEngineBO e : content.data) {
                if (TextUtils.equals(code, e.code)) {
                    return e;
                }
            }
            return content.data.get(0);
        }

        return getDefaultSearchEngine();
    }

    /**
     * Ignores preferences and reads only the built-in config, or the hard-coded fallbacks. It
     * returns the entry matching that config's default code, else the first entry.
     */
    public static SearchEngineBO getDefaultSearchEngine() {
        SearchEngineBean.DefSearchEngineBean engine = loadDefaultSearchEngine();
        SearchEngineBean.SearchContentBean content = loadSearchContent();

        for (SearchEngineBO e : content.data) {
            if (TextUtils.equals(engine.code, e.code)) {
                return e;
            }
        }
        return content.data.get(0);
    }

    /**
     * Keys are the img values of the first four built-in entries, paired by position with four
     * drawables, so the built-in list's order decides each engine's icon. Any exception, such as a
     * list shorter than four, is printed and swallowed. Entries put before it stay, and once the
     * map is non-empty it is not filled again.
     */
    public static Map<String, Integer> getIconResMap() {
        if (ICON_RES_MAP.size() <= 0) {
            try {
                SearchEngineBean.SearchContentBean content = loadSearchContent();
                List<SearchEngineBO> list = content.data;
                ICON_RES_MAP.put(list.get(0).img, R.drawable.searchicon_shenma);
                ICON_RES_MAP.put(list.get(1).img, R.drawable.searchicon_baidu);
                ICON_RES_MAP.put(list.get(2).img, R.drawable.searchicon_soso);
                ICON_RES_MAP.put(list.get(3).img, R.drawable.searchicon_guge);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ICON_RES_MAP;
    }

    /**
     * Stored JSON takes priority. An empty string, which is also what an unsaved key returns, or a
     * parse exception falls back to loadSearchContent. A successful parse is returned as fastjson
     * built it and may lack data, so callers check data themselves.
     */
    public static SearchEngineBean.SearchContentBean getSearchContent(Context context) {
        SearchEngineBean.SearchContentBean contentBean;
        String contentStr = getSavedContentString(context);
        if (TextUtils.isEmpty(contentStr)) {
            return loadSearchContent();
        } else {
            try {
                contentBean = JSON.parseObject(contentStr, SearchEngineBean.SearchContentBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                contentBean = loadSearchContent();
            }
        }
        return contentBean;
    }

    /**
     * Uses the same stored-then-built-in order as getSearchContent, here for the default-engine
     * record.
     */
    public static SearchEngineBean.DefSearchEngineBean getDefSearchEngine(Context context) {
        SearchEngineBean.DefSearchEngineBean engineBean;
        String contentStr = getSavedDefSearchEngineString(context);
        if (TextUtils.isEmpty(contentStr)) {
            engineBean = loadDefaultSearchEngine();
        } else {
            try {
                engineBean = JSON.parseObject(contentStr, SearchEngineBean.DefSearchEngineBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                engineBean = loadDefaultSearchEngine();
            }

        }
        return engineBean;
    }

    private static String getSavedContentString(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            // The empty-string default makes a never-saved key look the same as a saved empty
            // value; both lead to the built-in fallback.
            String content = prefs.getString(CONTENT_SEARCH_ENGINE_KEY, "");
            LogUtil.log("BrowserSearchManager", "getContentSearchEngine : " + content);
            return content;
        }
        return null;
    }

    /**
     * Stores the string without checking it; invalid JSON only shows up later, when
     * getSearchContent catches the parse exception and falls back. commit writes synchronously.
     */
    public static void saveContentSearchEngine(Context context, String str) {
        LogUtil.log("BrowserSearchManager", "saveContentSearchEngine : " + str);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(CONTENT_SEARCH_ENGINE_KEY, str);
        edit.commit();
    }

    /**
     * If the config cannot be parsed, returns a record with code "Shenma" and version "0".
     */
    private static SearchEngineBean.DefSearchEngineBean loadDefaultSearchEngine() {
        try {
            SearchEngineBean searchEngineBean = parseSearchEngineBean();
            return searchEngineBean.defaultSearchEngine;
        } catch (Exception e) {
            e.printStackTrace();
            return createDefaultSearchEngineBean();
        }
    }

    /**
     * If the config cannot be parsed, returns a hard-coded four-entry list chosen by build flavor.
     */
    private static SearchEngineBean.SearchContentBean loadSearchContent() {
        try {
            SearchEngineBean searchEngineBean = parseSearchEngineBean();
            return searchEngineBean.searchContent;
        } catch (Exception e) {
            e.printStackTrace();
            return chooseFallbackContent();
        }
    }

    /**
     * Parses the DefaultConfigs JSON on every call with no caching, so each lookup that reaches
     * the built-in config parses it again.
     */
    private static SearchEngineBean parseSearchEngineBean() {
        String defaultSearchEngineStr = DefaultConfigs.getSearchEngineConfigJson();
        SearchEngineBean parseObject = JSON.parseObject(defaultSearchEngineStr, SearchEngineBean.class);
        //  版本号：默认版本号置为0
        if (parseObject.defaultSearchEngine != null) {
            parseObject.defaultSearchEngine.version = "0";
        }
        if (parseObject.searchContent != null) {
            parseObject.searchContent.version = "0";
        }
        return parseObject;
    }

    private static String getSavedDefSearchEngineString(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            String defSearchEngineStr = prefs.getString(DEF_SEARCH_ENGINE_KEY, "");
            LogUtil.log("BrowserSearchManager", "getUserDefSearchEngineStr : " + defSearchEngineStr);
            return defSearchEngineStr;
        }
        return null;
    }


    /**
     * Stores the string under DEF_SEARCH_ENGINE_KEY as given; setDefaultSearchEngine is the path
     * that builds it from a record.
     */
    public static void saveDefSearchEngine(Context context, String str) {
        LogUtil.log("BrowserSearchManager", "saveDefSearchEngine : " + str);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(DEF_SEARCH_ENGINE_KEY, str);
        edit.commit();
    }


    /**
     * Read-modify-write: starts from the current stored or built-in record so its other fields are
     * kept, replaces only code and changeTimstamp, and saves the result as JSON. A null engine
     * leaves preferences unchanged.
     */
    public static void setDefaultSearchEngine(Context context, SearchEngineBO engine) {
        if (engine != null) {
            SearchEngineBean.DefSearchEngineBean engineBean = getDefSearchEngine(context);
            engineBean.code = engine.code;
            engineBean.changeTimstamp = engine.changeTimstamp;
            saveDefSearchEngine(context, JSON.toJSONString(engineBean));
        }
    }

    /**
     * 创建一个默认的对象
     */
    private static SearchEngineBean.DefSearchEngineBean createDefaultSearchEngineBean() {
        SearchEngineBean.DefSearchEngineBean defaultEngineBean = new SearchEngineBean.DefSearchEngineBean();
        defaultEngineBean.version = "0";
        defaultEngineBean.code = "Shenma";
        return defaultEngineBean;
    }

    /**
     * The two lists have the same codes, names, images and order, and differ only in query
     * parameters of the first two urls.
     */
    private static SearchEngineBean.SearchContentBean chooseFallbackContent() {
        if (BrowserFlavor.isJsBrowser()) {
            return buildFallbackContentAlt();
        }
        return buildFallbackContent();
    }

    /**
     * Order matters: getIconResMap and the first-entry fallbacks depend on it.
     */
    private static SearchEngineBean.SearchContentBean buildFallbackContent() {
        List<SearchEngineBO> data = new ArrayList<>();
        SearchEngineBO e1 = new SearchEngineBO();
        e1.code = "Shenma";
        e1.name = "搜索";
        e1.img = "http://img.search.example/pic/searchCloud/b11665ec24c4df77ef3b20f0df6cedb320190219212738.png";
        e1.url = "https://yz.m.sm.cn/s?from=SHENMA_PARTNER_ID_2&q=%s";
        SearchEngineBO e2 = new SearchEngineBO();
        e2.code = "Baidu";
        e2.name = "百度";
        e2.img = "http://img.search.example/pic/searchCloud/a595fe11d13895a72f28a6e0185c2db720190219212748.png";
        e2.url = "https://m.baidu.com/s?from=BAIDU_PARTNER_ID_3&bd_page_type=1&word=%s";
        SearchEngineBO e3 = new SearchEngineBO();
        e3.code = "Sogou";
        e3.name = "搜狗";
        e3.img = "http://img.search.example/pic/searchCloud/77e344af0fb6df138ac4ec146ca729f620171103173631.png";
        e3.url = "http://wap.sogou.com/web/sl?bid=SOGOU_PARTNER_ID&keyword=%s";
        SearchEngineBO e4 = new SearchEngineBO();
        e4.code = "Google";
        e4.name = "谷歌";
        e4.img = "http://img.search.example/pic/searchCloud/f48c0ffe2d31767a608c23bafde63d7520171103173638.png";
        e4.url = "http://www.google.com.hk/search?hl=zh-CN&q=%s";
        data.add(e1);
        data.add(e2);
        data.add(e3);
        data.add(e4);
        SearchEngineBean.SearchContentBean bean = new SearchEngineBean.SearchContentBean();
        bean.version = "0";
        bean.data = data;
        return bean;
    }

    private static SearchEngineBean.SearchContentBean buildFallbackContentAlt() {
        List<SearchEngineBO> data = new ArrayList<>();
        SearchEngineBO e1 = new SearchEngineBO();
        e1.code = "Shenma";
        e1.name = "搜索";
        e1.img = "http://img.search.example/pic/searchCloud/b11665ec24c4df77ef3b20f0df6cedb320190219212738.png";
        e1.url = "https://yz.m.sm.cn/s?from=SHENMA_PARTNER_ID_1&q=%s";
        SearchEngineBO e2 = new SearchEngineBO();
        e2.code = "Baidu";
        e2.name = "百度";
        e2.img = "http://img.search.example/pic/searchCloud/a595fe11d13895a72f28a6e0185c2db720190219212748.png";
        e2.url = "https://m.baidu.com/s?from=BAIDU_PARTNER_ID_2&bd_page_type=1&word=%s";
        SearchEngineBO e3 = new SearchEngineBO();
        e3.code = "Sogou";
        e3.name = "搜狗";
        e3.img = "http://img.search.example/pic/searchCloud/77e344af0fb6df138ac4ec146ca729f620171103173631.png";
        e3.url = "http://wap.sogou.com/web/sl?bid=SOGOU_PARTNER_ID&keyword=%s";
        SearchEngineBO e4 = new SearchEngineBO();
        e4.code = "Google";
        e4.name = "谷歌";
        e4.img = "http://img.search.example/pic/searchCloud/f48c0ffe2d31767a608c23bafde63d7520171103173638.png";
        e4.url = "http://www.google.com.hk/search?hl=zh-CN&q=%s";
        data.add(e1);
        data.add(e2);
        data.add(e3);
        data.add(e4);
        SearchEngineBean.SearchContentBean bean = new SearchEngineBean.SearchContentBean();
        bean.version = "0";
        bean.data = data;
        return bean;
    }
}
