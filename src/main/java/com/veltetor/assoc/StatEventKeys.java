/*
 * Holds the string keys under which the app reports its statistics events, along with the
 * prefixes, suffixes and String.format templates used to build more keys, and one table that maps
 * bottom-bar item types to click keys. Each String member is a static final field set from a
 * literal, which makes it a compile-time constant: the Java compiler copies the text into every
 * class that reads it, so a changed value reaches those classes only after they are recompiled.
 * Values are exact, case-sensitive strings, so mixed forms such as "shareNgB" or "novel_VIP_tab"
 * differ from any lower-case spelling. Many keys are a shorter key plus a fixed tail, for example
 * POP_OPENAPP + "_true" equals POP_OPENAPP_TRUE, so a startsWith test on the shorter key also
 * matches the longer ones. NAVBAR_CLICK_KEYS is the only member filled at run time, by the static
 * block at the end, when the class is first initialized.
 */
package com.veltetor.assoc;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件KEY信息
 */
public  class StatEventKeys {

	// 收藏
	public static final String FAVMOVE                = "favmove";                 //全部拖动情况
	/**
	 * Changing a value here, even only its spelling or letter case, produces a different string
	 * rather than renaming the old key, so any equals test against the old text stops matching.
	 */
	public static final String FAV_OPEN_FLODER        = "fav_open_floder";         //进入文件夹
	public static final String PC_WEB_CLICK           = "pc_web_click";            //电脑端书签点击次数
	public static final String FAV_CLICK_NEWS         = "fav_click_news";          //新闻
	public static final String FAV_OPEN_NEWSFLODER    = "fav_open_newsfloder";     //文件夹
	/**
	 * NOLOGIN_SYNC and LOGINED_SYNC both end in "_sync" and differ only in the leading word, so
	 * endsWith("_sync") matches both of them.
	 */
	public static final String NOLOGIN_SYNC           = "nologin_sync";            //未登录的同步
	public static final String LOGINED_SYNC           = "logined_sync";            //登录后同步
	/**
	 * ADD_FROM_CUSTOM and ADD_FROM_H5 have camelCase values with no underscores, unlike the
	 * snake_case keys around them, and must be reproduced with exactly this capitalisation.
	 */
	public static final String ADD_FROM_CUSTOM        = "addFromCustom";
	public static final String ADD_FROM_H5            = "addFromH5";
	//历史
	public static final String CLICK_FORGETKEYWORD    = "click_forgetkeyword";
	public static final String HIS_STAR_CLICK         = "his_star_click";          //点击收藏
	public static final String HIS_MAN                = "his_man";                 //进入历史
	/**
	 * HIS_MAN is the leading part of HIS_MAN_DEL: HIS_MAN + "_del" gives HIS_MAN_DEL's value, so
	 * startsWith(HIS_MAN) is true for both.
	 */
	public static final String HIS_MAN_DEL            = "his_man_del";             //删除历史记录
	public static final String HIS_LONG_DEL           = "his_long_del";            //长按删除历史
	/**
	 * SUCC and FAIL carry no feature word, so the key alone does not say which flow produced it.
	 */
	public static final String SUCC = "succ";
	public static final String FAIL = "fail";
	//退出
	public static final String QUITOK_PCT                 = "quitokPct";              //退出
	// *极速退出Action* //
	public static final String NEWS_PAGES                 = "news_pages";             //进入新闻次数
	/**
	 * NEWS_PAGES_EXIT + "_backkey" equals NEWS_PAGES_EXIT_BACKKEY, and "_homekey" gives the
	 * home-key value. So startsWith(NEWS_PAGES_EXIT) matches all three exit keys, while
	 * startsWith(NEWS_PAGES) also matches NEWS_PAGES itself.
	 */
	public static final String NEWS_PAGES_EXIT            = "news_pages_exit";        //新闻页面退出情况
	public static final String NEWS_PAGES_EXIT_BACKKEY    = "news_pages_exit_backkey";
	public static final String NEWS_PAGES_EXIT_HOMEKEY    = "news_pages_exit_homekey";
	//底部按钮 NGB //
	public static final String SHARE_NGB = "shareNgB";       //新闻分享
	public static final String REFRESH_NGB = "refreshNgB";   //新闻刷新
	public static final String EXIT_NGB = "exitNgB";         //新闻退出
	//NEWS
	public static final String NEWS_CLICK_SCROLL_REFRESH="news_click_scroll_refresh";  //滑动刷新
	//类型NEWS
	public static final String TRUE_VALUE   =  "true" ;
	/**
	 * TRUE_VALUE and FALSE_VALUE equal what String.valueOf(boolean) returns. So
	 * String.valueOf(flag).equals(TRUE_VALUE) is true exactly when flag is true, and "TRUE" or
	 * "True" would not match.
	 */
	public static final String FALSE_VALUE  =  "false";

	public static final String LOGOUT = "logout";
	//H5分享
	public static final String SHARE_SUCCESS = "share_success";
	/**
	 * SHARE_SUCCESS and SHARE_FAIL begin with SHARE followed by an underscore; SHARE + "_fail"
	 * yields SHARE_FAIL's value.
	 */
	public static final String SHARE_FAIL = "share_fail";
	//历史
	public static final String HISTORY_ADD_TO_BOOKMARK             = "history_add_to_bookmark";                        // 添加收藏夹
	/**
	 * The two history bookmark keys and the two synchronize keys below all end in "_bookmark", so
	 * endsWith("_bookmark") matches these four history values.
	 */
	public static final String HISTORY_DELETE_FROM_BOOKMARK        = "history_delete_from_bookmark";                   // 删除收藏夹
	public static final String HISTORY_CLEAR_ALL                   = "history_clear_all";
	/**
	 * HISTORY_START_SYNCHRONIZE_BOOKMARK is not a prefix of HISTORY_SYNCHRONIZE_BOOKMARK, because
	 * "start_" sits after "history_"; the two share only that start and the "synchronize_bookmark"
	 * tail.
	 */
	public static final String HISTORY_START_SYNCHRONIZE_BOOKMARK  = "history_start_synchronize_bookmark";
	public static final String HISTORY_SYNCHRONIZE_BOOKMARK        = "history_synchronize_bookmark";
	/**
	 * NOVEL_PUBLISH_ITEM and NOVEL_PUBLISH_MORE follow the _item/_more pairing also used by the
	 * home bookshelf, hot, end and free groups below.
	 */
	public static final String NOVEL_PUBLISH_ITEM                  = "novel_publish_item";
	public static final String NOVEL_PUBLISH_MORE                  = "novel_publish_more";
	//0、首页书架
	public static final String NOVEL_SEARCH_RECORD_EMPTY            = "novel_search_record_empty";
	public static final String NOVEL_HOME_BOOKSHELF_MORE            = "novel_home_bookshelf_more";
	public static final String NOVEL_HOME_BOOKSHELF_ITEM            = "novel_home_bookshelf_item";
	/**
	 * NOVEL_MALE is not a prefix of NOVEL_FEMALE, because "fe" comes before "male". So
	 * startsWith(NOVEL_MALE) is false for the female key, while endsWith("male") is true for both.
	 */
	public static final String NOVEL_MALE                           = "novel_male";
	public static final String NOVEL_FEMALE                         = "novel_female";
	//1、首页搜索
	public static final String NOVEL_HOME_SEARCH                    = "novel_home_search";
	/**
	 * NOVEL_BANNER starts with "novel_", like every NOVEL_* value in this class, so
	 * startsWith("novel_") matches all of them.
	 */
	public static final String NOVEL_BANNER                       = "novel_banner";
	//2、首页热门完结出版
	public static final String NOVEL_HOT_MORE                       = "novel_hot_more";
	public static final String NOVEL_HOT_ITEM                       = "novel_hot_item";
	public static final String NOVEL_END_MORE                       = "novel_end_more";
	public static final String NOVEL_END_ITEM                       = "novel_end_item";
	//3、免费排行
	public static final String NOVEL_RANKING_ITEM                   = "novel_ranking_item";
	//4、首页最近
	public static final String NOVEL_FREE_MORE                      = "novel_free_more";
	/**
	 * NOVEL_FREE_ITEM pairs with NOVEL_FREE_MORE just above. NOVEL_RANKING_ITEM has no _more
	 * partner and shares the "novel_ranking_" start with NOVEL_RANKING_TAB.
	 */
	public static final String NOVEL_FREE_ITEM                      = "novel_free_item";
	//5、分类/书城/排行/VIP
	public static final String NOVEL_CATEGORIZE_TAB                 = "novel_categorize_tab";
	public static final String NOVEL_BOOKCITY_TAB                   = "novel_bookcity_tab";
	public static final String NOVEL_RANKING_TAB                    = "novel_ranking_tab";
	/**
	 * NOVEL_VIP_TAB keeps upper-case letters inside an otherwise lower-case value.
	 * endsWith("_tab") matches all four tab keys, but a comparison against "novel_vip_tab" fails.
	 */
	public static final String NOVEL_VIP_TAB                        = "novel_VIP_tab";
	//6、书架
	public static final String NOVEL_BOOKSHELF_EXPOSURE             = "novel_bookshelf_exposure";
	/**
	 * The NOVEL_BOOKSHELF_* values start with "novel_bookshelf_". The two NOVEL_HOME_BOOKSHELF_*
	 * values put "home_" after "novel_", so startsWith("novel_bookshelf_") leaves them out.
	 */
	public static final String NOVEL_BOOKSHELF_ITEM                 = "novel_bookshelf_item";
	public static final String NOVEL_BOOKSHELF_SEARCH               = "novel_bookshelf_search";
	public static final String NOVEL_BOOKSHELF_USER                 = "novel_bookshelf_user";
	/**
	 * NOVEL_BOOKSHELF_EDIT is the leading part of the four edit values below it; for example,
	 * NOVEL_BOOKSHELF_EDIT + "_delete" gives NOVEL_BOOKSHELF_EDIT_DELETE. The select-all pair
	 * keeps the camelCase "selectAll" and "deselectAll".
	 */
	public static final String NOVEL_BOOKSHELF_EDIT                 = "novel_bookshelf_edit";
	public static final String NOVEL_BOOKSHELF_EDIT_SELECTALL       = "novel_bookshelf_edit_selectAll";
	public static final String NOVEL_BOOKSHELF_EDIT_DESELECTALL     = "novel_bookshelf_edit_deselectAll";
	public static final String NOVEL_BOOKSHELF_EDIT_DELETE          = "novel_bookshelf_edit_delete";
	public static final String NOVEL_BOOKSHELF_EDIT_COMPLETE        = "novel_bookshelf_edit_complete";
	/**
	 * The pop-up delete pair keeps the capitalised "PopDelete" segment.
	 * NOVEL_BOOKSHELF_POPDELETE_DELETE and NOVEL_BOOKSHELF_EDIT_DELETE both end in "_delete" but
	 * are separate keys.
	 */
	public static final String NOVEL_BOOKSHELF_POPDELETE_DELETE     = "novel_bookshelf_PopDelete_delete";
	public static final String NOVEL_BOOKSHELF_POPDELETE_CANCEL     = "novel_bookshelf_PopDelete_cancel";                  //弹出删除对话框取消按钮点击
	//7、搜索
	public static final String NOVEL_SEARCH_EXPOSURE                = "novel_search_exposure";
	/**
	 * NOVEL_SEARCH_SEARCHICON keeps "SearchIcon" in mixed case, unlike the lower-case exposure and
	 * cancel values beside it.
	 */
	public static final String NOVEL_SEARCH_SEARCHICON              = "novel_search_SearchIcon";
	public static final String NOVEL_SEARCH_CANCEL                  = "novel_search_cancel";
	public static final String NOVEL_SEARCH_HOT_ITEM                = "novel_search_hot_item";
	public static final String NOVEL_SEARCH_RECORD_ITEM             = "novel_search_record_item";
	/**
	 * NOVEL_SEARCH_HOT_CHANGE shares the "novel_search_hot_" start with NOVEL_SEARCH_HOT_ITEM, so
	 * a prefix test on that start matches both.
	 */
	public static final String NOVEL_SEARCH_HOT_CHANGE             = "novel_search_hot_change";
	//8、阅读页
	public static final String NOVEL_ZHUISHU                        = "novel_zhuishu";
	//9、登录页
	public static final String NOVEL_USER_LOGIN                     = "novel_user_login";
	/**
	 * NOVEL_LOGIN_SUCCESS and NOVEL_USER_LOGIN share only "novel_"; neither value is a prefix of
	 * the other.
	 */
	public static final String NOVEL_LOGIN_SUCCESS                  = "novel_login_success";
	/**
	 * The three guide-page keys share "guidepage_novel_" and end in show, click and skip. They do
	 * not start with "novel_", so startsWith("novel_") misses them.
	 */
	public static final String GUIDEPAGE_NOVEL_SHOW                 = "guidepage_novel_show";
	public static final String GUIDEPAGE_NOVEL_CLICK                = "guidepage_novel_click";
	public static final String GUIDEPAGE_NOVEL_SKIP                 = "guidepage_novel_skip";
	public static final String QQ_LOGIN = "qq_login";
	public static final String QQ_LOGIN_SUCCESS_SDK = "qq_login_success_SDK";
	public static final String QQ_LOGIN_SUCCESS = "qq_login_success"; //微信/QQ登录成功
	public static final String LOGIN_USERS = "login_users"; //qq/微信登录
	/**
	 * LOGIN_USERS + "_phone" gives LOGIN_USERS_PHONE, so startsWith(LOGIN_USERS) matches both.
	 */
	public static final String LOGIN_USERS_PHONE = "login_users_phone"; // 手机登录
	/**
	 * LOGIN_SUCCESS_SELF + "_redBag" equals LOGIN_SUCCESS_SELF_RED_BAG. The value begins with
	 * digits, so String.compareTo sorts it before keys that begin with a letter.
	 */
	public static final String LOGIN_SUCCESS_SELF="2345_login_success";
	public static final String LOGIN_SUCCESS_SELF_RED_BAG = "2345_login_success_redBag";
	/**
	 * ALL_LOGINPAGE_APPEAR and PHONE_LOGINPAGE_APPEAR share the tail "_loginpage_appear", as do
	 * REDPACKET_LOGINPAGE_APPEAR and GAME_PHONE_LOGINPAGE_APPEAR further down. The game value also
	 * ends with the whole of PHONE_LOGINPAGE_APPEAR.
	 */
	public static final String ALL_LOGINPAGE_APPEAR = "all_loginpage_appear";
	public static final String PHONE_LOGINPAGE_APPEAR = "phone_loginpage_appear";
	public static final String OCPA_SUCCESS = "ocpa_success";
	/*-----------开屏统计--------------*/
	public static final String KAIPING_REQUEST = "kaiping_request";
	/**
	 * The splash keys from here on are "kaiping_", then a stage word such as request, baoguang,
	 * click or skip, then, in the source groups below, a trailing source word. For example,
	 * KAIPING_CLICK + "_business" equals KAIPING_CLICK_BUSINESS.
	 */
	public static final String KAIPING_BAOGUANG  = "kaiping_baoguang";
	public static final String KAIPING_CLICK = "kaiping_click";
	public static final String KAIPING_SKIP = "kaiping_skip";
	/**
	 * KAIPING_COMPLETED has no per-source counterpart. The request, baoguang, click and skip
	 * stages all reappear with a source suffix.
	 */
	public static final String KAIPING_COMPLETED = "kaiping_completed";
	public static final String KAIPING_BAOGUANG_SELF = "kaiping_baoguang_2345";//开屏实际曝光
	/**
	 * KAIPING_BAOGUANG_SELF + "_url" gives this value, and KAIPING_CLICK_SELF + "_url" gives
	 * KAIPING_CLICK_SELF_URL. Only keys ending in _SELF have such _url companions.
	 */
	public static final String KAIPING_BAOGUANG_SELF_URL = "kaiping_baoguang_2345_url";//开屏实际曝光Url
	public static final String KAIPING_FAILURE_SELF = "kaiping_failure_2345";//开屏失败
	public static final String KAIPING_CLICK_SELF = "kaiping_click_2345"; // 开屏实际点击
	public static final String KAIPING_CLICK_SELF_URL = "kaiping_click_2345_url";//开屏实际点击Url
	/**
	 * The _SELF splash keys cover exposure, failure, click and skip, with no request or timeout
	 * key, unlike the three source groups after them.
	 */
	public static final String KAIPING_SKIP_SELF = "kaiping_skip_2345";//开屏实际跳过
	/*----百度开屏-------*/
	public static final String KAIPING_REQUEST_BAIDU = "kaiping_request_baidu";//百度开屏请求
	public static final String KAIPING_BAOGUANG_BAIDU = "kaiping_baoguang_baidu";//百度开屏实际曝光
	public static final String KAIPING_FAILURE_BAIDU = "kaiping_failure_baidu";//百度开屏失败
	public static final String KAIPING_CLICK_BAIDU = "kaiping_click_baidu";//百度开屏实际点击

