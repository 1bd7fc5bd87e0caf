package com.veltetor.push.model;

import java.io.Serializable;

/**
 * 桌面推送消息：封面图地址和 md5、落地页、倒计时秒数；图片下载校验后记下本地路径。
 */
public class PushContent implements Serializable {
    public String localId;
    public String img;
    public String imgMd5;
    public String landUrl;
    public int duration;
    public String localPath;
}
