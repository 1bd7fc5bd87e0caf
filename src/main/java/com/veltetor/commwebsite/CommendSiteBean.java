/*
 * Holds one recommended-site entry: its id, title, link and icon, flags for deletion, origin and
 * display, position values, lock state, script details and jump type. Values come in through
 * setters or the public fields. The entry crosses component boundaries as a Parcelable:
 * writeToParcel and CREATOR.createFromParcel handle the same twenty fields in one fixed order.
 * Field initializers supply the defaults both for a directly constructed object and for one made
 * from a null Parcel.
 */
package com.veltetor.commwebsite;

import android.os.Parcel;
import android.os.Parcelable;

public class CommendSiteBean implements Parcelable {

	/**
	 * The string fields start as "" so a new object never yields null here, but createFromParcel
	 * can replace them with null when null was written.
	 */
	private String id = "";
	private String title = "";
	private String link = "";
	private String icon = "";
	private int deletable = 1;// 0不可删除 1可删除
	private int addedByUser = 0;// 0:系统 1:用户
	private int showFlag = 0;// 0:强插导航 1:非强插导航 2:首页不显示
	private int index;
	private int deskTop;
	private int isNew;
	private int page = 0;
	private int order;
	private int iconType;// 图标类型标示0.网络图片,但无脚本下载， 1.网络图片并且有脚本下载，2.
							// 本地图片
	private int locked = -1;// 查漏补缺start 0：非锁屏 1： 锁屏， -1:查漏补缺非热门，不启动轮询 -2：查漏补缺新注入的热门
	public int scriptShow;// 脚本类型 0:没有脚本，1:快查询，2：自动填充表单
	public int scriptShowFlag;// 是否显示脚本
	public String scriptDownUrl;// 脚本版本下载地址
	public String scriptFileMd5;// packageMD5
	public int jumpType;// 跳转方式
	public int movedByUser = 0;

	/**
	 * getScriptShow and setScriptShow read and write scriptShowFlag, not scriptShow; scriptShow is
	 * reached through getScriptType and setScriptType.
	 */
	public int getScriptShow() {
		return scriptShowFlag;
	}

