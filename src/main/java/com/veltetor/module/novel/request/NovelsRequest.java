package com.veltetor.module.novel.request;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.veltetor.account.session.AccountManager;
import com.veltetor.database.NovelDbManager;
import com.veltetor.module.novel.model.NovelsBookshelfModel;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import java.util.ArrayList;
import java.util.List;

import network.http.request.DownloadRequest;

/**
 * The novel service's account and shelf requests. Each carries the novels token; the answers are
 * NovelsAccountModel (login), NovelsLoginUpdateBookshelfBean (shelf) and NovelsBookshelfDeleteResult.
 */
public class NovelsRequest {

    static final String API_URL = "http://m.zhuishushenqi.com/api/";
    static final String LOGIN_URL = API_URL + "user/login";
    static final String BOOKSHELF_URL = API_URL + "user/bookshelf";
    static final String BOOKSHELF_DELETE_URL = API_URL + "user/bookshelf/delete";

    /** Logs the browser account into the novel service; the answer holds the novels token. */
    public static void login(AbsCallback<?> callback) {
        AccountManager account = AccountManager.getInstance();
        HttpParams params = new HttpParams();
        params.put("uid", account.getUid());
        params.put("passid", account.getPassid());
        params.put("cookie", account.getUserCookie());
        DownloadRequest.post(LOGIN_URL, params, callback);
    }

    /** The account's shelf on the server. */
    public static void syncBookshelf(AbsCallback<?> callback) {
        DownloadRequest.get(BOOKSHELF_URL, tokenParams(), callback);
    }

    /** Sends the stored shelf up after a login; the answer is the merged shelf. */
    public static void loginUpdateBookshelf(AbsCallback<?> callback) {
        List<NovelsBookshelfModel> books = new ArrayList<>();
        for (NovelsBookshelfEntity entity : NovelDbManager.getInstance().queryBookshelf()) {
            NovelsBookshelfModel book = new NovelsBookshelfModel();
            book.id = entity.id;
            book.order = entity.order;
            book.accessTime = entity.accessTime;
            books.add(book);
        }
        HttpParams params = tokenParams();
        params.put("bookshelf", JSON.toJSONString(books));
        DownloadRequest.post(BOOKSHELF_URL, params, callback);
    }

    /** Drops the books from the account's shelf on the server. */
    public static void deleteBooks(List<NovelsBookshelfEntity> books, AbsCallback<?> callback) {
        StringBuilder ids = new StringBuilder();
        if (books != null) {
            for (NovelsBookshelfEntity book : books) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(book.id);
            }
        }
        HttpParams params = tokenParams();
        params.put("books", ids.toString());
        DownloadRequest.post(BOOKSHELF_DELETE_URL, params, callback);
    }

    private static HttpParams tokenParams() {
        return new HttpParams("token", AccountManager.getInstance().getNovelsAccessToken());
    }
}
