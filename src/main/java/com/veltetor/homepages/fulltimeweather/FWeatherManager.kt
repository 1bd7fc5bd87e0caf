/*
 * Runs the home page's horizontal multi-day forecast strip. initFWeather binds the views, the
 * adapter and the click handlers, and must run before bindFWeather, onChangeNightMode or either
 * retry handler touches the lateinit views. Data arrives two ways: fetchFWeather sends a request
 * with a WeatherCallback holding this manager, and onCityChange receives WeatherEvent posts from
 * the bus that init registers with. Both paths end in bindFWeather. lastRequestTime and isloading
 * limit how often requests go out, and onDestory unregisters from the bus.
 */
package com.veltetor.homepages.fulltimeweather

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veltetor.R
import com.veltetor.base.CommonWebActivity
import com.veltetor.base.bus.BusProvider
import com.veltetor.base.statistics.PropEvent
import com.veltetor.base.statistics.StatisticsReporter
import com.veltetor.base.util.ActivityUtils
import com.veltetor.base.util.ResourceUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.homepages.HomePageMainFragment
import com.veltetor.homepages.weather.WeatherPresenter
import com.veltetor.jsbridge.H5UrlConfig
import com.veltetor.jump.JumpBean
import com.veltetor.utils.BrowserApi
import com.lzy.okgo.model.HttpParams
import com.squareup.otto.Subscribe
import network.http.request.DownloadRequest
import java.text.SimpleDateFormat
import java.util.Date