	public static final String KAIPING_SKIP_BAIDU = "kaiping_skip_baidu";//百度开屏实际跳过
	public static final String KAIPING_TIMEOUT_BAIDU = "kaiping_timeout_baidu";//百度开屏超时
	/*--优量汇--*/
	public static final String KAIPING_REQUEST_GDT = "kaiping_request_gdt";//广点通开屏请求
	public static final String KAIPING_BAOGUANG_GDT = "kaiping_baoguang_gdt";//广点通开屏实际曝光
	public static final String KAIPING_FAILURE_GDT = "kaiping_failure_gdt";//广点通开屏失败
	public static final String KAIPING_CLICK_GDT = "kaiping_click_gdt";//广点通开屏实际点击
	public static final String KAIPING_SKIP_GDT = "kaiping_skip_gdt";//广点通开屏实际跳过
	/**
	 * The present and truepresent keys of this group are separate keys. Because "truepresent" is
	 * one word, neither value is a prefix of the other.
	 */
	public static final String KAIPING_PRESENT_GDT = "kaiping_present_gdt";//广点通开屏实际展现
	public static final String KAIPING_TRUEPRESENT_GDT = "kaiping_truepresent_gdt";//广点通开屏真正实际展现
	public static final String KAIPING_TIMEOUT_GDT = "kaiping_timeout_gdt";//广点通开屏超时
	/*--商务--*/
	public static final String KAIPING_REQUEST_BUSINESS = "kaiping_request_business";//商务开屏请求
	public static final String KAIPING_BAOGUANG_BUSINESS = "kaiping_baoguang_business";//商务开屏实际曝光
	public static final String KAIPING_FAILURE_BUSINESS = "kaiping_failure_business";//商务开屏失败
	public static final String KAIPING_CLICK_BUSINESS = "kaiping_click_business";//商务开屏实际点击
	public static final String KAIPING_SKIP_BUSINESS = "kaiping_skip_business";//商务开屏实际跳过
	public static final String KAIPING_TIMEOUT_BUSINESS = "kaiping_timeout_business";//商务开屏超时
	/**
	 * KAIPING_HOTREQUEST_BUSINESS differs in text from KAIPING_HOTSTART_REQUEST_BUSINESS further
	 * down, though their names read alike, so each is a key of its own. The same holds for
	 * KAIPING_HOTBAOGUANG_BUSINESS and KAIPING_HOTSTART_BAOGUANG_BUSINESS.
	 */
	public static final String KAIPING_HOTREQUEST_BUSINESS = "kaiping_hotRequest_business";
	public static final String KAIPING_HOTBAOGUANG_BUSINESS = "kaiping_hotBaoguang_business";

	public static final String KAIPING_ADRULECONTENT_FALSE = "kaiping_adrulecontent_false";//规则包-adRule内容格式不合理
	/**
	 * KAIPING_ADRULEDETAIL_FALSE is the leading part of the _invalid, _empty and _notmatch values,
	 * so startsWith on it matches four keys. KAIPING_ADRULECONTENT_FALSE and
	 * KAIPING_ADRULEFILE_FALSE stand apart from that group.
	 */
	public static final String KAIPING_ADRULEDETAIL_FALSE = "kaiping_adruledetail_false";//规则包-rule_detail参数为空
	public static final String KAIPING_ADRULEDETAIL_FALSE_INVALID = "kaiping_adruledetail_false_invalid";//规则包-原始URL无效
	public static final String KAIPING_ADRULEDETAIL_FALSE_EMPTY = "kaiping_adruledetail_false_empty";//规则包-规则为空
	public static final String KAIPING_ADRULEDETAIL_FALSE_NOTMATCH = "kaiping_adruledetail_false_notmatch";//规则包-原始URL与规则不匹配
	public static final String KAIPING_ADRULEFILE_FALSE = "kaiping_adrulefile_false";//规则包-adRule文件不存在
	/**
	 * KAIPING_ADSHOW_TRUE is the leading part of its four source variants. KAIPING_ADSHOW_TRUE +
	 * "_business" gives KAIPING_ADSHOW_TRUE_BUSINESS, and the other three differ only in that
	 * tail.
	 */
	public static final String KAIPING_ADSHOW_TRUE_BAIDU = "kaiping_adshow_true_baidu";   //实际展现（百度）
	public static final String KAIPING_ADSHOW_TRUE = "kaiping_adshow_true";						  //实际展现
	public static final String KAIPING_ADSHOW_TRUE_SELF = "kaiping_adshow_true_2345";		//实际展现
	public static final String KAIPING_ADSHOW_TRUE_BUSINESS = "kaiping_adshow_true_business";
	public static final String KAIPING_ADSHOW_TRUE_GDT = "kaiping_adshow_true_gdt";



	/*-----------热启动-----------*/
	public static final String KAIPING_HOTSTART = "kaiping_hotstart";
	/**
	 * Hot-start keys put "hotstart_" after "kaiping_". KAIPING_HOTSTART + "_click" equals
	 * KAIPING_HOTSTART_CLICK, and KAIPING_HOTSTART is the leading part of every value from here to
	 * KAIPING_HOTSTART_ADRULEDETAIL_FALSE.
	 */
	public static final String KAIPING_HOTSTART_CLICK = "kaiping_hotstart_click";
	public static final String KAIPING_HOTSTART_SKIP = "kaiping_hotstart_skip";
	public static final String KAIPING_HOTSTART_TIMEOUT = "kaiping_hotstart_timeout";
	public static final String KAIPING_HOTSTART_FAILURE = "kaiping_hotstart_failure";
	/**
	 * Every hot-start value also starts with "kaiping_", so a test on that start alone cannot
	 * separate cold-start keys from hot-start ones; the "hotstart_" segment does.
	 */
	public static final String KAIPING_HOTSTART_ADSHOW_TRUE = "kaiping_hotstart_adshow_true";
	/*----商务---*/
	public static final String KAIPING_HOTSTART_CLICK_BUSINESS = "kaiping_hotstart_click_business";
	public static final String KAIPING_HOTSTART_SKIP_BUSINESS = "kaiping_hotstart_skip_business";
	public static final String KAIPING_HOTSTART_TIMEOUT_BUSINESS = "kaiping_hotstart_timeout_business";
	public static final String KAIPING_HOTSTART_FAILURE_BUSINESS = "kaiping_hotstart_failure_business";
	public static final String KAIPING_HOTSTART_ADSHOW_TRUE_BUSINESS = "kaiping_hotstart_adshow_true_business";
	/*---优量汇----*/
	public static final String KAIPING_HOTSTART_CLICK_GDT = "kaiping_hotstart_click_gdt";
	public static final String KAIPING_HOTSTART_SKIP_GDT = "kaiping_hotstart_skip_gdt";
	public static final String KAIPING_HOTSTART_TIMEOUT_GDT = "kaiping_hotstart_timeout_gdt";
	public static final String KAIPING_HOTSTART_FAILURE_GDT = "kaiping_hotstart_failure_gdt";
	public static final String KAIPING_HOTSTART_ADSHOW_TRUE_GDT = "kaiping_hotstart_adshow_true_gdt";
	/*--百度--*/


	public static final String KAIPING_HOTSTART_CLICK_BAIDU = "kaiping_hotstart_click_baidu";
	public static final String KAIPING_HOTSTART_SKIP_BAIDU = "kaiping_hotstart_skip_baidu";
	public static final String KAIPING_HOTSTART_TIMEOUT_BAIDU = "kaiping_hotstart_timeout_baidu";
	public static final String KAIPING_HOTSTART_FAILURE_BAIDU = "kaiping_hotstart_failure_baidu";
	public static final String KAIPING_HOTSTART_ADSHOW_TRUE_BAIDU = "kaiping_hotstart_adshow_true_baidu";

   /*---自有---*/
	public static final String KAIPING_HOTSTART_CLICK_SELF = "kaiping_hotstart_click_2345";
	public static final String KAIPING_HOTSTART_CLICK_SELF_URL = "kaiping_hotstart_click_2345_url";
	public static final String KAIPING_HOTSTART_SKIP_SELF = "kaiping_hotstart_skip_2345";
	public static final String KAIPING_HOTSTART_FAILURE_SELF = "kaiping_hotstart_failure_2345";
	public static final String KAIPING_HOTSTART_ADSHOW_TRUE_SELF = "kaiping_hotstart_adshow_true_2345";

	/*----自定义 -----*/
	public static final String KAIPING_HOTSTART_REQUEST = "kaiping_hotstart_request";
	/**
	 * The request keys are KAIPING_HOTSTART_REQUEST plus a trailing source word for three sources.
	 * There is no self request key, matching the cold-start set.
	 */
	public static final String KAIPING_HOTSTART_REQUEST_BAIDU = "kaiping_hotstart_request_baidu";
	public static final String KAIPING_HOTSTART_REQUEST_BUSINESS = "kaiping_hotstart_request_business";
	public static final String KAIPING_HOTSTART_REQUEST_GDT = "kaiping_hotstart_request_gdt";
	/**
	 * KAIPING_HOTSTART_BAOGUANG is the leading part of the values after it, including the self one
	 * and its _url companion, so startsWith on it matches six keys.
	 */
	public static final String KAIPING_HOTSTART_BAOGUANG = "kaiping_hotstart_baoguang";
	public static final String KAIPING_HOTSTART_BAOGUANG_BUSINESS = "kaiping_hotstart_baoguang_business";
	public static final String KAIPING_HOTSTART_BAOGUANG_BAIDU = "kaiping_hotstart_baoguang_baidu";
	public static final String KAIPING_HOTSTART_BAOGUANG_GDT = "kaiping_hotstart_baoguang_gdt";
	public static final String KAIPING_HOTSTART_BAOGUANG_SELF = "kaiping_hotstart_baoguang_2345";
	public static final String KAIPING_HOTSTART_BAOGUANG_SELF_URL = "kaiping_hotstart_baoguang_2345_url";//开屏实际曝光Url

