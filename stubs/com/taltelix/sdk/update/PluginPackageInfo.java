// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.update;

/** A plugin package: version, user-facing version and md5, as the update config gives them. */
public class PluginPackageInfo {

    private String version;
    private String user_version;
    private String md5;

    /** The version code, or 0 when none or not a number. */
    public int getVersion() {
        try {
            return Integer.parseInt(version);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUser_version(String user_version) {
        this.user_version = user_version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
