/*
 * Holds a session (phone, package name, flag, time, mid, passId and cookie) and converts it to and
 * from a flat JSON object keyed by the constants below. fromParams derives the flag by salting and
 * MD5-hashing the phone, but never sets the time, which stays 0 until setTimeTemp is called.
 * fromJson returns null for empty input, reads only the keys present, and keeps whatever it had
 * filled in if parsing fails partway. toJson emits "{}" for a null session.
 */
package user.center.model;

import android.text.TextUtils;

import com.usercenter2345.library1.util.MD5Utils;

import org.json.JSONObject;

public class SessionInfo {

    private String phone;
    private String packageName;
    private String flag;
    /**
     * Stored as a long, unlike AccountRecord, which keeps its time as a double.
     */
    private long timeTemp;
    private String mid;
    private String passId;
    private String cookie;

    /**
     * Same salt value as AccountRecord, so flags from both classes match for the same phone.
     */
    private static final String SALT = "123456";
    private static final String PHONE_NUM_KEY = "phone_num";
    private static final String PACKAGE_NAME_KEY = "package_name";
    private static final String TIME_TEMP_KEY = "time_temp";
    private static final String MID_KEY = "mid";
    private static final String FLAG_KEY = "flag";
    private static final String PASS_ID_KEY = "pass_id";
    private static final String COOKIE_KEY = "cookie";

    public static SessionInfo fromParams(String mid, String phone, String packageName, String cookie, String passId) {
        SessionInfo info = new SessionInfo();
        info.setMid(mid);
        info.setPhone(phone);
        info.setPackageName(packageName);
        info.setCookie(cookie);
        // An empty or null phone gives an empty flag rather than a hash of the salt.
        info.setFlag(md5Salted(phone));
        info.setPassId(passId);
        return info;
    }

    public static String md5Salted(String srcStr) {
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }

        return MD5Utils.strMD5(srcStr + SALT);
    }

    public static SessionInfo fromJson(String jsonStr) {
        // Empty input returns null here, whereas AccountRecord.fromJson returns an empty record.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        SessionInfo info = new SessionInfo();
        try {
            // Malformed text throws here, and the caught exception leaves a session with all
            // fields at their defaults.
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has(PHONE_NUM_KEY)) {
                String phone = jo.optString(PHONE_NUM_KEY, "");
                info.setPhone(phone);
            }
            if (jo.has(PACKAGE_NAME_KEY)) {
                String packageName = jo.optString(PACKAGE_NAME_KEY, "");
                info.setPackageName(packageName);
            }
            if (jo.has(TIME_TEMP_KEY)) {
                // A value that cannot be read as a number falls back to 0.
                long timeTemp = jo.optLong(TIME_TEMP_KEY, 0);
                info.setTimeTemp(timeTemp);
            }
            if (jo.has(MID_KEY)) {
                String mid = jo.optString(MID_KEY, "");
                info.setMid(mid);
            }
            if (jo.has(FLAG_KEY)) {
                String flag = jo.optString(FLAG_KEY, "");
                info.setFlag(flag);
            }
            if (jo.has(COOKIE_KEY)) {
                String cookie = jo.optString(COOKIE_KEY, "");
                info.setCookie(cookie);
            }
            if (jo.has(PASS_ID_KEY)) {
                String passId = jo.optString(PASS_ID_KEY, "");
                info.setPassId(passId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static String toJson(SessionInfo info) {
        JSONObject jo = new JSONObject();
        // With Android's JSONObject, a null field value removes that key, so unset strings do not
        // appear in the output.
        if (info != null) {
            try {
                jo.put(PHONE_NUM_KEY, info.getPhone());
                jo.put(PACKAGE_NAME_KEY, info.getPackageName());
                jo.put(TIME_TEMP_KEY, info.getTimeTemp());
                jo.put(MID_KEY, info.getMid());
                jo.put(FLAG_KEY, info.getFlag());
                jo.put(COOKIE_KEY, info.getCookie());
                jo.put(PASS_ID_KEY, info.getPassId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jo.toString();
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setTimeTemp(long timeTemp) {
        this.timeTemp = timeTemp;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public long getTimeTemp() {
        return timeTemp;
    }

}
