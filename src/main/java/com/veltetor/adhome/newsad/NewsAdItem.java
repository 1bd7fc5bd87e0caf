/*
 * Wraps one DataEntity ad record for a news-feed row. It exposes the record's title, source, URL,
 * image and button text with fallbacks, and forwards show and click events. Each report method
 * first logs an event name to StatisticsReporter2 and DeepLinkReporter, then hands the view to the
 * entity's own handler.
 */
package com.veltetor.adhome.newsad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.deeplink.DeepLinkReporter;
import com.we.bean.DataEntity;

import java.util.List;

public class NewsAdItem {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    /**
     * May be null if the constructor got null. The source, title, URL and image getters then
     * return an empty string or null instead of failing.
     */
    private DataEntity entity;


    public NewsAdItem(DataEntity dataEntity) {
        entity = dataEntity;
    }

    public boolean isValid(){
        return true;
    }

    /**
     * Returns early if the entity or the view is null, so no statistics are recorded for a row
     * without data.
     */
    public void reportShow(View view) {
        if (entity == null || view == null) {
            return;
        }

        StatisticsReporter2.onEvent(new String[]{"news_item_adspread_business"});
        DeepLinkReporter.onEvent("news_item_adspread_business");

        entity.handleShow(view);
    }

    public String getSource() {
        if (entity != null && entity.getSource() != null) {
            return entity.getSource();
        }
        return "";
    }

    /**
     * Uses the download label when the entity is a download ad, and otherwise the generic ad
     * label, both read from the application resources.
     */
    public String getButtonText() {
        String line="";
        if(entity.isDownload()){
            line = CompatBrowser.getApplication().getResources().getString(R.string.Ad_download_app_txt);
        }else{
            line = CompatBrowser.getApplication().getResources().getString(R.string.Ad_txt);
        }

        return line;
    }

    public String getMinImage() {
        if (entity == null) {
            return null;
        }
        List<String> minnImages = entity.getMinnimg();
        if (minnImages != null && minnImages.size() > 0) {
            return minnImages.get(0);
        }
        return null;
    }

    /**
     * Prefers the first lbimg entry. If that is null or empty, it falls back to the first minnimg
     * entry, and it returns null when both lists are missing or empty.
     */
    public String getImageUrl() {
        String firstLbImage = getFirstLbImage();
        return TextUtils.isEmpty(firstLbImage) ? getMinImage() : firstLbImage;
    }

    /**
     * Makes the same download-or-ad choice as getButtonText, but resolves the string through
     * ResourceUtils.getString.
     */
    public String getLocalizedButtonText() {
        String line;
        if (entity.isDownload()) {
            line = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.Ad_download_app_txt);
        } else {
            line = ResourceUtils.getString(CompatBrowser.getApplication(), R.string.Ad_txt);
        }

        return line;
    }

    public String getTitle() {
        if (entity != null && entity.getTitle() != null) {
            return entity.getTitle();
        }
        return "";
    }

    /**
     * Unlike getTitle, a non-null entity whose URL is null makes this return null, not an empty
     * string.
     */
    public String getUrl() {
        return entity != null ? entity.getUrl() : "";
    }

    /**
     * Activity, view and entity must all be non-null. If any is null, both the statistics events
     * and handleClick are skipped.
     */
    public void reportClick(Activity activity, View view) {
        if (activity == null || view == null || entity == null) {
            return;
        }

        StatisticsReporter2.onEvent(new String[]{"news_item_adclick_business"});
        DeepLinkReporter.onEvent("news_item_adclick_business");
        entity.handleClick(activity, view);
    }

    public String getFirstLbImage() {
        if (entity != null) {
            List<String> lbImages = entity.getLbimg();
            if (lbImages != null && lbImages.size() > 0) {
                return lbImages.get(0);
            }
        }
        return null;
    }
}