class FWeatherManager(
    var homePageMainFragment: HomePageMainFragment,
    var nightMode: Boolean
) {
    /**
     * 15 * 60 * 1000 = 900,000 ms, computed as Int and then widened to Long; onResume uses this
     * gap.
     */
    val WEATHER_REFRESH_TIME = (15 * 60 * 1000).toLong()
    lateinit var fwRecyclerView: RecyclerView//15天天气预报列表
    var fweatherAdapter: FWeatherAdapter
    lateinit var fwMoreView: TextView//15天天气更多
    lateinit var scrollthump: View
    lateinit var scrillBgView: View
    lateinit var lineView: View
    lateinit var splitView: View
    lateinit var emptyView: ImageView
    lateinit var retryView: View
    lateinit var retryTextView: TextView
    lateinit var retryBtnView: TextView
    /**
     * Starts at 0, so the first onResume always fetches: 0 + 900,000 is below any current epoch
     * time.
     */
    var lastRequestTime = 0L

    companion object {
        /**
         * Lives in the companion, so one pattern is shared by every instance.
         */
        private var timePattern = "HH:mm"

        fun getTimePattern(): String {
            return timePattern
        }
        //  时间戳转化为时间（HH:mm），10位秒级时间戳先转为毫秒，返回"00"说明格式化异常了。
        fun formatTimestamp(timestamp: String?) : String{
            try {
                if (timestamp != null) {
                    // A new formatter on each call, using the default locale and time zone.
                    val sdf = SimpleDateFormat(getTimePattern())
                    val tsLong = timestamp.toLong()
                    // A 10-character value such as "1234567890" becomes 1234567890000 ms; any
                    // other length is used as is. A non-numeric string makes toLong throw, and a
                    // null input skips the block; both end at the "00" return.
                    return sdf.format(Date(if (timestamp.length == 10) tsLong * 1000 else tsLong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "00"
        }
    }

    /**
     * 距上次请求超过刷新间隔时重新请求数据
     */
    fun onResume(){
        val now = System.currentTimeMillis()
        // Example: a fetch at time T sets lastRequestTime to T, so later resumes fetch again only
        // once now exceeds T + 900,000.
        if (lastRequestTime + WEATHER_REFRESH_TIME < now) {
            // Stamped before the request, so resumes inside the window do not fire again whatever
            // the request's outcome.
            lastRequestTime = now
            fetchFWeather()
        }
    }

    init {
        // The adapter exists before any view does; it is attached to the RecyclerView later in
        // initFWeather.
        fweatherAdapter = FWeatherAdapter(this,nightMode)
        // Registers at construction, so events can arrive before initFWeather has bound the views.
        BusProvider.getInstance().register(this)
    }

    fun onDestory(){
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onCityChange(event : WeatherEvent){
        // Events of any other type are ignored.
        if (event.type == 1) {
            event.bean?.data?.let {
                if ((!it.hourly.isNullOrEmpty())) {
                    // Views are only touched while the fragment is still available.
                    if (ActivityUtils.isFragmentAvailable(homePageMainFragment)) {
                        bindFWeather(event.bean.data)
                        // Resets the refresh window so the next onResume does not fetch again data
                        // that just arrived over the bus.
                        lastRequestTime = System.currentTimeMillis()
                    }
                }

            }
        }
    }

    fun initFWeather(fwView : View){
        // Each !! throws if the id is missing from the inflated layout.
        fwRecyclerView = fwView.findViewById(R.id.fweather_days_contain)!!
        fwMoreView = fwView.findViewById(R.id.fweather_home_more)!!
        scrollthump = fwView.findViewById(R.id.scroll_thump)!!
        scrillBgView = fwView.findViewById(R.id.fweather_srcoll_bg)!!
        lineView = fwView.findViewById(R.id.fweather_line1)!!
        splitView = fwView.findViewById(R.id.fweather_split)!!
        emptyView = fwView.findViewById(R.id.fweather_days_empty)!!
        emptyView.setImageResource(R.drawable.fweather_empty_day)
        retryView = fwView.findViewById(R.id.fweather_days_error)!!
        retryTextView = fwView.findViewById(R.id.fweather_days_error_tv)!!
        retryBtnView = fwView.findViewById(R.id.fweather_days_error_btn)!!
        retryBtnView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fetchFWeather()
            }

        })
        fwRecyclerView.layoutManager = LinearLayoutManager(fwRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The listener is given the thumb view to move as the list scrolls.
        fwRecyclerView.addOnScrollListener(FWeatherScrollListener(scrollthump))
        // The adapter receives the RecyclerView before it is set as its adapter.
        fweatherAdapter.attachRecyclerView(fwRecyclerView)
        fwRecyclerView.adapter = fweatherAdapter
        fwMoreView.setOnClickListener(FWeatherMoreClickListener)
        emptyView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fetchFWeather()
            }

        })
        // Applies the current mode to the freshly bound views.
        onChangeNightMode(nightMode)
    }

    fun bindFWeather(mode: FWeatherDataMode?){
        mode?.let {
            // Data without hourly entries leaves the list and the empty and error views unchanged.
            if (!it.hourly.isNullOrEmpty()) {
                fweatherAdapter.updateData(it)
                emptyView.visibility = View.GONE
                retryView.visibility = View.GONE
            }
        }
    }

    var isloading :Boolean=false
    fun fetchFWeather(){
        // Drops calls while a request is marked in flight, whether they come from resume, retry or
        // empty taps.
        if (isloading){
            return
        }
        isloading=true
        val cityId = WeatherPresenter.readCityIdFromPrefs()
        val params = HttpParams()
        // An empty cityId or "0" sends the request without a cityId parameter.
        if (!TextUtils.isEmpty(cityId) && !TextUtils.equals(cityId, "0")) {
            params.put("cityId", cityId)
        }
        DownloadRequest.get(BrowserApi.cityWeatherUrl, params, WeatherCallback(this))
    }

    /**
     * A single object shared by all instances; it holds no state.
     */
    private object FWeatherMoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val bean = JumpBean()
            // A configured URL takes precedence, and an empty value falls back to the default
            // weather page.
            var url = H5UrlConfig.getConfigOrDefault("sp_debug_weather_h5_url", "")
            if (TextUtils.isEmpty(url)) {
                url = BrowserApi.weatherH5Url
            }
            bean.url = "$url?source=days15"
            CommonWebActivity.start(bean)
            //设置点击15天天气更多对应的统计数据
            StatisticsReporter.report(PropEvent.ofEventId("click").type("weatherdz")
                .pageName("home").position("days"))
        }
    }

    fun onChangeNightMode(night: Boolean) {
        nightMode = night
        // fweatherAdapter is never null, so this block always runs and needs fwRecyclerView bound.
        // notifyDataSetChanged rebinds the items so they redraw in the new colors.
        fweatherAdapter?.let {
            it.setNightMode(night)
            fwRecyclerView.adapter?.notifyDataSetChanged()
        }
        if (night) {
            splitView.setBackgroundResource(R.color.color_322d47)
            lineView.setBackgroundResource(R.color.color_322d47)
            scrillBgView.setBackgroundResource(R.drawable.shape_fweather_scroll_bg_night)
            emptyView.setColorFilter(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_36314C))
            retryTextView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011))
            retryBtnView.setBackgroundResource(R.drawable.selector_fweather_retry_bg_night)
        } else {
            splitView.setBackgroundResource(R.color.color_f8f8f8)
            lineView.setBackgroundResource(R.color.color_e6e6e6)
            scrillBgView.setBackgroundResource(R.drawable.shape_fweather_scroll_bg)
            emptyView.clearColorFilter()
            retryTextView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_999999))
            retryBtnView.setBackgroundResource(R.drawable.selector_fweather_retry_bg)
        }
    }
}
