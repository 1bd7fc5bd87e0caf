/*
 * Fetches operational ad configuration for three slots: cold open screen (kaiping), hot open
 * screen (kaipingHot) and insert screen (chaping). It keeps a local copy in step with the server
 * by version. requestAds sends the stored open-screen and insert-screen versions.
 * OperationAdCallback compares each slot in the reply with the versions read when it was built,
 * clears a slot's version key and cached pictures when the server drops it, and writes back
 * changed versions and merged data through OperationAdDataPersistenceManager. A reply without a
 * body wipes all ad data.
 */
package com.veltetor.homepages.insertscreen;

import android.text.TextUtils;

import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.Constants;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import network.http.request.callback.BaseJsonCallback;

public class OperationAdLoader {

    /**
     * Preference keys for the last accepted version of each slot. Removing one makes the next
     * reply for that slot count as changed.
     */
    private static final String OPEN_SCREEN_VERSION_KEY = "open_screen_version_str";
    private static final String HOT_OPEN_SCREEN_VERSION_KEY = "hot_open_screen_version_str";
    private static final String AD_INSERT_VERSION_KEY = "ad_insert_version_str";
    /**
     * Prefixes that tag each slot's version inside the request string built by requestAds.
     */
    private static final String CHAPING_VERSION_PREFIX = "700-";
    private static final String KAIPING_VERSION_PREFIX = "600-";

    /**
     * Package-level entry points that onSuccess uses when the server omits an open-screen slot.
     */
    static void clearKaiping() {
        clearOpenScreen();
    }

    static void clearKaipingHot() {
        clearHotOpenScreen();
    }