	/**
	 * These six rule-package keys mirror the cold-start ones with "hotstart_" inserted; for
	 * example, KAIPING_ADRULEFILE_FALSE becomes KAIPING_HOTSTART_ADRULEFILE_FALSE.
	 * KAIPING_HOTSTART_ADRULEDETAIL_FALSE again leads its _invalid, _empty and _notmatch variants.
	 */
	public static final String KAIPING_HOTSTART_ADRULEFILE_FALSE = "kaiping_hotstart_adrulefile_false";//规则包-adRule文件不存在
	public static final String KAIPING_HOTSTART_ADRULECONTENT_FALSE = "kaiping_hotstart_adrulecontent_false";//规则包-adRule内容格式不合理
	public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE_INVALID = "kaiping_hotstart_adruledetail_false_invalid";//规则包-原始URL无效
	public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE_EMPTY = "kaiping_hotstart_adruledetail_false_empty";//规则包-规则为空
	public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE_NOTMATCH = "kaiping_hotstart_adruledetail_false_notmatch";//规则包-原始URL不匹配
	public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE = "kaiping_hotstart_adruledetail_false"; //规则包-rule_detail参数为空

	/**
	 * WEATHER_ADCLICK sits inside the splash block but starts with "weather_", so a "kaiping_"
	 * prefix test leaves it out. WEATHER_ADCLICK + "_close" gives WEATHER_ADCLICK_CLOSE, and
	 * "_open" gives the open key.
	 */
	public static final String WEATHER_ADCLICK = "weather_adclick";
	public static final String WEATHER_ADCLICK_CLOSE = "weather_adclick_close";//天气广告栏点击关闭
	public static final String WEATHER_ADCLICK_OPEN = "weather_adclick_open";//天气广告栏点击展开
	public static final String QQ_LOGIN_SUCCESS_ID = "qq_login_success_id";//QQ登录成功ID
/*--------开屏end------*/
//    启动方式
	public static final String EVENT_STARTED_BY_LAUNCHER 		= "event_started_by_launcher";              //桌面图标启动
	/**
	 * Every EVENT_STARTED_BY_* value, here and in the push and news-list keys further down, begins
	 * with EVENT_STARTED_BY_PREFIX, so startsWith(EVENT_STARTED_BY_PREFIX) is true for all of
	 * them.
	 */
	public static final String EVENT_STARTED_BY_BAIDU_SHORTCUT = "event_started_by_baidu_shortcut";   //百度浏览器小尾巴启动
	/**
	 * EVENT_STARTED_BY_OTHER_APP and EVENT_STARTED_BY_OTHER_SHORTCUT share
	 * "event_started_by_other_", so a test on that longer start matches exactly these two.
	 */
	public static final String EVENT_STARTED_BY_OTHER_APP = "event_started_by_other_app"; //其他 app 启动
	public static final String EVENT_STARTED_BY_URLPASTE = "event_started_by_urlpaste"; //url粘贴启动
	public static final String EVENT_STARTED_BY_HOUTAI = "event_started_by_houtai";  //从后台回到前台
	public static final String EVENT_STARTED_BY_SYSTEM= "event_started_by_system"; //从系统回到前台
	public static final String EVENT_STARTED_BY_OTHER_SHORTCUT = "event_started_by_other_shortcut";  //其他快捷方式启动
	public static final String EVENT_STARTED_BY_MIPUSH = "event_started_by_mipush"; //小米推送启动
	/**
	 * EVENT_STARTED_BY_TONGZHILAN is itself the leading part of EVENT_STARTED_BY_TONGZHILANPUSH
	 * further down, with no separator between them. So startsWith on this value also matches that
	 * push key.
	 */
	public static final String EVENT_STARTED_BY_TONGZHILAN = "event_started_by_tongzhilan";//点击通知栏
    public static final String EVENT_STARTED_BY_XINGQIU = "event_started_by_xingqiu";//星球SDK启动
	public static final String BROWSERWAKEUP_BDKJAPP = "browserwakeup_bdkjapp";
	public static final String SPREAD_NEWS_MIPUSH = "spread_news_mipush";
	public static final String SPREAD_NEWSCHILD_MIPUSH = "spread_newschild_mipush";
	public static final String OPEN_NEWSCHILD_MIPUSH = "open_newschild__mipush";
	/**
	 * NOTIFICATION has no underscore and does not begin with EVENT_STARTED_BY_PREFIX, so prefix
	 * tests for start sources miss it.
	 */
	public static final String NOTIFICATION = "notification";


//   历史恢复
	public static final String PAGES_RECOVERY_ON = "pages_recovery_on"; //历史页面恢复打开
	/**
	 * PAGES_RECOVERY_ON and PAGES_RECOVERY_OFF differ only in the last word and both start with
	 * "pages_recovery_".
	 */
	public static final String PAGES_RECOVERY_OFF= "pages_recovery_off";//历史页面恢复关闭
	public static final String POP_EVENT_SET_RECOVER_PAGES = "popEventSetRecoverPages";
	/**
	 * POP_EVENT_SET_RECOVER_PAGES + "Success" equals POP_EVENT_SET_RECOVER_PAGES_SUCCESS. The tail
	 * has no underscore and a capital S, in keeping with the camelCase base.
	 */
	public static final String POP_EVENT_SET_RECOVER_PAGES_SUCCESS = "popEventSetRecoverPagesSuccess";
    //下载
	public static final String ERROR_REFRESH = "error_refresh";                 //刷新错误页面
	/**
	 * DOWNLOADING starts with "down" but has no underscore after it. startsWith("down") matches it
	 * along with the DOWN_* keys, and startsWith("down_") does not.
	 */
	public static final String DOWNLOADING = "downloading";         //近期下载
	public static final String DOWN_CLICK_CHANGE = "down_click_change";
	/**
	 * DOWN_CLICK_RECOMDOWN, DOWN_FINISH_RECOMDOWN and DOWN_INSTALL_RECOMDOWN further down share
	 * the "_recomdown" tail and differ only in the stage word in the middle.
	 */
	public static final String DOWN_CLICK_RECOMDOWN = "down_click_recomdown";
	public static final String DOWN_FINISH_RECOMDOWN = "down_finish_recomdown";
	public static final String DOWN_CLICK_MANAGE = "down_click_manage";
	public static final String DOWN_CLICK_MORE = "down_click_more";
	public static final String DOWN_DELETE_ITEM = "down_delete_item";
	/**
	 * POP_OPENAPP is the leading part of the next four values, and POP_OPENAPP_FALSE in turn leads
	 * the backkey and cancel ones; POP_OPENAPP_FALSE + "_cancel" gives POP_OPENAPP_FALSE_CANCEL.
	 */
	public static final String POP_OPENAPP = "pop_openapp";
	public static final String POP_OPENAPP_TRUE = "pop_openapp_true";
	public static final String POP_OPENAPP_FALSE = "pop_openapp_false";
	public static final String POP_OPENAPP_FALSE_BACKKEY = "pop_openapp_false_backkey";
	public static final String POP_OPENAPP_FALSE_CANCEL = "pop_openapp_false_cancel";
	public static final String POP_OPEN_URL = "pop_open_url";
	/**
	 * POP_DOWNLOAD_FILE and POP_DOWNLOAD_APK share "pop_download_". POP_DOWNLOAD_APK leads the
	 * _download, _by_otherapp and _wash values after it.
	 */
	public static final String POP_DOWNLOAD_FILE = "pop_download_file";
	public static final String POP_DOWNLOAD_APK = "pop_download_apk";
	public static final String POP_DOWNLOAD_APK_DOWNLOAD = "pop_download_apk_download";
	public static final String POP_DOWNLOAD_APK_BY_OTHERAPP = "pop_download_apk_by_otherapp";
	/**
	 * The "_wash" tail marks two keys: POP_DOWNLOAD_APK + "_wash" and POP_DOWNLOAD_CANCEL +
	 * "_wash" give POP_DOWNLOAD_APK_WASH and POP_DOWNLOAD_CANCEL_WASH.
	 */
	public static final String POP_DOWNLOAD_APK_WASH = "pop_download_apk_wash";//后台下载
	public static final String POP_DOWNLOAD_CANCEL = "pop_download_cancel";
	public static final String POP_DOWNLOAD_CONFIRM = "pop_download_confirm";
	public static final String POP_DOWNLOAD_CANCEL_WASH = "pop_download_cancel_wash";
	/**
	 * POP_DOWNLOAD_APK_DOWNLOAD_2 holds the same literal as POP_DOWNLOAD_APK_DOWNLOAD. Equal
	 * string literals are interned, so both fields refer to one String object, and an event sent
	 * under either one cannot be told apart from the other.
	 */
	public static final String POP_DOWNLOAD_APK_DOWNLOAD_2 = "pop_download_apk_download";
	/**
	 * ALART_DOWNLOAD + "_install" gives ALART_DOWNLOAD_INSTALL, and the cancel key further down
	 * follows the same pattern.
	 */
	public static final String ALART_DOWNLOAD = "alart_download";
	public static final String ALART_DOWNLOAD_INSTALL = "alart_download_install";
	/**
	 * POP_DOWNLOAD_INSTALL is the leading part of the _finish and _installOver values. The latter
	 * keeps the camelCase "installOver" also used by SEARCH_APP_INSTALLOVER and a news-item key.
	 */
	public static final String POP_DOWNLOAD_INSTALL = "pop_download_install";
	public static final String POP_DOWNLOAD_INSTALL_FINISH = "pop_download_install_finish";
	public static final String POP_DOWNLOAD_INSTALL_INSTALLOVER = "pop_download_install_installOver";
	public static final String POP_DOWNLOAD_RENAME = "pop_download_rename";
	public static final String ALART_DOWNLOAD_CANCEL = "alart_download_cancel";
	public static final String TRANSFER_SUCCESS = "transfer_success";
	//导航OPERATION
	public static final String CLICK_OPERATION = "click_operation";
	//快速访问
	public static final String FASTACCESS ="fastaccess";
	/**
	 * FASTACCESS + "_click" gives FASTACCESS_CLICK. The base has no underscore, so this is the
	 * only separator in the pair.
	 */
	public static final String FASTACCESS_CLICK="fastaccess_click";
	//分享
	public static final String TOPTITLEBAR_COPY = "toptitlebar_copy";
	/**
	 * Every TOPTITLEBAR_* value starts with "toptitlebar_", so a test on that start matches all of
	 * them. It does not match the news_, briefvideo_ or topsearchview_ variants.
	 */
	public static final String TOPTITLEBAR_SHARE = "toptitlebar_share";
	//查看更多
	public static final String MENUBAR_ADCLIK = "Menubar_adclik";
	public static final String MENUPOPWINDOW_LOGIN = "menupopwindow_login";
	/**
	 * CLICK_MENUPOPWINDOW_LOGIN is "click_" + MENUPOPWINDOW_LOGIN. The not-login value ends in
	 * "_notlogin", so endsWith("_login") matches only two of these three.
	 */
	public static final String CLICK_MENUPOPWINDOW_LOGIN = "click_menupopwindow_login";
	public static final String CLICK_MENUPOPWINDOW_NOTLOGIN = "click_menupopwindow_notlogin";
	//启动和登陆
	public static final String LOGIN_OPEN_APP    = "login_open_app";
	//搜索引擎
	public static final String URLENTERBOOKMARKFRAGMENT_ITEM = "urlenterbookmarkfragment_item";
	/**
	 * The list and history fragment groups each have an _item and a _clear value. The history
	 * group adds _item_one and _suggestion, and URLENTERHISTORYFRAGMENT_ITEM is the leading part
	 * of URLENTERHISTORYFRAGMENT_ITEM_ONE.
	 */
	public static final String URLENTERLISTFRAGMENT_ITEM = "urlenterlistfragment_item";
	public static final String URLENTERHISTORYFRAGMENT_ITEM = "urlenterhistoryfragment_item";
	public static final String URLENTERLISTFRAGMENT_CLEAR = "urlenterlistfragment_clear";
	public static final String URLENTERHISTORYFRAGMENT_CLEAR = "urlenterhistoryfragment_clear";
	public static final String URLENTERHISTORYFRAGMENT_ITEM_ONE = "urlenterhistoryfragment_item_one";
	public static final String URLENTERHISTORYFRAGMENT_SUGGESTION = "urlenterhistoryfragment_suggestion";
	//设置
	public static final String SETTING_FONTSIZE = "setting_fontsize";
	/**
	 * The SETTING_* values start with "setting_", including the eye-safe and update ones further
	 * down. SETTING_NGB is the exception: its camelCase value fails startsWith("setting_").
	 */
	public static final String SETTING_GOVRECOMMEND = "setting_govrecommend";
	public static final String SETTING_VOLUMEKEYS = "setting_volumekeys";
	public static final String SETTING_ROTATESCREEN = "setting_rotatescreen";
	public static final String SETTING_QUICKEXIT = "setting_quickexit";
	public static final String SETTING_BROWSERUA = "setting_browserua";
	public static final String SETTING_BLOCKADS = "setting_blockads";
	public static final String SETTING_WIPECACHE = "setting_wipecache";
	public static final String SETTING_BROWSERDEF = "setting_browserdef";
	public static final String SETTING_RESTORATION = "setting_restoration";
	public static final String SETTING_SEARCH = "setting_search";
	public static final String SETTING_SLIP_ON = "setting_slip_on";                 //滑动开关 打开
	public static final String SETTING_SLIP_OFF = "setting_slip_off";                 //滑动开关      关闭
	/**
	 * SLIPBACK and SLIPFORWARD have no underscore and no "setting_" start, unlike the slip on/off
	 * pair just above them.
	 */
	public static final String SLIPBACK = "slipback";
	public static final String SLIPFORWARD = "slipforward";
	public static final String SETTING_ABOUT = "setting_about";
	public static final String SETTING_FEEDBACK = "setting_feedback";
	//TOPEVENT
	public static final String TOPBAR = "topbar";
	public static final String TOPTITLEBAR_QRCODE = "toptitlebar_qrcode";
	/**
	 * NEWS_TOPTITLEBAR_QRCODE is "news_" + TOPTITLEBAR_QRCODE. TOPTITLEBAR_QRCODE leads the _pic
	 * and _textPage values, so startsWith(TOPTITLEBAR_QRCODE) matches five keys but not the news
	 * one.
	 */
	public static final String NEWS_TOPTITLEBAR_QRCODE = "news_toptitlebar_qrcode";
	public static final String TOPTITLEBAR_QRCODE_PIC = "toptitlebar_qrcode_pic";
	public static final String TOPTITLEBAR_SEARCH = "toptitlebar_search"; //顶部搜索
	public static final String TOPTITLEBAR_QRCODE_TEXTPAGE_COPY = "toptitlebar_qrcode_textPage_copy";
	/**
	 * TOPTITLEBAR_QRCODE_TEXTPAGE keeps the capital P of "textPage" and leads its copy and search
	 * values; for example, TOPTITLEBAR_QRCODE_TEXTPAGE + "_copy" gives
	 * TOPTITLEBAR_QRCODE_TEXTPAGE_COPY.
	 */
	public static final String TOPTITLEBAR_QRCODE_TEXTPAGE = "toptitlebar_qrcode_textPage";
	public static final String TOPTITLEBAR_QRCODE_TEXTPAGE_SEARCH = "toptitlebar_qrcode_textPage_search";
	/**
	 * TOPTITLEBAR_SEARCH + "_fangwen" gives TOPTITLEBAR_SEARCH_FANGWEN. The same "_fangwen" tail
	 * marks the topsearchview_, briefvideo_ and news_ search keys.
	 */
	public static final String TOPTITLEBAR_SEARCH_FANGWEN = "toptitlebar_search_fangwen";//顶部搜索的访问
	/**
	 * The topsearchview_ keys are "topsearchview_" plus an existing value: with INPUTURL_TTB this
	 * gives TOPSEARCHVIEW_INPUTURL_TTB, and with TOPTITLEBAR_SEARCH it gives
	 * TOPSEARCHVIEW_TOPTITLEBAR_SEARCH.
	 */
	public static final String TOPSEARCHVIEW_INPUTURL_TTB = "topsearchview_inputurlTtB";
	public static final String TOPSEARCHVIEW_TOPTITLEBAR_SEARCH = "topsearchview_toptitlebar_search";
	public static final String TOPSEARCHVIEW_TOPTITLEBAR_SEARCH_FANGWEN = "topsearchview_toptitlebar_search_fangwen";
	//video
	public static final String SYSTEMPLAYER = "systemplayer";   //h5系统播放器
	//FULLSCREEN EVENT
	public static final String FULLSCREEN_EVENT_MOVE = "fullscreenEventMove";
	/**
	 * SYSTEMPLAYER_WEB is SYSTEMPLAYER + "_web", though it sits under the full-screen heading;
	 * FULLSCREEN_EVENT_MOVE above it is camelCase with no underscore.
	 */
	public static final String SYSTEMPLAYER_WEB = "systemplayer_web";
	//UrlBarEvent
	public static final String URLBAR_EVENT_PASTE = "urlbarEventPaste";
	/**
	 * URLBAR_EVENT_PASTE + "AndJump" gives URLBAR_EVENT_PASTE_AND_JUMP, with no separator and a
	 * capital A; the search value is built the same way.
	 */
	public static final String URLBAR_EVENT_PASTE_AND_JUMP = "urlbarEventPasteAndJump";
	public static final String URLBAR_EVENT_PASTE_AND_SEARCH = "urlbarEventPasteAndSearch";
	//默认浏览器
	public static final String POP_EVENT_SET_DEFAULT = "popEventSetDefault";
	/**
	 * POP_EVENT_SET_DEFAULT + "Succ" gives POP_EVENT_SET_DEFAULT_SUCC. The recover-pages pair uses
	 * "Success" instead, so one suffix test cannot cover both.
	 */
	public static final String POP_EVENT_SET_DEFAULT_SUCC = "popEventSetDefaultSucc";
	//搜索引擎
	public static final String SEARCH_EVENT_SET = "searchEventSet";
	//导航栏
	public static final String NAVBAR_CHANGEWINDOW= "navbar_changewindow";
	/**
	 * NAVBAR_CHANGEWINDOW + "_add" gives NAVBAR_CHANGEWINDOW_ADD, and NAVBAR_CHANGEWINDOW also
	 * leads the four close values further down.
	 */
	public static final String NAVBAR_CHANGEWINDOW_ADD ="navbar_changewindow_add";
	/**
	 * FIRST_PAGE_GET_DATA_ERROR and FIRST_PAGE_DATA_PARSE_ERROR share the "first_page_" start and
	 * the "_error" tail. No other value here starts with "first_page_".
	 */
	public static final String FIRST_PAGE_GET_DATA_ERROR = "first_page_get_data_error";
	public static final String FIRST_PAGE_DATA_PARSE_ERROR = "first_page_data_parse_error";
	//推荐网址
	public static final String CID10            = "cid10";
	/**
	 * RECOMMENDPIC leads every RECOMMENDPIC_* value. RECOMMENDPIC_USER in turn leads
	 * RECOMMENDPIC_USER_SHORTCUT, so startsWith(RECOMMENDPIC_USER) matches two keys.
	 */
	public static final String RECOMMENDPIC     = "recommendpic";
	/**
	 * endsWith("_shortcut") matches the plain, houtai and user shortcut values here together with
	 * the two EVENT_STARTED_BY_* shortcut keys.
	 */
	public static final String RECOMMENDPIC_SHORTCUT   = "recommendpic_shortcut";
	public static final String RECOMMENDPIC_USER  = "recommendpic_user";
	public static final String RECOMMENDPIC_LONGPRESS   = "recommendpic_longpress";
	public static final String RECOMMENDPIC_HOUTAI_SHORTCUT   = "recommendpic_houtai_shortcut";
	public static final String RECOMMENDPIC_ADDDESK  = "recommendpic_adddesk";
	public static final String RECOMMENDPIC_DELEATE  = "recommendpic_deleate";
	public static final String RECOMMENDPIC_USER_SHORTCUT  = "recommendpic_user_shortcut";
	public static final String RECOMMENDPIC_MOVE  = "recommendpic_move";
	//搜索预览
	public static final String SEARCH_APP_EXPOSURE   = "search_app_exposure";
	/**
	 * The four SEARCH_APP_* values share "search_app_". The install one keeps the camelCase
	 * "installOver".
	 */
	public static final String SEARCH_APP_DOWNLOAD   = "search_app_download";
	public static final String SEARCH_APP_FINISH     = "search_app_finish";
	public static final String SEARCH_APP_INSTALLOVER = "search_app_installOver";
	/**
	 * FAVPOPWINDOW_ADD_HOME_GRID sits under the search-preview heading but starts with
	 * "favpopwindow_", like FAVPOPWINDOW_ADD_FAV and FAVPOPWINDOW_CLICK_RENAME further down.
	 */
	public static final String FAVPOPWINDOW_ADD_HOME_GRID = "favpopwindow_add_home_grid";
	//原生指令
	public static final String BRIEFVIDEO_INPUTURL_TTB = "briefvideo_inputurlTtB";
	public static final String BRIEFVIDEO_TOPTITLEBAR_SEARCH = "briefvideo_toptitlebar_search";
	public static final String BRIEFVIDEO_TOPTITLEBAR_SEARCH_FANGWEN = "briefvideo_toptitlebar_search_fangwen";
	/**
	 * The news_ variants are built the same way; for example, "news_" + INPUTURL_TTB gives
	 * NEWS_INPUTURL_TTB.
	 */
	public static final String NEWS_INPUTURL_TTB = "news_inputurlTtB";
	public static final String NEWS_TOPTITLEBAR_SEARCH = "news_toptitlebar_search";
	public static final String NEWS_TOPTITLEBAR_SEARCH_FANGWEN = "news_toptitlebar_search_fangwen";
	/**
	 * The TtB keys end in the mixed-case "TtB". endsWith("TtB") matches twelve values: the nine in
	 * this block and the three prefixed inputurl ones.
	 */
	public static final String CLEAR_TTB = "clearTtB";
	public static final String REFRESH_TTB ="refreshTtB";
	/**
	 * HOME_PAGE, NEWS_PAGE and WEB_PAGE share the "_page" tail. APP_PAGES uses the plural and
	 * leads APP_PAGES_CLICK.
	 */
	public static final String HOME_PAGE = "home_page";
	public static final String NEWS_PAGE = "news_page";
	public static final String APP_PAGES = "app_pages";
	public static final String APP_PAGES_CLICK ="app_pages_click";
	public static final String WEB_PAGE = "web_page";
	public static final String CANCEL_TTB ="cancelTtB";
	public static final String FULLSCR_TTB ="fullscrTtB";
	public static final String NIGHT_TTB ="nightTtB";
	public static final String DISABLE_TTB ="disableTtB";
	public static final String KBSAVE_TTB ="kbsaveTtB";
	public static final String STOP_TTB ="stopTtB";
	public static final String INPUTURL_TTB ="inputurlTtB";
	public static final String INSTALLED_XINGQIU="installed_xingqiu";
	/**
	 * OPEN_FAVO_NGB and ADD_FAVO_NGB differ only in the leading verb, and both end in "favoNgB".
	 */
	public static final String OPEN_FAVO_NGB ="openfavoNgB";
	public static final String ADD_FAVO_NGB ="addfavoNgB";
	public static final String DOWN_NGB ="downNgB";
	public static final String SETTING_NGB ="settingNgB";
	/**
	 * FAVPOPWINDOW_ADD_FAV is not a prefix of FAVPOPWINDOW_ADD_HOME_GRID, whose value continues
	 * with "home" after "add_"; all three share only "favpopwindow_".
	 */
	public static final String FAVPOPWINDOW_ADD_FAV="favpopwindow_add_fav";
    public static final String FAVPOPWINDOW_CLICK_RENAME = "favpopwindow_click_rename";
	public static final String CLICK_WEATHER="click_weather";
	/**
	 * DISABLETTB_KEYBOARD_CLOSE and _OPEN are lower-case throughout. startsWith(DISABLE_TTB) is
	 * false for them, because "disablettb" and "disableTtB" differ in case.
	 */
	public static final String DISABLETTB_KEYBOARD_CLOSE = "disablettb_keyboard_close";
	public static final String DISABLETTB_KEYBOARD_OPEN = "disablettb_keyboard_open";
	/**
	 * WEBTOOLBAR_KEYBOARD ends in an underscore, so WEBTOOLBAR_KEYBOARD + part yields
	 * "webtoolbar_keyboard_" directly followed by that part.
	 */
	public static final String WEBTOOLBAR_KEYBOARD = "webtoolbar_keyboard_";
	//NEWS
	public static final String CLEAR_NGB="clearNgB";

