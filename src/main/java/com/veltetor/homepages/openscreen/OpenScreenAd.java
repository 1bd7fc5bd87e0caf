package com.veltetor.homepages.openscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.FileUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.insertscreen.OperationADNetData;
import com.veltetor.utils.HotOpenScreenScheduled;
import com.veltetor.utils.eventmodel.OpenScreenEvent;

import java.io.File;

/**
 * The operation open screen: a picture that the server gave and that was downloaded before,
 * shown with a countdown; a click opens its link, the skip button or the countdown's end close it.
 */
public class OpenScreenAd extends BaseOpenScreen implements View.OnClickListener, HotOpenScreenScheduled.EndListener {
    private static final int SHOW_SECONDS = 3;
    private final OperationADNetData.AdBean.OperationDataBean ad;
    private final String picPath;
    private final String showTimeKey;
    private final String countKey;
    private HotOpenScreenScheduled scheduled;

    public OpenScreenAd(OperationADNetData.AdBean.OperationDataBean ad, String picPath, String showTimeKey, String countKey) {
        this.ad = ad;
        this.picPath = picPath;
        this.showTimeKey = showTimeKey;
        this.countKey = countKey;
    }

    /**
     * The first picture of the bean that is in its period and downloaded to dir.
     */
    public static OpenScreenAd create(OperationADNetData.AdBean bean, String dir, String showTimeKey, String countKey) {
        if (bean == null || bean.data == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        for (OperationADNetData.AdBean.OperationDataBean item : bean.data) {
            if (item == null || TextUtils.isEmpty(item.img) || now < item.sdate || now >= item.edate) {
                continue;
            }
            String path = FileUtils.getCachedFilePath(dir, item.img);
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                return new OpenScreenAd(item, path, showTimeKey, countKey);
            }
        }
        return null;
    }

    @Override
    protected void initViews() {
        FrameLayout content = layout.findViewById(R.id.frame_open_screen_content);
        TextView skipView = layout.findViewById(R.id.open_screen_jump);
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        if (bitmap == null) {
            finish(false);
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(this);
        content.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        content.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(this);
        showLayout();
        PreferenceUtils.putLong(CompatBrowser.getApplication(), showTimeKey, System.currentTimeMillis());
        PreferenceUtils.putInt(CompatBrowser.getApplication(), countKey,
                PreferenceUtils.getInt(CompatBrowser.getApplication(), countKey, 0) + 1);
        scheduled = new HotOpenScreenScheduled(SHOW_SECONDS, 1, skipView);
        scheduled.setEndListener(this);
        scheduled.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_screen_jump) {
            finish(false);
        } else if (!TextUtils.isEmpty(ad.url)) {
            OpenScreenEvent event = new OpenScreenEvent(1004, 2001, true);
            event.obj = ad.url;
            BusProvider.getInstance().post(event);
            finish(true);
        }
    }

    @Override
    public void onScheduleEnd() {
        finish(false);
    }

    private void finish(boolean clicked) {
        if (scheduled != null) {
            scheduled.cancel();
            scheduled = null;
        }
        if (layout != null && layout.getParent() != null) {
            hideLayout();
        }
        BusProvider.getInstance().post(new OpenScreenEvent(1003, 2006, clicked));
    }
}
