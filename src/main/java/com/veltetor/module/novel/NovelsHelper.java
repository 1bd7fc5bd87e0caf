package com.veltetor.module.novel;

import com.veltetor.account.session.AccountManager;
import com.veltetor.module.novel.model.NovelsBookshelfModel;
import com.veltetor.module.novel.model.NovelsLocalStorageShelfModel;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import java.util.ArrayList;
import java.util.List;

/** The novel module's account and shelf helpers: the novels token, and the shelf's forms (local storage, server, database). */
public class NovelsHelper {

    /** Told when a new novels token has been had. */
    public interface GetTokenListener {
        void getTokenSuccess();
    }

    public static boolean hasToken() {
        return AccountManager.getInstance().hasNovelsToken();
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
