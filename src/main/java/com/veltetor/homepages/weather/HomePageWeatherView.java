/*
 * Shows the weather header at the top of the home page, built from an inflated layout. After
 * inflation it creates a WeatherPresenter for the hosting activity, looks up its child views and
 * asks the presenter to refresh. The presenter then calls back into updateWeather, showError and
 * the ad methods. When BrowserFlavor.isJsBrowserAvailable() is true, the weather block and its
 * backgrounds are hidden, and attaching to a window registers nothing. Otherwise, while attached,
 * a local city-change broadcast is passed on to the presenter. Night-mode changes reapply the top
 * background through HomeWeatherBgManager, then redraw the temperature and recolour the texts.
 */
package com.veltetor.homepages.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.veltetor.INightInterface;
import com.veltetor.R;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.StateButton;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.weatherad.WeatherAdHelper;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListObserver;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.view.NavigationBarHome;

/**
 * Root view of the weather header; all StarTaskCenterListObserver callbacks below are empty, and
 * it is added to StarTaskCenterManager only between attach and detach.
 */
public class HomePageWeatherView extends RelativeLayout implements INightInterface, StarTaskCenterListObserver {

    /**
     * Created in init() and also set as the click listener of both the info and error layouts; it
     * stays null until onFinishInflate runs with a non-null context.
     */
    private WeatherPresenter weatherPresenter;
    private RelativeLayout weatherInfoLayout;
    private RelativeLayout weatherErrorLayout;
    private ImageView temperSign;
    private TextView temperText;
    private TextView detailText;
    private TextView areaText;
    private ImageView temperCircle;
    private NavigationBarHome navigationBar;
    private ImageView topBgAnimImage;
    private LottieAnimationView topBgAnimation;//天气背景图片，编辑区域和布局区域
    /**
     * Last temperature string from updateWeather, kept so setNightMode can redraw it; while it is
     * empty, updateTemperature does nothing.
     */
    private String temperature = "";
    /**
     * True until the first setNightMode call that finds topBgAnimation, so that call passes 2 to
     * showBackground and every later one passes 3.
     */
    private boolean firstBgApplied = true;
    private TextView airText;
    private ChangeCityReceiver changeCityReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private RelativeLayout weatherContainer;
    private RelativeLayout operationAdContainer;//运营广告
    private RelativeLayout mobileSdkAdContainer;//mobile sdk广告
    private ImageView locationIcon;
    private TextView setupLocationText;
    private StateButton searchButton;
    /**
     * Created lazily by the first showWeatherAd call, then reused.
     */
    private WeatherAdHelper weatherAdHelper;

    public HomePageWeatherView(Context context) {
        super(context);
    }

    public HomePageWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until initViews has found the navigation bar.
     */
    public void setHotWordsHint(HotWordsEntity hint) {
        if (navigationBar != null) {
            navigationBar.updateTextHint(hint);
        }
    }


