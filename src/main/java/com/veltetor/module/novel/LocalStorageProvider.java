package com.veltetor.module.novel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.veltetor.database.NovelDbManager;

/**
 * The bookshelf that the novel site keeps in its own local storage, used while no novels account
 * is logged in: read it, or write the stored shelf (NovelDbManager) into it.
 */
public class LocalStorageProvider {

    /** The novel site whose pages the bookshelf opens, and the item its shelf is kept under. */
    static final String NOVEL_SITE_URL = "http://m.zhuishushenqi.com/";
    static final String SHELF_ITEM_NAME = "bookshelf";

    private final LocalStorageProvider2 provider;

    public LocalStorageProvider(Context context) {
        provider = new LocalStorageProvider2(context);
    }

    public void getLocalStorage(BaseLocalStorageCallback<?> callback) {
        provider.fetchLocalStorage(NOVEL_SITE_URL, SHELF_ITEM_NAME, callback);
    }

    public void setLocalStorage(BaseLocalStorageCallback<?> callback) {
        String shelf = JSON.toJSONString(NovelsHelper.toLocalStorageModels(NovelDbManager.getInstance().queryBookshelf()));
        provider.setLocalStorage(NOVEL_SITE_URL, SHELF_ITEM_NAME, shelf, callback);
    }

    public void destroy() {
        provider.close();
    }

    public void release() {
        provider.close();
    }
}
