/*
 * Holds the string labels used to build tracking events, plus two lookups that turn an integer
 * type code into a tag and a source name. The labels are compile-time constants, so callers inline
 * them and compare them by string value. getSourceTag and getSourceName take the same codes: for
 * one code, the first gives a tag and the second gives a source name. Both return an empty string
 * for any code they do not list.
 */
package com.veltetor.eventagent

class TJContants {

    companion object {

        /**
         * Several names further down repeat a value from this block, such as USER_INFO_2,
         * RED_POCKET_2 and WEATHER_AD_2. An event built with either name carries the identical
         * string, so nothing downstream can tell which name was used.
         */
        const val OPEN_AD       = "openad"
        const val AD_BLOCK      = "adblock"
        const val SCREEN_AD     = "screenad"
        const val WEATHER_AD    = "weatherad"
        const val HOTSITE       = "hotsite"
        const val NAV_TAB       = "navtab"
        const val HEAD_BG       = "headbgd"
        const val RED_POCKET    = "redpocket"
        const val VOICE         = "voice"
        const val PUSH          = "push"
        const val SCAN          = "scan"
        const val USER_INFO     = "userinfo"
        const val SHADE         = "shade"
        const val ANTI_CHEAT    = "anticheat"
        const val WEATHER_DZ    = "weatherdz"
        const val BAIDU         = "baidu"
        const val OPERATE       = "operate"
        const val BSN           = "bsn"

        const val BIG_DATA      = "bigdata"
        const val MOBILE_360    = "mobile360"
        const val PC_360        = "pc360"
        const val ADB_PAGE      = "adbpage"
        const val CLOD          = "clod"
        const val HOME_PAGE     = "homepage"
        const val HOT           = "hot"
        const val SEARCH_PAGE   = "searchpage"
        const val WEB_PAGE      = "webpage"
        const val FAVORITE      = "favorite"
        const val REGISTER      = "register"
        const val HISTORY       = "history"
        const val HOT_WORD      = "hotword"
        const val AD_BOX        = "adbox"
        const val HOT_BOARD     = "hotboard"
        const val BOX           = "box"
        const val ENGINE        = "engine"
        const val FEEDS         = "feeds"
        const val SEARCH        = "search"
        const val TEXT          = "text"

        /**
         * Every value is lowercase except H5_ACT ("H5act"), and string comparison is
         * case-sensitive, so any match against it must keep the capital H.
         */
        const val ASSOC         = "assoc"
        const val USER_INFO_2   = "userinfo"
        const val NEWS          = "news"
        const val RED_POP       = "redpop"
        const val MANTLE        = "mantle"
        const val HOME          = "home"
        const val GAME_PAGE     = "gamepage"
        const val SUGGEST       = "suggest"
        const val DEEP_LINK     = "deeplink"
        const val CLOCK         = "clock"
        const val USER_PAGE     = "userpage"
        const val H5_ACT        = "H5act"
        const val BSN_SDK       = "bsnsdk"
        const val XQ_DEEP_LINK  = "xqdeeplink"
        const val UNION         = "union"
        const val SMALL_VIDEO_PAGE  = "smallvideopage"
        const val NEWS_PAGE     = "newspage"
        const val NEWS_SDK      = "newssdk"
        const val SEARCH_POP    = "searchpop"
        const val NOTIFY        = "notify"
        const val RED_POCKET_2  = "redpocket"
        const val CLEAR         = "clear"
        const val PIC           = "pic"
        const val ALL           = "all"
        /**
         * CLOSE_2 and CLOSE below both hold "close", INPUT and INPUT_2 share "input", and SEARCH,
         * SEARCH_2 and SEARCH_3 all share "search".
         */
        const val CLOSE_2       = "close"
        const val SEARCH_2      = "search"
        const val ITEM          = "item"
        const val NOTICE        = "notice"
        const val BOX_2         = "box"
        const val ENTRY         = "entry"
        const val COPY          = "copy"
        const val HOME_PAGE_2   = "homepage"
        const val SHARE         = "share"
        const val NEWS_UP       = "newsup"
        const val SHORT_VIDEO_PAGE  = "shortvideopage"
        const val PASTE         = "paste"
        const val PASTE_JUMP    = "pastejump"
        const val SETTINGS      = "settings"
        const val PASTE_SEARCH  = "pastesearch"
        const val SERVER        = "server"
        const val THIRD         = "third"
        const val OPERATE_2     = "operate"
        const val DOWNLOAD      = "download"
        const val INSTALL       = "install"
        const val INPUT         = "input"
        const val INPUT_2       = "input"
        const val RECORD        = "record"
        const val INITIAL       = "initial"
        const val MENU_AVATAR   = "menuavatar"
        const val ALBUM         = "album"
        const val RECOGNITION   = "recognition"
        const val LIGHT         = "light"
        const val LOGOUT        = "logout"
        const val MENU_BUTTON   = "menubutton"
        const val SEARCH_GUIDE  = "searchguide"
        const val READ_GUIDE    = "readguide"
        const val TOP_SITE      = "topsite"
        const val GAME          = "game"
        const val WEATHER_AD_2  = "weatherad"
        const val AVATAR        = "avatar"
        const val NICKNAME      = "nickname"
        const val BIND_NUMBER   = "bindnumber"
        const val MORE          = "more"
        const val DAYS          = "days"
        const val BUTTON        = "button"
        const val HOURS         = "hours"
        const val OTHER         = "other"
        const val NEWS_2        = "news"
        const val APP           = "app"
        const val NOVEL         = "novel"
        const val WEB           = "web"
        const val HOT_WORD_2    = "hotword"
        const val SHORT_VIDEO   = "shortvideo"
        const val SEARCH_PAGE_2 = "searchpage"
        const val LOGIN         = "login"
        const val LOGOUT_2      = "logout"
        const val SEARCH_3      = "search"
        const val WEB_PAGE_2    = "webpage"

        // type
        const val CLOSE 	    = "close"
        /**
         * DOWNLOAD_SUC, REQUEST_SUC and LOGIN_SUC end in the short suffix "suc", while SUCCESS
         * spells the word in full, so the two forms never match as strings.
         */
        const val CLICK 	    = "click"
        const val SHOW 		    = "show"
        const val REQUEST 	    = "request"
        const val OFF 		    = "off"
        const val DELETE 	    = "delete"
        const val DOWNLOAD_FAIL	= "downloadfail"
        const val DOWNLOAD_SUC  = "downloadsuc"
        const val REQUEST_SUC   = "requestsuc"
        const val REQUEST_FAIL  = "requestfail"
        const val DONE          = "done"
        const val SUCCESS       = "success"
        const val SKIP          = "skip"
        const val SWITCH        = "switch"
        const val LOGIN_SUC     = "loginsuc"
        const val RETRY         = "retry"
        const val FAIL          = "fail"

        // 按类型映射统计标签，未知类型返回空串
        fun getSourceTag(type :Int): String {

            // Several codes collapse to one tag: 4, 9, 10 and 13 all give "hotword", so the tag
            // alone cannot recover the code. getSourceName separates them again: 4 gives "baidu",
            // 9 "pc360", 10 "mobile360" and 13 "bigdata".
            return when (type) {
                4, 9, 10, 13                            -> {
                    HOT_WORD
                }
                6                                       -> {
                    WEB
                }
                7                                       -> {
                    APP
                }
                11                                      -> {
                    NEWS
                }
                12                                      -> {
                    SHORT_VIDEO
                }
                else                                    -> {
                    ""
                }
            }
        }

        // 按类型映射统计来源，未知类型返回空串
        fun getSourceName(type :Int): String {

            // Trace for code 7: getSourceTag returns "app" and this returns "bigdata". Codes 5 and
            // 8 fall to else in both functions and return "", so an empty result marks an unmapped
            // code.
            return when (type) {
                4                                       -> {
                    BAIDU
                }
                // Both functions accept exactly the codes 4, 6, 7, 9, 10, 11, 12 and 13, so any
                // code with a non-empty tag also has a non-empty name.
                6, 7, 11, 12, 13                        -> {
                    BIG_DATA
                }
                9                                       -> {
                    PC_360
                }
                10                                      -> {
                    MOBILE_360
                }
                else                                    -> {
                    ""
                }
            }
        }
    }
}
