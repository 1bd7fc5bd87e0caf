// Stand-in for JsonCallback of the HTTP wrapper library that the app builds on and no registry
// serves (it stands under several package names; the callers import this one): parses the response
// body into a fastjson JSONObject.
package network.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

public abstract class JsonCallback extends AbsCallback<JSONObject> {

    @Override
    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
        try {
            ResponseBody body = response.body();
            return body == null ? null : JSON.parseObject(body.string());
        } finally {
            response.close();
        }
    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
    }
}
