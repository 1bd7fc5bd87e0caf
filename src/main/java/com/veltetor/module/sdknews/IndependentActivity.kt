/*
 * Standalone screen showing one news fragment from the plugin SDK, chosen by the type of a
 * JumpBean in the intent. start launches it from the application context. onCreate reads the bean,
 * and showJumpTarget either places the fragment or finishes. If the bean names a channel, the
 * scroll to it is posted 500 ms later through handler, whose pending messages onDestroy removes.
 */
package com.veltetor.module.sdknews

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.veltetor.R
import com.veltetor.base.BaseActivity
import com.veltetor.base.util.ActivityUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.jump.JumpBean
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment

import kotlin.jvm.JvmStatic

class IndependentActivity : BaseActivity() {
    /**
     * Set to null in onDestroy, so any later post through it is skipped.
     */
    private var handler: Handler? = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right)
        setContentView(R.layout.activity_independent)
        updateImmersionBar()
        findViewById<View>(R.id.iv_go_back)?.setOnClickListener { finish() }
        // finish() does not return, so createMask below still runs.
        if (intent == null) {
            finish()
        } else {
            val newsJumpBean = intent.getParcelableExtra<JumpBean>(PARAM_PAGE_JUMP_BEAN)
            showJumpTarget(newsJumpBean)
        }
        createMask()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != handler) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * Type 5002, 5003 or 5004 picks the fragment. A null bean, any other type or a null fragment
     * from SdkNewsHelper ends in finish. Example: type 5004 gives getNewsListFragment(false).
     */
    private fun showJumpTarget(leftBean: JumpBean?) {
        var containerFragment: ContainerFragment? = null
        if (leftBean != null) {
            val channelId = leftBean.channel
            val pageId = leftBean.type
            if (pageId == 5002) {
                containerFragment = SdkNewsHelper.getNewsFragmentForBrowser(null)
            } else if (pageId == 5003) {
                containerFragment = SdkNewsHelper.getNewsFragment()
            } else if (pageId == 5004) {
                containerFragment = SdkNewsHelper.getNewsListFragment(false)
            }
            if (containerFragment != null) {
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.container, containerFragment)
                // Allows the commit even after state is saved. The transaction is applied later
                // rather than at once.
                fragmentTransaction.commitAllowingStateLoss()
                if (!TextUtils.isEmpty(channelId)) {
                    containerFragment?.let { f ->
                        handler?.postDelayed({
                            // The scroll runs only if both the activity and the fragment are still
                            // alive when the delay ends.
                            if (ActivityUtils.isAlive(this@IndependentActivity) && ActivityUtils.isAlive(f)) f.scrollToChannel(channelId) }, 500)
                    }
                }
                return
            }
        }
        finish()
    }

    companion object {
        const val PARAM_PAGE_JUMP_BEAN = "param_page_jump_bean"

        @JvmStatic
        fun start(leftBean: JumpBean?) {
            if (leftBean == null) {
                return
            }
            val intent = Intent()
            intent.setClass(CompatBrowser.getApplication(), IndependentActivity::class.java)
            intent.putExtra(PARAM_PAGE_JUMP_BEAN, leftBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CompatBrowser.getApplication().startActivity(intent)
        }
    }
}
