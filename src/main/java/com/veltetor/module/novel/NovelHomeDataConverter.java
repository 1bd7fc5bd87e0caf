package com.veltetor.module.novel;

import com.alibaba.fastjson.JSON;
import com.veltetor.module.novel.model.NovelHomeBean;
import com.veltetor.module.novel.model.NovelHomeBlockModel;
import com.veltetor.module.novel.model.db.NovelHomeDataEntity;

import java.util.ArrayList;
import java.util.List;

/** The home page's blocks to and from the rows that cache them (one row a block, as JSON, under its gender). */
public class NovelHomeDataConverter {

    public static List<NovelHomeDataEntity> toBlockList(NovelHomeBean.Data data) {
        List<NovelHomeDataEntity> blocks = new ArrayList<>();
        if (data == null || data.nodes == null) {
            return blocks;
        }
        for (NovelHomeBlockModel node : data.nodes) {
            if (node == null || node.gender == null) {
                continue;
            }
            NovelHomeDataEntity entity = new NovelHomeDataEntity();
            entity.genderType = node.gender;
            entity.content = JSON.toJSONString(node);
            blocks.add(entity);
        }
        return blocks;
    }

    public static NovelHomeBean.Data toDataModel(List<NovelHomeDataEntity> blocks) {
        NovelHomeBean.Data data = new NovelHomeBean.Data();
        data.nodes = new ArrayList<>();
        if (blocks != null) {
            for (NovelHomeDataEntity entity : blocks) {
                NovelHomeBlockModel node = JSON.parseObject(entity.content, NovelHomeBlockModel.class);
                if (node != null) {
                    data.nodes.add(node);
                }
            }
        }
        return data;
    }
}
