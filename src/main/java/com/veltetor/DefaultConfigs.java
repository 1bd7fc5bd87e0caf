/*
 * Supplies built-in JSON text for a browser's bottom bar, navigation grid and search-engine list,
 * and picks the variant by asking BrowserFlavor which build is running. The three getters keep no
 * state. They read only BrowserFlavor flags and, in one bottom-bar case, an asset file through
 * FileUtils using the application object from CompatBrowser. Every other result is a compile-time
 * string constant. Callers get raw JSON strings and parse them themselves, so the shape of each
 * constant is the contract. Constants that one getter can return share field names but differ in
 * structure, so a caller has to accept each shape its getter can hand back.
 */
package com.veltetor;

import com.veltetor.base.util.FileUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.BrowserFlavor;

/**
 * Has only static members and no instance state, so each result depends only on the flavor checks
 * made at call time and on the constants below.
 */
public class DefaultConfigs {

    /**
     * Picks bottom-bar JSON in a fixed priority: either OEM check, then Js, then Ks, then Daohang,
     * and otherwise bottomBarConfigJson. Each earlier branch returns, so a build for which two
     * checks are true gets the first match. For example, a build reporting both isOemBrowser and
     * isJsBrowser receives bottomBarConfigJsonB, not the weather layout.
     */
    public static String getBottomBarConfigJson(){
        // Either OEM flag alone is enough, and both lead to the same four-entry layout.
        if(BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()){
            return bottomBarConfigJsonB;
        }else {
            // Js is tested before Ks, so a build where both are true gets the weather layout and
            // never reads the asset file.
            if(BrowserFlavor.isJsBrowser()){
                // Returns the value of a non-final field, so any assignment to that field made
                // earlier changes what this branch hands back.
                return bottomBarConfigWithWeather;
            } else if(BrowserFlavor.isKsBrowser()) {
                // The Ks layout is the only one not held in this class. It is read from the asset
                // default_bottom_bar.json through the application from CompatBrowser on every
                // call. The asset has to ship in that build, and the application has to be
                // available before this runs. Whatever readAssetFile yields, including its result
                // for a missing or unreadable file, is returned unchanged.
                String fileContent = FileUtils.readAssetFile(CompatBrowser.getApplication(), "default_bottom_bar.json");
                return fileContent;
            }if(BrowserFlavor.isDaohang()){
                // Reached only when neither Js nor Ks matched, because both branches above return.
                // The if that opens this branch therefore acts as one more else-if in the chain,
                // and the final else gives every remaining build the default layout.
                return bottomBarConfigJsonC;
            }else
            return bottomBarConfigJson;
        }
    }

    /**
     * Chooses the search-engine JSON on one flag: Js builds get searchEngineConfigJsonB and all
     * others get searchEngineConfigJson. Both have the same shape and engine order, so a parser
     * written for one reads the other.
     */
    public static String getSearchEngineConfigJson(){
        // There is no OEM, Ks or Daohang case here, so those builds fall to the default search
        // configuration.
        if(BrowserFlavor.isJsBrowser()){
            return searchEngineConfigJsonB;
        }else {
            return searchEngineConfigJson;
        }
    }
    /**
     * Chooses the navigation JSON. The Daohang test runs only after the four-flag test, so a build
     * matching one of those four and Daohang gets the short grid. The Daohang result is
     * newsChannelConfigJson, which has no rowsCount and puts url and jumpType directly on each
     * entry instead of a nested jump object. Whatever parses this method's result must therefore
     * handle both forms.
     */
    public static String getNavigationConfigJson(){
        // The four flags are evaluated left to right and the first true one ends the test. Which
        // one matched does not change the result.
        if(BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser() || BrowserFlavor.isJsBrowser() || BrowserFlavor.isKsBrowser()){
            return navigationConfigJsonB;
        }else if(BrowserFlavor.isDaohang()){
            // This list uses the key v for its version, as the navigation constants do, but its
            // entries lack the jump object those constants carry.
            return newsChannelConfigJson;
        }else {
            // Default grid for builds matching none of the flags tested above.
            return navigationConfigJson;
        }
    }


    /**
     * Held as a String rather than an int, so it compares with other strings through equals, not
     * with numbers.
     */
    public static final String zeroValue="0";

