// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.belratia.sdk.api.model.FilterWordOb;
import com.belratia.sdk.api.model.TTObImage;

import java.util.List;
import java.util.Map;

/** A native ad: texts, images and the views that react to clicks. */
public interface TTNativeOb {

    int getAppCommentNum();

    int getAppScore();

    int getAppSize();

    String getButtonText();

    String getDescription();

    TTObDislike getDislikeDialog(Activity activity);

    TTObDislike getDislikeDialog(TTObDislikeDialogAbstract dialog);

    TTObDownloadStatusController getDownloadStatusController();

    List<FilterWordOb> getFilterWords();

    TTObImage getIcon();

    List<TTObImage> getImageList();

    int getImageMode();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    Bitmap getObLogo();

    View getObView();

    String getSource();

    String getTitle();

    void registerViewForInteraction(ViewGroup container, View clickView, ObInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View dislikeView, ObInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            ObInteractionListener listener);

    void setActivityForDownloadApp(Activity activity);

    void setDownloadListener(TTObAppDownloadListener listener);

    interface ObInteractionListener {

        void onObClicked(View view, TTNativeOb ob);

        void onObCreativeClick(View view, TTNativeOb ob);

        void onObShow(TTNativeOb ob);
    }
}