    /**
     * Must run after weatherPresenter is assigned, because the info and error layouts take it as
     * their click listener here.
     */
    private void initViews() {
        weatherContainer = (RelativeLayout) findViewById(R.id.homepage_weather_contain);
        weatherInfoLayout = (RelativeLayout) findViewById(R.id.rel_weather_info);
        weatherErrorLayout = (RelativeLayout) findViewById(R.id.rel_weather_error);
        weatherInfoLayout.setOnClickListener(weatherPresenter);
        weatherErrorLayout.setOnClickListener(weatherPresenter);
        temperSign = (ImageView) findViewById(R.id.temper_sign);
        temperText = (TextView) findViewById(R.id.temper_tv);
        detailText = (TextView) findViewById(R.id.homepage_weather_detail);
        areaText = (TextView) findViewById(R.id.homepage_weather_area);
        airText = (TextView) findViewById(R.id.homepage_weather_air);
        navigationBar = (NavigationBarHome) findViewById(R.id.home_urlbar);
        temperCircle = (ImageView) findViewById(R.id.homepage_weather_temper_circle);

        operationAdContainer = (RelativeLayout) findViewById(R.id.homepage_weather_ad);
        mobileSdkAdContainer = (RelativeLayout) findViewById(R.id.homepage_weather_business2345_ad_fl);

        locationIcon = (ImageView) findViewById(R.id.iv_location_icon);
        setupLocationText = (TextView) findViewById(R.id.tv_setup_location);
        navigationBar.setLocation("home");
        searchButton = (StateButton) findViewById(R.id.sb_search);
        topBgAnimImage = (ImageView) findViewById(R.id.homepage_top_bg_anim);
        topBgAnimation = (LottieAnimationView) findViewById(R.id.homepage_top_bg);
        // Without the JS browser, the animated background is shown and the layout is re-anchored.
        // The navigation bar is pinned to the parent bottom (-1 is RelativeLayout.TRUE) and loses
        // its BELOW anchor. The weather container is then placed above the bar.
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            HomeWeatherBgManager.getInstance().showBackground(topBgAnimation, 1, null);
            // The callback is bound to the same animation view that was just given the background.
            HomeWeatherBgManager.getInstance().setDownloadCallback(new LottieBackgroundCallback(topBgAnimation));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
            layoutParams.removeRule(BELOW);
            RelativeLayout.LayoutParams weatherLayoutParams = (RelativeLayout.LayoutParams) weatherContainer.getLayoutParams();
            weatherLayoutParams.addRule(ABOVE, navigationBar.getId());
        } else {
            // With the JS browser, the weather block and both background views are hidden, but
            // they stay in the layout and keep their references.
            weatherContainer.setVisibility(View.GONE);
            topBgAnimation.setVisibility(View.GONE);
            topBgAnimImage.setVisibility(View.GONE);
        }
    }

    private void hideMobileSdkAd() {
        if (mobileSdkAdContainer != null) {
            mobileSdkAdContainer.setVisibility(View.GONE);
        }
    }

    private void hideOperationAd() {
        if (operationAdContainer != null) {
            operationAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both ad containers; each hide step skips a container that was never found.
     */
    public void hideAdContainers() {
        hideMobileSdkAd();
        hideOperationAd();
    }

    /**
     * 显示天气信息
     *
     * @param weather
     */
    public void updateWeather(Weather weather) {
        // A null weather is ignored, so the view keeps whatever it showed before.
        if (weather != null) {
            showWeatherInfo();
            // Stored so setNightMode can redraw the same value later.
            temperature = weather.temp;
            updateTemperature(temperature);
            temperCircle.setVisibility(View.VISIBLE);
            // If day1 or its text is missing, detailText keeps its previous text. Otherwise it is
            // cut to its first five characters, so "ABCDEFG" shows as "ABCDE".
            if (weather.day1 != null && !TextUtils.isEmpty(weather.day1.weather)) {
                //详细天气只显示5个字符
                if (weather.day1.weather != null && (weather.day1.weather.length() > 5)) {
                    detailText.setText(weather.day1.weather.substring(0, 5));
                } else {
                    detailText.setText(weather.day1.weather);
                }
            }
            //城市名最多显示4个字符
            if (weather.city != null && (weather.city.length() > 4)) {
                areaText.setText(weather.city.substring(0, 4));
            } else {
                areaText.setText(weather.city);
            }
            if (airText != null) {
                if (!TextUtils.isEmpty(weather.aqi)) {
                    // aqi is parsed as float and truncated, like the temperature. Text that is
                    // not a number clears the air quality text instead.
                    int aqi;
                    try {
                        aqi = (int) Float.parseFloat(weather.aqi);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        airText.setText("");
                        return;
                    }
                    // Bands have exclusive upper bounds. "120.7" truncates to 120 and shows
                    // slightly polluted, 50 shows good, and a negative value falls into excellent.
                    // The final test always holds once it is reached.
                    if (aqi < 50) {
                        airText.setText(R.string.weather_air_excellent);
                    } else if (aqi < 100) {
                        airText.setText(R.string.weather_air_good);
                    } else if (aqi < 150) {
                        airText.setText(R.string.weather_air_slightly_polluted);
                    } else if (aqi < 200) {
                        airText.setText(R.string.weather_air_moderate_pollution);
                    } else if (aqi < 300) {
                        airText.setText(R.string.weather_air_highly_pollution);
                    } else if (aqi >= 300) {
                        airText.setText(R.string.weather_air_severe_pollution);
                    }
                } else {
                    airText.setText("");
                }
            }
        }
    }

    /**
     * Passes this view to the helper together with the ad data.
     */
    public void showWeatherAd(WeatherADNetDataBean data) {
        if (null == weatherAdHelper) {
            weatherAdHelper = new WeatherAdHelper();
        }
        weatherAdHelper.show(HomePageWeatherView.this, data);
    }

    /**
     * A cached ad is read from preferences only when a presenter exists. It is shown at once; if
     * there is none, the presenter is asked to request ad data instead.
     */
    public void loadWeatherAd() {
        WeatherADNetDataBean weatherADNetDataBean = null;
        if (null != weatherPresenter) {
            weatherADNetDataBean = WeatherPresenter.readAdDataFromPrefs();
        }
        if (null == weatherADNetDataBean) {
            if (null != weatherPresenter) {
                weatherPresenter.requestAdData();
            }
        } else {
            showWeatherAd(weatherADNetDataBean);
        }
    }

    /**
     * Parses as float and truncates toward zero, showing only the magnitude. The minus sign image
     * appears only for negatives above -100. For example, "-3.8" shows "3" with the sign, "-120"
     * shows "120" without it, and "abc" shows "--". Nothing happens if the text is empty or
     * temperSign was not found.
     */
    private void updateTemperature(String temperature) {
        if (!TextUtils.isEmpty(temperature)) {
            if (temperSign != null) {
                try {
                    int temper = (int) Float.parseFloat(temperature);
                    int absTemper = Math.abs(temper);
                    if (temperText != null) {
                        temperText.setText(absTemper + "");
                    }
                    if (absTemper >= 100) {//直接把符号隐藏掉
                        temperSign.setVisibility(GONE);
                    } else {
                        if (temper < 0) {
                            temperSign.setVisibility(VISIBLE);
                        } else {
                            temperSign.setVisibility(GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    temperSign.setVisibility(GONE);
                    if (temperText != null) {
                        temperText.setText("--");
                    }
                }

            }
        }
    }

    /**
     * Shows the info layout and hides the error layout, touching each only when its visibility
     * actually has to change.
     */
    public void showWeatherInfo() {
        if (weatherInfoLayout != null && weatherInfoLayout.getVisibility() != VISIBLE) {
            weatherInfoLayout.setVisibility(View.VISIBLE);
        }
        if (weatherErrorLayout != null && weatherErrorLayout.getVisibility() == VISIBLE) {
            weatherErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showWeatherInfo: hides the info layout and shows the error layout.
     */
    public void showError() {
        if (weatherInfoLayout != null && weatherInfoLayout.getVisibility() == VISIBLE) {
            weatherInfoLayout.setVisibility(View.GONE);
        }
        if (weatherErrorLayout != null && weatherErrorLayout.getVisibility() != VISIBLE) {
            weatherErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls the presenter's refresh() only without the JS browser; the presenter must already
     * exist, which means the view has been inflated.
     */
    public void refreshWeather() {
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            weatherPresenter.refresh();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Both container getters return null until inflation has found the containers.
     */
    public RelativeLayout getMobileSdkAdContainer() {
        return mobileSdkAdContainer;
    }

    public RelativeLayout getOperationAdContainer() {
        return operationAdContainer;
    }

    /**
     * Steps run in order: the top background is reapplied first, then the saved temperature is
     * redrawn, and then colours are chosen. The colour step reads HomeWeatherBgManager's
     * white-background flag rather than only isNightMode.
     */
    @Override
    public void setNightMode(Boolean isNightMode) {
        //黑色模式
        if (navigationBar != null) {
            navigationBar.setNightMode(isNightMode);
        }
        if (topBgAnimation != null) {
            HomeWeatherBgManager.getInstance().showBackground(topBgAnimation, firstBgApplied ? 2 : 3, null);
            firstBgApplied = false;
        }
        updateTemperature(temperature);
        setWeatherTextView(isNightMode);
    }

    /**
     * The navigation bar must already be found, so this needs a finished inflation.
     */
    public void setOnHomeTitleBarListener(NavigationBarHome.OnHomeTitleBarListener onTitleBar) {
        navigationBar.setOnHomeTitleBarListener(onTitleBar);
    }

    /**
     * Three palettes apply, and a white background wins over the night flag. The search button
     * gets one colour for its normal, pressed and disabled states, so it does not change when
     * pressed. The white and day palettes share the search button colours but differ in the icons
     * and the air background.
     */
    public void setWeatherTextView(boolean isNightMode) {
        if (HomeWeatherBgManager.getInstance().isWhiteBackground()) {
            if (temperCircle != null) {
                temperCircle.setImageResource(R.drawable.weather_round_white);
            }
            if (temperText != null) {
                temperText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
            }
            if (detailText != null) {
                detailText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
            }
            if (areaText != null) {
                areaText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
            }
            if (airText != null) {
                airText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
                airText.setBackgroundResource(R.drawable.bg_shape_weather_has_background);
            }

            if (locationIcon != null) {
                locationIcon.setImageResource(R.drawable.weather_location_bg);
            }
            if (setupLocationText != null) {
                setupLocationText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
            }

            if (searchButton != null) {
                searchButton.setNormalBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
                searchButton.setPressedBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
                searchButton.setUnableBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));

                searchButton.setNormalStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color));
                searchButton.setPressedStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color));
                searchButton.setUnableStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color));
            }
        } else if (isNightMode) {
            if (temperCircle != null) {
                temperCircle.setImageResource(R.drawable.weather_round_night);
            }
            if (detailText != null) {
                detailText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            }
            if (temperText != null) {
                temperText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.weather_temperature_text_night));
            }
            if (areaText != null) {
                areaText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
            }
            if (airText != null) {
                airText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011));
                airText.setBackgroundResource(R.drawable.bg_shape_weather_night);
            }
            if (locationIcon != null) {
                locationIcon.setImageResource(R.drawable.weather_location_night);
            }
            if (setupLocationText != null) {
                setupLocationText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.weather_temperature_text_night));
            }

            if (searchButton != null) {
                searchButton.setNormalBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011));
                searchButton.setPressedBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011));
                searchButton.setUnableBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B011));

                searchButton.setNormalStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color_bg));
                searchButton.setPressedStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color_bg));
                searchButton.setUnableStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color_bg));
            }
        } else {
            if (temperCircle != null) {
                temperCircle.setImageResource(R.drawable.weather_round_day);
            }
            if (detailText != null) {
                detailText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));
            }
            if (temperText != null) {
                temperText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.weather_temperature_text_day));
            }
            if (areaText != null) {
                areaText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));
            }
            if (airText != null) {
                airText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C010));
                airText.setBackgroundResource(R.drawable.bg_shape_weather_day);
            }
            if (locationIcon != null) {
                locationIcon.setImageResource(R.drawable.weather_location);
            }
            if (setupLocationText != null) {
                setupLocationText.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_text_color_day));
            }

            if (searchButton != null) {
                searchButton.setNormalBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
                searchButton.setPressedBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
                searchButton.setUnableBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B010));
                searchButton.setNormalStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color));
                searchButton.setPressedStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color));
                searchButton.setUnableStrokeColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.search_input_stroke_color));
            }
        }
    }

    /**
     * A new receiver is created on each attach, and the broadcast manager is built once from the
     * application context. The filter action must match the one checked in ChangeCityReceiver.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            changeCityReceiver = new ChangeCityReceiver();
            IntentFilter intentFilter = new IntentFilter("com.veltetor.Weather.CHANGE_CITY");
            if (localBroadcastManager == null) {
                localBroadcastManager = LocalBroadcastManager.getInstance(CompatBrowser.getApplication());
            }
            localBroadcastManager.registerReceiver(changeCityReceiver, intentFilter);
            StarTaskCenterManager.getInstance().addObserver(this);
        }

    }

    /**
     * Unregisters and releases before calling super. The presenter is created only in init, so a
     * later reattach reuses the released presenter.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (!BrowserFlavor.isJsBrowserAvailable()) {
            if (localBroadcastManager != null && changeCityReceiver != null) {
                localBroadcastManager.unregisterReceiver(changeCityReceiver);
            }
            if (weatherPresenter != null) {
                weatherPresenter.release();
            }
            StarTaskCenterManager.getInstance().removeObserver(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The children exist only after inflation, so init runs here and not in the constructors. A
     * view built in code without inflation is never initialised.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. The presenter
     * is built before initViews needs it as a listener, and this first refresh is not gated by the
     * JS browser check.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        weatherPresenter = new WeatherPresenter((FragmentActivity) context, this);
        initViews();
        weatherPresenter.refreshWeather();
    }

    /**
     * All task-center observer callbacks are left empty, so being registered has no visible effect
     * on this view.
     */
    @Override
    public void onUserLoginComplete() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onUpdateSignInState() {

    }

    private class ChangeCityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before the extra is read. A missing "ChangeCityBean"
            // extra yields null, and that null is still passed to the presenter.
            if (TextUtils.equals("com.veltetor.Weather.CHANGE_CITY", intent.getAction())) {
                ChangeCityBean cityBean = (ChangeCityBean) intent.getSerializableExtra("ChangeCityBean");
                if (weatherPresenter != null) {
                    weatherPresenter.onCityChanged(cityBean);
                }
            }
        }
    }
}
