// Stand-in for BaseJsonCallback of the HTTP wrapper library that the app builds on and no registry
// serves (it stands under several package names; the callers import this one): parses the response
// body with fastjson into the type argument that the subclass gives (String: the text as it came).
package network.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class BaseJsonCallback<T> extends AbsCallback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        try {
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            String text = body.string();
            Type type = bodyType();
            if (type == String.class) {
                return (T) text;
            }
            return type == null ? (T) JSON.parse(text) : (T) JSON.parseObject(text, type);
        } finally {
            response.close();
        }
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    /** The class that the subclass gives for T, or null where it gives none. */
    private Type bodyType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != BaseJsonCallback.class) {
            cls = cls.getSuperclass();
        }
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (type instanceof Class || type instanceof ParameterizedType) {
                return type;
            }
        }
        return null;
    }
}
