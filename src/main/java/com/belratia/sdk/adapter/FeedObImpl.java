package com.belratia.sdk.adapter;

import com.bytedance.sdk.openadsdk.aa;
import com.belratia.sdk.api.TTFeedOb;
import com.belratia.sdk.api.model.TTObImage;

/** Adapts an aa feed ad to TTFeedOb: the native ad, and its video with events carrying this adapter. */
public class FeedObImpl extends NativeObImpl implements TTFeedOb {
    private final aa feedAd;

    public FeedObImpl(aa feedAd) {
        super(feedAd);
        this.feedAd = feedAd;
    }

    @Override
    public TTObImage getVideoCoverImage() {
        return feedAd != null ? DrawFeedObAdapter.toImage(feedAd.b()) : null;
    }

    @Override
    public double getVideoDuration() {
        return feedAd != null ? feedAd.a() : 0;
    }

    @Override
    public void setVideoObListener(final VideoObListener listener) {
        if (feedAd == null) {
            return;
        }
        feedAd.a(new aa.a() {
            @Override
            public void a(long totalBytes, long currBytes) {
                if (listener != null) {
                    listener.onProgressUpdate(totalBytes, currBytes);
                }
            }

            @Override
            public void a(aa ad) {
                if (listener != null) {
                    listener.onVideoLoad(FeedObImpl.this);
                }
            }

            @Override
            public void b(aa ad) {
                if (listener != null) {
                    listener.onVideoObStartPlay(FeedObImpl.this);
                }
            }

            @Override
            public void c(aa ad) {
                if (listener != null) {
                    listener.onVideoObPaused(FeedObImpl.this);
                }
            }

            @Override
            public void d(aa ad) {
                if (listener != null) {
                    listener.onVideoObContinuePlay(FeedObImpl.this);
                }
            }

            @Override
            public void e(aa ad) {
                if (listener != null) {
                    listener.onVideoObComplete(FeedObImpl.this);
                }
            }

            @Override
            public void a(int errorCode, int extraCode) {
                if (listener != null) {
                    listener.onVideoError(errorCode, extraCode);
                }
            }
        });
    }
}
