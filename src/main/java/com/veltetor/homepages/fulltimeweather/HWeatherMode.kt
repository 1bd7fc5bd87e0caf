/*
 * Holds one hourly weather entry and turns it into display values. findWeaImg maps the icon code
 * to a drawable and, for some codes, asks isNightTime, which reads time as epoch milliseconds, to
 * pick a night variant. getTimeShow gives either a fixed localized label or the time as formatted
 * by FWeatherManager.
 */
package com.veltetor.homepages.fulltimeweather

import android.text.TextUtils

import com.veltetor.R
import com.veltetor.base.model.INoProGuard
import com.veltetor.base.util.ResourceUtils
import com.veltetor.compats.CompatBrowser

import java.util.Date

class HWeatherMode : INoProGuard {
    /**
     * isNightTime parses this as epoch milliseconds, and FWeatherManager.formatTimestamp receives
     * it unchanged. It is nullable even though it starts empty.
     */
    var time: String? = ""
    var temp: String? = ""
    var icon: String? = ""

    fun findWeaImg(): Int {
        // Fallback for a null icon or for any code not listed below.
        var result = R.drawable.a_null
        when (icon) {
            "10" -> result = R.drawable.a_10
            "11" -> result = R.drawable.a_11
            "12" -> result = R.drawable.a_12
            "13" -> result = R.drawable.a_13
            "14" -> result = R.drawable.a_14
            "16" -> result = R.drawable.a_16
            "19" -> result = R.drawable.a_19
            "20" -> if (isNightTime()) {
                result = R.drawable.b_20
            } else {
                result = R.drawable.a_20
            }
            "26" -> result = R.drawable.a_26
            "28" -> if (isNightTime()) {
                result = R.drawable.b_28
            } else {
                result = R.drawable.a_28
            }
            "32" -> if (isNightTime()) {
                result = R.drawable.b_32
            } else {
                result = R.drawable.a_32
            }
            "37" -> result = R.drawable.a_37
            "39" -> if (isNightTime()) {
                result = R.drawable.b_39
            } else {
                result = R.drawable.a_39
            }
            "40" -> result = R.drawable.a_40
            "41" -> if (isNightTime()) {
                result = R.drawable.b_41
            } else {
                result = R.drawable.a_41
            }
            "42" -> result = R.drawable.a_42
            "60" -> result = R.drawable.a_60
            "61" -> result = R.drawable.a_61
            "62" -> result = R.drawable.a_62
            "63" -> result = R.drawable.a_63
            "64" -> result = R.drawable.a_64
            "65" -> if (isNightTime()) {
                result = R.drawable.b_65
            } else {
                result = R.drawable.a_65
            }

        }
        return result
    }

    fun getTimeShow(showNow: Boolean): String {
        if (showNow) {
            return ResourceUtils.getString(CompatBrowser.getApplication(), R.string.fweather_now_string)
        } else {
            return FWeatherManager.formatTimestamp(time)
        }
    }

    fun isNightTime(): Boolean {
        // An empty or null time counts as day. A non-numeric time throws, is caught and also
        // counts as day.
        return if (TextUtils.isEmpty(time)) {
            false
        } else try {
            val lTime = time!!.toLong()
            val date = Date(lTime)
            // The hour comes from the default time zone, and night runs from 18:00 to 05:59. So
            // hours 18 and 5 are night, while 6 and 17 are day.
            date.hours < 6 || date.hours >= 18
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
