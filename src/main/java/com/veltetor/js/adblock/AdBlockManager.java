/*
 * Parses three rule files from app-private storage into in-memory maps and answers queries against
 * them. loadBlockRules sends each filter line through parseRule: element-hiding lines go to
 * ruleContent, and url lines go through toRegex into an index keyed by every 8-character slice of
 * the pattern. shouldBlockUrl slices the request url the same way, tests each candidate rule and
 * its options, and caches the verdict per url and page pair. loadExtraRules fills ruleIndex with
 * per-site selector rules, which buildAdBlockScript turns into a repeating JavaScript module, and
 * loadWhiteDomainRules fills the list behind isWhiteDomain. Those queries read only what the load
 * methods stored, and each load clears its own maps before reading.
 */
package com.veltetor.js.adblock;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.veltetor.base.structure.MultiValueMap;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.BrowserDatabase;
import com.veltetor.rules.CloudRuleManager;
import com.veltetor.webframe.UrlUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Loads the ad block rule files, decides which urls are blocked and builds
 * the scripts that remove ad elements from pages.
 */
public class AdBlockManager {

    private static final String TAG = "AdBlockApi";

    /**
     * Read through Context.openFileInput; this file holds the filter list that loadBlockRules
     * parses line by line.
     */
    public static final String RULES_FILE_NAME = "libadblockrules.txt";

    /**
     * Holds the per-site selector lines read by loadExtraRules, one RuleEntry per line.
     */
    public static final String EXT_RULES_FILE_NAME = "libadblockextrules.txt";

    /**
     * Holds one site per line; loadWhiteDomainRules reduces each line to its domain for
     * isWhiteDomain.
     */
    public static final String WHITE_DOMAIN_RULES_FILE_NAME = "libadwhitedomainrules.txt";


    /**
     * Width of the sliding window used both when indexing rule patterns and when looking up a
     * request url; a pattern or url shorter than this yields no keys, so it can be neither indexed
     * nor matched.
     */
    private static final int KEY_LENGTH = 8;

    /**
     * Rule patterns that had a window starting with '*'; indexPattern takes a pattern out again
     * once it also gave more than one plain key.
     */
    private HashMap<String, String> wildcardRules = new HashMap<>();

    /**
     * Maps each 8-character slice to the first rule pattern that contained it; a later rule
     * sharing that slice is not stored under it.
     */
    private HashMap<String, String> keyToRule = new HashMap<>();

    /**
     * Options string (rule type plus anything after '$') per slice key, read by checkRuleOptions
     * for the rule found under the same key.
     */
    private HashMap<String, String> ruleOptions = new HashMap<>();

    /**
     * Urls already counted; only the synchronized recordUrl and clearRecordedUrls touch this list.
     */
    private ArrayList<String> seenUrls = new ArrayList<>();
    /**
     * Element-hiding selectors per site; putRuleContent joins several selectors for one site with
     * " , ".
     */
    private HashMap<String, String> ruleContent = new HashMap<>();

    //key:url and page uri value:'0' or '1'
    private HashMap<String, String> urlDecisionCache = new HashMap<>();

    /**
     * Domains from the white list file, kept free of duplicates by addWhiteDomain.
     */
    private ArrayList<String> whiteDomains = new ArrayList<>();

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AdBlockManager instance;

    private AdBlockManager() {

    }

    /**
     * Extra rules keyed by the first comma field of each line, a site prefix matched by
     * findMatchingDomain; each list keeps file order, which is the order its snippets take in the
     * script.
     */
    private ConcurrentHashMap<String, ArrayList<RuleEntry>> ruleIndex = new ConcurrentHashMap<>();

    /**
     * group \".\" \"#\" domain rule together
     *
     * @param rule
     */
    private void addHidingRule(String rule, String symbol) {
        if (TextUtils.isEmpty(rule) || TextUtils.isEmpty(symbol)) return;
        // The split happens at the first occurrence only, so for "a.com,~b.com##.ad" s[0] is
        // "a.com,~b.com" and s[1] is ".ad".
        String[] s = rule.split(symbol, 2);
        if (null != s && s.length > 1) {
            // Selectors containing a single quote are dropped.
            if (s[1].indexOf('\'') > -1) return;
            // A colon is allowed only inside brackets, as in an attribute selector; any other
            // colon drops the rule.
            if (s[1].indexOf(':') <= -1 || matchesRegex(".*\\[.*:.*\\].*", s[1])) {
                // register the content under each domain of a comma separated list
                if (s[0].indexOf(',') > -1) {
                    String[] sk = s[0].split(",", -1);
                    if (null != sk) {
                        for (int i = 0; i < sk.length; i++) {
                            String tmpUrl = sk[i];
                            // Empty entries and the literal "~pregecko2" are skipped, and a
                            // leading '~' is removed from the others, so the selector is stored
                            // under the bare domain.
                            if (TextUtils.isEmpty(tmpUrl) || TextUtils.equals(tmpUrl, "~pregecko2")) continue;
                            if (tmpUrl.charAt(0) == '~') {
                                tmpUrl = tmpUrl.substring(1);
                            }
                            // With the example above, both a.com and b.com receive ".ad".
                            putRuleContent(tmpUrl.trim(), s[1]);
                        }
                    }
                } else {
                    putRuleContent(s[0], s[1]);
                }
            }
        }

    }