    /**
     * The three default versions are ten-digit decimal strings. Because their lengths match, a
     * lexicographic String comparison orders them the same way their numeric values would:
     * defaultVersionB 1562743687 sorts before defaultVersionA 1567150959, which sorts before
     * defaultVersionC 1567150975.
     */
    public static final String defaultVersionA = "1567150959";
    public static final String defaultVersionB="1562743687";

    /**
     * Differs from defaultVersionA only in its last two digits, 75 against 59, so the two can be
     * told apart only by comparing the full string.
     */
    public static final String defaultVersionC="1567150975";

    /**
     * A fixed 32-character lowercase hexadecimal string held as text. Any comparison against a
     * value computed at run time has to use the same case and length to match.
     */
    public static final String configHash="ed202534295a9709ced9658156066a10";


    /**
     * Default bottom bar with five entries, in jumpType order 2, 4, 12, 5, 11. Only the first
     * entry has a non-empty channelType. Slashes in its icon URLs are written as
     * backslash-backslash-slash in the source, which leaves an escaped slash in the JSON text. A
     * JSON parser turns that back into a plain slash, so these URLs parse to the same values as
     * the unescaped ones in bottomBarConfigJsonB. Its version is a decimal string while the
     * weather layout's is a hexadecimal-looking one, so code reading version should treat it as
     * opaque text.
     */
    public static final String bottomBarConfigJson = "{\n" +
            "\t\t\"data\": [{\n" +
            "\t\t\t\"channelType\": \"toutiao\",\n" +
            "\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\"text\": \"\u9996\u9875\",\n" +
            "\t\t\t\"jumpType\": 2,\n" +
            "\t\t\t\"url\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\"iconUrl\": \"http:\\/\\/cms.example\\/pic\\/logo\\/0b0d945cc1f88b158931d76a0028deea20191104182532.png\",\n" +
            "\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\"text\": \"\u89c6\u9891\",\n" +
            "\t\t\t\"jumpType\": 4,\n" +
            "\t\t\t\"url\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\"text\": \"\u6211\u7684\",\n" +
            "\t\t\t\"jumpType\": 12,\n" +
            "\t\t\t\"url\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\"iconUrl\": \"http:\\/\\/cms.example\\/pic\\/logo\\/0b0d945cc1f88b158931d76a0028deea20191104182409.png\",\n" +
            "\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\"text\": \"\u5c0f\u89c6\u9891\",\n" +
            "\t\t\t\"jumpType\": 5,\n" +
            "\t\t\t\"url\": \"\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\"text\": \"\u9886\u73b0\u91d1\",\n" +
            "\t\t\t\"jumpType\": 11,\n" +
            "\t\t\t\"url\": \"\"\n" +
            "\t\t}],\n" +
            "\t\t\"version\": \"1572863163\"\n" +
            "\t}";

    /**
     * OEM layout with four entries in jumpType order 2, 4, 5, 12. It drops the default layout's
     * jumpType 11 entry and moves the jumpType 12 entry to the end. The string opens with a brace
     * and no newline, which changes nothing after parsing because whitespace between JSON tokens
     * is ignored.
     */
    public static final String bottomBarConfigJsonB="{" +
            "\t\t\"data\": [\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"toutiao\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u9996\u9875\",\n" +
            "\t\t\t\t\"jumpType\": 2,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\t\"iconUrl\": \"http://cms.example/pic/logo/0b0d945cc1f88b158931d76a0028deea20191104182532.png\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u89c6\u9891\",\n" +
            "\t\t\t\t\"jumpType\": 4,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u5c0f\u89c6\u9891\",\n" +
            "\t\t\t\t\"jumpType\": 5,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u6211\u7684\",\n" +
            "\t\t\t\t\"jumpType\": 12,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t}\n" +
            "\t\t],\n" +
            "\t\t\"version\": \"1574128683\"\n" +
            "\t}";


    /**
     * Daohang layout with the same four entries, order and version string as bottomBarConfigJsonB.
     * The only difference is that the jumpType 4 entry has an empty iconUrl here. Because the
     * version strings are equal, anything keyed on version alone cannot tell these two layouts
     * apart.
     */
    public static final String bottomBarConfigJsonC ="{" +
            "\t\t\"data\": [\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"toutiao\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u9996\u9875\",\n" +
            "\t\t\t\t\"jumpType\": 2,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u89c6\u9891\",\n" +
            "\t\t\t\t\"jumpType\": 4,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u5c0f\u89c6\u9891\",\n" +
            "\t\t\t\t\"jumpType\": 5,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"channelType\": \"\",\n" +
            "\t\t\t\t\"iconUrl\": \"\",\n" +
            "\t\t\t\t\"selectIconUrl\": \"\",\n" +
            "\t\t\t\t\"text\": \"\u6211\u7684\",\n" +
            "\t\t\t\t\"jumpType\": 12,\n" +
            "\t\t\t\t\"url\": \"\"\n" +
            "\t\t\t}\n" +
            "\t\t],\n" +
            "\t\t\"version\": \"1574128683\"\n" +
            "\t}";