    /**
     * Removes the stored version and deletes that slot's cached pictures. A later callback then
     * sees any server version, such as "5" against "", as a change.
     */
    private static void clearHotOpenScreen() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), HOT_OPEN_SCREEN_VERSION_KEY);
        OperationAdDataPersistenceManager.getInstance().deleteAdPic(Constants.AdCacheDir.getHotOpenScreenDir());
    }

    private static void clearChaping() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), AD_INSERT_VERSION_KEY);
        OperationAdDataPersistenceManager.getInstance().deleteAdPic(Constants.AdCacheDir.getInsertScreenDir());
    }

    private static void clearOpenScreen() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), OPEN_SCREEN_VERSION_KEY);
        OperationAdDataPersistenceManager.getInstance().deleteAdPic(Constants.AdCacheDir.getOpenScreenDir());
    }

    /**
     * Removes the stored ad data and all three version keys but keeps cached pictures. The next
     * request then sends "600-_700-".
     */
    public static void clearAllVersions() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), "open_screen_ad_data");
        PreferenceUtils.remove(CompatBrowser.getApplication(), OPEN_SCREEN_VERSION_KEY);
        PreferenceUtils.remove(CompatBrowser.getApplication(), HOT_OPEN_SCREEN_VERSION_KEY);
        PreferenceUtils.remove(CompatBrowser.getApplication(), AD_INSERT_VERSION_KEY);
    }

    /**
     * Wipes the stored data, and the version key and picture directory of every slot.
     */
    private static void clearAllAdData() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), "open_screen_ad_data");
        clearOpenScreen();
        clearHotOpenScreen();
        clearChaping();
    }

    /**
     * With a stored open-screen version "12" and insert-screen version "7", the string sent is
     * "600-12_700-7". The hot open-screen version is not part of it.
     */
    public static void requestAds(OperationAdCallback callback) {
        // Format: "600-<open screen version>_700-<insert screen version>"
        StringBuilder openScreenVersionBuilder = new StringBuilder();
        openScreenVersionBuilder.append(KAIPING_VERSION_PREFIX);
        openScreenVersionBuilder.append(PreferenceUtils.get(CompatBrowser.getApplication(), OPEN_SCREEN_VERSION_KEY, ""));
        openScreenVersionBuilder.append("_");
        openScreenVersionBuilder.append(CHAPING_VERSION_PREFIX);
        openScreenVersionBuilder.append(PreferenceUtils.get(CompatBrowser.getApplication(), AD_INSERT_VERSION_KEY, ""));
        BrowserApi.requestAdData(openScreenVersionBuilder.toString(), callback);
    }

    public static class OperationAdCallback extends BaseJsonCallback<OperationADNetData> {

        /**
         * Read once when the callback is built, so onSuccess compares against the versions stored
         * at that moment, not at reply time.
         */
        String openScreenVersion = PreferenceUtils.get(CompatBrowser.getApplication(), OPEN_SCREEN_VERSION_KEY, "");
        String hotOpenScreenVersion = PreferenceUtils.get(CompatBrowser.getApplication(), HOT_OPEN_SCREEN_VERSION_KEY, "");
        String adInsertVersion = PreferenceUtils.get(CompatBrowser.getApplication(), AD_INSERT_VERSION_KEY, "");

        public OperationAdCallback() {
        }

        @Override
        public void onError(Response<OperationADNetData> response) {
            super.onError(response);
            // Stays 0 when there is no response, so a failure without a response is reported with
            // code 0.
            int code = 0;
            if (response != null) {
                code = response.code();
            }
            // One failure event for each of the three slots, all carrying the same code.
            StatisticsReporter.report(PropEvent.ofEventId("requestfail")
                    .type("screenad").column1(code + "").adsource("operate"));
            StatisticsReporter.report(PropEvent.ofEventId("requestfail")
                    .type("openad")
                    .pageName("clod")
                    .column1(code + "").adsource("operate"));
            StatisticsReporter.report(PropEvent.ofEventId("requestfail")
                    .type("openad")
                    .pageName("hot")
                    .column1(code + "").adsource("operate"));
        }

        @Override
        public void onStart(Request<OperationADNetData, ? extends Request> request) {
            super.onStart(request);
            // One request event for each slot, in the same order as the failure and success
            // events.
            StatisticsReporter.report(PropEvent.ofEventId("request")
                    .type("screenad").adsource("operate"));
            StatisticsReporter.report(PropEvent.ofEventId("request")
                    .type("openad")
                    .pageName("clod").adsource("operate"));
            StatisticsReporter.report(PropEvent.ofEventId("request")
                    .type("openad")
                    .pageName("hot").adsource("operate"));
        }

        @Override
        public void onSuccess(Response<OperationADNetData> response) {
            // Only a missing response stops processing; a response with a null body goes on to
            // clear all ad data.
            super.onSuccess(response);
            if (response == null) return;
            OperationADNetData netData = response.body();
            if (netData != null) {
                OperationADNetData localOperationData = OperationAdDataPersistenceManager.getInstance().loadAdData();
                // A slot counts as changed only when the reply contains it and its version
                // differs. Stored "12" with reply "13" gives true, and reply "12" gives false. A
                // slot missing from the reply is handled by the removal checks below.
                boolean kaipingChanged = netData.kaiping != null && !TextUtils.equals(netData.kaiping.version,
                        openScreenVersion);
                boolean kaipingHotChanged = netData.kaipingHot != null && !TextUtils.equals(netData.kaipingHot.version,
                        hotOpenScreenVersion);
                boolean chapingChanged = netData.chaping != null && !TextUtils.equals(netData.chaping.version,
                        adInsertVersion);
                // With local data present, each slot is merged into the local copy, so unchanged
                // slots keep their stored content.
                if (localOperationData != null) {
                    // The server dropped a slot the device still holds. The slot is nulled, its
                    // key and pictures are cleared, and it is marked changed so the save below
                    // runs.
                    if (netData.kaiping == null && localOperationData.kaiping != null) {
                        localOperationData.kaiping = null;
                        clearKaiping();
                        kaipingChanged = true;
                    }
                    if (netData.kaipingHot == null && localOperationData.kaipingHot != null) {
                        localOperationData.kaipingHot = null;
                        clearKaipingHot();
                        kaipingHotChanged = true;
                    }
                    if (netData.chaping == null && localOperationData.chaping != null) {
                        localOperationData.chaping = null;
                        clearChaping();
                        chapingChanged = true;
                    }
                    // After a removal, netData.kaiping is null: this assigns null again and skips
                    // the version write, since clearKaiping already removed the key. The other two
                    // slots follow the same pattern.
                    if (kaipingChanged) {
                        localOperationData.kaiping = netData.kaiping;
                        if (netData.kaiping != null) {
                            PreferenceUtils.put(CompatBrowser.getApplication(), OPEN_SCREEN_VERSION_KEY,
                                    netData.kaiping.version);
                        }
                    }
                    if (kaipingHotChanged) {
                        localOperationData.kaipingHot = netData.kaipingHot;
                        if (netData.kaipingHot != null) {
                            PreferenceUtils.put(CompatBrowser.getApplication(), HOT_OPEN_SCREEN_VERSION_KEY,
                                    netData.kaipingHot.version);
                        }
                    }
                    if (chapingChanged) {
                        localOperationData.chaping = netData.chaping;
                        if (netData.chaping != null) {
                            PreferenceUtils.put(CompatBrowser.getApplication(), AD_INSERT_VERSION_KEY,
                                    netData.chaping.version);
                        }
                    }
                    // The local file is rewritten only when at least one slot changed or was
                    // removed.
                    if (kaipingChanged || chapingChanged || kaipingHotChanged) {
                        OperationAdDataPersistenceManager.getInstance().saveAdData(localOperationData, true);
                    }
                } else {
                    // Without local data, the whole reply is saved as is. Each changed flag here
                    // implies its slot is non-null, so the version reads are safe.
                    if (kaipingChanged) {
                        PreferenceUtils.put(CompatBrowser.getApplication(), OPEN_SCREEN_VERSION_KEY,
                                netData.kaiping.version);
                    }
                    if (kaipingHotChanged) {
                        PreferenceUtils.put(CompatBrowser.getApplication(), HOT_OPEN_SCREEN_VERSION_KEY,
                                netData.kaipingHot.version);
                    }
                    if (chapingChanged) {
                        PreferenceUtils.put(CompatBrowser.getApplication(), AD_INSERT_VERSION_KEY,
                                netData.chaping.version);
                    }
                    if (kaipingChanged || chapingChanged || kaipingHotChanged) {
                        OperationAdDataPersistenceManager.getInstance().saveAdData(netData, true);
                    }
                }
            } else {
                // A reply without a body means no operational ads, so every slot's data, versions
                // and pictures are removed.
                clearAllAdData();
            }
            // Success events are reported after any update, including the branch that cleared
            // everything.
            StatisticsReporter.report(PropEvent.ofEventId("requestsuc")
                    .type("screenad").adsource("operate"));
            StatisticsReporter.report(PropEvent.ofEventId("requestsuc")
                    .type("openad").pageName("clod").adsource("operate"));
            StatisticsReporter.report(PropEvent.ofEventId("requestsuc")
                    .type("openad").pageName("hot").adsource("operate"));
        }
    }
}
