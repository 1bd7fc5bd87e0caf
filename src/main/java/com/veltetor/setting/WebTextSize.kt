/*
 * Shows a font-size picker dialog for the browser, saves the chosen size through BrowserSettings
 * and passes it on to the TextChangeListener given at construction. showFontSizeDialog builds or
 * reuses the one Dialog held in mDialog, marks the current size and routes its rows and title to
 * onClick. A size tap goes to setFontSize, which dismisses the dialog and clears mDialog, so the
 * next call builds a fresh one; a title tap goes to the tap counter.
 */
package com.veltetor.setting

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckedTextView
import com.veltetor.R
import com.veltetor.base.statistics.StatisticsReporter2
import com.veltetor.base.util.ActivityUtils
import com.veltetor.base.util.ResourceUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.setting.config.BuildConfigActivity
import com.veltetor.webframe.BrowserSettings

class WebTextSize(private var textChange: TextChangeListener?) : View.OnClickListener {

    private var mDialog: Dialog? = null

    /**
     * Counts title taps that each came within CLICK_INTERVAL_MS of the previous one;
     * mLastClickTime holds the previous tap's time in milliseconds.
     */
    private var mSecretNumber = 0
    private var mLastClickTime: Long = 0

    // Ten quick taps on the dialog title open the build config screen
    private fun showBuildConfig() {
        val time = System.currentTimeMillis()
        val timeD = time - mLastClickTime
        mLastClickTime = time
        // With mLastClickTime starting at 0, the first tap's gap is far beyond 1000 ms and resets
        // the count; the build screen opens only when the count reaches exactly 10, so further
        // quick taps (11, 12 and on) do not open it again.
        if (timeD < CLICK_INTERVAL_MS) {
            mSecretNumber++
            if (10 == mSecretNumber) {
                try {
                    with(Intent(CompatBrowser.getApplication(), BuildConfigActivity::class.java)) {
                        // The application context is not an Activity, so Android needs the
                        // new-task flag to start an activity from it.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        CompatBrowser.getApplication().startActivity(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            mSecretNumber = 0
        }
    }

    fun showFontSizeDialog(context: Activity?): Dialog? {
        if (context?.let { ActivityUtils.isActivityAlive(it) } == true) {
            if (mDialog == null) {
                mDialog = Dialog(context, R.style.dialog)
            }

            val mContentView: Dialog = mDialog ?: return null

            mContentView.setCanceledOnTouchOutside(true)
            // A dialog already on screen is returned as is, without refreshing its checks or
            // listeners.
            if (mContentView.isShowing) {
                return mContentView
            }
            // The layout is set after show() on every fresh show, so the checked row and listeners
            // below are rebuilt each time.
            mContentView.show()
            mContentView.setContentView(R.layout.dialog_setting_fontsize)
            // Default (0) and normal (2) both check the normal row; a stored value outside 0 to 4
            // leaves every row unchecked.
            when (BrowserSettings.getFontSize()) {
                FONT_SIZE_DEFAULT, FONT_SIZE_NORMAL -> (mContentView.findViewById<View>(R.id.text_normal) as CheckedTextView).isChecked = true
                FONT_SIZE_SMALL -> (mContentView.findViewById<View>(R.id.text_small) as CheckedTextView).isChecked = true
                FONT_SIZE_BIG -> (mContentView.findViewById<View>(R.id.text_big) as CheckedTextView).isChecked = true
                FONT_SIZE_EXTRA -> (mContentView.findViewById<View>(R.id.text_extra) as CheckedTextView).isChecked = true
            }

            mContentView.findViewById<View>(R.id.fontsize_small)!!.setOnClickListener(this)
            mContentView.findViewById<View>(R.id.fontsize_normal)!!.setOnClickListener(this)
            mContentView.findViewById<View>(R.id.fontsize_big)!!.setOnClickListener(this)
            mContentView.findViewById<View>(R.id.fontsize_extra)!!.setOnClickListener(this)
            mContentView.findViewById<View>(R.id.dialog_font_title)!!.setOnClickListener(this)
            initNight()
            return mDialog
        }
        return null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fontsize_small -> setFontSize(FONT_SIZE_SMALL)
            R.id.fontsize_normal -> setFontSize(FONT_SIZE_NORMAL)
            R.id.fontsize_big -> setFontSize(FONT_SIZE_BIG)
            R.id.fontsize_extra -> setFontSize(FONT_SIZE_EXTRA)
            R.id.dialog_font_title -> {
                showBuildConfig()
                return
            }
        }
    }

    private fun initNight() {
        // Night styling is applied only when this preference is true: the root view is marked
        // selected, the divider recolored and a masking view shown.
        val isNightMode = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getBoolean("reader_mode_night_53", false)
        if (isNightMode) {
            mDialog?.let {
                it.findViewById<View>(R.id.root_view)?.isSelected = true
                it.findViewById<View>(R.id.dialog_title_divider)?.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B051))
                it.findViewById<View>(R.id.masking_view)?.visibility = View.VISIBLE
            }
        }
    }

    private fun setFontSize(size: Int) {
        StatisticsReporter2.report("setting_fontsize")
        BrowserSettings.setFontSize(size)
        mDialog?.dismiss()
        // Clearing the reference makes the next showFontSizeDialog create a new Dialog; the
        // listener hears of the size only after it is saved.
        mDialog = null
        textChange?.onTextSizeChange(size)
    }

    fun interface TextChangeListener {
        fun onTextSizeChange(size: Int)
    }

    companion object {
        const val FONT_SIZE_DEFAULT = 0  //默认文本大小
        const val FONT_SIZE_SMALL = 1    //小号文本大小
        const val FONT_SIZE_NORMAL = 2   //中号文本大小
        const val FONT_SIZE_BIG = 3      //大号文本大小
        const val FONT_SIZE_EXTRA = 4    //特大文本大小
        const val CLICK_INTERVAL_MS: Long = 1000 //点击间隔(ms)
    }

}