	/**
	 * LV_XIN_SDK and LV_YAO_SDK start with an underscore, so they fit after another value: "x" +
	 * LV_XIN_SDK gives "x_linkxin".
	 */
	public static final String LV_XIN_SDK = "_linkxin";
	public static final String LV_YAO_SDK = "_linkyao";

	public static final String SEARCHENGINE_AUTOCHANGE="searchengine_autochange";
	//视频
	public static final String PAUSE="pause"; //视频暂停
	public static final String COMPLETE="complete"; //视频播放完成
	public static final String ERROR="error"; //视频出错
	//长按图片
	public static final String LONGPRESS_PIC_VIEW="longpress_pic_view"; //长按查看图片
	/**
	 * LONGPRESS_PIC_VIEW + "_share" gives LONGPRESS_PIC_VIEW_SHARE. LONGPRESS_PIC_SHARE is a
	 * different key that lacks the "view_" segment.
	 */
	public static final String LONGPRESS_PIC_VIEW_SHARE="longpress_pic_view_share"; //查看图片后分享
	public static final String LONGPRESS_PIC_SAVE="longpress_pic_save"; //长按保存图片
	public static final String LONGPRESS_PIC_SHARE="longpress_pic_share"; //长按分享图片

	public static final String NEWS_DETAILPAGE_NOPIC="news_detailpage_nopic";   //详情页图片开关状态

	/**
	 * NAVBAR_CHANGEWINDOW_CLOSE is the leading part of NAVBAR_CHANGEWINDOW_CLOSEALL, so
	 * startsWith(NAVBAR_CHANGEWINDOW_CLOSE) matches all four close values. To tell them apart, use
	 * equals, or test the CLOSEALL value first.
	 */
	public static final String NAVBAR_CHANGEWINDOW_CLOSEALL = "navbar_changewindow_closeall";
	public static final String NAVBAR_CHANGEWINDOW_CLOSE = "navbar_changewindow_close";
	public static final String NAVBAR_CHANGEWINDOW_CLOSEALL_SUCCESS = "navbar_changewindow_closeall_success";
	public static final String NAVBAR_CHANGEWINDOW_CLOSEALL_CANCLE = "navbar_changewindow_closeall_cancle";

	/**
	 * PATCH_PATCH_CHECK ends in an underscore, so an appended part follows "patch_patch_check_"
	 * directly. It is the only PATCH_* value shaped that way.
	 */
	public static final String PATCH_PATCH_CHECK = "patch_patch_check_";
	/**
	 * PATCH_DOWNLOAD_START, _FAIL, _SUCC and _MD5_UNMATCH share "patch_download_", and the two
	 * install results share "patch_install_". PATCH_PATCHRECEIVED keeps the capitals P and R.
	 */
	public static final String PATCH_REQUEST_AVAILABLE = "patch_request_available";
	public static final String PATCH_DOWNLOAD_START = "patch_download_start";
	public static final String PATCH_DOWNLOAD_FAIL = "patch_download_fail";
	public static final String PATCH_DOWNLOAD_SUCC = "patch_download_succ";
	public static final String PATCH_DOWNLOAD_MD5_UNMATCH = "patch_download_md5_unmatch";
	public static final String PATCH_PATCHRECEIVED = "patch_PatchReceived";
	public static final String PATCH_INSTALL_SUCCESS = "patch_install_success";
	public static final String PATCH_INSTALL_FAIL = "patch_install_fail";