    /**
     * Js layout with four entries in jumpType order 13, 2, 11, 12. The first entry is the only one
     * among the bottom-bar constants here with a non-empty url. The channelType toutiao entry is
     * second instead of first and carries an icon, unlike the other layouts. This is the one JSON
     * field in the class that is not final, so a runtime assignment can replace it, and
     * getBottomBarConfigJson reads it at call time.
     */
    public static String bottomBarConfigWithWeather = "{\n" +
            "        \"data\": [\n" +
            "            {\n" +
            "                \"channelType\": \"\",\n" +
            "                \"iconUrl\": \"http://cms.example/pic/logo/fcf629b33bc1807841a8a06334c5eece20200820213034.png\",\n" +
            "                \"selectIconUrl\": \"\",\n" +
            "                \"text\": \"\u5b9e\u65f6\u5929\u6c14\",\n" +
            "                \"jumpType\": 13,\n" +
            "                \"url\": \"http://cms.example/h5/weather/index\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"channelType\": \"toutiao\",\n" +
            "                \"iconUrl\": \"http://cms.example/pic/logo/0b0d945cc1f88b158931d76a0028deea20191104182532.png\",\n" +
            "                \"selectIconUrl\": \"\",\n" +
            "                \"text\": \"\u5934\u6761\",\n" +
            "                \"jumpType\": 2,\n" +
            "                \"url\": \"\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"channelType\": \"\",\n" +
            "                \"iconUrl\": \"\",\n" +
            "                \"selectIconUrl\": \"\",\n" +
            "                \"text\": \"\u9886\u73b0\u91d1\",\n" +
            "                \"jumpType\": 11,\n" +
            "                \"url\": \"\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"channelType\": \"\",\n" +
            "                \"iconUrl\": \"http://cms.example/pic/logo/e80c948bcdcabb96a2a7028545c9685220200507165920.png\",\n" +
            "                \"selectIconUrl\": \"\",\n" +
            "                \"text\": \"\u6211\u7684\",\n" +
            "                \"jumpType\": 12,\n" +
            "                \"url\": \"\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"version\": \"ab12b659080c4997c31ce653cee8f25b\"\n" +
            "    }";