    /**
     * Registers the converted pattern s under every 8-character slice, scanning from the end. For
     * "ads.example.net" (15 chars), the windows run from "mple.net" at offset 7 down to "ads.exam"
     * at offset 0, giving 8 keys.
     */
    private void indexPattern(String s, String opts) {
        if (s == null) return;
        String tmp;
        int count = 0;
        int k = s.length() - KEY_LENGTH;
        // Patterns wrapped in slashes that contain ^, $ or * stay out of the index entirely.
        if (containsPattern("^/.*[\\^\\$\\*].*/$", s)) return;
        while (k >= 0) {
            tmp = s.substring(k, k + KEY_LENGTH);
            String existRule;
            // A window with no '*' becomes a key only if no earlier rule claimed it, and only then
            // does it add to count.
            if (!containsPattern("[\\*]", tmp) && ((existRule = keyToRule.get(tmp)) == null || existRule == null)) {
                count++;
                keyToRule.put(tmp, s);
                ruleOptions.put(tmp, opts);
            } else if (containsPattern("^\\*", tmp) && ((existRule = wildcardRules.get(s)) == null || (existRule == null))) {
                wildcardRules.put(s, s);
                ruleOptions.put(tmp, opts);
            }
            k--;
        }
        // A pattern that got more than one plain key is taken back out of wildcardRules.
        if (count > 1) {
            String existRule = wildcardRules.get(s);
            if (existRule != null && (existRule != null))
                wildcardRules.remove(s);
        }
    }