	public static final String WEATHER_ADREQUEST_SELF_COMMERCIAL="weather_adrequest_2345commercial";
	/**
	 * The weather commercial success and fail values insert "_success" or "_fail" after
	 * "adrequest", so none of the three request values is a prefix of another.
	 */
	public static final String WEATHER_ADREQUEST_SUCCESS_SELF_COMMERCIAL="weather_adrequest_success_2345commercial";

	public static final String WEATHER_ADREQUEST_FAIL_SELF_COMMERCIAL="weather_adrequest_fail_2345commercial";
	/**
	 * WEATHER_ADCLICK is a prefix of this value and of WEATHER_ADCLICK_XQLM, so
	 * startsWith(WEATHER_ADCLICK) matches five keys in all.
	 */
	public static final String WEATHER_ADCLICK_SELF_COMMERCIAL="weather_adclick_2345commercial";


	//new search   搜索
    //词缀
	public static final String SEARCHHOT_REQUEST_BAIDU="searchhot_request_baidu";
	/**
	 * Each search-hot source has request, appear and click keys. The appear and click values are
	 * SEARCHHOT_APPEAR or SEARCHHOT_CLICK (further down) plus "_" and the source word, while the
	 * request values use "searchhot_request_".
	 */
	public static final String SEARCHHOT_APPEAR_BAIDU="searchhot_appear_baidu";

	public static final String SEARCHHOT_CLICK_BAIDU="searchhot_click_baidu";

	public static final String SEARCHHOT_REQUEST_360PC="searchhot_request_360pc";
	public static final String SEARCHHOT_APPEAR_360PC="searchhot_appear_360pc";

	public static final String SEARCHHOT_CLICK_360PC="searchhot_click_360pc";

	public static final String SEARCHHOT_REQUEST_360MOBILE="searchhot_request_360mobile";
	public static final String SEARCHHOT_APPEAR_360MOBILE="searchhot_appear_360mobile";
	public static final String SEARCHHOT_CLICK_360MOBILE="searchhot_click_360mobile";

	public static final String WEATHER_LOCATIONREQUEST="weather_locationrequest";   //天气定位请求
	/**
	 * WEATHER_LOCATIONREQUEST leads its _success and _fail values, and WEATHER_CITYREQUEST leads
	 * its _null, _success and _fail values.
	 */
	public static final String WEATHER_LOCATIONREQUEST_SUCCESS="weather_locationrequest_success";
	public static final String WEATHER_LOCATIONREQUEST_FAIL="weather_locationrequest_fail";
	public static final String WEATHER_CITYREQUEST="weather_cityrequest";

	/**
	 * WEATHER_CITYREQUEST_NULL is a fourth outcome besides success and fail; the location request
	 * has no null key.
	 */
	public static final String WEATHER_CITYREQUEST_NULL="weather_cityrequest_null";
	public static final String WEATHER_CITYREQUEST_SUCCESS="weather_cityrequest_success";
	public static final String WEATHER_CITYREQUEST_FAIL="weather_cityrequest_fail";

	public static final String HOMEPAGE_ENTER = "homepage_enter";//进入首页
    /**
     * HOMEPAGE_ENTER leads the _other, _kaiping and _welcomepage values, so
     * startsWith(HOMEPAGE_ENTER) matches four keys. The homepage red-bag keys do not share it.
     */
    public static final String HOMEPAGE_ENTER_OTHER = "homepage_enter_other";
    public static final String HOMEPAGE_ENTER_KAIPING = "homepage_enter_kaiping";
    public static final String HOMEPAGE_ENTER_WELCOMEPAGE = "homepage_enter_welcomepage";//进入开屏广告页
	public static final String STARTPAGE_EXPOSURE = "startpage_exposure";

	public static final String SEARCH_ALL_APPEAR="search_all_appear";
	/**
	 * The all and id keys each pair an appear value with a click value. SEARCH_CATE_APPEAR has no
	 * click partner.
	 */
	public static final String SEARCH_ID_APPEAR="search_id_appear";
	public static final String SEARCH_CATE_APPEAR="search_cate_appear";
	public static final String SEARCH_ALL_CLICK="search_all_click";
	/**
	 * SEARCH_CLICK_ITEM is the leading part of the news, shortVideo and operate item-click values
	 * further down, so startsWith on it matches four keys.
	 */
	public static final String SEARCH_CLICK_ITEM="search_click_item";
	public static final String SEARCH_CLICK_BUTTON="search_click_button";
	public static final String SEARCH_ID_CLICK="search_id_click";

	//开屏天天赚统计
	public static final String OPENAPP_WEB="openapp_web";//web打开app
	/**
	 * OPENAPP_WEB leads its whitelist, blacklist and toast values, and OPENAPP_LOCAL leads its
	 * _true and _false values. Neither base is a prefix of the other's values.
	 */
	public static final String OPENAPP_WEB_WHITELIST="openapp_web_whitelist";//web打开app 白名单
	public static final String OPENAPP_WEB_BLACKLIST="openapp_web_blacklist";//web打开app 黑名单
	public static final String OPENAPP_WEB_TOAST="openapp_web_toast";//web打开app 白名单toast直接拉取
	public static final String OPENAPP_LOCAL="openapp_local";//加载本地打开app
	public static final String OPENAPP_LOCAL_FALSE="openapp_local_false";//本地打开app失败
	public static final String OPENAPP_LOCAL_TRUE="openapp_local_true";//本地打开app成功
	/**
	 * REDPACKET has no underscore, so startsWith(REDPACKET) is true for every REDPACKET_* value
	 * and also for REDPACKETLOGIN; startsWith(REDPACKET + "_") leaves REDPACKETLOGIN out.
	 */
	public static final String REDPACKET="redpacket";
	public static final String REDPACKET_ALLOW="redpacket_allow";
	/**
	 * REDPACKET_LOGIN further down leads this value as well as the _appear, _click, _fail,
	 * _getmes, _picture, _picfail and _close login values, because "loginpage" begins with
	 * "login".
	 */
	public static final String REDPACKET_LOGINPAGE_APPEAR="redpacket_loginpage_appear";//天天赚登陆页面曝光
	/**
	 * CHAPING_EXPOSURE, CHAPING_CLICK and CHAPING_CLOSE each lead a _yunying and a _business
	 * variant; for example, CHAPING_CLICK + "_business" gives CHAPING_CLICK_BUSINESS.
	 */
	public static final String CHAPING_EXPOSURE="chaping_exposure";//插屏广告曝光
	public static final String REDPACKET_LOGIN_APPEAR="redpacket_login_appear";//弹出登陆对话框曝光
	public static final String CHAPING_EXPOSURE_YUNYING="chaping_exposure_yunying";//插屏广告运营曝光
	public static final String CHAPING_CLICK="chaping_click";//插屏广告点击
	public static final String CHAPING_CLICK_YUNYING="chaping_click_yunying";//插屏广告运营点击
	public static final String CHAPING_CLOSE_YUNYING="chaping_close_yunying";//插屏广告运营关闭
	public static final String CHAPING_REQUEST_BUSINESS = "chaping_request_business";
	/**
	 * CHAPING_REQUEST_FAIL_BUSINESS puts "fail" between the stage and the source, so it does not
	 * start with CHAPING_REQUEST_BUSINESS.
	 */
	public static final String CHAPING_REQUEST_FAIL_BUSINESS="chaping_request_fail_business";//插屏请求失败(商务通)
	public static final String CHAPING_EXPOSURE_BUSINESS = "chaping_exposure_business";
	public static final String CHAPING_CLICK_BUSINESS="chaping_click_business";//插屏商务通点击
	public static final String CHAPING_CLOSE = "chaping_close";
	public static final String CHAPING_CLOSE_BUSINESS="chaping_close_business";//插屏商务通关闭
	public static final String REDPACKET_LOGIN_CLICK="redpacket_login_click";//天天赚登陆点击
	/**
	 * REDPACKET_REGISTER + "_fail" gives REDPACKET_REGISTER_FAIL, the same _fail tail the login
	 * value uses.
	 */
	public static final String REDPACKET_REGISTER="redpacket_register";//注册账号曝光
	public static final String REDPACKET_REGISTER_FAIL="redpacket_register_fail";//注册账号失败
	public static final String REDPACKET_LOGIN="redpacket_login";//登陆账号成功
	public static final String REDPACKET_LOGIN_FAIL="redpacket_login_fail";//登陆账号失败
	public static final String REDPACKET_LOGIN_GETMES="redpacket_login_getmes";//登陆页面获取验证码曝光
	public static final String REDPACKET_LOGIN_PICTURE="redpacket_login_picture";//登陆页面登陆图片请求
	public static final String REDPACKET_LOGIN_PICFAIL="redpacket_login_picfail";//登陆页面登陆图片失败
	public static final String REDPACKET_LOGIN_CLOSE="redpacket_login_close";//天天赚登陆页面关闭
	public static final String REDPACKET_CLICK="redpacket_click";//天天赚入口点击
	public static final String REDPACKET_APPEAR="redpacket_appear";//天天赚入口曝光
	/**
	 * KAIPING_HOTCLICK_BUSINESS sits among the red-packet keys but starts with "kaiping_" and
	 * keeps the camelCase "hotClick". This matches KAIPING_HOTREQUEST_BUSINESS rather than the
	 * hotstart_ keys.
	 */
	public static final String KAIPING_HOTCLICK_BUSINESS = "kaiping_hotClick_business";
	public static final String ALL_INSTALL_CLICK = "all_install_click";
	public static final String REDPACKET_CLOSE="redpacket_close";//天天赚悬浮入口关闭
	public static final String TASK_FINISH="task_finish";//完成一次任务
	/**
	 * TASK has no underscore, so startsWith(TASK) is true for TASK_FINISH, TASK_GET, TASK_GOT,
	 * TASK_CHEAT, the task error and task list keys, and any text built from
	 * TASK_TIMER_SHOW_FORMAT.
	 */
	public static final String TASK = "task";
	public static final String REDPACKETLOGIN="redpacketlogin";
	/**
	 * TASK_GET and TASK_GOT differ in one letter, and neither is a prefix of the other.
	 */
	public static final String TASK_GET="task_get";//领取任务
	public static final String TASK_GOT="task_got";
	public static final String DRAW="draw";//点击抽奖
	/**
	 * AUTO_LOGIN leads AUTO_LOGIN_SUCCESS and AUTO_LOGIN_FAIL, so startsWith(AUTO_LOGIN) matches
	 * all three.
	 */
	public static final String AUTO_LOGIN="auto_login";//自动登陆登陆页面曝光
	public static final String AUTO_LOGIN_SUCCESS="auto_login_success";//自动登陆成功
	public static final String AUTO_LOGIN_FAIL="auto_login_fail";//自动登陆失败
	public static final String NAVBAR_TIPS = "navbar_tips";
	/**
	 * H5_DRAW leads its _click, _download and _install values, and H5_INVITE does the same for its
	 * three; H5_INVITE + "_install" gives H5_INVITE_INSTALL.
	 */
	public static final String H5_DRAW="h5_draw";//H5点击抽奖
	public static final String H5_DRAW_CLICK="h5_draw_click";//H5点击抽奖按钮
	public static final String H5_DRAW_DOWNLOAD="h5_draw_download";//H5点击抽奖下载
	public static final String H5_DRAW_INSTALL="h5_draw_install";//H5点击抽奖安装
	public static final String H5_INVITE="h5_invite";//H5点击邀请好友
	public static final String H5_INVITE_DOWNLOAD="h5_invite_download";//H5点击邀请好友下载
	public static final String H5_INVITE_CLICK="h5_invite_click";//H5点击邀请好友按钮
	public static final String H5_INVITE_INSTALL="h5_invite_install";//H5点击邀请好友安装
	/**
	 * ENTRY_MORE_* and ENTRY_PERSONAL_* each pair an _appear value with a _click value.
	 */
	public static final String ENTRY_MORE_APPEAR="entry_more_appear";//入口 更多按钮曝光
	public static final String ENTRY_MORE_CLICK="entry_more_click";//入口 更多按钮点击
	public static final String ENTRY_PERSONAL_CLICK="entry_personal_click";//入口 个人按钮点击
	public static final String ENTRY_PERSONAL_APPEAR="entry_personal_appear";//入口 个人按钮曝光
	/**
	 * POP_UNION leads POP_UNION_CLICK, _SUCCESS and _FAIL, so startsWith(POP_UNION) matches four
	 * keys.
	 */
	public static final String POP_UNION_CLICK = "pop_union_click";//联盟广告页面点击
	public static final String POP_UNION = "pop_union";//联盟广告页面显示
	public static final String POP_UNION_SUCCESS = "pop_union_success";//联盟广告安装成功显示
	public static final String POP_UNION_FAIL = "pop_union_fail";
	/**
	 * The cancel and confirm update keys share the "_update_new" tail.
	 * EVENT_CONFIRM_UPDATE_DOWNLOAD4G keeps an upper-case G, and none of these EVENT_* values
	 * begins with EVENT_STARTED_BY_PREFIX.
	 */
	public static final String EVENT_CANCEL_UPDATE_NEW="event_cancel_update_new";   //取消更新提示
	public static final String EVENT_CONFIRM_UPDATE_NEW="event_confirm_update_new";   //确定更新提示
	public static final String EVENT_CONFIRM_UPDATE_DOWNLOAD4G="event_confirm_update_download4G";   //确定更新提示后下载
	public static final String EVENT_ALERT_UPDATE="event_alert_update";   //显示更新提示
	/**
	 * SETTING_UPDATE_DISPLAY and SETTING_UPDATE_CLICK start with "setting_", so
	 * startsWith("setting_") counts them among the settings keys.
	 */
	public static final String SETTING_UPDATE_DISPLAY="setting_update_display";   //设置页更新展示
	public static final String SETTING_UPDATE_CLICK="setting_update_click";   //设置页更新点击
	public static final String NEWS_PULLDOWN_PAGES = "news_pulldown_pages";
	public static final String WEATHER_ADCLICK_XQLM = "weather_adclick_xqlm";
 	public static final String WEATHER_ADSHOW="weather_adshow";//天气商务通展示
	//星球
	public static final String XINGQIU = "xingqiu";
	public static final String STAR = "star";
	/**
	 * STAR_2 holds the same literal as STAR, so both fields name one interned String and reports
	 * under either cannot be told apart.
	 */
	public static final String STAR_2 = "star";
	public static final String XQLM_ON = "xqlm_on";
	public static final String READ_DURATION="read_duration";
	public static final String TIMECHECKFAIL = "timecheckfail";
	public static final String TASK_CHEAT = "task_cheat";
	public static final String LOGIN_UIDNULL = "login_uidnull";
	public static final String ALL_EARN_CLICK = "all_earn_click";
	/**
	 * HOURLY_CLAIM_CLICK_COUNT and COUNTDOWN_CLAIM_CLICK_COUNT are Chinese text. length() gives 8
	 * and 9 UTF-16 units, and UTF-8 takes three bytes per character, so they encode as 24 and 27
	 * bytes.
	 */
	public static final String HOURLY_CLAIM_CLICK_COUNT="整点领取点击次数";
	public static final String COUNTDOWN_CLAIM_CLICK_COUNT="倒计时领取点击次数";
	/**
	 * The PUSH_* values share "push_". PUSH_TASK_CENTRE keeps the camelCase "taskCentre", the same
	 * spelling used by DEEPLINK_TASKCENTRE.
	 */
	public static final String PUSH_BRIEFVIDEO="push_briefvideo";
	public static final String PUSH_SHORTVIDEO="push_shortvideo";
	public static final String PUSH_HOMEPAGE="push_homepage";
	public static final String PUSH_TASK_CENTRE="push_taskCentre";

