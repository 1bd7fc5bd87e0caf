package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.IHomeControlService;
import com.veltetor.services.ServiceManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncHelper2;
import com.veltetor.commwebsite.AddQuickLinkActivity;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.homepages.navsite.NavSiteActivity;
import com.veltetor.homepages.weather.ChangeCityBean;
import com.veltetor.homepages.weather.WeatherPresenter;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.utils.WeatherSwitchUtils;
import com.veltetor.widget.NavSiteView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page with its site grid, from the program's start: the grid, its weather view, ad slots
 * and screenshot. The grid shows where the server turns the weather home off: the app takes that
 * on its next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavSitesAppTest {
    private final HomeHost host = new HomeHost();
    /** What the server answers from the second start on. */
    private final Map<String, String> nextStart = new HashMap<>();

    @After
    public void tearDown() throws Exception {
        CommWebsiteCache.save(null); // the sites stay in memory: the next test starts with the app's own
        host.server.shutdown();
    }

    /** A first start that hears the weather home is off, then the next start, on the home page. */
    private BrowserActivity startWithTheGrid() throws Exception {
        host.answers.put("/weatherPackage/switch", "{\"data\":{\"switch\":0}}");
        BrowserActivity first = host.startBrowser();
        RulesTestSupport.waitFor(() -> !PreferenceUtils.getBoolean(host.app, WeatherSwitchUtils.WEATHER_SWITCH_KEY, true));
        first.finish();
        host.settle();
        host.answers.putAll(nextStart);
        host.launch(null);
        BrowserActivity browser = (BrowserActivity) host.follow();
        host.click("首页");
        return browser;
    }

    @Test
    public void theGridIsEditedASiteDraggedAnotherDeletedAndTheChangeIsKept() throws Exception {
        BrowserActivity browser = startWithTheGrid();
        View firstPage = browser.findViewById(R.id.recommend_layout);
        // the grid is built off the main thread: each check waits for it
        RulesTestSupport.waitFor(() -> "京 东\n搜 索\n58招聘\n视 频\n爱淘宝\n网址大全\n".equals(AppLaunch.texts(firstPage)));

        // a long press on a tile opens the editor
        AppLaunch.find(firstPage, NavSiteView.class).performLongClick();
        host.settle();
        NavSiteActivity editor = (NavSiteActivity) host.follow();
        GridView grid = editor.findViewById(R.id.home_edit_site_grid);
        // a long press on the third tile, then the finger moves onto the fourth and lifts
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        View target = grid.getChildAt(3);
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
        // the fifth site's delete button, then the close button
        grid.getChildAt(4).findViewById(R.id.nav_site_remove_btn).performClick();
        host.settle();
        editor.findViewById(R.id.close_navsite_edit_page_ll).performClick();
        host.settle();
        assertTrue(editor.isFinishing());
        String edited = "京 东\n搜 索\n视 频\n58招聘\n网址大全\n小说\n";
        RulesTestSupport.waitFor(() -> edited.equals(AppLaunch.texts(firstPage)));

        // what the next start reads: the stored list
        List<CommWebsite> stored = JSON.parseArray(PreferenceUtils.getString(host.app, "sp_comm_website_list", ""), CommWebsite.class);
        StringBuilder titles = new StringBuilder();
        for (NavSite site : NavSiteConverter.toEnvelope(stored).data) {
            titles.append(site.title).append('\n');
        }
        assertEquals(edited, titles.toString());
    }

    @Test
    public void theServersSitesShowOnTheStartThatFetchesThem() throws Exception {
        StringBuilder sites = new StringBuilder();
        for (int i = 1; i <= 12; i++) { // two pages
            sites.append(i == 1 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"title\":\"Mine").append(i)
                    .append("\",\"jump\":{\"url\":\"http://mine").append(i).append(".test/\"}}");
        }
        nextStart.put("/V30/apiHomepage/index", "{\"envelop\":{\"v\":\"9\",\"data\":[" + sites + "]}}");
        BrowserActivity browser = startWithTheGrid();
        View firstPage = browser.findViewById(R.id.recommend_layout);
        RulesTestSupport.waitFor(() -> {
            host.settle(); // the grid takes the new sites a moment after they come
            return AppLaunch.texts(firstPage).startsWith("Mine1\nMine2\nMine3\nMine4\nMine5\nMine6\n");
        });
        RulesTestSupport.waitFor(() -> AppLaunch.texts(browser.findViewById(R.id.pager)).contains("Mine7\nMine8\nMine9\nMine10\nMine11\nMine12\n"));
    }

    @Test
    public void aSiteTypedOnTheAddPageAndAPageAddedFromTheMenuShowInTheGrid() throws Exception {
        BrowserActivity browser = startWithTheGrid();
        View pager = browser.findViewById(R.id.pager);

        BookmarkSyncHelper2.addBookmark(host.app, "http://marked.test/", "Marked", "100", "root");
        Activity addPage = host.launch(new Intent(host.app, AddQuickLinkActivity.class));
        ListView bookmarks = AppLaunch.find(addPage.getWindow().getDecorView(), ListView.class); // the first tab picks a bookmark
        bookmarks.performItemClick(null, 0, 0);
        assertEquals("Marked", ((EditText) addPage.findViewById(R.id.text_edit)).getText().toString());
        assertEquals("http://marked.test/", ((EditText) addPage.findViewById(R.id.url_edittext)).getText().toString());
        ((EditText) addPage.findViewById(R.id.text_edit)).setText("Typed");
        ((EditText) addPage.findViewById(R.id.url_edittext)).setText("typed.test/start");
        addPage.findViewById(R.id.addurlbutton).performClick();
        host.settle();
        assertTrue(addPage.isFinishing());
        RulesTestSupport.waitFor(() -> AppLaunch.texts(pager).contains("Typed\n"));

        // a page open in the browser, its menu's "add" and the dialog's "to the home page"
        ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class)
                .showWeb("http://page.test/read", 0);
        host.settle();
        browser.findViewById(R.id.web_nav_menu).performClick();
        host.settle();
        last().findViewById(R.id.menu_add_favorite).performClick();
        host.settle();
        last().findViewById(R.id.add_select_square).performClick();
        host.settle();
        // the page has no title here: the dialog names the site by its address
        RulesTestSupport.waitFor(() -> AppLaunch.texts(pager).contains("Typed\nhttp://page.test/read\n"));
    }

    private static String weather(String id, String city, String temp, String sky) {
        return "{\"id\":\"" + id + "\",\"city\":\"" + city + "\",\"temp\":\"" + temp
                + "\",\"aqi\":\"40\",\"day1\":{\"weather\":\"" + sky + "\"},\"locationState\":0}";
    }

    @Test
    public void theWeatherShowsAndAChangedCityReloadsIt() throws Exception {
        host.answers.put("/api/getWeatherInfo.php", weather("101010100", "北京", "21", "晴"));
        // an air quality in tenths, as the weather server may give it
        host.answers.put("/tq_common_json/101020100.json", weather("101020100", "上海", "25", "多云").replace("\"40\"", "\"45.5\""));
        BrowserActivity browser = startWithTheGrid();
        TextView area = browser.findViewById(R.id.homepage_weather_area);
        TextView sky = browser.findViewById(R.id.homepage_weather_detail);
        RulesTestSupport.waitFor(() -> "北京".contentEquals(area.getText()));
        assertEquals("晴", sky.getText().toString());
        assertTrue(area.isShown());

        // the weather page's city pick
        ChangeCityBean city = new ChangeCityBean();
        city.cityId = "101020100";
        LocalBroadcastManager.getInstance(host.app).sendBroadcast(
                new Intent("com.veltetor.Weather.CHANGE_CITY").putExtra("ChangeCityBean", city));
        RulesTestSupport.waitFor(() -> "上海".contentEquals(area.getText()));
        assertEquals("多云", sky.getText().toString());
        assertEquals(host.app.getString(R.string.weather_air_excellent),
                ((TextView) browser.findViewById(R.id.homepage_weather_air)).getText().toString());
        assertEquals("101020100", WeatherPresenter.readCityIdFromPrefs());
    }

    @Test
    public void theWeatherShowsWhileItsAndTheMenusAdSlotsStayHiddenWithNoAd() throws Exception {
        host.answers.put("/api/getWeatherInfo.php", weather("101010100", "北京", "21", "晴"));
        host.answers.put("/api/getWheather", "{\"stat\":0}"); // the weather block's ad server: no ad
        BrowserActivity browser = startWithTheGrid();
        TextView area = browser.findViewById(R.id.homepage_weather_area);
        RulesTestSupport.waitFor(() -> "北京".contentEquals(area.getText()));
        host.waitForAnswer("/api/getWheather");
        assertTrue(area.isShown());
        assertEquals(View.GONE, browser.findViewById(R.id.homepage_weather_ad).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.homepage_weather_business2345_ad_fl).getVisibility());

        ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class)
                .showWeb("http://page.test/read", 0);
        host.settle();
        browser.findViewById(R.id.web_nav_menu).performClick();
        host.settle();
        assertTrue(last().findViewById(R.id.menu_add_favorite).isShown());
        assertEquals(View.GONE, last().findViewById(R.id.menu_ad_image).getVisibility());
    }

    @Test
    public void theGridsScreenshotIsSavedForTheHomePageToShowWhileItLoads() throws Exception {
        BrowserActivity browser = startWithTheGrid();
        RulesTestSupport.waitFor(() -> new File(host.app.getFilesDir(), "home_screenshot/home_navsite").length() > 0);
        assertNotNull(HomeScreenShotManager.loadScreenshot(browser, false));
    }

    private static View last() {
        List<View> windows = AppLaunch.windows();
        return windows.get(windows.size() - 1);
    }
}
