package com.veltetor.jsbridge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a web page's title bar looks: whether there is one, its title, and the style of its back
 * and close buttons (1 shows the button; for close, 2 shows it on the right).
 */
public class TitleBarStyleBean implements Parcelable {
    public boolean hasTitleBar;
    public String title;
    public int backStyle;
    public int closeStyle;

    public TitleBarStyleBean() {
    }

    protected TitleBarStyleBean(Parcel in) {
        hasTitleBar = in.readByte() != 0;
        title = in.readString();
        backStyle = in.readInt();
        closeStyle = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasTitleBar ? 1 : 0));
        dest.writeString(title);
        dest.writeInt(backStyle);
        dest.writeInt(closeStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitleBarStyleBean> CREATOR = new Creator<TitleBarStyleBean>() {
        @Override
        public TitleBarStyleBean createFromParcel(Parcel in) {
            return new TitleBarStyleBean(in);
        }

        @Override
        public TitleBarStyleBean[] newArray(int size) {
            return new TitleBarStyleBean[size];
        }
    };
}
