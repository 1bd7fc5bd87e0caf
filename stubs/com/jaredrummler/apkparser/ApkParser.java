// Stand-in for the APK parser library (com.jaredrummler.apkparser, served nowhere under these short
// names): reads the broadcast receivers of an APK's manifest, with their intent filters, through the
// framework's own binary XML parser (an AssetManager opened on the APK). The short names are the
// ones its caller uses.
package com.jaredrummler.apkparser;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import com.jaredrummler.apkparser.O00000o0.O000000o_2;
import com.jaredrummler.apkparser.O00000o0.O00000Oo_2;
import com.jaredrummler.apkparser.O00000o0.O0000Oo0;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;

public class ApkParser {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final String apkPath;

    private ApkParser(String apkPath) {
        this.apkPath = apkPath;
    }

    /** A parser for the APK at this path. */
    public static ApkParser O00000o0(String apkPath) {
        return new ApkParser(apkPath);
    }

    /** Parses the manifest: its receivers with their intent filters. */
    public O00000Oo_2 O000000o() throws Exception {
        if (apkPath == null || !new File(apkPath).isFile()) {
            throw new FileNotFoundException(String.valueOf(apkPath));
        }
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        try {
            int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apkPath);
            if (cookie == 0) {
                throw new IllegalArgumentException("not an APK: " + apkPath);
            }
            XmlResourceParser parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
            try {
                return parse(parser);
            } finally {
                parser.close();
            }
        } finally {
            assets.close();
        }
    }

    private static O00000Oo_2 parse(XmlResourceParser parser) throws Exception {
        O00000Oo_2 meta = new O00000Oo_2();
        String packageName = "";
        O000000o_2 receiver = null;
        O0000Oo0 filter = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG) {
                if ("receiver".equals(parser.getName())) {
                    receiver = null;
                } else if ("intent-filter".equals(parser.getName())) {
                    filter = null;
                }
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            String name = parser.getAttributeValue(ANDROID_NS, "name");
            if ("manifest".equals(tag)) {
                packageName = parser.getAttributeValue(null, "package");
            } else if ("receiver".equals(tag)) {
                receiver = new O000000o_2();
                receiver.O000000o = name != null && name.startsWith(".") ? packageName + name
                        : name != null && !name.contains(".") ? packageName + "." + name : name;
                meta.O00000Oo.add(receiver);
            } else if ("intent-filter".equals(tag) && receiver != null) {
                filter = new O0000Oo0();
                receiver.O00000o.add(filter);
            } else if (filter != null && "action".equals(tag) && name != null) {
                filter.O000000o.add(name);
            } else if (filter != null && "category".equals(tag) && name != null) {
                filter.O00000Oo.add(name);
            } else if (filter != null && "data".equals(tag)) {
                O0000Oo0.O000000o_2 data = new O0000Oo0.O000000o_2();
                data.O000000o = parser.getAttributeValue(ANDROID_NS, "scheme");
                data.O00000Oo = parser.getAttributeValue(ANDROID_NS, "host");
                data.O00000o0 = parser.getAttributeValue(ANDROID_NS, "port");
                filter.O00000o0.add(data);
            }
        }
        return meta;
    }
}
