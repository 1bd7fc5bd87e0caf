/*
 * Replaces the text-selection action mode that a WebView shows after a long press with the app's
 * own menu, and acts on the text the user selected. prepareActionMode keeps only the system
 * select-all entry, holds on to the system copy entry and adds copy, search, text size, share and
 * any caller-supplied items. Tapping an added item injects a script that reads the page selection
 * and passes it back through a JavaScript interface, tagged with the item's type. The result goes
 * to clickListener and then to performAction, which picks the action by type. prepareActionMode
 * must run before any click for the copy fallback to work, and releaseAction clears that state.
 */
package com.veltetor.webframe

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.veltetor.Browser
import com.veltetor.R
import com.veltetor.base.statistics.StatisticsReporter2
import com.veltetor.base.util.LogUtil
import com.veltetor.compats.CompatBrowser
import com.veltetor.services.ServiceManager
import com.veltetor.setting.WebTextSize
import com.veltetor.utils.ClipboardHelper
import com.veltetor.utils.DeeplinkHelper
import com.veltetor.widget.CustomToast
import java.lang.ref.SoftReference

/**
 * 处理webview长按后弹出 自定义菜单栏
 *
 */

class WebViewActionMenu(webView: WebView) {

    /**
     * Soft reference, so the WebView may be reclaimed; every use goes through get() and does
     * nothing once it returns null.
     */
    var webViewRef : SoftReference<WebView>? = null
    var actionMode: ActionMode? = null
    var copyItem: MenuItem? = null
    var callback: ActionMode.Callback? = null
    var selectListener: ActionSelectListener? = null

    /**
     * Extra entries appended after the built-in ones; each entry's itemId is later used as its
     * action type.
     */
    var actionList:List<WebViewMenuBean>? = null

    /**
     * Type of the selection request now in flight; only a JavaScript callback carrying this same
     * type is accepted.
     */
    private var pendingSelectType: Int? = null

    init {
        webViewRef = SoftReference(webView)
        addJsInterface()
    }

    private fun addJsInterface() {
        webViewRef?.get()?. also {
            // This name must match the object that the script in getSelectedData calls.
            it.addJavascriptInterface(SelectTextInterface(), "news2345SelectText")
        }
    }

    /**
     * Finishes the action mode and drops the system callback and copy item, so later copy
     * fallbacks find null and do nothing.
     */
    private fun releaseAction() {
        actionMode?.also {
            it.finish()
        }
        actionMode = null
        copyItem = null
        callback = null
    }

    /**
     * Null or empty titles never match; otherwise the title must equal the localized select-all
     * string exactly.
     */
    private fun isSelectAll(title: String?):Boolean{
        var result = false
        if (TextUtils.isEmpty(title)){
            return result
        }
        val string = CompatBrowser.getApplication().getString(R.string.novel_book_shelf_check_all)
        if (string == title){
            result = true
        }
        return result
    }

