/*
 * Adapts a z instance to TTDrawFeedOb: it exposes the instance's text, image, app and video values
 * through typed getters and relays its click, show, download and video events to the caller's
 * listeners. Model objects are converted on the way out: d entries become FilterWordOb trees
 * through the recursive toFilterWord, and ae entries become TTObImage through toImage. The wrapped
 * instance comes either from the caller or, in the no-argument constructor, from a class loaded by
 * name. When it is null, getters return null or 0, and setters and registrations do nothing. Event
 * relays pass this adapter, not the underlying object, to the caller's listener.
 */
package com.belratia.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.aa;
import com.bytedance.sdk.openadsdk.ae;
import com.bytedance.sdk.openadsdk.ag;
import com.bytedance.sdk.openadsdk.d;
import com.bytedance.sdk.openadsdk.u;
import com.bytedance.sdk.openadsdk.z;
import com.belratia.sdk.api.TTDrawFeedOb;
import com.belratia.sdk.api.TTFeedOb;
import com.belratia.sdk.api.TTNativeOb;
import com.belratia.sdk.api.TTObAppDownloadListener;
import com.belratia.sdk.api.TTObDislike;
import com.belratia.sdk.api.TTObDislikeDialogAbstract;
import com.belratia.sdk.api.TTObDownloadStatusController;
import com.belratia.sdk.api.model.FilterWordOb;
import com.belratia.sdk.api.model.TTObImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawFeedObAdapter implements TTDrawFeedOb {
    /**
     * Stays null if the reflective load in the no-argument constructor fails. Every method checks
     * it before use.
     */
    z drawAd;

    public DrawFeedObAdapter() {
        try {
            // The class is looked up by its fully qualified name, built through its no-argument
            // constructor and cast to z. If it is not found, not accessible or not instantiable,
            // only the stack trace is printed and drawAd stays null.
            Class<?> clz = Class.forName("com.bytedance.sdk.openadsdk.core.x");
            drawAd = (z)clz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public DrawFeedObAdapter(z drawAd) {
        this.drawAd = drawAd;
    }

    /**
     * Builds a FilterWordOb from a d by copying its id, selection flag and name, then recursing
     * into d() for the child options. A child is added only if its conversion is non-null and
     * isValid(). Any Throwable in one conversion makes that call return null, so a failing child
     * is dropped by its parent while its siblings are kept. For example, with three options where
     * the second one throws, the result holds two.
     */
    private static FilterWordOb toFilterWord(d wordOb) {
        if (wordOb == null) {
            return null;
        }
        try {
            FilterWordOb adFilterWord = new FilterWordOb();
            adFilterWord.setId(wordOb.a());
            adFilterWord.setIsSelected(wordOb.c());
            adFilterWord.setName(wordOb.b());
            List<d> options = wordOb.d();
            if (options != null && options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    FilterWordOb adFilterWord1 = toFilterWord(options.get(i));
                    if (adFilterWord1 != null && adFilterWord1.isValid()) {
                        adFilterWord.addOption(adFilterWord1);
                    }
                }
            }
            return adFilterWord;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Copies a(), b() and c() into a new TTObImage in that order. A null input gives a null
     * output.
     */
    protected static TTObImage toImage(ae adImage) {
        if (adImage == null) {
            return null;
        }
        return new TTObImage(adImage.a(), adImage.b(), adImage.c());
    }

    @Override
    public int getAppCommentNum() {
        // The numeric getters return 0 when nothing is wrapped, which is the same value as a real
        // 0.
        if(drawAd!=null){
            return drawAd.h();
        }
        return 0;
    }

    @Override
    public int getAppScore() {
        if(drawAd!=null){
            return drawAd.g();
        }
        return 0;
    }

    @Override
    public int getAppSize() {
        if(drawAd!=null){
            return drawAd.i();
        }
        return 0;
    }

    @Override
    public String getButtonText() {
        if(drawAd!=null){
            return drawAd.f();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if(drawAd!=null){
            return drawAd.e();
        }
        return null;
    }

    @Override
    public TTObDislike getDislikeDialog(Activity activity) {
        if(drawAd!=null){
            // Each call wraps the result of a(activity) in a new ObDislikeImpl.
            return new ObDislikeImpl(drawAd.a(activity));
        }
        return null;
    }

    @Override
    public TTObDislike getDislikeDialog(TTObDislikeDialogAbstract dialog) {
        if(drawAd!=null){
            // Same as the Activity overload, except that the caller-supplied dialog goes to the
            // a(TTObDislikeDialogAbstract) overload.
            return new ObDislikeImpl(drawAd.a(dialog));
        }
        return null;
    }

    @Override
    public TTObDownloadStatusController getDownloadStatusController() {
        // p() is checked once here, but the returned controller calls p() again on every cancel or
        // change, so it acts on whatever p() returns at that moment.
        if(drawAd!=null && drawAd.p()!=null){
            return new TTObDownloadStatusController() {
                @Override
                public void cancelDownload() {
                    // cancelDownload maps to b() and changeDownloadStatus maps to a() on the
                    // object that p() returns.
                    drawAd.p().b();
                }

                @Override
                public void changeDownloadStatus() {
                    drawAd.p().a();
                }
            };
        }
        return null;
    }

    @Override
    public List<FilterWordOb> getFilterWords() {
        List<FilterWordOb> tempList = new ArrayList<>();
        // Returns null, not an empty list, when nothing is wrapped or o() is null. Otherwise the
        // list has one entry per d, in the same order, and an entry is null wherever toFilterWord
        // returned null.
        if(drawAd!=null && drawAd.o()!=null){
            for (d options:drawAd.o()){
                tempList.add(toFilterWord(options));
            }
        }else{
            return null;
        }
        return tempList;
    }

    @Override
    public TTObImage getIcon() {
        if (drawAd != null) {
            return toImage(drawAd.k());
        } else {
            return null;
        }
    }

    @Override
    public List<TTObImage> getImageList() {
        List<TTObImage> tempList = new ArrayList<>();
        // Works like getFilterWords: null when l() is null, otherwise one TTObImage per ae, with
        // null for a null ae.
        if(drawAd!=null && drawAd.l()!=null){
            for (ae image : drawAd.l()){
                tempList.add(toImage(image));
            }
        }else{
            return null;
        }
        return tempList;
    }

    @Override
    public int getImageMode() {
        if(drawAd!=null){
            return drawAd.n();
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        if (drawAd != null) {
            return drawAd.m();
        }
        return 0;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if(drawAd!=null){
            return drawAd.r();
        }
        return null;
    }

    @Override
    public Bitmap getObLogo() {
        if(drawAd!=null){
            return drawAd.c();
        }
        return null;
    }

    @Override
    public View getObView() {
        if(drawAd!=null){
            return drawAd.q();
        }
        return null;
    }

    @Override
    public String getSource() {
        if(drawAd!=null){
            return drawAd.j();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if(drawAd!=null){
            return drawAd.d();
        }
        return null;
    }

    @Nullable
    @Override
    public TTObImage getVideoCoverImage() {
        // b() is read twice, once for the check and once for the conversion. toImage alone would
        // also yield null for a null value.
        if(drawAd!=null && drawAd.b()!=null){
            return toImage(drawAd.b());
        }
        return null;
    }

    @Override
    public double getVideoDuration() {
        if(drawAd!=null){
            // The double from a() is passed through without conversion. The result is 0 when
            // nothing is wrapped.
            return drawAd.a();
        }
        return 0;
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull View clickView, final ObInteractionListener interactionListener) {
        if(drawAd!=null){
            // This a(...) overload takes a single click view. The relay maps a(View, ag) to
            // onObClicked, b(View, ag) to onObCreativeClick and a(ag) to onObShow, passing
            // DrawFeedObAdapter.this instead of the ag it receives, so the listener sees the
            // object it was registered through.
            drawAd.a(container, clickView, new ag.a() {
                @Override
                public void a(View view, ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObClicked(view,DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void b(View view, ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObCreativeClick(view,DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void a(ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObShow(DrawFeedObAdapter.this);
                    }
                }
            });
        }
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, @Nullable View dislikeView, final ObInteractionListener interactionListener) {
        if(drawAd!=null){
            // Same relay as the single-view overload. The lists and the optional dislike view
            // reach the wrapped object unchanged; their nullability is only declared by the
            // annotations.
            drawAd.a(container, clickViews, creativeViews, dislikeView, new ag.a() {
                @Override
                public void a(View view, ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObClicked(view,DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void b(View view, ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObCreativeClick(view,DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void a(ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObShow(DrawFeedObAdapter.this);
                    }
                }
            });
        }
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, final ObInteractionListener interactionListener) {
        if(drawAd!=null){
            // Same relay again, for the overload without a dislike view.
            drawAd.a(container, clickViews, creativeViews, new ag.a() {
                @Override
                public void a(View view, ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObClicked(view,DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void b(View view, ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObCreativeClick(view,DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void a(ag ad) {
                    if(interactionListener!=null){
                        interactionListener.onObShow(DrawFeedObAdapter.this);
                    }
                }
            });
        }
    }

    @Override
    public void setActivityForDownloadApp(@NonNull Activity activity) {
        if(drawAd!=null){
            // This is the single-argument b(Activity), which is separate from the a(Activity) used
            // by getDislikeDialog.
            drawAd.b(activity);
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        if(drawAd!=null){
            drawAd.a(canInterruptVideoPlay);
        }
    }

    @Override
    public void setDownloadListener(final TTObAppDownloadListener downloadListener) {
        if(drawAd!=null){
            // Download events are relayed one to one. The three-argument a(...) maps to
            // onDownloadFinished with its long passed through.
            drawAd.a(new u() {
                @Override
                public void a(long totalBytes, long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadActive(totalBytes,currBytes,fileName,appName);
                    }
                }

                @Override
                public void b(long totalBytes, long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadPaused(totalBytes,currBytes,fileName,appName);
                    }
                }

                @Override
                public void c(long totalBytes, long currBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadFailed(totalBytes,currBytes,fileName,appName);
                    }
                }

                @Override
                public void a(long totalBytes, String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onDownloadFinished(totalBytes,fileName,appName);
                    }
                }

                @Override
                public void a(String fileName, String appName) {
                    if(downloadListener!=null){
                        downloadListener.onInstalled(fileName,appName);
                    }
                }

                @Override
                public void a() {
                    if(downloadListener!=null){
                        downloadListener.onIdle();
                    }
                }
            });
        }
    }

    @Override
    public void setDrawVideoListener(final DrawVideoListener drawVideoListener) {
        if(drawAd!=null){
            // a() maps to onClickRetry and b() maps to onClick.
            drawAd.a(new z.a() {
                @Override
                public void a() {
                    if(drawVideoListener!=null){
                        drawVideoListener.onClickRetry();
                    }
                }

                @Override
                public void b() {
                    if(drawVideoListener!=null){
                        drawVideoListener.onClick();
                    }
                }
            });
        }
    }

    @Override
    public void setPauseIcon(Bitmap icon, int iconSize) {
        if(drawAd!=null){
            // The bitmap and size are passed through unchanged, with no null or range check here.
            drawAd.a(icon,iconSize);
        }
    }

    @Override
    public void setVideoObListener(final VideoObListener videoObListener) {
        if(drawAd!=null){
            // The a(...) overloads are told apart by argument types: a(long, long) is progress,
            // a(aa) is load and a(int, int) is error. The methods b to e, each taking an aa, map
            // to start, pause, continue and complete, and each reports this adapter rather than
            // the aa.
            drawAd.a(new aa.a() {
                @Override
                public void a(long totalBytes, long currBytes) {
                    if(videoObListener!=null){
                        videoObListener.onProgressUpdate(totalBytes,currBytes);
                    }
                }

                @Override
                public void a(aa ad) {
                    if(videoObListener!=null){
                        videoObListener.onVideoLoad(DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void b(aa ad) {
                    if(videoObListener!=null){
                        videoObListener.onVideoObStartPlay(DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void c(aa ad) {
                    if(videoObListener!=null){
                        videoObListener.onVideoObPaused(DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void d(aa ad) {
                    if(videoObListener!=null){
                        videoObListener.onVideoObContinuePlay(DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void e(aa ad) {
                    if(videoObListener!=null){
                        videoObListener.onVideoObComplete(DrawFeedObAdapter.this);
                    }
                }

                @Override
                public void a(int errorCode, int extraCode) {
                    if(videoObListener!=null){
                        videoObListener.onVideoError(errorCode,extraCode);
                    }
                }
            });
        }
    }
}
