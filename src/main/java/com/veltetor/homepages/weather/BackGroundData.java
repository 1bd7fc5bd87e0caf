package com.veltetor.homepages.weather;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.util.List;

/**
 * The home page's top background (an image or a Lottie zip) from the nav-site response: the
 * response holds a list of them in mDatas, HomeWeatherBgManager shows one in its period.
 */
public class BackGroundData {
    public List<BackGroundData> mDatas;
    /**
     * 0: none, else HomeWeatherBgManager's image or animation type.
     */
    public int type;
    public String downUrl;
    public String fileMd5;
    /**
     * Seconds since the epoch.
     */
    public long startTime;
    public long endTime;
    /**
     * 1 when the background is light, so the page's texts turn dark.
     */
    public int isWhite;
    /**
     * The downloaded file; set from the weather folder, never stored.
     */
    @JSONField(serialize = false, deserialize = false)
    public File imageFile;
}
