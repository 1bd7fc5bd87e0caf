package com.veltetor.webframe;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * URL helpers of the browser: telling typed addresses from search words, building search URLs
 * from an engine's "%s" template, and reading hosts, domains and file names from URLs.
 */
public class UrlUtils {

    /** A scheme at the start of the text, such as "http:" or "about:". */
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*:");

    /** Schemes that are addresses although they carry no host. */
    private static final String[] HOSTLESS_SCHEMES = {"about:", "javascript:", "file:", "content:", "data:"};

    private UrlUtils() {
    }

    /**
     * A complete address with its scheme: a web URL with a host, or one of the host-less schemes.
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url) || containsSpace(url)) {
            return false;
        }
        return hasHostlessScheme(url) || SCHEME.matcher(url).find() && Patterns.WEB_URL.matcher(url).matches()
                && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    /** An address with or without its scheme, such as "example.com/news". */
    public static boolean isUrlLike(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String trimmed = text.trim();
        return isUrl(trimmed) || (!containsSpace(trimmed) && Patterns.WEB_URL.matcher(trimmed).matches());
    }

    /** An http or https address with a host. */
    public static boolean isWebUrl(String url) {
        return isHttpUrl(url) && isUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    /** Only web addresses may be loaded from outside data such as a guide's image. */
    public static boolean isAllowedUrl(String url) {
        return isWebUrl(url);
    }

    /** Typed text that is to be searched for rather than opened. */
    public static boolean isSearchKeyword(String text) {
        return !TextUtils.isEmpty(text) && !isUrlLike(text);
    }

    public static boolean isSearchText(String text) {
        return isSearchKeyword(text);
    }

    /** Gives a typed address its scheme: "example.com" becomes "http://example.com". */
    public static String toUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String url = text.trim();
        if (!url.contains("://") && !hasHostlessScheme(url)) {
            url = "http://" + url;
        }
        return url;
    }

    public static String fixUrl(String text) {
        if (text == null) {
            return null;
        }
        String url = text.trim();
        return isUrlLike(url) ? toUrl(url) : url;
    }

    /** The address to show and store for a tab: trimmed, and empty for "about:blank". */
    public static String filterUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        return "about:blank".equalsIgnoreCase(url) ? "" : url;
    }

    /**
     * Scheme, host and path of a URL, without query or fragment, the host in lower case and no
     * trailing '/', so that one page or one search engine's template compares equal however it is
     * written.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(toUrl(url));
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url.trim();
        }
        String scheme = uri.getScheme() == null ? "http" : uri.getScheme().toLowerCase(Locale.ROOT);
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return scheme + "://" + host.toLowerCase(Locale.ROOT) + path;
    }

    public static String encodeUrl(String url) {
        return encode(url);
    }

    /** The URL an intent's data carries, or null. */
    public static String getUrlFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.toString().trim();
        return TextUtils.isEmpty(url) ? null : url;
    }

    /** A deep link's target: its "url" parameter when it has one, else the link itself. */
    public static String extractUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.isHierarchical()) {
            String target = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(target)) {
                return target;
            }
        }
        return getUrlFromUri(uri);
    }

    /**
     * A page that brings its own title bar asks for none with "hasTitleBar=0", the key its bridge
     * calls use for the title bar (BridgeConstants.KEY_HAS_TITLE_BAR).
     */
    public static boolean shouldHideTitleBar(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() && "0".equals(uri.getQueryParameter("hasTitleBar"));
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(toUrl(url.trim())).getHost();
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }

    /** The host without a leading "www.". */
    public static String getDomain(String url) {
        String host = getHost(url);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The last two labels of the host ("news.example.com" gives "example.com"). */
    public static String getRootDomain(String url) {
        String host = getHost(url);
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /** Adds each parameter to the URL's query, encoded; a null value is sent as empty. */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            builder.setLength(hash);
        }
        char separator = builder.indexOf("?") >= 0 ? '&' : '?';
        if (builder.charAt(builder.length() - 1) == '?' || builder.charAt(builder.length() - 1) == '&') {
            separator = 0;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (separator != 0) {
                builder.append(separator);
            }
            separator = '&';
            builder.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return builder.append(fragment).toString();
    }

    /**
     * What the address bar loads for the user's input: the input as an address when it is one,
     * else a search for it with the engine's template. Returns null for empty input, or for search
     * words when canBeSearch is false.
     */
    public static String buildUrl(Context context, String input, boolean canBeSearch, String searchEngineUrl) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            return null;
        }
        String text = input.trim();
        if (isUrlLike(text)) {
            return toUrl(text);
        }
        return canBeSearch ? buildSearchUrl(context, text, true, searchEngineUrl) : null;
    }

    public static String resolveUrl(Context context, String input, boolean canBeSearch, String searchEngineUrl) {
        return buildUrl(context, input, canBeSearch, searchEngineUrl);
    }

    /**
     * The engine's template with each "%s" replaced by the keyword, URL-encoded when encode is
     * true. Null when there is no keyword or no template.
     */
    public static String buildSearchUrl(Context context, String keyword, boolean encode, String searchEngineUrl) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(searchEngineUrl)) {
            return null;
        }
        String query = encode ? encode(keyword.trim()) : keyword.trim();
        if (!searchEngineUrl.contains("%s")) {
            return searchEngineUrl + query;
        }
        return searchEngineUrl.replace("%s", query);
    }

    public static String composeSearchUrl(Context context, String keyword, boolean encode, String searchEngineUrl) {
        return buildSearchUrl(context, keyword, encode, searchEngineUrl);
    }

    public static String getSearchUrl(Context context, String keyword, boolean encode, String searchEngineUrl) {
        return buildSearchUrl(context, keyword, encode, searchEngineUrl);
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /** ".apk" for "application/vnd.android.package-archive"; "" when the type is unknown. */
    public static String getDottedExtension(String mimeType) {
        String extension = TextUtils.isEmpty(mimeType) ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return TextUtils.isEmpty(extension) ? "" : "." + extension;
    }

    /**
     * The type to download under: the server's type, unless it is missing or generic, when the
     * file name's extension tells it.
     */
    public static String resolveMimeType(String mimeType, String url, String contentDisposition) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equalsIgnoreCase(mimeType)
                && !"text/plain".equalsIgnoreCase(mimeType)) {
            return mimeType;
        }
        String fileName = guessFileName(url, contentDisposition, null);
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
        }
        return mimeType;
    }

    private static boolean hasHostlessScheme(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        for (String scheme : HOSTLESS_SCHEMES) {
            if (lower.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsSpace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
