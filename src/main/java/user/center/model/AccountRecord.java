/*
 * Holds one account entry (phone, package name, time, mid, flag, version code and passId) and
 * converts it to and from a flat JSON object whose keys are the constants below. fromParams builds
 * a record from raw parameters: parseTimeParam derives the time from a query-style string, and
 * md5Salted derives the flag by hashing the phone with a salt. fromJson reads back only the keys
 * that are present and swallows parse failures, so it always returns a non-null record. compareTo
 * orders records by time, newest first.
 */
package user.center.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.usercenter2345.library1.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRecord implements Comparable<AccountRecord> {

	private String phone;
	private String packageName;
	/**
	 * Numeric value of the "t" parameter, and the only key compareTo sorts on.
	 */
	private double timeTemp;
	private String mid;
	/**
	 * Salted MD5 of the phone when built by fromParams, or whatever string the JSON carried when
	 * built by fromJson.
	 */
	private String flag;
	private int versionCode;
	private String passId;

	public static final String CHANNEL_CODE_1 = "andgsq";
	public static final String CHANNEL_CODE_2 = "andtqw";
	public static final String CHANNEL_CODE_3 = "andwnl";
	public static final String CHANNEL_CODE_4 = "andbs";
	public static final String CHANNEL_CODE_5 = "andsjzs";
	public static final String CHANNEL_CODE_6 = "andxqlm";
	/**
	 * Appended after the phone before hashing; SessionInfo uses the same value, so both classes
	 * produce equal flags for the same phone.
	 */
	private static final String SALT = "123456";
	/**
	 * toJson and fromJson share these key names, so renaming one makes previously stored JSON
	 * unreadable for that field.
	 */
	private static final String PHONE_NUM_KEY = "phone_num";
	private static final String PACKAGE_NAME_KEY = "package_name";
	private static final String TIME_TEMP_KEY = "time_temp";
	private static final String MID_KEY = "mid";
	private static final String FLAG_KEY = "flag";
	private static final String VERSION_CODE_KEY = "version_code";
	private static final String PASS_ID_KEY = "pass_id";

	// 从参数生成对象，获取的是t的值
	public static AccountRecord fromParams(String mid, String phone, String packageName, String t,int versionCode,String passId) {
		AccountRecord record = new AccountRecord();
		record.setMid(mid);
		record.setPhone(phone);
		record.setPackageName(packageName);
		// Example: "I=a=1&t=1500&b=2" gives 1500.0, and a string without a usable t gives 0.
		record.setTimeTemp(parseTimeParam(t));
		record.setFlag(md5Salted(phone));
		record.setVersionCode(versionCode);
		record.setPassId(passId);
		return record;
	}

	public static String toJson(AccountRecord record){
		JSONObject jo = new JSONObject();
		// A null record yields "{}"; with Android's JSONObject, a null field value removes the
		// key, so null strings are simply omitted.
		if(record != null){
			try {
				jo.put(PHONE_NUM_KEY, record.getPhone());
				jo.put(PACKAGE_NAME_KEY,record.getPackageName());
				jo.put(TIME_TEMP_KEY, record.getTimeTemp());
				jo.put(MID_KEY, record.getMid());
				jo.put(FLAG_KEY, record.getFlag());
				jo.put(PASS_ID_KEY, record.getPassId());
				jo.put(VERSION_CODE_KEY, record.getVersionCode());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo.toString();
	}

	public static String md5Salted(String srcStr) {
		// Null or empty input returns "" instead of hashing the salt alone.
		if (TextUtils.isEmpty(srcStr)) {
			return "";
		}

		// Example: phone "138" is hashed as "138123456".
		return MD5Utils.strMD5(srcStr + SALT);
	}

	public static AccountRecord fromJson(String jsonStr){
		AccountRecord record = new AccountRecord();
		// Null or malformed input throws here and is caught, leaving a record with null strings
		// and zero numbers.
		try {
			JSONObject jo = new JSONObject(jsonStr);
			if (jo.has(PHONE_NUM_KEY)) {
				String phone = jo.optString(PHONE_NUM_KEY, "");
				record.setPhone(phone);
			}
			if (jo.has(PACKAGE_NAME_KEY)) {
				String packageName = jo.optString(PACKAGE_NAME_KEY, "");
				record.setPackageName(packageName);
			}
			if (jo.has(TIME_TEMP_KEY)) {
				// A value that is not numeric falls back to 0.
				double timeTemp = jo.optDouble(TIME_TEMP_KEY, 0);
				record.setTimeTemp(timeTemp);
			}
			if (jo.has(MID_KEY)) {
				String mid = jo.optString(MID_KEY, "");
				record.setMid(mid);
			}
			if (jo.has(FLAG_KEY)) {
				String flag = jo.optString(FLAG_KEY, "");
				record.setFlag(flag);
			}
			if (jo.has(PASS_ID_KEY)) {
				String passId = jo.optString(PASS_ID_KEY, "");
				record.setPassId(passId);
			}
			if (jo.has(VERSION_CODE_KEY)) {
				int versionCode = jo.optInt(VERSION_CODE_KEY, 0);
				record.setVersionCode(versionCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}

	/**
	 * Returns 0 for empty input, a missing t, or a t that is not a number.
	 */
	public static double parseTimeParam(String tParam){
		double ret = 0;
		if(!TextUtils.isEmpty(tParam)){
			try{
				// Without stripping this prefix, the first pair "I=a=1" would split into three
				// parts and be dropped.
				if(tParam.startsWith("I=")){
					tParam = tParam.substring(2);
				}
				String[] itms = tParam.split("&");
				if(itms != null && itms.length > 0){
					Map<String, String> fields = new HashMap<String, String>();
					for(String field : itms){
						String[] f = field.split("=");
						// Only exact key=value pairs are kept: "t=1=2" splits into three parts,
						// and "t=" into one, because split drops trailing empties.
						if(f != null && f.length == 2){
							String k = f[0];
							String v = f[1];
							if(!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)){
								// When a key repeats, the later value overwrites the earlier one.
								fields.put(k, v);
							}
						}
					}
					String tStr = fields.get("t");
					try{
						// A missing t makes tStr null, so valueOf throws, the exception is caught
						// and ret stays 0.
						ret = Double.valueOf(tStr);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return ret;
	}

	public String getPhone() {
		return phone;
	}

	public String getPassId() {
		return passId;
	}

	public String getFlag() {
		return flag;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassId(String passId) {
		this.passId = passId;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public double getTimeTemp() {
		return timeTemp;
	}

	public void setTimeTemp(double timeTemp) {
		this.timeTemp = timeTemp;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public int compareTo(@NonNull AccountRecord o) {
		// A null argument compares as -1, placing this record before it.
		if(o == null)return -1;
		// Larger times come first; equal times return 0.
		return Double.compare(o.getTimeTemp(), this.getTimeTemp());
	}

}