    /**
     * Navigation data for Daohang builds. It has six entries, each with id, title, url, imgUrl,
     * isLocked, iconType, scriptType, scriptDownUrl, scriptFileMd5 and jumpType. All six have
     * isLocked 1, iconType 0, scriptType 0, jumpType 0 and empty script fields. Several titles
     * hold a literal space between two escaped characters, and that space is part of the title
     * value after compilation.
     */
    public static final String newsChannelConfigJson = "{\n" +
            "  \"data\": [\n" +
            "    {\n" +
            "      \"id\": \"0c306ce86d4bf27c226222a8bcc9917a\",\n" +
            "      \"title\": \"\u65b0 \u95fb\",\n" +
            "      \"url\": \"https://toutiao.eastday.com/?qid=EASTDAY_QID\",\n" +
            "      \"imgUrl\": \"http://cms.example/pic/logo/01331b3ab1a0fe6f219abe8ae963473620190531153233.png\",\n" +
            "      \"isLocked\": 1,\n" +
            "      \"iconType\": 0,\n" +
            "      \"scriptType\": 0,\n" +
            "      \"scriptDownUrl\": \"\",\n" +
            "      \"scriptFileMd5\": \"\",\n" +
            "      \"jumpType\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"f7cf711326b71681429a1fe98cfedeba\",\n" +
            "      \"title\": \"\u643a \u7a0b\",\n" +
            "      \"url\": \"http://m.ctrip.com/html5/?allianceid=CTRIP_ALLIANCE_ID&sid=CTRIP_SID&ouid=m&sourceid=CTRIP_SOURCE_ID&sepopup=4&autoawaken=close\",\n" +
            "      \"imgUrl\": \"http://cms.example/pic/logo/ffee2dbe20ab4db2094a9077cab0b9a520190418181445.png\",\n" +
            "      \"isLocked\": 1,\n" +
            "      \"iconType\": 0,\n" +
            "      \"scriptType\": 0,\n" +
            "      \"scriptDownUrl\": \"\",\n" +
            "      \"scriptFileMd5\": \"\",\n" +
            "      \"jumpType\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"f38c364ac8ac25fc19f626c58f995e4e\",\n" +
            "      \"title\": \"\u4eac \u4e1c\",\n" +
            "      \"url\": \"http://union-click.jd.com/jdc?d=vNdrwC\",\n" +
            "      \"imgUrl\": \"http://cms.example/pic/logo/032ba7eb98e6607915ab9b283c10b6eb20190106111048.png\",\n" +
            "      \"isLocked\": 1,\n" +
            "      \"iconType\": 0,\n" +
            "      \"scriptType\": 0,\n" +
            "      \"scriptDownUrl\": \"\",\n" +
            "      \"scriptFileMd5\": \"\",\n" +
            "      \"jumpType\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"d8276219fe5cb464ce5256808635caff\",\n" +
            "      \"title\": \"\u7231\u6dd8\u5b9d\",\n" +
            "      \"url\": \"https://ai.m.taobao.com/index.html?pid=TAOBAO_PID_1\",\n" +
            "      \"imgUrl\": \"http://cms.example/pic/logo/a25a5cd53f5304f171fcdcf32539377b20190106111115.png\",\n" +
            "      \"isLocked\": 1,\n" +
            "      \"iconType\": 0,\n" +
            "      \"scriptType\": 0,\n" +
            "      \"scriptDownUrl\": \"\",\n" +
            "      \"scriptFileMd5\": \"\",\n" +
            "      \"jumpType\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"498f118544030868f097766ef2030847\",\n" +
            "      \"title\": \"\u641c \u7d22\",\n" +
            "      \"url\": \"http://m.nav.example/mz.htm\",\n" +
            "      \"imgUrl\": \"http://cms.example/pic/logo/0f7c8edaac16d5afa4f14f0c25dd869120190620112755.png\",\n" +
            "      \"isLocked\": 1,\n" +
            "      \"iconType\": 0,\n" +
            "      \"scriptType\": 0,\n" +
            "      \"scriptDownUrl\": \"\",\n" +
            "      \"scriptFileMd5\": \"\",\n" +
            "      \"jumpType\": 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"a94e771cd05689c56421b6dd77c325d5\",\n" +
            "      \"title\": \"\u7f51\u5740\u5927\u5168\",\n" +
            "      \"url\": \"http://m.nav.example/websitesNavigation.htm\",\n" +
            "      \"imgUrl\": \"http://cms.example/pic/logo/fb45843a7f86871b5c0ae3b91d5fb2a320190801131506.png\",\n" +
            "      \"isLocked\": 1,\n" +
            "      \"iconType\": 0,\n" +
            "      \"scriptType\": 0,\n" +
            "      \"scriptDownUrl\": \"\",\n" +
            "      \"scriptFileMd5\": \"\",\n" +
            "      \"jumpType\": 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"v\": \"a6ebd31ec9e71591fcb3038ebdf51713\"\n" +
            "}";


