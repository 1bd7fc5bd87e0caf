/*
 * Parses a JSON configuration into two lists of app entries, each holding a name, package name and
 * signature string; pull entries also carry a lowest version. Empty input yields null. Otherwise a
 * PullConfig is always returned, with a list left null when its key is absent. Any exception
 * during parsing skips both setters, so both lists stay null even if one of them had already
 * parsed.
 */
package user.center.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullConfig {
	private List<PullEntry> pullList;
	private List<VerifyEntry> verifyList;
	public static PullConfig parse(String conf){
		if(TextUtils.isEmpty(conf)){
			return null;
		}
		PullConfig pc = new PullConfig();
		try{
			JSONObject jo = new JSONObject(conf);
			List<PullEntry> pullEntryList = null;
			if(jo.has("pullList")){
				pullEntryList = new ArrayList<PullEntry>();
				// Reading the value as text and re-parsing it accepts either a real JSON array or
				// a string holding array text.
				String pullListStr = jo.optString("pullList");
				JSONArray jap = new JSONArray(pullListStr);
				for(int i = 0; i < jap.length(); i++){
					// An element that is not an object throws here and ends the whole parse.
					JSONObject o = jap.getJSONObject(i);
					if(o != null){
						String pname = o.optString("pname");
						String packageName = o.optString("package_name");
						String sign = o.optString("sign");
						// A missing or non-numeric version becomes 0.
						int lowestVersion = o.optInt("lowest_version");
						PullEntry pe = new PullEntry(pname, packageName, sign, lowestVersion);
						pullEntryList.add(pe);
					}
				}
			}
			List<VerifyEntry> verifyEntryList = null;
			if(jo.has("verifyList")){
				verifyEntryList = new ArrayList<VerifyEntry>();
				String verifyListStr = jo.optString("verifyList");
				JSONArray jav = new JSONArray(verifyListStr);
				for(int i = 0; i < jav.length(); i++){
					JSONObject o = jav.getJSONObject(i);
					if(o != null){
						String pname = o.optString("pname");
						String packageName = o.optString("package_name");
						String sign = o.optString("sign");

						VerifyEntry ve = new VerifyEntry(pname, packageName, sign);
						verifyEntryList.add(ve);
					}
				}
			}
			// Lists are assigned only after both have parsed, so a partial result is never
			// exposed.
			pc.setPullList(pullEntryList);
			pc.setVerifyList(verifyEntryList);
		}catch (Exception e){
			e.printStackTrace();
		}
		return pc;
	}
	/**
	 * One pull entry; lowestVersion defaults to 0 when absent from the JSON.
	 */
	public static class PullEntry{
		private String pname;
		private String packageName;
		private String sign;
		private int lowestVersion;

		public PullEntry(String pname, String packageName, String sign, int lowestVersion) {
			this.pname = pname;
			this.packageName = packageName;
			this.sign = sign;
			this.lowestVersion = lowestVersion;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		public String getSign() {
			return sign;
		}

		public String getPname() {
			return pname;
		}

		public int getLowestVersion() {
			return lowestVersion;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public void setLowestVersion(int lowestVersion) {
			this.lowestVersion = lowestVersion;
		}
	}

	/**
	 * Same fields as PullEntry without a version.
	 */
	public static class VerifyEntry{
		private String pname;
		private String packageName;
		private String sign;

		public VerifyEntry(String pname, String packageName, String sign) {
			this.pname = pname;
			this.packageName = packageName;
			this.sign = sign;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getPname() {
			return pname;
		}

		public String getSign() {
			return sign;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}

	public List<VerifyEntry> getVerifyList() {
		return verifyList;
	}

	public void setVerifyList(List<VerifyEntry> verifyList) {
		this.verifyList = verifyList;
	}

	public List<PullEntry> getPullList() {
		return pullList;
	}

	public void setPullList(List<PullEntry> pullList) {
		this.pullList = pullList;
	}
}
