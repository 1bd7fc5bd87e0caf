package com.veltetor.jump;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetor.base.statistics.PropEvent;

/**
 * Where a jump goes, as the server, the H5 pages and the app describe it: the type picks the
 * target (a home tab, a web page, a native page, a deep link), the other fields carry what the
 * target needs. JumpRouter routes it; CommonWebActivity receives it in an intent.
 *
 * Types: 1001 to 1009 the home tabs (home, news, short video, small video, mine, task center,
 * novel, game, live; BrowserActivity switches to them), 1010 the common H5 tab; 2001 a web page in
 * the browser, 2003 news details, 2004 search a word, 2005 a deep
 * link with a fallback url, 2006 the task center page, 2007 a common H5 page, 2008 a game H5 page,
 * 2009 a live H5 page, 2010 a deep link of the game SDK, 2011 an upgrade request, 2012 the user
 * center, 2013 feedback, 2014 the search input page; 3001 to 3003 the novel home, details and
 * search pages; 5002 to 5004 the news pages of their own (IndependentActivity: the browser's news,
 * the news, the news list).
 */
public class JumpBean implements Parcelable {

    public int type;
    public String url;
    public String title;
    public String channel;
    public String extraData;
    public String backupUrl;
    public String toast;
    /** 1: the user must be logged in; 2: logged in with a bound phone. */
    public int loginType;
    /** The event to report with this jump, if any. */
    public PropEvent statisticsBean;

    public JumpBean() {
    }

    protected JumpBean(Parcel in) {
        type = in.readInt();
        url = in.readString();
        title = in.readString();
        channel = in.readString();
        extraData = in.readString();
        backupUrl = in.readString();
        toast = in.readString();
        loginType = in.readInt();
    }

    public PropEvent getStatisticsBean() {
        return statisticsBean;
    }

    public boolean jumpInvalid() {
        return type <= 0;
    }

    public boolean shouldCheckLoginStatus() {
        return loginType == 1;
    }

    public boolean shouldCheckPhoneLoginStatus() {
        return loginType == 2;
    }

    public boolean toHomeTab() {
        return type == 1001;
    }

    public boolean toHomeNewsTab() {
        return type == 1002;
    }

    public boolean toShortVideoTab() {
        return type == 1003;
    }

    public boolean toSmallVideoTab() {
        return type == 1004;
    }

    public boolean toMineTab() {
        return type == 1005;
    }

    public boolean toTaskCenterTab() {
        return type == 1006;
    }

    public boolean toNovelHomeTab() {
        return type == 1007;
    }

    public boolean toXqGameTab() {
        return type == 1008;
    }

    public boolean toH5LiveTab() {
        return type == 1009;
    }

    public boolean toBrowserWeb() {
        return type == 2001;
    }

    public boolean isToNewsIndependentPage() {
        return type == 5002 || type == 5003 || type == 5004;
    }

    public boolean toNewsDetailsPage() {
        return type == 2003;
    }

    public boolean toSearchWord() {
        return type == 2004;
    }

    public boolean toDeepLink() {
        return type == 2005;
    }

    public boolean toTaskCenterH5Page() {
        return type == 2006;
    }

    public boolean toCommonH5() {
        return type == 2007;
    }

    public boolean toXqGameH5Page() {
        return type == 2008;
    }

    public boolean toH5LivePage() {
        return type == 2009;
    }

    public boolean toXqSdkDeepLink() {
        return type == 2010;
    }

    public boolean toRequestUpgrade() {
        return type == 2011;
    }

    public boolean toUserCenter() {
        return type == 2012;
    }

    public boolean toFeedback() {
        return type == 2013;
    }

    public boolean toSearchInputPage() {
        return type == 2014;
    }

    public boolean toNovelHomePage() {
        return type == 3001;
    }

    public boolean toNovelDetailsPage() {
        return type == 3002;
    }

    public boolean toNovelSearchPage() {
        return type == 3003;
    }

    /** The statistics event stays behind: it is reported where the jump starts. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(channel);
        dest.writeString(extraData);
        dest.writeString(backupUrl);
        dest.writeString(toast);
        dest.writeInt(loginType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JumpBean> CREATOR = new Creator<JumpBean>() {
        @Override
        public JumpBean createFromParcel(Parcel in) {
            return new JumpBean(in);
        }

        @Override
        public JumpBean[] newArray(int size) {
            return new JumpBean[size];
        }
    };

    @Override
    public String toString() {
        return "JumpBean{type=" + type + ", url=" + url + ", title=" + title + ", channel=" + channel + "}";
    }
}
