package com.belratia.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ae;
import com.bytedance.sdk.openadsdk.ag;
import com.bytedance.sdk.openadsdk.d;
import com.bytedance.sdk.openadsdk.u;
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

/**
 * Adapts an ag native ad to TTNativeOb, as DrawFeedObAdapter does for the draw feed ad: with no ad
 * every getter answers null or 0 and every setter does nothing; events carry this adapter.
 */
public class NativeObImpl implements TTNativeOb {
    final ag nativeAd;

    public NativeObImpl(ag nativeAd) {
        this.nativeAd = nativeAd;
    }

    private static FilterWordOb toFilterWord(d word) {
        if (word == null) {
            return null;
        }
        FilterWordOb filterWord = new FilterWordOb();
        filterWord.setId(word.a());
        filterWord.setIsSelected(word.c());
        filterWord.setName(word.b());
        if (word.d() != null) {
            for (d option : word.d()) {
                FilterWordOb converted = toFilterWord(option);
                if (converted != null && converted.isValid()) {
                    filterWord.addOption(converted);
                }
            }
        }
        return filterWord;
    }

    @Override
    public int getAppCommentNum() {
        return nativeAd != null ? nativeAd.h() : 0;
    }

    @Override
    public int getAppScore() {
        return nativeAd != null ? nativeAd.g() : 0;
    }

    @Override
    public int getAppSize() {
        return nativeAd != null ? nativeAd.i() : 0;
    }

    @Override
    public String getButtonText() {
        return nativeAd != null ? nativeAd.f() : null;
    }

    @Override
    public String getDescription() {
        return nativeAd != null ? nativeAd.e() : null;
    }

    @Override
    public TTObDislike getDislikeDialog(Activity activity) {
        return nativeAd != null ? new ObDislikeImpl(nativeAd.a(activity)) : null;
    }

    @Override
    public TTObDislike getDislikeDialog(TTObDislikeDialogAbstract dialog) {
        return nativeAd != null ? new ObDislikeImpl(nativeAd.a(dialog)) : null;
    }

    @Override
    public TTObDownloadStatusController getDownloadStatusController() {
        if (nativeAd == null || nativeAd.p() == null) {
            return null;
        }
        return new TTObDownloadStatusController() {
            @Override
            public void cancelDownload() {
                nativeAd.p().b();
            }

            @Override
            public void changeDownloadStatus() {
                nativeAd.p().a();
            }
        };
    }

    @Override
    public List<FilterWordOb> getFilterWords() {
        if (nativeAd == null || nativeAd.o() == null) {
            return null;
        }
        List<FilterWordOb> words = new ArrayList<>();
        for (d word : nativeAd.o()) {
            words.add(toFilterWord(word));
        }
        return words;
    }

    @Override
    public TTObImage getIcon() {
        return nativeAd != null ? DrawFeedObAdapter.toImage(nativeAd.k()) : null;
    }

    @Override
    public List<TTObImage> getImageList() {
        if (nativeAd == null || nativeAd.l() == null) {
            return null;
        }
        List<TTObImage> images = new ArrayList<>();
        for (ae image : nativeAd.l()) {
            images.add(DrawFeedObAdapter.toImage(image));
        }
        return images;
    }

    @Override
    public int getImageMode() {
        return nativeAd != null ? nativeAd.n() : 0;
    }

    @Override
    public int getInteractionType() {
        return nativeAd != null ? nativeAd.m() : 0;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return nativeAd != null ? nativeAd.r() : null;
    }

    @Override
    public Bitmap getObLogo() {
        return nativeAd != null ? nativeAd.c() : null;
    }

    @Override
    public View getObView() {
        return nativeAd != null ? nativeAd.q() : null;
    }

    @Override
    public String getSource() {
        return nativeAd != null ? nativeAd.j() : null;
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.d() : null;
    }

    /** Hands the ad's click, creative click and show to the listener, with this adapter as the ad. */
    private ag.a interactionListener(final ObInteractionListener listener) {
        return new ag.a() {
            @Override
            public void a(View view, ag ad) {
                if (listener != null) {
                    listener.onObClicked(view, NativeObImpl.this);
                }
            }

            @Override
            public void b(View view, ag ad) {
                if (listener != null) {
                    listener.onObCreativeClick(view, NativeObImpl.this);
                }
            }

            @Override
            public void a(ag ad) {
                if (listener != null) {
                    listener.onObShow(NativeObImpl.this);
                }
            }
        };
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, ObInteractionListener listener) {
        if (nativeAd != null) {
            nativeAd.a(container, clickView, interactionListener(listener));
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View dislikeView, ObInteractionListener listener) {
        if (nativeAd != null) {
            nativeAd.a(container, clickViews, creativeViews, dislikeView, interactionListener(listener));
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            ObInteractionListener listener) {
        if (nativeAd != null) {
            nativeAd.a(container, clickViews, creativeViews, interactionListener(listener));
        }
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        if (nativeAd != null) {
            nativeAd.b(activity);
        }
    }

    @Override
    public void setDownloadListener(final TTObAppDownloadListener listener) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.a(new u() {
            @Override
            public void a(long totalBytes, long currBytes, String fileName, String appName) {
                if (listener != null) {
                    listener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void b(long totalBytes, long currBytes, String fileName, String appName) {
                if (listener != null) {
                    listener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void c(long totalBytes, long currBytes, String fileName, String appName) {
                if (listener != null) {
                    listener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void a(long totalBytes, String fileName, String appName) {
                if (listener != null) {
                    listener.onDownloadFinished(totalBytes, fileName, appName);
                }
            }

            @Override
            public void a(String fileName, String appName) {
                if (listener != null) {
                    listener.onInstalled(fileName, appName);
                }
            }

            @Override
            public void a() {
                if (listener != null) {
                    listener.onIdle();
                }
            }
        });
    }
}