	/**
	 * SEARCH_GETNEWS and SEARCH_GETSHORTVIDEO use camelCase after "search_", so comparisons must
	 * keep the capitals in "getNews" and "getShortVideo".
	 */
	public static final String SEARCH_GETNEWS = "search_getNews";//新闻
	public static final String SEARCH_GETSHORTVIDEO = "search_getShortVideo";//小视频

	//一点资讯
	public static final String CID10_SHOW = "cid10_show_%s_%s";
	/**
	 * CID10_SHOW above is a String.format template with two %s slots. String.format(CID10_SHOW,
	 * "a", "b") gives "cid10_show_a_b"; with one argument it throws
	 * MissingFormatArgumentException, and extra arguments are ignored.
	 */
	public static final String CID12 = "cid12";
	/**
	 * TOPPIC_SHOW ends in an underscore and is the leading part of TOPPIC_SHOW_FAIL.
	 * TOPPIC_SHOW_FAIL + "x" gives "toppic_show_fail_x", which also starts with TOPPIC_SHOW.
	 */
	public static final String TOPPIC_SHOW = "toppic_show_";
	public static final String TOPPIC_SHOW_FAIL = "toppic_show_fail_";
	/**
	 * HOTNEWS_CLICK, TYPE_NAVREFRESH and TYPE_PULLREFRESH end in an underscore, so a part appended
	 * to them needs no further separator.
	 */
	public static final String HOTNEWS_CLICK = "hotnews_click_";
	public static final String TYPE_NAVREFRESH="type_navrefresh_";
	public static final String TYPE_PULLREFRESH="type_pullrefresh_";
	/**
	 * TOPPIC_DOWNLOAD leads both result values. Only TOPPIC_DOWNLOAD_FAIL ends in an underscore;
	 * TOPPIC_DOWNLOAD_SUCC does not.
	 */
	public static final String TOPPIC_DOWNLOAD = "toppic_download_";
	public static final String TOPPIC_DOWNLOAD_SUCC = "toppic_download_succ";
	public static final String TOPPIC_DOWNLOAD_FAIL = "toppic_download_fail_";
	/**
	 * SEARCHHOT_CLICK and SEARCHHOT_APPEAR lead the per-source searchhot click and appear values
	 * above; appending "_" and a source word gives those values.
	 */
	public static final String SEARCHHOT_CLICK = "searchhot_click";
	public static final String SEARCHHOT_APPEAR = "searchhot_appear";

	//语音
	public static final String VOICE_ENTRY="语音入口";
	/**
	 * All seven voice values, including VOICE_INIT_FAIL, VOICE_RECOGNIZE_FAIL and
	 * VOICE_CLICK_SPEAK, are Chinese text that starts with the same two characters.
	 */
	public static final String VOICE_START_RECORDING="语音开始收音";
	/**
	 * VOICE_SEARCH_RESULT_PAGE and VOICE_SEARCH_EXECUTE share their first four characters, so a
	 * prefix test on those four matches both.
	 */
	public static final String VOICE_SEARCH_RESULT_PAGE="语音搜索结果页";
	public static final String VOICE_SEARCH_EXECUTE="语音搜索执行";
	public static final String VOICE_INIT_FAIL="语音初始化失败";

	//星球活动页
	public static final String PUSH_H5="push_h5";
	/**
	 * PUSH_H5 + "_url" gives PUSH_H5_URL.
	 */
	public static final String PUSH_H5_URL = "push_h5_url";

	//星球任务
	public static final String TASK_ERROR_2 = "task_error_2";
	/**
	 * The TASK_ERRORTIME_* values end in a number written as text. TASK_ERRORTIME_1 is the leading
	 * part of TASK_ERRORTIME_10, so startsWith(TASK_ERRORTIME_1) is true for both, and only equals
	 * tells them apart.
	 */
	public static final String TASK_ERRORTIME_999 ="task_errortime_999";
	/**
	 * XINGQIU_2 holds the same literal as the XINGQIU constant, so both fields name one interned
	 * String.
	 */
	public static final String XINGQIU_2 = "xingqiu";
	public static final String TASK_ERRORTIME_10 = "task_errortime_10";
	public static final String TASK_ERRORTIME_5 = "task_errortime_5";
	public static final String TASK_ERRORTIME_1 = "task_errortime_1";
	public static final String TASK_ERRORTIME_2 = "task_errortime_2";
	/**
	 * STAR_APP_DOWNLOAD_TIMEOUT and STAR_APP_PARSE_ERROR share their first five characters: two
	 * Chinese characters followed by "app".
	 */
	public static final String STAR_APP_DOWNLOAD_TIMEOUT = "星球app下载超时";
	public static final String STAR_APP_PARSE_ERROR = "星球app解析数据错误";

	//收藏
	public static final String FAV_MANAGER = "fav_manager";
	/**
	 * FAV_LONG_DEL mirrors HIS_LONG_DEL, with "fav" in place of "his". All four values share
	 * "fav_" with the FAV_* keys at the top, while FAVMOVE has no underscore.
	 */
	public static final String FAV_DEL = "fav_del";
	public static final String FAV_EDIT = "fav_edit";
	public static final String FAV_LONG_DEL = "fav_long_del";


	//任务日志
	public static final String TASK_LIST_ERROR_STAT_REQUEST_ERROR = "task_list_error_stat_request_error";
	/**
	 * TASK_LIST_ERROR_STAT leads the _request_error, _response_null, _check_error and _list_null
	 * values. TASK_LIST_ERROR_NOLIST and TASK_LIST_ERROR_SUBCODE_NODATA share only
	 * "task_list_error_".
	 */
	public static final String TASK_LIST_ERROR_STAT_RESPONSE_NULL = "task_list_error_stat_response_null";
	public static final String TASK_LIST_ERROR_STAT_CHECK_ERROR = "task_list_error_stat_check_error";
	public static final String TASK_LIST_ERROR_STAT_LIST_NULL = "task_list_error_stat_list_null";
	public static final String TASK_LIST_ERROR_NOLIST = "task_list_error_nolist";
	public static final String TASK_LIST_ERROR_SUBCODE_NODATA = "task_list_error_subcode_nodata";
	public static final String TASK_LIST_ERROR_STAT = "task_list_error_stat";


	/**
	 * POP_DOWNLOAD_CONFIRM + "_finish" gives POP_DOWNLOAD_CONFIRM_FINISH.
	 */
	public static final String POP_DOWNLOAD_CONFIRM_FINISH = "pop_download_confirm_finish";

	/**
	 * CLIPBOARD_OPEN_URL + "_click" gives CLIPBOARD_OPEN_URL_CLICK.
	 */
	public static final String CLIPBOARD_OPEN_URL = "clipboard_open_url";
	public static final String CLIPBOARD_OPEN_URL_CLICK = "clipboard_open_url_click";

	//广告拦截
	public static final String ADBLOCK_OPEN = "adblock_open";
	/**
	 * ADBLOCK_OPEN and ADBLOCK_CLOSE pair with the notify open/close values. ADBLOCK_SIGN leads
	 * ADBLOCK_SIGN_SUCCESS, while ADBLOCK_MATCH_SUCCESS shares only its _success tail.
	 */
	public static final String ADBLOCK_CLOSE = "adblock_close";
	public static final String ADBLOCK_NOTIFY_OPEN = "adblock_notify_open";
	public static final String ADBLOCK_NOTIFY_CLOSE = "adblock_notify_close";
	public static final String ADBLOCK_CALCULATE_CLEAR = "adblock_calculate_clear";
	public static final String ADBLOCK_SIGN = "adblock_sign";
	public static final String ADBLOCK_SIGN_SUCCESS = "adblock_sign_success";
	public static final String ADBLOCK_MATCH_SUCCESS = "adblock_match_success";
	public static final String ADBLOCK_RECALL = "adblock_recall";


	/**
	 * These three push start keys begin with EVENT_STARTED_BY_PREFIX and end in "push". The first
	 * also begins with EVENT_STARTED_BY_TONGZHILAN's value.
	 */
	public static final String EVENT_STARTED_BY_TONGZHILANPUSH = "event_started_by_tongzhilanpush";//通知栏推送
	public static final String EVENT_STARTED_BY_TANCHUANGPUSH = "event_started_by_tanchuangpush";//弹窗推送
	public static final String EVENT_STARTED_BY_TOUCHUANPUSH = "event_started_by_touchuanpush";//透传推送


	/**
	 * EVENT_STARTED_BY_PREFIX + "launcher" equals EVENT_STARTED_BY_LAUNCHER. The prefix ends in an
	 * underscore, so the appended part needs no separator.
	 */
	public static final String EVENT_STARTED_BY_PREFIX = "event_started_by_";
	/**
	 * DOWN_INSTALL_RECOMDOWN completes the click, finish and install trio that shares the
	 * "_recomdown" tail.
	 */
	public static final String DOWN_INSTALL_RECOMDOWN = "down_install_recomdown";
	/**
	 * The news-item install and finish values share a source tail and keep "installOver" in
	 * camelCase. The adclick and adspread values share the "_business" tail.
	 */
	public static final String NEWS_ITEM_INSTALLOVER_TOUTIAO = "news_item_installOver_toutiao";
	public static final String NEWS_ITEM_FINISH_TOUTIAO = "news_item_finish_toutiao";
	public static final String NEWS_ITEM_ADCLICK_BUSINESS = "news_item_adclick_business";
	public static final String NEWS_ITEM_ADSPREAD_BUSINESS = "news_item_adspread_business";

	//分享渠道后缀
	public static final String SHARE = "share";
	/**
	 * Each SHARE_SUFFIX_* value starts with an underscore, so it appends straight to a base: SHARE
	 * + SHARE_SUFFIX_COPY gives "share_copy", and SHARE + SHARE_SUFFIX_MORE gives "share_more".
	 */
	public static final String SHARE_SUFFIX_WECHAT = "_wechat";
	public static final String SHARE_SUFFIX_MOMENTS = "_moments";
	/**
	 * This suffix keeps upper-case letters, so the composed key ends in those capitals rather than
	 * a lower-case form.
	 */
	public static final String SHARE_SUFFIX_QQ = "_QQ";
	public static final String SHARE_SUFFIX_QZONE = "_qzone";
	public static final String SHARE_SUFFIX_SINA = "_sina";
	public static final String SHARE_SUFFIX_COPY = "_copy";
	public static final String SHARE_SUFFIX_MORE = "_more";

	/** 任务按钮点击_ + ActName */
	public static final String TASK_BUTTON_CLICK_PREFIX="任务按钮点击_";

