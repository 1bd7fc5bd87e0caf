// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.library1.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.HashSet;

/** The MD5 (lower-case hex) of each signing certificate of an installed app. */
public class SignatureUtils {

    public static HashSet<String> getSignature(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        HashSet<String> result = new HashSet<>();
        if (info.signatures != null) {
            for (Signature signature : info.signatures) {
                result.add(MD5Utils.toHex(MD5Utils.md5(signature.toByteArray())));
            }
        }
        return result;
    }
}
