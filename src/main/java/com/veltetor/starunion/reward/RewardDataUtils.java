/*
 * Holds the numeric task-type codes and string keys used by reward code, and turns reward models
 * into the encrypted "data" payload that RewardApi sends. Each encode method passes the model's
 * JSON and its own type code to HttpUtils.buildParams, then runs the result through
 * BrowserApi.encryptParams. A null model gives an empty string, so the request still goes out with
 * a non-null "data" value. reportStatistics sends the same JSON to StatisticsReporter instead.
 */
package com.veltetor.starunion.reward;

import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.starunion.reward.model.IStarBaseModel;
import com.veltetor.starunion.utils.HttpUtils;
import com.veltetor.utils.BrowserApi;

import org.json.JSONObject;

/**
 * 积分接口
 */
public class RewardDataUtils {
    /**
     * Each name only spells its value. Declaration order is not numeric order, so refer to codes
     * by name. The encoders and RewardApi here use 2, 6, 8, 11 and 13.
     */
    public static final int TYPE_MINUS_ONE = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ONE = 1;
    @Deprecated
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    @Deprecated
    public static final int TYPE_FIVE = 5;

    public static final int TYPE_SIX = 6;
    public static final int TYPE_EIGHT = 8;
    @Deprecated
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_ELEVEN = 11;


    @Deprecated
    public static final int TYPE_TWELVE = 12;
    public static final int TYPE_TWENTY_FIVE = 25;
    public static final int TYPE_THIRTEEN = 13;
    public static final int TYPE_TWENTY_TWO = 22;
    public static final int TYPE_FOURTEEN = 14;
    public static final int TYPE_TWENTY_SEVEN = 27;
    public static final String SEARCH_EVENT = "search";
    public static final String CLICK_EVENT = "click";
    public static final String READ_EVENT = "read";
    public static final String VIDEO_EVENT = "video";
    public static final String CLICK_ACTION = "click";
    public static final String READ_DURATION_EVENT = "read_duration";
    public static final String EMPTY_VALUE_A = "";
    public static final String SEARCH_COIN_KEY = "sousuojinbi";
    public static final String CHECKIN_CLAIM_KEY = "zhengdianlingqu";
    public static final String EMPTY_VALUE_B = "";
    public static final String EMPTY_VALUE_C = "";
    public static final String READ_ARTICLE_KEY = "yueduwenzhang";
    public static final String READ_MARKET_KEY = "yuedushichang";

    /**
     * 编码
     *
     * @param model 模型
     * @return 已编码
     */
    public static String encodeSearchReward(IStarBaseModel model) {
        // Returns "" rather than null so RewardApi can put the value straight into HttpParams.
        if (model == null) {
            return "";
        }
        // Every encoder here passes true as the third buildParams argument and differs only in its
        // type code.
        return BrowserApi.encryptParams(HttpUtils.buildParams(TYPE_THIRTEEN, model.transToJsonObject(), true));
    }

    /**
     * 编码
     *
     * @param model 模型
     * @return 已编码
     */
    public static String encodeClickReward(IStarBaseModel model) {
        if (model == null) {
            return "";
        }
        return BrowserApi.encryptParams(HttpUtils.buildParams(TYPE_ELEVEN, model.transToJsonObject(), true));
    }

    /**
     * 上报统计
     */
    public static void reportStatistics(IStarBaseModel model) {
        if (model == null) {
            return;
        }
        JSONObject object = model.transToJsonObject();
        // Both a null model and a model that gives null JSON skip reporting without any signal to
        // the caller.
        if (object == null) {
            return;
        }
        StatisticsReporter.report(object);
    }


    /**
     * 编码
     *
     * @param model 模型
     * @return 已编码
     */
    public static String encodeReadReward(IStarBaseModel model) {
        if (model == null) {
            return "";
        }
        return BrowserApi.encryptParams(HttpUtils.buildParams(TYPE_TWO, model.transToJsonObject(), true));
    }

    /**
     * Only TYPE_EIGHT counts as CPC. For example, 8 returns true and 6 or 11 return false.
     */
    public static boolean isCpcType(int type) {
        if (type == TYPE_EIGHT) {
            return true;
        }
        return false;
    }


    /**
     * Strictly greater than zero: 0 and negatives give false, 1 gives true.
     */
    public static boolean isPositiveValue(int value) {
        return value > 0;
    }
}