	/**
	 * The DEEPLINK_* values share "deeplink_". Six of them have a twin below that adds "_browser";
	 * for example, DEEPLINK_NEWS + "_browser" gives DEEPLINK_NEWS_BROWSER.
	 */
	public static final String DEEPLINK_VIDEO="deeplink_video";
	public static final String DEEPLINK_SHORTVIDEO="deeplink_shortVideo";
	public static final String DEEPLINK_TASKCENTRE="deeplink_taskCentre";
	public static final String DEEPLINK_HOMEPAGE="deeplink_homepage";
	public static final String DEEPLINK_NEWS="deeplink_news";
	public static final String DEEPLINK_ACTIVITYH5="deeplink_activityH5";
	/**
	 * DEEPLINK_COMMON and the two values after it have no _browser twin.
	 */
	public static final String DEEPLINK_COMMON="deeplink_common";
	public static final String DEEPLINK_ONENEWS_NOT_XINGQIU="deeplink_onenews_notXingQiu";
	public static final String DEEPLINK_ONEVIDEO_NOT_XINGQIU="deeplink_onevideo_notXingQiu";

	/**
	 * Each _BROWSER value starts with its base DEEPLINK_* value, so startsWith(DEEPLINK_VIDEO)
	 * matches both video keys; equals is needed to tell a base from its twin.
	 */
	public static final String DEEPLINK_VIDEO_BROWSER="deeplink_video_browser";
	public static final String DEEPLINK_SHORTVIDEO_BROWSER="deeplink_shortVideo_browser";
	public static final String DEEPLINK_TASKCENTRE_BROWSER="deeplink_taskCentre_browser";
	public static final String DEEPLINK_HOMEPAGE_BROWSER="deeplink_homepage_browser";
	public static final String DEEPLINK_NEWS_BROWSER="deeplink_news_browser";
	public static final String DEEPLINK_ACTIVITYH5_BROWSER="deeplink_activityH5_browser";

	//中文
	public static final String SEARCH_BOX_HOTWORD_CLICK_TOTAL="搜索框热词点击总次数";
	public static final String SEARCH_BOX_HOTWORD_SHOW="搜索框热词显示";
	/**
	 * SEARCH_BOX_HOTWORD_CLICK's value is the leading part of SEARCH_BOX_HOTWORD_CLICK_TOTAL's, as
	 * TOOLBAR_HOTWORD_CLICK's is of its _TOTAL. The show total inserts its extra word before the
	 * show word, so it does not extend SEARCH_BOX_HOTWORD_SHOW.
	 */
	public static final String SEARCH_BOX_HOTWORD_CLICK="搜索框热词点击";
	public static final String TOOLBAR_HOTWORD_CLICK="工具栏热词点击";
	public static final String TOOLBAR_HOTWORD_CLICK_TOTAL="工具栏热词点击总次数";
	public static final String SEARCH_BOX_HOTWORD_SHOW_TOTAL="搜索框热词总显示次数";
	public static final String HOMEPAGE_LABEL="首页";
	public static final String NATIVE_SEARCH_BOX="原生搜索框";

	/**
	 * XQDEEPLINK_PREFIX is the leading part of all eight XQDEEPLINK_* values. Within them,
	 * XQDEEPLINK_READ also leads the readtime value and XQDEEPLINK_SEARCH leads the searchPop
	 * value, so startsWith on those two matches more than one key.
	 */
	public static final String XQDEEPLINK_PREFIX="xqDeeplink_";
	public static final String XQDEEPLINK_POP_SHOW="xqDeeplink_pop_show";
	public static final String XQDEEPLINK_SEARCHPOP_SHOW="xqDeeplink_searchPop_show";
	public static final String XQDEEPLINK_READ="xqDeeplink_read";
	public static final String XQDEEPLINK_READTIME="xqDeeplink_readtime";
	public static final String XQDEEPLINK_SHORTVIDEO="xqDeeplink_shortvideo";
	public static final String XQDEEPLINK_SIGNIN="xqDeeplink_signin";
	public static final String XQDEEPLINK_SEARCH="xqDeeplink_search";
	public static final String XQDEEPLINK_BRIEFVIDEO="xqDeeplink_briefvideo";

	//免登录弹窗互引统计
	public static final String UNLOG_SEARCHPOP_SHOW = "unlog_searchPop_show";
	/**
	 * The unlog keys form two show/click/close sets, one built on "searchPop" and one on
	 * "readPop", both in camelCase after "unlog_".
	 */
	public static final String UNLOG_SEARCHPOP_CLICK = "unlog_searchPop_click";
	public static final String UNLOG_SEARCHPOP_CLOSE = "unlog_searchPop_close";
	public static final String UNLOG_READPOP_SHOW = "unlog_readPop_show";
	public static final String UNLOG_READPOP_CLICK = "unlog_readPop_click";
	public static final String UNLOG_READPOP_CLOSE = "unlog_readPop_close";
	public static final String TAG_STAR_APP_EXCEPTION="tag_star_app_exception";
	//格式：taskId、code、passId、t
	public static final String TASK_CODE_PASS_FORMAT = "taskId[%s]_code[%s]_passId[%s]_t[%s]";
	//Deeplink
	public static final String EVENT_STARTED_BY_NEWSLIST_XINGQIU="event_started_by_newslist_xingqiu";

	/**
	 * The HOTBOARD_* keys pair show with click for two places ending in "_searchpage" or
	 * "_briefvideo"; endsWith on either tail picks out one pair.
	 */
	public static final String HOTBOARD_SHOW_SEARCHPAGE="hotboard_show_searchpage";
	public static final String HOTBOARD_CLICK_SEARCHPAGE="hotboard_click_searchpage";
	public static final String HOTBOARD_SHOW_BRIEFVIDEO="hotboard_show_briefvideo";
	public static final String HOTBOARD_CLICK_BRIEFVIDEO="hotboard_click_briefvideo";

	/**
	 * The three *_MODULE_SHOW_TIME values share the "_module_show_time" tail and differ only in
	 * the leading word. HOME_EXPOSURE instead shares the "_exposure" tail with the other exposure
	 * keys.
	 */
	public static final String HOME_EXPOSURE  = "home_exposure";
	public static final String GAME_MODULE_SHOW_TIME = "game_module_show_time";
	public static final String WEB_MODULE_SHOW_TIME = "web_module_show_time";
	public static final String NOVEL_MODULE_SHOW_TIME = "novel_module_show_time";

	//中文
	public static final String ADBLOCK_DETAIL_CLICK_COUNT="点击广告拦截详情次数";
	/**
	 * SEARCH_TASK_CLICK_USERS and SEARCH_TASK_JUMP_USERS are Chinese text that share their first
	 * four and last four characters and differ in the two in between.
	 */
	public static final String SEARCH_TASK_CLICK_USERS="搜索任务点击的用户数";
	public static final String SEARCH_TASK_JUMP_USERS="搜索任务跳转的用户数";
	public static final String VOICE_RECOGNIZE_FAIL="语音识别失败";
	/**
	 * ADBLOCK_PAGE_COUNT and the two detail-count values are Chinese text, so
	 * startsWith("adblock_") does not match them.
	 */
	public static final String ADBLOCK_PAGE_COUNT="拦截广告的网页数";
	public static final String ADBLOCK_DETAIL_VIEW_COUNT="查看广告拦截详情次数";
	/**
	 * The two account-cancel counts and the two first-launch pop counts below share the same last
	 * two characters.
	 */
	public static final String ACCOUNT_CANCEL_SUCCESS_COUNT="注销成功次数";

	public static final String ACCOUNT_CANCEL_CLICK_COUNT="点击注销账号次数";
	public static final String FIRST_LAUNCH_POP_SHOW_COUNT="首次启动弹窗展示次数";
	public static final String FIRST_LAUNCH_POP_CLICK_COUNT="首次启动弹窗点击次数";
	/**
	 * DEV_ABNORMAL_EXIT and DEV_LOCAL_PLAY begin with the same two characters and an underscore,
	 * so a prefix test on those three characters matches both.
	 */
	public static final String DEV_ABNORMAL_EXIT="研发_手浏非正常退出";
	public static final String DEV_LOCAL_PLAY="研发_本地播放";
	public static final String TOOLBAR_HOTWORD_SHOW="工具栏热词显示";
	public static final String VOICE_CLICK_SPEAK="语音点击说话";

	//tabCut台标统计
	public static final String TABMARK_SHOW_SUCCESS= "tabmark_show_success";
	/**
	 * The tab-mark keys share "tabmark_". The fail key puts "lotti_" before "show", so it does not
	 * start with "tabmark_show_".
	 */
	public static final String TABMARK_LOTTI_SHOW_FAIL= "tabmark_lotti_show_fail";
	public static final String TABMARK_DISMISS="tabmark_dismiss";

	//护眼模式
	public static final String SETTING_EYE_SAFE_ON= "setting_eye_safe_on";
	/**
	 * SETTING_EYE_SAFE_ON and _OFF differ only in the last word, like the slip on/off pair.
	 */
	public static final String SETTING_EYE_SAFE_OFF= "setting_eye_safe_off";

	//整点弹窗
	public static final String HOURPOP_SHOW = "hourpop_show";
	/**
	 * The HOURPOP_AD_* values from request to timeout share "hourpop_ad_" and the "_business"
	 * tail. The two backup values use "hourpop_backup_" instead.
	 */
	public static final String HOURPOP_AD_REQUEST_BUSINESS = "hourpop_ad_request_business";
	public static final String HOURPOP_AD_SHOW_BUSINESS = "hourpop_ad_show_business";
	public static final String HOURPOP_AD_CLICK_BUSINESS = "hourpop_ad_click_business";
	public static final String HOURPOP_AD_FAIL_BUSINESS = "hourpop_ad_fail_business";
	public static final String HOURPOP_AD_TIMEOUT_BUSINESS = "hourpop_ad_timeout_business";
	public static final String HOURPOP_BACKUP_SHOW = "hourpop_backup_show";
	public static final String HOURPOP_BACKUP_CLICK = "hourpop_backup_click";
	/**
	 * HOURPOP_AD_SHOW_PREFIX and HOURPOP_AD_CLICK_PREFIX end in an underscore.
	 * HOURPOP_AD_SHOW_PREFIX + "business" equals HOURPOP_AD_SHOW_BUSINESS, and the click prefix
	 * gives HOURPOP_AD_CLICK_BUSINESS the same way.
	 */
	public static final String HOURPOP_AD_SHOW_PREFIX = "hourpop_ad_show_";
	public static final String HOURPOP_AD_CLICK_PREFIX = "hourpop_ad_click_";
	public static final String BUBBLE_NOVEL_SHOW = "bubble_novel_show";

	/**
	 * WINDOWS_POP_SHOW and WINDOWS_POP_CLICK differ only in the last word.
	 */
	public static final String WINDOWS_POP_SHOW = "windows_pop_show";
	public static final String WINDOWS_POP_CLICK = "windows_pop_click";

	//游戏登录
	public static final String GAME_PHONE_LOGINPAGE_APPEAR = "game_phone_loginpage_appear";
	/**
	 * The game phone values begin with digits followed by "phone_", and the fail and register
	 * variants put their word before the "_game" tail. SELF_PHONE_LOGIN_RED_BAG swaps that tail
	 * for the camelCase "_redBag" also used by LOGIN_SUCCESS_SELF_RED_BAG.
	 */
	public static final String SELF_PHONE_LOGIN_GAME = "2345phone_login_game";
	public static final String SELF_PHONE_LOGIN_FAIL_GAME = "2345phone_login_fail_game";
	public static final String SELF_PHONE_REGISTER_GAME = "2345phone_register_game";
	public static final String SELF_PHONE_REGISTER_FAIL_GAME = "2345phone_register_fail_game";
	public static final String SELF_PHONE_LOGIN_RED_BAG = "2345phone_login_redBag";

	//页面底部导航栏
	public static final String PAGE_NAVBAR_CLICK = "page_navbar_click";
	/**
	 * PAGE_NAVBAR_CLICK + "_back" gives PAGE_NAVBAR_CLICK_BACK, and likewise for forward, home,
	 * Windows and menu. These start with "page_", so they never collide with the "navbar_click_"
	 * values in NAVBAR_CLICK_KEYS.
	 */
	public static final String PAGE_NAVBAR_CLICK_BACK = "page_navbar_click_back";
	public static final String PAGE_NAVBAR_CLICK_FORWARD = "page_navbar_click_forward";
	public static final String PAGE_NAVBAR_CLICK_HOME = "page_navbar_click_home";
	/**
	 * This value keeps a capital W, so it is "page_navbar_click_" followed by "Windows", not
	 * "windows".
	 */
	public static final String PAGE_NAVBAR_CLICK_WINDOWS = "page_navbar_click_Windows";
	public static final String PAGE_NAVBAR_CLICK_MENU = "page_navbar_click_menu";