    /**
     * Full navigation grid: rowsCount 1 and fourteen entries, each with a jump object holding
     * type, loginStatus and url. The jump types here are 2001, 3001 and 4001. The three 4001
     * entries have loginStatus 0 and a deeplink url, and every other entry has loginStatus 2. In
     * those deeplinks, backslash-backslash-backslash-quote in the source leaves backslash-quote in
     * the JSON text and a plain quote after parsing, so the parsed url holds a literal JSON object
     * in its data parameter. The one percent-encoded url is stored already encoded; encoding it
     * again would turn %3A into %253A. One entry puts isLocked before title, which parsing ignores
     * because JSON object keys are unordered.
     */
    public static final String navigationConfigJson="{\n" +
            "\t\"rowsCount\": 1,\n" +
            "\t\"data\": [\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"cfe8b552102a6f916f3ef5838025bce4\",\n" +
            "\t\t\t\"title\": \"\u7231\u6dd8\u5b9d\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/f5ee9fdc61afd9800c7d3632f5503a6520200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://ai.m.taobao.com/index.html?pid=TAOBAO_PID_1\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"a6d947fcffdd5a70aa5678ed22846a76\",\n" +
            "\t\t\t\"title\": \"\u9886\u73b0\u91d1\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/5eefcef12163b6df4d24b4eb55923a2f20200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 4001,\n" +
            "\t\t\t\t\"loginStatus\": 0,\n" +
            "\t\t\t\t\"url\": \"mobads://com.veltetor:8888/deeplink?data={\\\"action\\\":\\\"task_center\\\"}\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"5b611f3cc889cff2c91193e8336c0830\",\n" +
            "\t\t\t\"title\": \"\u4eac \u4e1c\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/15adce1ef9544f27ffaf92b10cf15bf520200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://union-click.jd.com/jdc?d=vNdrwC\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"06404c8579f6f292a79d2a0d85c4da14\",\n" +
            "\t\t\t\"title\": \"\u641c \u7d22\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/07ba29b4372524f89bd3b060ad8b129f20200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://m.nav.example/mz.htm\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"e88407cde86a098424dbeadfd7b351a4\",\n" +
            "\t\t\t\"title\": \"\u6e38\u620f\u4e2d\u5fc3\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/507ef1ad4633b0ae7e3452e0e650365b20200302185057.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 4001,\n" +
            "\t\t\t\t\"loginStatus\": 0,\n" +
            "\t\t\t\t\"url\": \"mobads://com.veltetor:8888/deeplink?data={\\\"action\\\":\\\"game\\\"}\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"05b5fe7f4b393405e391e15597c3907d\",\n" +
            "\t\t\t\"title\": \"\u7f51\u5740\u5927\u5168\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/c5f5e939b74897c15df56489f312c68420200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://m.nav.example/websitesNavigation.htm\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"e9a3a0abbf63596f188a4d7a73126f9d\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"title\": \"\u5c0f\u8bf4\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/uploadimg/6941710ef5789bf1c568db4ce5918cad20190903180104.png\",\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 3001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://cms.example/V10/novelInfo/zhuiShu\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"c7ab7dbc38e049f059b11b99616dd9b8\",\n" +
            "\t\t\t\"title\": \"\u6dd8\u4f18\u60e0\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/9d45d2266eb8470fb9a744d1a834781d20200323143711.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://redirect.simba.taobao.com/rd?c=un&w=bd&k=TAOBAO_KEY&p=TAOBAO_PID_2&f=https%3A%2F%2Fmo.m.taobao.com%2Fkgb%2Factivity.html%3Ffrom%3D20191111%26refpid%3DTAOBAO_PID_2\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"99e0f84b98e758d9e12fd28818663b06\",\n" +
            "\t\t\t\"title\": \"\u8f6f\u4ef6\u5927\u5168\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/0668c992a946322f1f1c56bc56e0a4f020200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://apps.nav.example/?q=09\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"ea7f627449b912a8e7adfdb6f1fa26ca\",\n" +
            "\t\t\t\"title\": \"58\u62db\u8058\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/7ffa2db9933c71d11b4287ff2ee171b120200323143829.png\",\n" +
            "\t\t\t\"isLocked\": 0,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://jumpluna.58.com/i/2dxp25m3r97pnc4f21\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"db46d08d439ff5db89d000ada2db464e\",\n" +
            "\t\t\t\"title\": \"\u5e78\u8fd0\u8f6c\u76d8\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/cc4edd6661d531885e0d00c489ad71dd20200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 4001,\n" +
            "\t\t\t\t\"loginStatus\": 0,\n" +
            "\t\t\t\t\"url\": \"mobads://com.veltetor:8888/deeplink?data={\\\"action\\\":\\\"web_turntable\\\",\\\"adId\\\":\\\"10016801\\\"}\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"e360d812ae07a842e9ddf87ce009975c\",\n" +
            "\t\t\t\"title\": \"\u62bd\u514d\u5355\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/7d4e7b633640667b7e4a8412e3f618c220200228155226.jpg\",\n" +
            "\t\t\t\"isLocked\": 0,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://mobile.yangkeduo.com/duo_scratch_card.html?pid=PDD_PID&cpsSign=PDD_CPS_SIGN&duoduo_type=2\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"f70c9991773fbe04af04ffacccf291cf\",\n" +
            "\t\t\t\"title\": \"\u89c6 \u9891\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/0c485e759453589b882f9509dae8753d20200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 0,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://ys.km.com/?jsm000050\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"3733fa3657977881c031dfe1bbd08441\",\n" +
            "\t\t\t\"title\": \"\u5947 \u95fb\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/d6cce1cac9e863e4ebe0dc0b51d3fa6920200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 0,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://new1.douben8.com/\"\n" +
            "\t\t\t}\n" +
            "\t\t}\n" +
            "\t],\n" +
            "\t\"v\": \"f124989bdcfb5003ba3f3dcac34e450e\"\n" +
            "}";