	public void setScriptShow(int scriptShow) {
		this.scriptShowFlag = scriptShow;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		// Unlike the other string getters, this maps a null link to "", for example after a parcel
		// carried a null link.
		return link == null ? "" : link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getDeletable() {
		return deletable;
	}

	/**
	 * True only for exactly 1; any other stored value, such as 0 or 2, gives false.
	 */
	public boolean isDeletable() {
		return deletable == 1 ? true : false;
	}

	public void setDeletable(int deletable) {
		this.deletable = deletable;
	}

	public int getDeskTop() {
		return deskTop;
	}

	public void setDeskTop(int deskTop) {
		this.deskTop = deskTop;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getAddedByUser() {
		return addedByUser;
	}

	/**
	 * Same rule as isDeletable: only 1 counts as user-added, so an unexpected value such as 2
	 * reads as system-added.
	 */
	public boolean isAddedByUser() {
		return addedByUser == 1 ? true : false;
	}

	public void setAddedByUser(int added_by_user) {
		this.addedByUser = added_by_user;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNew() {
		return isNew;
	}

	public void setNew(int isNew) {
		this.isNew = isNew;
	}

	public int getLocked() {
		return locked;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	@Override
	public String toString() {
		// Reads the raw fields, so a null link prints as "null" rather than the "" that getLink
		// returns; showFlag and order are not included.
		return new StringBuffer().append("id:").append(this.id).append(",title:").append(this.title).append(",link:")
				.append(this.link).append(",icon:").append(this.icon).append(",isDelAbled:").append(this.deletable)
				.append(",isDeskTop:").append(this.deskTop).append(",index:").append(this.index).append(",isAddByUser:")
				.append(this.addedByUser).append(",page:").append(this.page).append(",isNew:").append(this.isNew)
				.append(",isLocked:").append(this.locked).append(",scriptType:").append(this.scriptShow)
				.append(",isScriptShow:").append(this.scriptShowFlag).append(",scriptDownUrl:").append(this.scriptDownUrl).append(",scriptFileMd5:").append(this.scriptFileMd5)
				.append(",iconType:").append(this.iconType).append(",jumpType:").append(this.jumpType)
				.append(",movedByUser:").append(this.movedByUser)
				.toString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	// Field order must match createFromParcel
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null destination leaves nothing written.
		if (dest == null) {
			return;
		}

		// Each write pairs positionally with a read in createFromParcel, so a new field must go at
		// the same position in both methods. One swapped pair shifts every later read, for example
		// reading an int where a string was written.
		dest.writeInt(this.order);
		dest.writeString(this.icon);
		dest.writeString(this.id);
		dest.writeInt(this.index);
		dest.writeInt(this.addedByUser);
		dest.writeInt(this.deletable);
		dest.writeInt(this.showFlag);
		dest.writeInt(this.deskTop);
		dest.writeInt(this.isNew);
		dest.writeString(this.link);
		dest.writeInt(this.page);
		dest.writeString(this.title);
		dest.writeInt(this.locked);
		dest.writeInt(this.scriptShow);
		dest.writeInt(this.scriptShowFlag);
		dest.writeString(this.scriptDownUrl);
		dest.writeString(this.scriptFileMd5);
		dest.writeInt(this.iconType);
		dest.writeInt(this.jumpType);
		dest.writeInt(this.movedByUser);
	}

	/**
	 * Android locates this factory by its public static final field named CREATOR when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<CommendSiteBean> CREATOR = new Creator<CommendSiteBean>() {
		@Override
		public CommendSiteBean[] newArray(int size) {
			return new CommendSiteBean[size];
		}

		@Override
		public CommendSiteBean createFromParcel(Parcel source) {
			CommendSiteBean item = new CommendSiteBean();
			// A null source gives an object with all defaults: deletable 1, locked -1, page 0 and
			// empty strings.
			if (source == null) {
				return item;
			}
			// Assigns the fields directly instead of through setters, so values are kept exactly
			// as written, including null strings.
			item.order = source.readInt();
			item.icon = source.readString();
			item.id = source.readString();
			item.index = source.readInt();
			item.addedByUser = source.readInt();
			item.deletable = source.readInt();
			item.showFlag = source.readInt();
			item.deskTop = source.readInt();
			item.isNew = source.readInt();
			item.link = source.readString();
			item.page = source.readInt();
			item.title = source.readString();
			item.locked = source.readInt();
			item.scriptShow = source.readInt();
			item.scriptShowFlag = source.readInt();
			item.scriptDownUrl = source.readString();
			item.scriptFileMd5 = source.readString();
			item.iconType = source.readInt();
			item.jumpType = source.readInt();
			item.movedByUser = source.readInt();
			return item;
		}
	};

	/**
	 * Returns scriptShow, the script kind described at its field (0 none, 1 quick query, 2 form
	 * autofill).
	 */
	public int getScriptType() {
		return scriptShow;
	}

	public void setScriptType(int scriptShow) {
		this.scriptShow = scriptShow;
	}

	public String getScriptDownUrl() {
		return scriptDownUrl;
	}

	public void setScriptDownUrl(String scriptDownUrl) {
		this.scriptDownUrl = scriptDownUrl;
	}

	public String getScriptFileMd5() {
		return scriptFileMd5;
	}

	public void setScriptFileMd5(String scriptFileMd5) {
		this.scriptFileMd5 = scriptFileMd5;
	}

	public int getIconType() {
		return iconType;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public int getMovedByUser() {
		return movedByUser;
	}

	public void setMovedByUser(int movedByUser) {
		this.movedByUser = movedByUser;
	}
}