	//搜索联想
	public static final String SEARCH_THINK_REQUEST = "search_think_request";
	public static final String SEARCH_THINK_FAIL = "search_think_fail";
	/**
	 * SEARCH_THINK_FAIL_FORMAT takes one argument: String.format(SEARCH_THINK_FAIL_FORMAT, 7)
	 * gives "search_think_fail_7". That result begins with SEARCH_THINK_FAIL, so startsWith on it
	 * matches both the plain and the formatted forms.
	 */
	public static final String SEARCH_THINK_FAIL_FORMAT = "search_think_fail_%s";
	/**
	 * SEARCH_THINK_OUT_TIME keeps the camelCase "outTime".
	 */
	public static final String SEARCH_THINK_OUT_TIME = "search_think_outTime";
	/**
	 * The SEARCH_THINK_EMPTY_* values share "search_think_empty_". The search-word one ends in
	 * singular "word" and the third-words one in plural "words".
	 */
	public static final String SEARCH_THINK_EMPTY_ALL = "search_think_empty_all";
	public static final String SEARCH_THINK_EMPTY_DATA = "search_think_empty_data";
	public static final String SEARCH_THINK_EMPTY_NEWS = "search_think_empty_news";
	public static final String SEARCH_THINK_EMPTY_VIDEO = "search_think_empty_video";
	public static final String SEARCH_THINK_EMPTY_SEARCH_WORD = "search_think_empty_search_word";
	public static final String SEARCH_THINK_EMPTY_THIRD_WORDS = "search_think_empty_third_words";
	/**
	 * SEARCH_THINK_NO_THIRD_WORDS_CACHE and SEARCH_THINK_HAS_THIRD_WORDS_CACHE are a no/has pair
	 * ending in "_third_words_cache".
	 */
	public static final String SEARCH_THINK_NO_THIRD_WORDS_CACHE = "search_think_no_third_words_cache";
	public static final String SEARCH_THINK_HAS_THIRD_WORDS_CACHE = "search_think_has_third_words_cache";
	/**
	 * The item show and click values pair up for news and shortVideo, and the click ones start
	 * with SEARCH_CLICK_ITEM.
	 */
	public static final String SEARCH_SHOW_ITEM_NEWS = "search_show_item_news";
	public static final String SEARCH_CLICK_ITEM_NEWS = "search_click_item_news";
	public static final String SEARCH_SHOW_ITEM_SHORT_VIDEO = "search_show_item_shortVideo";
	public static final String SEARCH_CLICK_ITEM_SHORT_VIDEO = "search_click_item_shortVideo";
	/**
	 * The "more" keys put the camelCase "moreShortVideo" or "moreNews" after "search_", then _show
	 * or _click.
	 */
	public static final String SEARCH_MORE_SHORT_VIDEO_SHOW = "search_moreShortVideo_show";
	public static final String SEARCH_MORE_SHORT_VIDEO_CLICK = "search_moreShortVideo_click";
	public static final String SEARCH_MORE_NEWS_SHOW = "search_moreNews_show";
	public static final String SEARCH_MORE_NEWS_CLICK = "search_moreNews_click";
	/**
	 * The three click operate values start with "search_click_" and end in "_operate";
	 * SEARCH_SHOW_OPERATE is the only show one.
	 */
	public static final String SEARCH_SHOW_OPERATE = "search_show_operate";
	public static final String SEARCH_CLICK_OPERATE = "search_click_operate";
	public static final String SEARCH_CLICK_BTN_OPERATE = "search_click_btn_operate";
	public static final String SEARCH_CLICK_ITEM_OPERATE = "search_click_item_operate";

	//登录来源
	public static final String LD_LOGIN_FROM_TASK_CENTRE = "ld_login_fromTaskCentre";
	/**
	 * Every LD_LOGIN_* value starts with "ld_login_". Most continue with "from" and a camelCase
	 * source, but LD_LOGIN_RED_BAG and LD_LOGIN_SEARCH do not.
	 */
	public static final String LD_LOGIN_FROM_MINI_VIDEO_CIRCLE = "ld_login_fromMiniVideoCircle";
	public static final String LD_LOGIN_FROM_MINE_PAGE = "ld_login_fromMinePage";
	public static final String LD_LOGIN_FROM_JS_PAGE = "ld_login_fromJsPage";
	public static final String LD_LOGIN_RED_BAG = "ld_login_redBag";
	public static final String LD_LOGIN_SEARCH = "ld_login_search";
	public static final String LD_LOGIN_FROM_READ = "ld_login_fromRead";
	public static final String LD_LOGIN_FROM_OCLOCK = "ld_login_fromOClock";
	public static final String LD_LOGIN_FROM_DEEPLINK = "ld_login_fromDeeplink";
	public static final String LD_LOGIN_FROM_NOVEL = "ld_login_fromNovel";
	public static final String LD_LOGIN_FROM_NEWS_SDK = "ld_login_fromNewsSdk";
	public static final String LD_LOGIN_FROM_POPMENU = "ld_login_fromPopmenu";
	public static final String LD_LOGIN_FROM_OP_BUSINESS_SDK = "ld_login_fromOpBusinessSDK";
	public static final String LD_LOGIN_FROM_NEWS_API = "ld_login_fromNewsAPI";
	public static final String LD_LOGIN_FROM_PLANET_GAME = "ld_login_fromPlanetGame";
	public static final String LD_LOGIN_FROM_BOOKMARKS = "ld_login_fromBookmarks";
	public static final String LD_LOGIN_FROM_OP_PLANET_SDK = "ld_login_fromOpPlanetSDK";
	public static final String LD_LOGIN_FROM_APP_LANUCH = "ld_login_fromAppLanuch";
	/**
	 * RESULT_SUCC_SUFFIX starts with an underscore so it can be appended: LD_LOGIN_FROM_NOVEL +
	 * RESULT_SUCC_SUFFIX gives "ld_login_fromNovel_resultSucc".
	 */
	public static final String RESULT_SUCC_SUFFIX = "_resultSucc";

	//首页红包
	public static final String HOMEPAGE_EXPANDREDBAG_SHOW = "homepage_expandredbag_show";
	/**
	 * The expand and shouqi red-bag keys are show/click sets, and only the shouqi set has a close
	 * key.
	 */
	public static final String HOMEPAGE_EXPANDREDBAG_CLICK = "homepage_expandredbag_click";
	public static final String HOMEPAGE_SHOUQI_REDBAG_SHOW = "homepage_shouqi_redbag_show";
	public static final String HOMEPAGE_SHOUQI_REDBAG_CLICK = "homepage_shouqi_redbag_click";
	public static final String HOMEPAGE_SHOUQI_REDBAG_CLOSE = "homepage_shouqi_redbag_close";
	/**
	 * REDBAG_GOT_* and REDBAG_GETSUCCESS_* each have show and click values, plus a "_homepage"
	 * variant of both; REDBAG_GOT_SHOW + "_homepage" gives REDBAG_GOT_SHOW_HOMEPAGE.
	 */
	public static final String REDBAG_GOT_SHOW = "redbag_got_show";
	public static final String REDBAG_GOT_CLICK = "redbag_got_click";
	public static final String REDBAG_GOT_SHOW_HOMEPAGE = "redbag_got_show_homepage";
	public static final String REDBAG_GOT_CLICK_HOMEPAGE = "redbag_got_click_homepage";
	public static final String REDBAG_GETSUCCESS_SHOW = "redbag_getsuccess_show";
	public static final String REDBAG_GETSUCCESS_CLICK = "redbag_getsuccess_click";
	public static final String REDBAG_GETSUCCESS_SHOW_HOMEPAGE = "redbag_getsuccess_show_homepage";
	public static final String REDBAG_GETSUCCESS_CLICK_HOMEPAGE = "redbag_getsuccess_click_homepage";

	public static final String TAOBAOPAGE_CLICK = "taobaopage_click";
	public static final String NEWSSDK_LONG_CLICK_SEARCH = "newssdk_long_click_search";
	/**
	 * TASK_TIMER_SHOW_FORMAT has its %s in the middle. String.format(TASK_TIMER_SHOW_FORMAT, "a")
	 * gives "task_a_timer_show", so the result starts with "task_" and ends with "_timer_show".
	 */
	public static final String TASK_TIMER_SHOW_FORMAT = "task_%s_timer_show";
	public static final String INTERVAL_TASK_SHOW = "interval_task_show";
	/**
	 * UIMATRIX_FILTER_PREFIX ends in an underscore, so an appended part follows it directly.
	 */
	public static final String UIMATRIX_FILTER_PREFIX = "uimatrix_filter_";
	public static final String APP_PROCESS_NULL = "app_process_null";

	//隐私弹窗
	public static final String PRIVACY_DIALOG_SHOW = "privacy_dialog_show";
	/**
	 * The two privacy dialog values are snake_case, while the four on* values below are camelCase
	 * with no underscore.
	 */
	public static final String PRIVACY_DIALOG_AGREE = "privacy_dialog_agree";
	public static final String ON_DISAGREE_CLICK = "onDisagreeClick";
	public static final String ON_USER_PROTOCOL_CLICK = "onUserProtocolClick";
	public static final String ON_PRIVACY_POLICY_CLICK = "onPrivacyPolicyClick";
	public static final String ON_PRIVACY_AND_PROTOCOL_AGREED = "onPrivacyAndProtocolAgreed";

	//权限
	public static final String EPERMISSION_CHECKRUNTIMESTART_NOTICE = "epermission_checkruntimestart_notice";
	/**
	 * The EPERMISSION_* values are "epermission_", then check or request, then "runtime", then
	 * start, success or failed, then "_notice": six combinations in all.
	 */
	public static final String EPERMISSION_CHECKRUNTIMESUCCESS_NOTICE = "epermission_checkruntimesuccess_notice";
	public static final String EPERMISSION_CHECKRUNTIMEFAILED_NOTICE = "epermission_checkruntimefailed_notice";
	public static final String EPERMISSION_REQUESTRUNTIMESTART_NOTICE = "epermission_requestruntimestart_notice";
	public static final String EPERMISSION_REQUESTRUNTIMESUCCESS_NOTICE = "epermission_requestruntimesuccess_notice";
	public static final String EPERMISSION_REQUESTRUNTIMEFAILED_NOTICE = "epermission_requestruntimefailed_notice";

	//用户信息
	public static final String USERINFO_AVATAR_CLICK = "userinfo_avatar_click";
	/**
	 * The USERINFO_* values share "userinfo_" and the "_click" tail.
	 */
	public static final String USERINFO_NICKNAME_CLICK = "userinfo_nickname_click";
	public static final String USERINFO_BINDNUMBER_CLICK = "userinfo_bindnumber_click";

	//网页搜索栏
	public static final String WEBSEARCH_BAR_EXPOSURE = "websearch_bar_exposure";
	/**
	 * The WEBSEARCH_BAR_* values start with "websearch_bar_", and all but the exposure one end in
	 * "_click". Each of the others adds a word before "_click", so only equals matches
	 * WEBSEARCH_BAR_CLICK itself.
	 */
	public static final String WEBSEARCH_BAR_CLICK = "websearch_bar_click";
	public static final String WEBSEARCH_BAR_ALL_CLICK = "websearch_bar_all_click";
	public static final String WEBSEARCH_BAR_SEARCH_CLICK = "websearch_bar_search_click";
	public static final String WEBSEARCH_BAR_SIZE_CLICK = "websearch_bar_size_click";
	public static final String WEBSEARCH_BAR_SHARE_CLICK = "websearch_bar_share_click";
	public static final String WEBSEARCH_BAR_COPY_CLICK = "websearch_bar_copy_click";

	//底部导航栏类型对应的点击统计KEY
	public static final Map<Integer, String> NAVBAR_CLICK_KEYS = new HashMap<Integer, String>();

	//离线资源包
	public static final String NET_RES_UNZIP_FAIL = "net_res_unzip_fail";
	/**
	 * NET_RES_UNZIP_FAIL and ASSET_RES_UNZIP_FAIL differ only in the source word, and the two
	 * NET_ZIP_* values share "net_zip_".
	 */
	public static final String ASSET_RES_UNZIP_FAIL = "asset_res_unzip_fail";
	public static final String NET_ZIP_DOWNLOAD_FAIL = "net_zip_download_fail";
	public static final String NET_ZIP_MD5_NOT_MATCH = "net_zip_md5_not_match";
	public static final String ZIP_HTML_NOT_EXIST = "zip_html_not_exist";
	public static final String LOCAL_ZIP_LOAD_FAIL = "local_zip_load_fail";
	/**
	 * ASSET_ZIP_MD5_GET_FAIL and NET_ZIP_MD5_NOT_MATCH both carry "_zip_md5_" after their source
	 * word.
	 */
	public static final String ASSET_ZIP_MD5_GET_FAIL = "asset_zip_md5_get_fail";
	/**
	 * JS_PARAMS_NULL and JS_VALUE_E share only "js_".
	 */
	public static final String JS_PARAMS_NULL = "js_params_null";
	public static final String JS_VALUE_E = "js_value_e";

	static {
		// This block runs after NAVBAR_CLICK_KEYS's initializer, because static initializers run
		// in textual order. final fixes only the map reference, not its entries. Each int literal
		// is boxed to an Integer, so get(2) returns "navbar_click_news", while get(2L) returns
		// null because a Long never equals an Integer.
		NAVBAR_CLICK_KEYS.put(0x02, "navbar_click_news");
		NAVBAR_CLICK_KEYS.put(0x03, "navbar_click_page");
		NAVBAR_CLICK_KEYS.put(0x04, "navbar_click_briefvideo");
		// 0X05, with an upper-case X, is the same int literal as 0x05; the mixed spellings do not
		// change any key.
		NAVBAR_CLICK_KEYS.put(0X05, "navbar_click_smallvideo");
		NAVBAR_CLICK_KEYS.put(0X06, "navbar_click_xqsdk");
		NAVBAR_CLICK_KEYS.put(0X07, "navbar_click_novel");
		NAVBAR_CLICK_KEYS.put(0x08, "navbar_click_h5");
		// 0X0d is 13 and is put before 9 through 12. The keys run from 2 to 13, twelve in all,
		// each put once, so no put overwrites another; any other number, such as 0 or 1, returns
		// null. HashMap keeps no insertion order, so iteration does not follow these lines.
		NAVBAR_CLICK_KEYS.put(0X0d, "navbar_click_common_h5");
		NAVBAR_CLICK_KEYS.put(0X09, "navbar_click_game");
		NAVBAR_CLICK_KEYS.put(0X0a, "navbar_click_deeplink");
		NAVBAR_CLICK_KEYS.put(0X0b, "navbar_click_taskpage");
		// All twelve values share "navbar_click_", while PAGE_NAVBAR_CLICK begins with "page_", so
		// a startsWith test on either form never matches the other.
		NAVBAR_CLICK_KEYS.put(0x0c, "navbar_click_usermenu");
	}

}