    /**
     * Short grid for OEM, XxOem, Js and Ks builds: rowsCount 1 and seven entries. Each entry has
     * the same id, imgUrl and jump as its match in navigationConfigJson, but the order differs and
     * no jump type 4001 entry is included. Because the ids are shared, a lookup by id finds the
     * same item in both grids. The v values differ, so a version check still distinguishes the two
     * grids.
     */
    public static final String navigationConfigJsonB="{\n" +
            "\t\"rowsCount\": 1,\n" +
            "\t\"data\": [\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"5b611f3cc889cff2c91193e8336c0830\",\n" +
            "\t\t\t\"title\": \"\u4eac \u4e1c\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/15adce1ef9544f27ffaf92b10cf15bf520200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://union-click.jd.com/jdc?d=vNdrwC\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"06404c8579f6f292a79d2a0d85c4da14\",\n" +
            "\t\t\t\"title\": \"\u641c \u7d22\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/07ba29b4372524f89bd3b060ad8b129f20200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://m.nav.example/mz.htm\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"ea7f627449b912a8e7adfdb6f1fa26ca\",\n" +
            "\t\t\t\"title\": \"58\u62db\u8058\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/7ffa2db9933c71d11b4287ff2ee171b120200323143829.png\",\n" +
            "\t\t\t\"isLocked\": 0,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://jumpluna.58.com/i/2dxp25m3r97pnc4f21\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"f70c9991773fbe04af04ffacccf291cf\",\n" +
            "\t\t\t\"title\": \"\u89c6 \u9891\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/0c485e759453589b882f9509dae8753d20200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 0,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://ys.km.com/?jsm000050\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"cfe8b552102a6f916f3ef5838025bce4\",\n" +
            "\t\t\t\"title\": \"\u7231\u6dd8\u5b9d\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/f5ee9fdc61afd9800c7d3632f5503a6520200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"https://ai.m.taobao.com/index.html?pid=TAOBAO_PID_1\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"05b5fe7f4b393405e391e15597c3907d\",\n" +
            "\t\t\t\"title\": \"\u7f51\u5740\u5927\u5168\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/logo/c5f5e939b74897c15df56489f312c68420200228155226.png\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 2001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://m.nav.example/websitesNavigation.htm\"\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": \"e9a3a0abbf63596f188a4d7a73126f9d\",\n" +
            "\t\t\t\"isLocked\": 1,\n" +
            "\t\t\t\"title\": \"\u5c0f\u8bf4\",\n" +
            "\t\t\t\"imgUrl\": \"http://cms.example/pic/uploadimg/6941710ef5789bf1c568db4ce5918cad20190903180104.png\",\n" +
            "\t\t\t\"iconType\": 0,\n" +
            "\t\t\t\"scriptType\": 0,\n" +
            "\t\t\t\"scriptDownUrl\": \"\",\n" +
            "\t\t\t\"scriptFileMd5\": \"\",\n" +
            "\t\t\t\"jump\": {\n" +
            "\t\t\t\t\"type\": 3001,\n" +
            "\t\t\t\t\"loginStatus\": 2,\n" +
            "\t\t\t\t\"url\": \"http://cms.example/V10/novelInfo/zhuiShu\"\n" +
            "\t\t\t}\n" +
            "\t\t}\n" +
            "\t],\n" +
            "\t\"v\": \"e00afc5015f9089bb6a0dd085aaeffe7\"\n" +
            "}";

