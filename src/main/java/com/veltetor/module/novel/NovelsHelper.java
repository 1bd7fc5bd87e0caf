package com.veltetor.module.novel;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.veltetor.R;
import com.veltetor.account.model.NovelsAccountModel;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.NovelDbManager;
import com.veltetor.module.novel.model.NovelsBookshelfModel;
import com.veltetor.module.novel.model.NovelsLocalStorageShelfModel;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;
import com.veltetor.module.novel.request.NovelsRequest;
import com.veltetor.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import network.http.request.callback.BaseJsonCallback;

/** The novel module's account and shelf helpers: the novels token, and the shelf's forms (local storage, server, database). */
public class NovelsHelper {

    /** Told when a new novels token has been had. */
    public interface GetTokenListener {
        void getTokenSuccess();
    }

    /** Set after a novels login until the stored shelf has been sent up; set at logout until the shelf is written back to the novel site. */
    static final String KEY_NEED_UPLOAD = "sp_key_need_upload";
    static final String KEY_NEED_SET_LOCAL_STORAGE = "sp_key_need_set_local_storage";

    public static boolean hasToken() {
        return AccountManager.getInstance().hasNovelsToken();
    }

    /** The novel service's avatar path as an address (one that already is an address stays). */
    public static String getAvatarUrl(String avatar) {
        if (TextUtils.isEmpty(avatar) || avatar.startsWith("http")) {
            return avatar;
        }
        return LocalStorageProvider.NOVEL_SITE_URL + (avatar.startsWith("/") ? avatar.substring(1) : avatar);
    }

    /** Logs the browser account into the novel service and keeps the token; the listener hears a new token. */
    public static void requestToken(final GetTokenListener listener) {
        NovelsRequest.login(new BaseJsonCallback<NovelsAccountModel>() {
            @Override
            public void onSuccess(Response<NovelsAccountModel> response) {
                NovelsAccountModel account = response.body();
                if (account != null && account.ok && !TextUtils.isEmpty(account.token)) {
                    AccountManager.getInstance().saveNovelsAccount(account);
                    if (listener != null) {
                        listener.getTokenSuccess();
                    }
                }
            }
        });
    }

    public static void refreshToken(GetTokenListener listener) {
        requestToken(listener);
    }

    /** With no novels token while the browser account is logged in, a new token is fetched. */
    public static void resetToken() {
        if (!hasToken() && AccountManager.getInstance().hasCredentials()) {
            requestToken(null);
        }
    }

    /**
     * Logs the novels account in with the browser account. Then the stored shelf waits to be sent up,
     * and the novel screens hear the login (NovelAccountEvent 0) and sync. showToast tells the user;
     * hadAccount says the browser account was logged in before the tap, which makes no difference here.
     */
    public static void login(LocalStorageProvider provider, final boolean showToast, boolean hadAccount) {
        requestToken(new GetTokenListener() {
            @Override
            public void getTokenSuccess() {
                PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_NEED_UPLOAD, true);
                if (showToast) {
                    CustomToast.show(CompatBrowser.getApplication(), R.string.novel_login_success);
                }
                BusProvider.getInstance().post(new NovelAccountEvent(0));
            }
        });
    }

    public static void loginNovelAccount(LocalStorageProvider provider, boolean showToast, boolean hadAccount) {
        login(provider, showToast, hadAccount);
    }

    public static void syncNovels(LocalStorageProvider provider, boolean showToast, boolean hadAccount) {
        login(provider, showToast, hadAccount);
    }

    /**
     * One step of the shelf sync; each callback starts the next. With a novels token: the stored
     * shelf is sent up first after a login (the local storage read goes to uploadCallback), else the
     * books deleted here are dropped on the server (deleteCallback), else the server's shelf is
     * fetched (syncCallback). Without a token the shelf is the novel site's local storage: written
     * back after a logout, else read (localStorageCallback).
     */
    public static void syncBookshelf(LocalStorageProvider provider, AbsCallback<?> deleteCallback, AbsCallback<?> syncCallback,
                                     BaseLocalStorageCallback<?> localStorageCallback, BaseLocalStorageCallback<?> uploadCallback) {
        if (hasToken()) {
            if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_NEED_UPLOAD, false)) {
                if (provider != null) {
                    provider.getLocalStorage(uploadCallback);
                }
                return;
            }
            List<NovelsBookshelfEntity> deleted = NovelDbManager.getInstance().queryDeletedBooks();
            if (!deleted.isEmpty()) {
                NovelsRequest.deleteBooks(deleted, deleteCallback);
            } else {
                NovelsRequest.syncBookshelf(syncCallback);
            }
        } else if (provider != null) {
            if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_NEED_SET_LOCAL_STORAGE, false)) {
                provider.setLocalStorage(localStorageCallback);
            } else {
                provider.getLocalStorage(localStorageCallback);
            }
        }
    }

    public static void updateBookshelf(LocalStorageProvider provider, AbsCallback<?> deleteCallback, AbsCallback<?> syncCallback,
                                       BaseLocalStorageCallback<?> localStorageCallback, BaseLocalStorageCallback<?> uploadCallback) {
        syncBookshelf(provider, deleteCallback, syncCallback, localStorageCallback, uploadCallback);
    }

    public static List<NovelsBookshelfEntity> localStorageModelsToEntities(List<NovelsLocalStorageShelfModel> models) {
        List<NovelsBookshelfEntity> entities = new ArrayList<>();
        if (models != null) {
            for (NovelsLocalStorageShelfModel model : models) {
                NovelsBookshelfEntity entity = new NovelsBookshelfEntity();
                entity.id = model.id;
                entity.order = model.order;
                entity.recommendFlag = model.recommendFlag;
                entity.accessTime = model.accessTime;
                entities.add(entity);
            }
        }
        return entities;
    }

    public static List<NovelsBookshelfEntity> fromLocalStorageModels(List<NovelsLocalStorageShelfModel> models) {
        return localStorageModelsToEntities(models);
    }

    public static List<NovelsBookshelfEntity> bookshelfModelsToEntities(List<NovelsBookshelfModel> models) {
        List<NovelsBookshelfEntity> entities = new ArrayList<>();
        if (models != null) {
            for (NovelsBookshelfModel model : models) {
                NovelsBookshelfEntity entity = new NovelsBookshelfEntity();
                entity.id = model.id;
                entity.order = model.order;
                entity.accessTime = model.accessTime;
                entities.add(entity);
            }
        }
        return entities;
    }

    public static List<NovelsBookshelfEntity> fromBookshelfModels(List<NovelsBookshelfModel> models) {
        return bookshelfModelsToEntities(models);
    }

    /** The stored shelf in the form the novel site keeps in its local storage. */
    static List<NovelsLocalStorageShelfModel> toLocalStorageModels(List<NovelsBookshelfEntity> entities) {
        List<NovelsLocalStorageShelfModel> models = new ArrayList<>();
        if (entities != null) {
            for (NovelsBookshelfEntity entity : entities) {
                NovelsLocalStorageShelfModel model = new NovelsLocalStorageShelfModel();
                model.id = entity.id;
                model.order = entity.order;
                model.recommendFlag = entity.recommendFlag;
                model.accessTime = entity.accessTime;
                models.add(model);
            }
        }
        return models;
    }
}