    /**
     * Drops the singleton; the next getInstance builds an empty manager, so the load methods have
     * to run again.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Compiles the pattern case-insensitively on every call and reports whether it occurs anywhere
     * in input, not whether it matches the whole input; a pattern that fails to compile gives
     * false.
     */
    private boolean containsPattern(String patternString, String input) {
        boolean result = false;
        try {
            Pattern pattern = new Perl5Compiler().compile(patternString, Perl5Compiler.CASE_INSENSITIVE_MASK);
            Perl5Matcher matcher = new Perl5Matcher();
            result = matcher.contains(new PatternMatcherInput(input), pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins repeated selectors for one url: ".ad" followed by "#top" gives ".ad , #top".
     */
    private void putRuleContent(String url, String content) {
        String s = ruleContent.get(url);
        if (s != null) {
            String t = content;
            t = s + " , " + t;
            ruleContent.put(url, t);
        } else ruleContent.put(url, content);
    }

    /**
     * Returns true on the first candidate rule that passes checkRuleOptions; a request for the
     * page url itself returns false at once.
     */
    private boolean shouldBlock(String url, String page_uri) {
        boolean result = false;
        if (TextUtils.equals(url, page_uri)) {
            LogUtil.w("wb", "......is page url can not block.....");
            return false;
        }
        List<String> checkedRules = new ArrayList<>();
        // The url goes through the same toRegex conversion as the rules, so escaped characters
        // such as \? appear the same way in both and the 8-character slices can line up.
        String s = toRegex(url);
        if (s != null) {
            String rule;
            String key;
            String tmp;
            // Slides the window from the end of the converted url, as indexPattern does, and looks
            // up the rule that owns each slice.
            int k = (s.length() - KEY_LENGTH);
            while (k >= 0) {
                key = s.substring(k, k + KEY_LENGTH);
                rule = keyToRule.get(key);
                if (rule != null) {
                    tmp = rule;
                    // Each distinct rule is tested once even when several slices lead to it; rules
                    // that failed are remembered in checkedRules.
                    if (!checkedRules.contains(tmp)) {
                        result = checkRuleOptions(tmp, key, url, page_uri);
                        if (result) break;
                        checkedRules.add(tmp);
                    }
                }
                k--;
            }
        }

        return result;
    }

    /**
     * Stores UrlUtils.getDomain of the line and skips duplicates through a linear search.
     */
    private void addWhiteDomain(String domain) {
        domain = UrlUtils.getDomain(domain);
        if (whiteDomains.contains(domain)) return;
        whiteDomains.add(domain);
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from both creating an instance.
     */
    public static AdBlockManager getInstance() {
        if (instance == null) {
            synchronized (AdBlockManager.class) {
                if (instance == null) {
                    instance = new AdBlockManager();
                }
            }
        }

        return instance;
    }

    /**
     * Removes trailing characters at or below a space, which covers spaces, tabs and line-end
     * control characters; null or empty input gives an empty string.
     */
    private String trimTrailing(String s) {
        if (TextUtils.isEmpty(s)) return "";
        int end = s.length();
        char val[] = s.toCharArray();
        int st = 0;
        while ((st < end) && (val[st + end - 1] <= ' ')) {
            end--;
        }
        return (end < s.length()) ? s.substring(st, end) : s;
    }

    /**
     * Hands three asset paths, whose file names equal the three constants above, to
     * CloudRuleManager.loadAsset; a null context does nothing.
     */
    public void buildBlockRulesFiles(Context context) {
        if (context == null) return;
        CloudRuleManager.loadAsset(context, "js/libadblockrules.txt");
        CloudRuleManager.loadAsset(context, "js/libadblockextrules.txt");
        CloudRuleManager.loadAsset(context, "js/libadwhitedomainrules.txt");
    }

    /**
     * Rebuilds the url and hiding rules from RULES_FILE_NAME. The maps are cleared first, so a
     * missing file leaves them empty, and an exception partway keeps only the lines parsed before
     * it.
     */
    public void loadBlockRules() {
        Context context = CompatBrowser.getApplication();
        if (context == null) {
            return;
        }
        clearRuleMaps();
        BufferedReader in = null;
        try {
            FileInputStream f = context.openFileInput(RULES_FILE_NAME);
            InputStreamReader input = new InputStreamReader(f);
            in = new BufferedReader(input);
            String line;
            while ((line = in.readLine()) != null) {
                parseRule(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    /**
     * Same case-insensitive, occurs-anywhere test as containsPattern.
     */
    private boolean matchesRegex(String patternString, String input) {
        boolean result = false;

        try {
            Pattern pattern = new Perl5Compiler().compile(patternString, Perl5Compiler.CASE_INSENSITIVE_MASK);
            Perl5Matcher matcher = new Perl5Matcher();
            result = matcher.contains(new PatternMatcherInput(input), pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decides whether the rule pattern tmp, found through the slice key, blocks url when it is
     * loaded by page_uri.
     */
    private boolean checkRuleOptions(String tmp, String key, String url, String page_uri) {
        // A resource equal to the page is rejected, and so is any rule that also matches the page
        // url, so a rule matching the page address blocks nothing loaded by that page.
        if (page_uri != null && (page_uri.equalsIgnoreCase(url) || matchesRegex(tmp, page_uri))) {
            LogUtil.w("wb", "page url can not block.....");
            return false;
        }
        // The rule pattern has to occur somewhere in the raw url.
        if (!matchesRegex(tmp, url)) return false;
        String opts = ruleOptions.get(key);
        // Options such as "fulluri,third-party" are tested for ",third-party"; such a rule is
        // rejected when it also matches the page.
        if (opts != null && matchesRegex(",third-party", opts) && (page_uri != null && matchesRegex(tmp, page_uri))) {
            return false;
        }
        // Options are split on commas, as in "uri,script,domain=~a.com|~b.com"; a null page_uri
        // skips every option check and the rule blocks.
        if (opts != null && page_uri != null) {
            LogUtil.d(TAG, "check rule opts:" + opts + " page_uri:" + page_uri);
            String[] split = opts.split(",");
            String tmpOpt = "";
            for (int i = 0; i < split.length; i++) {
                if (split[i] != null && split[i].contains("domain=~")) {
                    // Everything after the first "domain=~" is taken, so in "domain=~a.com|b.com"
                    // both a.com and b.com count as excepted sites.
                    tmpOpt = split[i].substring(split[i].indexOf("domain=~") + "domain=~".length());
                    LogUtil.d(TAG, "exceptUrl:" + tmpOpt);
                    if (!TextUtils.isEmpty(tmpOpt)) {
                        // the excepted sites are separated by '|'
                        String[] exceptUrls = tmpOpt.split("\\|");
                        for (int j = 0; j < exceptUrls.length; j++) {
                            String exceptUrl = exceptUrls[j];
                            if (exceptUrl != null && exceptUrl.startsWith("~")) {
                                exceptUrl = exceptUrl.substring(1);
                            }
                            // Each listed site and the page are compared after UrlUtils.getDomain;
                            // when a listed site gives an empty domain, the raw option text is
                            // compared with the page's domain instead.
                            exceptUrl = UrlUtils.getDomain(exceptUrl);
                            if (!TextUtils.isEmpty(exceptUrl)) {
                                if (TextUtils.equals(exceptUrl, UrlUtils.getDomain(page_uri))) {
                                    LogUtil.d(TAG, "\u5339\u914d\u5230\u89c4\u5219\u4f8b\u5916\u7684\u7ad9\u70b9\uff0c\u4e0d\u62e6\u622a");
                                    return false;
                                }
                            } else {
                                if (TextUtils.equals(tmpOpt, UrlUtils.getDomain(page_uri))) {
                                    LogUtil.d(TAG, "\u5339\u914d\u5230\u89c4\u5219\u4f8b\u5916\u7684\u7ad9\u70b9\uff0c\u4e0d\u62e6\u622a");
                                    return false;
                                }
                            }

                        }


                    }

                } else if (split[i] != null && split[i].startsWith("domain=")) {
                    // the rule blocks only on the sites it lists, separated by '|'
                    boolean listed = false;
                    // Each site is compared by UrlUtils.getDomain on both sides; the loop runs
                    // through the whole list, and a single match is enough.
                    for (String site : split[i].substring("domain=".length()).split("\\|")) {
                        listed |= TextUtils.equals(UrlUtils.getDomain(site), UrlUtils.getDomain(page_uri));
                    }
                    if (!listed) {
                        return false;
                    }
                }

            }
        }
        // Reached only when no option ruled the match out.
        return true;
    }

    /**
     * Adds one to each of the two counters that AdBlockManager2 keeps under single_calculate and
     * all_calculate.
     */
    private void incrementCalculateStats() {
        int singleCount = AdBlockManager2.getMatchCount("single_calculate") + 1;
        AdBlockManager2.saveCount(singleCount, "single_calculate");
        int allCount = AdBlockManager2.getMatchCount("all_calculate") + 1;
        AdBlockManager2.saveCount(allCount, "all_calculate");
    }

    private String findMatchingDomain(String url) {
        String domain = null;
        if (url != null && ruleIndex != null && !ruleIndex.isEmpty()) {
            for (String ruleUrl : ruleIndex.keySet()) {
                if (!TextUtils.isEmpty(ruleUrl) && ((ruleUrl.startsWith("http") && url.startsWith(ruleUrl)) || url.startsWith("http://" + ruleUrl) || url.startsWith("https://" + ruleUrl))) {
                    domain = ruleUrl;
                    break;
                }
            }
        }
        return domain;
    }

    /**
     * Turns a filter pattern into a Perl5 regex: ?, (, ), [ and ] are escaped, |, ^ and + are
     * dropped, * becomes .*, and every other character, '.' included, is copied. A leading '*' and
     * one trailing .* are removed, which an occurs-anywhere match does not need.
     */
    private String toRegex(String url) {
        final StringBuilder buffer = new StringBuilder();
        if (TextUtils.isEmpty(url)) return null;
        if (url.charAt(0) == '*') url = url.substring(1);
        int size = url.length();
        int count = 0;
        do {
            char ch = url.charAt(count);
            switch (ch) {
                case '?':
                    buffer.append("\\?");
                    break;
                case '(':
                    buffer.append("\\(");
                    break;
                case ')':
                    buffer.append("\\)");
                    break;
                case '[':
                    buffer.append("\\[");
                    break;
                case ']':
                    buffer.append("\\]");
                    break;

                case '|':
                    break;
                case '^':
                    break;
                case '*':
                    buffer.append(".*");
                    break;
                case '+':
                    break;
                default:
                    buffer.append(url.charAt(count));
                    break;
            }
            count++;
        } while (count < size);

        // For "ads.com^*" the buffer holds "ads.com.*", and the trailing .* is cut to give
        // "ads.com".
        int passR = buffer.length();
        if (buffer.length() > 1 && buffer.charAt(passR - 1) == '*') {
            if (buffer.charAt(passR - 2) == '.') {
                String xss = buffer.substring(0, passR - 2);
                StringBuilder nameBuffer = new StringBuilder(xss);
                return nameBuffer.toString();
            }
        }

        return buffer.toString();
    }

    private void parseScriptRule(String url) {
        if (TextUtils.isEmpty(url)) return;
        String rule = url.substring(2);
        if (rule.indexOf('\'') <= -1 && (rule.indexOf(':') > -1 && !matchesRegex(".*\\[.*:.*\\].*", rule))) {

        }
    }

    /**
     * Classifies one filter-list line and returns the converted url pattern, or null for the other
     * kinds of line.
     */
    private String parseRule(String line) {
        if (null == line || line.length() == 0) return null;
        // Lines starting with a space, '!', "@@" or '[' are ignored.
        if (line.charAt(0) == ' ' || line.charAt(0) == '!') return null;
        if (0 < line.charAt(0)) {
            if (!(line.charAt(0) == '@' && line.charAt(1) == '@')) {
                if (line.charAt(0) == '[') return null;
                line = trimTrailing(line);
                if (line.length() == 0) return null;
                // A line starting with '#' goes to parseScriptRule; all other lines are tested in
                // the order below.
                if ((line.charAt(0) != '#') || !(line.charAt(0) == '#')) {
                    if ((line.charAt(0) != '#')) {
                        // "##" is checked before a single '#', so "a.com##.ad" splits at the pair
                        // and not at its first '#'.
                        if (line.contains("##")) {
                            addHidingRule(line, "##");
                            return null;
                        }
                        if (line.indexOf('#') > -1) {
                            addHidingRule(line, "#");
                            return null;
                        }

                        // "||" and "|" prefixes are stripped and the rest becomes a fulluri rule;
                        // any other line is a uri rule. The type name ends up only in the options
                        // string.
                        if ((line.charAt(0) == '|') && (line.charAt(1) == '|')) {
                            return addUriRule("fulluri", line.substring(2));
                        } else if ((line.charAt(0) == '|')) {
                            return addUriRule("fulluri", line.substring(1));
                        }
                        return addUriRule("uri", line);
                    } else return null;
                } else {
                    parseScriptRule(line);
                    return null;
                }
            } else return null;
        }

        return null;
    }

    private void clearRuleIndex() {
        ruleIndex.clear();
    }

    /**
     * line format: url,selector type[0 for class 1 for id],action[1 for remove,2 for click],selector content
     *
     * @param line a line of the extra rules file
     */
    private void addRuleIndexEntry(String line) {
        // Line format: url, type, action, then the selector. The selector may contain commas;
        // RuleEntry joins them back together. Blank lines are skipped.
        if (TextUtils.isEmpty(line) || line.trim().isEmpty()) return;
        // String.split drops trailing empty fields. A line with fewer than three fields, or with a
        // non-numeric type or action, makes RuleEntry throw, which ends loadExtraRules at that
        // line.
        String[] data = line.split(",");
        if (!ruleIndex.containsKey(data[0])) {
            ArrayList<RuleEntry> entries = new ArrayList<>();
            entries.add(new RuleEntry(data));
            ruleIndex.put(data[0], entries);
        } else {
            ArrayList<RuleEntry> entries = ruleIndex.get(data[0]);
            entries.add(new RuleEntry(data));
        }
    }


    /**
     * Clears and refills whiteDomains from WHITE_DOMAIN_RULES_FILE_NAME; on a read failure the
     * list keeps only the lines read before it.
     */
    public void loadWhiteDomainRules() {
        Context context = CompatBrowser.getApplication();
        if (context == null) {
            return;
        }
        clearWhiteDomains();
        BufferedReader in = null;
        try {
            FileInputStream f = context.openFileInput(WHITE_DOMAIN_RULES_FILE_NAME);
            InputStreamReader input = new InputStreamReader(f);
            in = new BufferedReader(input);
            String line;
            while ((line = in.readLine()) != null) {
                addWhiteDomain(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    private String addUriRule(String ruleType, String content) {
        String entry = "";
        // Empty input returns "" while an empty pattern part returns null; loadBlockRules ignores
        // the value parseRule passes back either way.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(ruleType)) return entry;
        String[] split = content.split("\\$", -1);
        String page = split[0];
        String opts = "";
        if (TextUtils.equals(page, "")) {
            return null;
        }
        // With two '$' and both later parts non-empty, the middle part is appended to the pattern
        // without its '$', and the last part becomes the options.
        if (split.length > 2 && !TextUtils.equals(split[1], "") && !TextUtils
                .equals(split[2], "")) {
            page += split[1];
            opts = ruleType + "," + split[2];
        } else if (split.length > 1 && !TextUtils.equals(split[1], "")) {
            opts = ruleType + "," + split[1];
        } else {
            opts = ruleType;
        }
        // Any rule whose options mention subdocument stays out of the index.
        if (matchesRegex("subdocument", opts)) return null;
        entry = toRegex(page);
        indexPattern(entry, opts);
        return entry;
    }

    /**
     * Rebuilds ruleIndex from EXT_RULES_FILE_NAME after clearing it; a bad line ends the read
     * there and keeps the earlier entries.
     */
    public void loadExtraRules() {
        Context context = CompatBrowser.getApplication();
        if (context == null) {
            return;
        }
        clearRuleIndex();
        BufferedReader in = null;
        try {
            FileInputStream f = context.openFileInput(EXT_RULES_FILE_NAME);
            InputStreamReader input = new InputStreamReader(f);
            in = new BufferedReader(input);
            String line;
            while ((line = in.readLine()) != null) {
                addRuleIndexEntry(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void clearWhiteDomains() {
        whiteDomains.clear();
    }

    /**
     * Clears every map that loadBlockRules fills, together with the cached decisions, so verdicts
     * from older rules are not reused; whiteDomains and ruleIndex have their own clear methods.
     */
    private void clearRuleMaps() {
        ruleContent.clear();
        keyToRule.clear();
        ruleOptions.clear();
        wildcardRules.clear();
        urlDecisionCache.clear();
    }

    /**
     * True only when UrlUtils.getDomain of url is non-empty and appears in the loaded list.
     */
    public boolean isWhiteDomain(String url) {
        if (TextUtils.isEmpty(url)) return false;
        boolean result = false;
        final String domain = UrlUtils.getDomain(url);
        if (!TextUtils.isEmpty(domain) && whiteDomains.contains(domain)) {
            result = true;
        }
        return result;
    }

    public boolean shouldBlockUrl(String url, String page_uri) {
        // The cache is keyed by url and page_uri together, so each page gets its own decision.
        // loadBlockRules clears it.
        String cacheKey = url + "\n" + page_uri;
        // A cached "0" means allow and anything else means block, so repeated requests for the
        // same pair skip shouldBlock.
        String decision = urlDecisionCache.get(cacheKey);
        if (decision != null) {
            return decision.charAt(0) != '0';
        } else {
            if (shouldBlock(url, page_uri)) {
                urlDecisionCache.put(cacheKey, "1");
                return true;
            } else {
                urlDecisionCache.put(cacheKey, "0");
                return false;
            }
        }
    }

    /**
     * Records the url once and counts it in the statistics.
     */
    public synchronized void recordUrl(String url) {
        // The list search is linear, and only a url not seen before raises both counters.
        if (!seenUrls.contains(url)) {
            incrementCalculateStats();
            seenUrls.add(url);
        }
    }

    /**
     * Builds the ad removal script from the rules that match the url.
     *
     * @param url
     * @return
     */
    public synchronized String buildAdBlockScript(String url) {
        // Returns null for a null url, for a url that no ruleIndex key prefixes, or when none of
        // that site's entries produced a snippet.
        if (null == url) return null;

        // Opens a JavaScript module. setAdbTimer_internal counts a run in adTime and schedules
        // my.start 200 ms later. my.start records its start time, and the rule snippets appended
        // below form the rest of its body.
        String js = "" +
                "browser2345AdbModule =(function(){var my = {}; " +
                "var adbTimeoutId = null;  " +
                "var adClassList;" +
                "var adIdNode;" +
                "var adNumber=0;" +
                "var adTime=0;" +
                "var adAfterFinish=0; " +
                "var isOnLoad=false;" +
                "function setAdbTimer_internal() {" +
                "adTime=adTime+1;" +
                "adbTimeoutId = setTimeout(function(){my.start(); },200);" +
                "};"
                +
                "my.totalAdBlocker = 0;" +
                "my.setOnLoad = function() {" +
                "isOnLoad = true;" +
                "};"
                +
                "my.setAdTimeZero = function() {" +
                "adTime = 0;" +
                "};"
                +
                "my.setAdbTimer = function() {" +
                "setAdbTimer_internal(); " +
                "};"
                +
                "my.canCelTimeout = function() {" +
                "clearTimeout(adbTimeoutId);" +
                "};"
                +
                "my.start = function() {" +
                "var ad_start=new Date().getTime();";
        String group_end = "";
        int k = 0;
        String group;
        int number = 0;
        // Walks the site's entries by index k; findMatchingDomain runs again on each pass, and the
        // loop ends once k passes the last entry.
        while (true) {
            if (null != ruleIndex) {
                group = findMatchingDomain(url);
                if (null != group) {
                    ArrayList<RuleEntry> items = ruleIndex.get(group);
                    if (null == items) return null;
                    if (k >= items.size()) {
                        break;
                    }
                    RuleEntry item = items.get(k);
                    String tmp = buildDomScript(item.typeId, item.actionId, item.payload);
                    if (null != tmp) {
                        js += tmp;
                        // number counts entries that produced a snippet; entries with an unknown
                        // type or action add nothing.
                        number++;
                    }
                    k++;
                } else {
                    return null;
                }

            } else {
                return null;
            }

        }
        if (number != 0) {
            // Closes my.start. If the page defines window.stopAdTimer, the run repeats three more
            // times and then stops rescheduling; it sets window.stopAdTimer to 0 unless the total
            // time exceeds 500 ms or adTime exceeds 25, in which case it only logs. Otherwise it
            // reschedules every 200 ms. A non-zero adNumber is reported through showAdbNumber and
            // reset.
            group_end = " if (window.stopAdTimer!=undefined){if(adAfterFinish<3) {++adAfterFinish;setAdbTimer_internal();} else {if (this.totalAdBlocker>500 || adTime >25){ console.log(this.totalAdBlocker+'ms ' +' counts:' +adTime);} else{ window.stopAdTimer=0;console.log('ad block timer cleared');}}} else {setAdbTimer_internal(); }  if(adNumber>0){window.browser2345adb.showAdbNumber(adNumber);adNumber=0; } var ad_end = new Date().getTime();var delta=ad_end-ad_start;this.totalAdBlocker += delta; console.log(adTime+':'+delta+'ms');  }; return my; }());";
            js += group_end;
        } else {
            js = null;
        }

        return js;
    }

    /**
     * build operation with dom
     *
     * @param typeId   type id of this rule
     * @param actionId style id of this rule
     * @param payload  content of selector dom element [id or class].but,<br> not include the prefix of  "." "#"
     * @return script
     */
    private String buildDomScript(int typeId, int actionId, String payload) {
        // Only typeId 0 or 1 and actionId 0 to 5 pass the name checks; actionId 0 still reaches
        // the final else and yields null.
        if (payload == null) return null;
        if (TextUtils.equals(selectorName(typeId), "unknow") || TextUtils.equals(actionName(actionId), "unknow"))
            return null;
        String script = null;
        String initScript = "";

        // remove node action
        if (actionId == 1) {
            // Matches are walked from the last one back because getElementsByClassName returns a
            // live collection that shrinks as nodes are removed; each removal adds one to
            // adNumber.
            if (typeId == 0) {
                initScript += "adClassList = document.getElementsByClassName(\"";
                initScript += payload + "\");  if(adClassList!=null && adClassList.length>0)  { var len =adClassList.length; for (var  i=len-1;i>=0;i--)" + " { var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.parentNode.removeChild(aNode); adNumber=adNumber+1; }  } ";
            }
            // Removes the single element carrying that id.
            if (typeId == 1) {
                initScript += "adIdNode = document.getElementById(\"";
                initScript += payload + "\");  if(adIdNode!=null)  {  adIdNode.parentNode.removeChild(adIdNode); adNumber=adNumber+1; } ";
            }
            if (typeId == 2) {
                initScript += "adIdNode = document.getElementById(\"";
                initScript += payload + "\");  if(adIdNode!=null && adIdNode.parentNode!=null && adIdNode.parentNode.parentNode!=null)  {  adIdNode.parentNode.parentNode.removeChild(adIdNode.parentNode); adNumber=adNumber+1; } ";
            }
        }
        // click action
        else if (actionId == 2) {
            // A click action fires one synthetic click, on the first element with the class or on
            // the element with the id.
            if (typeId == 0) {
                initScript += "adClassList = document.getElementsByClassName(\"";
                initScript += payload + "\");  if( adClassList.length>0" + " && adClassList[0]!=null )  {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adClassList[0].dispatchEvent(evt); adNumber=adNumber+1; } ";
            }
            if (typeId == 1) {
                initScript += "adIdNode = document.getElementById(\"";
                initScript += payload + "\");  if(adIdNode!=null)  {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adIdNode.dispatchEvent(evt); adNumber=adNumber+1; } ";
            }
        }
        // remove pre sibling node
        else if (actionId == 3) {
            // Each class match is hidden and its previous sibling removed; in the id case below,
            // the removal is not added to adNumber.
            if (typeId == 0) {
                initScript += "adClassList = document.getElementsByClassName(\"";
                initScript += payload + "\");  if(adClassList!=null && adClassList.length>0)  { var len =adClassList.length; for (var  i=len-1;i>=0;i--)" + " { var aNode = adClassList[i]; aNode.style.display = 'none'; if(aNode.previousSibling!=null) aNode.previousSibling.parentNode.removeChild(aNode.previousSibling); adNumber=adNumber+1; }  } ";
            }
            if (typeId == 1) {
                initScript += "adIdNode = document.getElementById(\"";
                initScript += payload + "\");  if(adIdNode!=null && adIdNode.previousSibling!=null)  {  adIdNode.previousSibling.parentNode.removeChild(adIdNode.previousSibling);} ";
            }
        }
        // remove next sibling node
        else if (actionId == 4) {
            // Same as action 3 with the next sibling; here both cases add to adNumber.
            if (typeId == 0) {
                initScript += "adClassList = document.getElementsByClassName(\"";
                initScript += payload + "\");  if(adClassList!=null && adClassList.length>0)  {var len =adClassList.length; for (var  i=len-1;i>=0;i--){ var aNode = adClassList[i]; aNode.style.display = 'none'; if(aNode.nextSibling!=null) aNode.nextSibling.parentNode.removeChild(aNode.nextSibling); adNumber=adNumber+1;}} ";
            }
            if (typeId == 1) {
                initScript += "adIdNode = document.getElementById(\"";
                initScript += payload + "\");  if(adIdNode!=null && adIdNode.nextSibling!=null)  {  adIdNode.nextSibling.parentNode.removeChild(adIdNode.nextSibling)" +
                                                                                       ";adNumber=adNumber+1;} ";
            }

        }
        // the payload itself is used as the script for an id selector
        else if (actionId == 5) {
            if (typeId == 1) {
                initScript = payload;
            } else return null;
        } else return null;
        script = initScript;

        return script;
    }


    /**
     * Builds a script that hides locally recorded ads: for every domain in BrowserDatabase's ad
     * url map that occurs in url, it defines dispatchLocalAd and calls it once for each stored
     * pair of ad url and tag.
     */
    public String buildDispatchScript(String url) {
        StringBuilder sb = new StringBuilder();
        MultiValueMap<String, Pair<String, String>> adUrlMap = BrowserDatabase.getInstance().getAdUrlMap();
        for (String domain : adUrlMap.keySet()) {
            if (url != null && url.contains(domain)) {
                // dispatchLocalAd finds the first link whose unescaped address equals the ad url,
                // equals it plus '/', or occurs inside it, and falls back to images. It then
                // checks that element and up to ten ancestors for one whose trimmed id or class
                // equals tag, and hides it.
                sb.append("function dispatchLocalAd(url,tag){" +
                        "var ls=document.getElementsByTagName(\"a\");" +
                        "var el=null;" +
                        "for(var i=0,l=ls.length;i<l;i++){" +
                        "if(ls[i].href&&(unescape(ls[i].href)==url||unescape(ls[i].href)==(url+\"/\")||url.indexOf(ls[i].href)!==-1)){" +
                        "el=ls[i];" +
                        "break" +
                        "}" +
                        "}" +
                        "if(!el){" +
                        "ls=document.getElementsByTagName(\"img\");" +
                        "el=null;" +
                        "for(var i=0,l=ls.length;i<l;i++){" +
                        "if(ls[i].src&&(unescape(ls[i].src)==url||unescape(ls[i].src)==(url+\"/\")||url.indexOf(ls[i].src)!==-1)){" +
                        "el=ls[i];" +
                        "break" +
                        "}" +
                        "}" +
                        "}" +
                        "console.log(el);" +
                        "if(el){" +
                        "for(var i=0;i<=10;i++){" +
                        "if(el.id.replace(/^\\s+|\\s+$/gm,\"\")==tag||el.className.replace(/^\\s+|\\s+$/gm,\"\")==tag){" +
                        "el.style.display=\"none\";" +
                        "return" +
                        "}" +
                        "el=el.parentNode" +
                        "}" +
                        "}" +
                        "};");

                List<Pair<String, String>> adTags = adUrlMap.getValues(domain);
                for (final Pair<String, String> pair : adTags) {
                    final String adUrl = pair.first;
                    String tag = pair.second;
                    // The tag's first character is cut, so a stored "#banner" or ".ad" is compared
                    // as "banner" or "ad".
                    sb.append("dispatchLocalAd(");
                    sb.append("\"")
                            .append(adUrl)
                            .append("\"")
                            .append(",")
                            .append("\"")
                            .append(tag.substring(1))
                            .append("\"")
                            .append(");");
                }
            }
        }
        // Empty when no domain occurs in url.
        return sb.toString();
    }

    public synchronized void clearRecordedUrls() {
        seenUrls.clear();
    }


    /**
     * Only the "unknow" result matters: buildDomScript rejects actions that map to it.
     */
    private String actionName(int actionId) {
        switch (actionId) {
            case 1:
                return "removeChild";
            case 0:
                return "removeChild";
            case 2: // click the node
                return "click_event";
            case 3:// remove pre sibling
                return "removePreSibling";
            case 4: // remove next sibling
                return "removeNextSibling";
            case 5: // remove child in the node
                return "removeChildSibling";
            default:
                return "unknow";
        }
    }

    /**
     * As with actionName, only the "unknow" result is used, which limits selector types to 0 and
     * 1.
     */
    private String selectorName(int id) {
        switch (id) {
            case 0:
                return "getElementByClassName";
            case 1:
                return "getElementById";
            default:
                return "unknow";
        }

    }

    /**
     * One line of the extra rules file: data[1] is the selector type, data[2] is the action, and
     * the remaining fields form the selector.
     */
    private class RuleEntry {
        //selector_id style_id content
        private int typeId;

        private int actionId;

        private String payload;


        RuleEntry(String[] data) {
            if (null != data) {
                this.typeId = Integer.parseInt(data[1]);
                this.actionId = Integer.parseInt(data[2]);
                this.payload = joinPayload(data);
            }
        }

        /**
         * Rejoins fields from index 3 with commas, undoing the split in addRuleIndexEntry:
         * "a.com,0,1,x,y" gives "x,y", while "a.com,0,1,x," gives "x" because split drops the
         * trailing empty field.
         */
        private String joinPayload(String[] data) {
            final StringBuilder builder = new StringBuilder();
            if (data != null) {
                for (int i = 3; i < data.length; i++) {
                    builder.append(data[i]);
                    if (data.length > 4 && i < data.length - 1) builder.append(",");
                }
            }

            return builder.toString();
        }
    }

}