    /**
     * Default search configuration. It has stat 1, errorCode 0 and a defaultSearchEngine whose
     * code equals the code of the first searchContent.data entry, followed by four engines with
     * code, name, img and url. Each url holds one %s slot. Names are written as
     * backslash-backslash-u sequences, so the JSON text keeps backslash-u escapes for the JSON
     * parser to decode, whereas elsewhere in the class the Java compiler decodes them. The two
     * version fields are separate values and can change independently.
     */
    public static final String searchEngineConfigJson = "{\n" +
            "\t\"stat\": 1,\n" +
            "\t\"errorCode\": 0,\n" +
            "\t\"defaultSearchEngine\": {\n" +
            "\t\t\"code\": \"Shenma\",\n" +
            "\t\t\"changenum\": 0,\n" +
            "\t\t\"version\": \"1553841039\"\n" +
            "\t},\n" +
            "\t\"searchContent\": {\n" +
            "\t\t\"version\": \"1556523845\",\n" +
            "\t\t\"data\": [{\n" +
            "\t\t\t\"code\": \"Shenma\",\n" +
            "\t\t\t\"name\": \"\\u641c\\u7d22\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/b11665ec24c4df77ef3b20f0df6cedb320190219212738.png\",\n" +
            "\t\t\t\"url\": \"https:\\/\\/yz.m.sm.cn\\/s?from=SM_PARTNER_ID_1&q=%s\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"code\": \"Baidu\",\n" +
            "\t\t\t\"name\": \"\\u767e\\u5ea6\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/a595fe11d13895a72f28a6e0185c2db720190219212748.png\",\n" +
            "\t\t\t\"url\": \"https:\\/\\/m.baidu.com\\/s?from=BAIDU_PARTNER_ID_1&bd_page_type=1&word=%s\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"code\": \"Sogou\",\n" +
            "\t\t\t\"name\": \"\\u641c\\u72d7\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/77e344af0fb6df138ac4ec146ca729f620171103173631.png\",\n" +
            "\t\t\t\"url\": \"http:\\/\\/wap.sogou.com\\/web\\/sl?bid=SOGOU_PARTNER_ID&keyword=%s\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"code\": \"Google\",\n" +
            "\t\t\t\"name\": \"\\u8c37\\u6b4c\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/f48c0ffe2d31767a608c23bafde63d7520171103173638.png\",\n" +
            "\t\t\t\"url\": \"http:\\/\\/www.google.com.hk\\/search?hl=zh-CN&q=%s\"\n" +
            "\t\t}]\n" +
            "\t}\n" +
            "}";

    /**
     * Js search configuration, identical to searchEngineConfigJson except for the value of the
     * from parameter in the first two engine urls. The default engine, versions, names, images and
     * last two urls are the same text, so a change to any shared part has to be made in both
     * strings.
     */
    public static final String searchEngineConfigJsonB = "{\n" +
            "\t\"stat\": 1,\n" +
            "\t\"errorCode\": 0,\n" +
            "\t\"defaultSearchEngine\": {\n" +
            "\t\t\"code\": \"Shenma\",\n" +
            "\t\t\"changenum\": 0,\n" +
            "\t\t\"version\": \"1553841039\"\n" +
            "\t},\n" +
            "\t\"searchContent\": {\n" +
            "\t\t\"version\": \"1556523845\",\n" +
            "\t\t\"data\": [{\n" +
            "\t\t\t\"code\": \"Shenma\",\n" +
            "\t\t\t\"name\": \"\\u641c\\u7d22\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/b11665ec24c4df77ef3b20f0df6cedb320190219212738.png\",\n" +
            "\t\t\t\"url\": \"https:\\/\\/yz.m.sm.cn\\/s?from=SM_PARTNER_ID_2&q=%s\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"code\": \"Baidu\",\n" +
            "\t\t\t\"name\": \"\\u767e\\u5ea6\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/a595fe11d13895a72f28a6e0185c2db720190219212748.png\",\n" +
            "\t\t\t\"url\": \"https:\\/\\/m.baidu.com\\/s?from=BAIDU_PARTNER_ID_2&bd_page_type=1&word=%s\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"code\": \"Sogou\",\n" +
            "\t\t\t\"name\": \"\\u641c\\u72d7\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/77e344af0fb6df138ac4ec146ca729f620171103173631.png\",\n" +
            "\t\t\t\"url\": \"http:\\/\\/wap.sogou.com\\/web\\/sl?bid=SOGOU_PARTNER_ID&keyword=%s\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"code\": \"Google\",\n" +
            "\t\t\t\"name\": \"\\u8c37\\u6b4c\",\n" +
            "\t\t\t\"img\": \"http:\\/\\/cms.example\\/pic\\/searchCloud\\/f48c0ffe2d31767a608c23bafde63d7520171103173638.png\",\n" +
            "\t\t\t\"url\": \"http:\\/\\/www.google.com.hk\\/search?hl=zh-CN&q=%s\"\n" +
            "\t\t}]\n" +
            "\t}\n" +
            "}";
}
