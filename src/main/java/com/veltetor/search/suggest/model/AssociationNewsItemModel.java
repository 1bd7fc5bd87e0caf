package com.veltetor.search.suggest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/**
 * 联想接口给出的一条资讯或短视频；readed 为本地记下的已读。“更多”页经 Intent 收到它们。
 */
public class AssociationNewsItemModel implements INoProGuard, Parcelable {
    public String newsId;
    public String title;
    public String url;
    public String source;
    public String date;
    public List<String> images;
    public String videoalltimeForHuman;
    public String dataBox;
    public String sdkDataBox;
    public int order;
    public boolean readed;

    public AssociationNewsItemModel() {
    }

    protected AssociationNewsItemModel(Parcel in) {
        newsId = in.readString();
        title = in.readString();
        url = in.readString();
        source = in.readString();
        date = in.readString();
        images = in.createStringArrayList();
        videoalltimeForHuman = in.readString();
        dataBox = in.readString();
        sdkDataBox = in.readString();
        order = in.readInt();
        readed = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newsId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(source);
        dest.writeString(date);
        dest.writeStringList(images);
        dest.writeString(videoalltimeForHuman);
        dest.writeString(dataBox);
        dest.writeString(sdkDataBox);
        dest.writeInt(order);
        dest.writeInt(readed ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssociationNewsItemModel> CREATOR = new Creator<AssociationNewsItemModel>() {
        @Override
        public AssociationNewsItemModel createFromParcel(Parcel in) {
            return new AssociationNewsItemModel(in);
        }

        @Override
        public AssociationNewsItemModel[] newArray(int size) {
            return new AssociationNewsItemModel[size];
        }
    };

    /** 第一张图，没有图时为 null。 */
    public String getPicUrl() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