    /**
     * Rebuilds the menu in place and keeps actionMode and callback so later clicks can fall back
     * to the system copy.
     */
    fun prepareActionMode(actionMode: ActionMode, callback: ActionMode.Callback): ActionMode? {

        if (LogUtil.isDebug()){
            LogUtil.log(TAG_LONG_CLICK,"---actionMode-->${actionMode.customView}")
        }

        // 记录浏览器长按文本选择bar曝光
        StatisticsReporter2.report("websearch_bar_exposure")

        val menu =  actionMode.menu
        // Walks from the end so removing an item doesn't shift the items still to be visited. For
        // example, with [Copy, Select all, Share], Share is removed, Select all is kept, and Copy
        // is stored in copyItem and removed. Adding four items then gives a size of 5.
        for ( index in menu.size() - 1 downTo 0){
            var item = menu.getItem(index)

            // Returning false leaves the system's own handling in place; the listener only records
            // stats for select-all.
            item?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    LogUtil.log(TAG_LONG_CLICK,"setOnMenuItemClickListener -- ${item?.title}")

                    if (TextUtils.isEmpty(item!!.title)){return false}
                    else if (isSelectAll(item.title.toString())){
                        StatisticsReporter2.report("websearch_bar_click")
                        StatisticsReporter2.report("websearch_bar_all_click")
                    }
                    return false
                }
            })

            if (item!=null){

                if (LogUtil.isDebug()){
                    LogUtil.log(TAG_LONG_CLICK,"--原始->${menu.getItem(index)?.title} --> ${menu.getItem(index)?.itemId}---> ${menu.getItem(index)?.order}---> ${item.groupId} ")
                }

                // Items without a title are left in the menu untouched.
                if (TextUtils.isEmpty(item.title)){continue}

                var title = item.title.toString()
                // 拿到系统自带的复制选项
                if (isCopy(title)){copyItem = item}

                // Every titled item except select-all is removed, including the copy item just
                // saved.
                if (!isSelectAll(title)){
                    // 剔除系统自带的菜单选项
                    menu?.let {
                        it.removeItem(item!!.itemId)
                    }
                }
            }
        }

        if (LogUtil.isDebug()){LogUtil.log(TAG_LONG_CLICK,"删除后大小：${menu.size()}")}

        // The numbers are action types that performAction dispatches on: 1 copy, 2 search, 3 text
        // size, 4 share.
        addMenuItem(menu,org(R.string.webview_long_menu_copy),1)
        addMenuItem(menu,org(R.string.novel_search_search),2)
        addMenuItem(menu,org(R.string.webview_long_menu_text_size),3)
        addMenuItem(menu,org(R.string.webview_long_menu_share),4)
        addCustomMenuItems(menu)
        if (LogUtil.isDebug()){LogUtil.log(TAG_LONG_CLICK,"添加后大小：${menu.size()}")}

        // Stored only after the menu is rebuilt; clickListener and performAction read these to
        // call the system copy.
        this.actionMode = actionMode
        this.callback = callback

        return actionMode;
    }


    /**
     * 拿到长按后 选择的数据
     */
    private fun getSelectedData(type: Int){
        // Tries the standard selection APIs first and falls back to document.selection, then sends
        // the text and the request type back through the registered interface.
        val node = "(function news2345GetSelectedText() {" +
                "var txt;" +
                "var type = $type;" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "news2345SelectText.callback(txt,type);" +
                "})()"

        // Set before the script runs, so a callback that arrives earlier for another type is
        // dropped.
        pendingSelectType = type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists from KitKat on; older releases run the script as a
            // javascript: URL.
            webViewRef?.get()?.evaluateJavascript("javascript:" + node,null);
        }else{
            webViewRef?.get()?.loadUrl("javascript:" + node)
        }
    }


    /**
     * 点击监听
     */
    var clickListener: ActionSelectListener = object  : ActionSelectListener {
        // Runs on the main thread, posted there by SelectTextInterface.
        override fun onClick(type: Int, selectText: String?) {

            if (LogUtil.isDebug()) {LogUtil.log("log2345", "click:$type;selectText:$selectText")}

               var handled = false
               // Local snapshots of mutable properties, so the null checks below can smart-cast
               // them.
               var callback = callback
               var copyItem = copyItem
               var actionMode = actionMode

               // When the script found no text, for example inside a form field, the system copy
               // action is fired so the text reaches the clipboard.
               if (TextUtils.isEmpty(selectText)){

                   if (callback != null && copyItem != null && actionMode != null) {
                       callback.onActionItemClicked(actionMode, copyItem)
                       handled = true
                   }
               }

               // Posted after the system copy, so the clipboard read below can see the text it
               // wrote; handled tells performAction not to copy again.
               Browser.runOnMainThread{

                   var tempText = selectText
                   if (TextUtils.isEmpty(tempText)){
                       // 读取系统复制到剪切板的文字
                       tempText = ClipboardHelper.readClipboardText(
                               CompatBrowser.getApplication(), "")?.toString()
                   }

                   LogUtil.log(TAG_LONG_CLICK,"--读取到的->$tempText")
                   performAction(type, tempText, handled)
               }

        }
    }

    /**
     * 判断是否是复制
     */
    private fun isCopy(title: String?):Boolean{
        var result = false
        if (TextUtils.isEmpty(title)){
            return result
        }

        // Compares with the same string as the added copy item, so it matches a system entry only
        // if the titles are identical.
        if (org(R.string.webview_long_menu_copy) == title) result = true
        return result
    }

    private fun org(id: Int): String {
        return CompatBrowser.getApplication().getString(id)
    }

    private fun addMenuItem(item: Menu?, title: String?, type: Int) {
        item?.let {
            // All four built-in items share group, id and order 0; only the type captured by the
            // listener tells them apart.
            val menuItem = item.add(0, 0, 0, title)
            menuItem?.let {
                it.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        getSelectedData(type)
                        // Returning true consumes the click, so the system doesn't run its own
                        // action for this item.
                        return true
                    }
                })
            }
        }
    }

    private fun addCustomMenuItems(item: Menu?) {
        item ?: return
        // A null or empty list adds nothing.
        if (actionList?.size == 0){return}
        actionList?. also {
            for (menuBean in it) {
                val menuItem = item.add(menuBean.groupId, menuBean.itemId, menuBean.order, menuBean.title)
                menuItem.setOnMenuItemClickListener {
                    // The itemId becomes the type, so ids 1 to 4 would run the built-in actions
                    // instead of reaching selectListener.
                    getSelectedData(menuBean.itemId)
                    // Closes the menu right away; built-in items close it later through
                    // releaseAction.
                    item.close()
                    true
                }
            }
        }
    }

    /**
     * Copy and search need text: with none, they show an error toast and return while the action
     * mode stays open. All other types finish the action mode first.
     */
    private fun performAction(type: Int, selectText: String?, handled: Boolean) {

        when (type) {
            1 -> {
                if (TextUtils.isEmpty(selectText)) {
                    if (LogUtil.isDebug()) {LogUtil.log(TAG_LONG_CLICK, "未获取到选择词")}

                    if (callback != null && copyItem != null && callback != null) {
                        callback!!.onActionItemClicked(actionMode, copyItem)
                    }
                    CustomToast.show(CompatBrowser.getApplication(),
                            R.string.webview_long_menu_copy_error)
                    return
                }
            }
            2 -> {
                if (TextUtils.isEmpty(selectText)){

                    if (LogUtil.isDebug()){ LogUtil.log(TAG_LONG_CLICK,"未获取到选择词")}

                    CustomToast.show(CompatBrowser.getApplication(),
                            R.string.webview_long_menu_search_error)
                    return
                }
            }
        }

        // Finished before any action runs, so dialogs and new screens don't open over a live
        // selection bar.
        releaseAction();
        when(type) {
            1 -> {
                // 记录浏览器长按文本选择bar下复制按钮点击
                StatisticsReporter2.report("websearch_bar_click")
                StatisticsReporter2.report("websearch_bar_copy_click")

                // After a system copy the clipboard already holds the text, so it isn't written
                // again.
                if (handled) { }
                else {ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), selectText)}
                CustomToast.show(CompatBrowser.getApplication(), R.string.share_copy_success)
            }
            2 -> {
                // 记录浏览器长按文本选择bar下搜索按钮点击
                StatisticsReporter2.report("websearch_bar_click")
                StatisticsReporter2.report("websearch_bar_search_click")

                DeeplinkHelper.openTaskCenterSearch(selectText)
            }
            3 -> {
                // 记录浏览器长按文本选择bar下字号按钮点击
                StatisticsReporter2.report("websearch_bar_click")
                StatisticsReporter2.report("websearch_bar_size_click")

                var webView = webViewRef?.get()
                // The dialog needs an Activity; with any other context, or no WebView, nothing
                // happens. The chosen size is turned into the WebView's textZoom.
                if (webView != null && webView.context is Activity){
                    var textSize = WebTextSize { size -> webView?.settings?.textZoom = BrowserSettings.getTextZoom(size) };
                    var activity = webView.context as Activity
                    textSize.showFontSizeDialog(activity)
                }

            }
            4 -> {
                // 记录浏览器长按文本选择bar下分享按钮点击
                StatisticsReporter2.report("websearch_bar_click")
                StatisticsReporter2.report("websearch_bar_share_click")

                var iWebService = ServiceManager.getInstance().getService("BrowserActivity_web_controller",
                        IWebService::class.java)
                // Asks the web controller service to show its share popup; nothing happens if the
                // service isn't registered.
                iWebService?.showSharePop(null)
            }
            else -> {
                // Custom menu items end up here with their itemId as type.
                selectListener?.onClick(type, selectText)
            }
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so all work is posted to the
     * main thread.
     */
    inner class SelectTextInterface {
        @JavascriptInterface
        fun callback(selectText: String, type: Int) {
            Browser.runOnMainThread{

                // Compared on the main thread, so it can't race with getSelectedData. Clearing the
                // pending type lets only one callback through per request.
                if (pendingSelectType != type) {
                    return@runOnMainThread
                }
                pendingSelectType = null

                if (LogUtil.isDebug()) {LogUtil.log(TAG_LONG_CLICK, "select text:$selectText; type:$type")}

                clickListener.onClick(type, selectText)
            }
        }
    }

    companion object {
        const val TAG_LONG_CLICK = "long_click"
    }

}
