package com.veltetor.services;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务注册表：各模块以名字注册自己的服务，其他模块按名字和类型取用。
 */
public class ServiceManager {

    private static volatile ServiceManager sInstance;

    private final ConcurrentHashMap<String, IServices> mServices = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 以 name 注册服务，同名的旧服务被替换。
     */
    public void register(String name, IServices service) {
        if (name == null || service == null) {
            return;
        }
        mServices.put(name, service);
    }

    public void unregister(String name) {
        if (name != null) {
            mServices.remove(name);
        }
    }

    /**
     * 取 name 下注册的服务；未注册或不是 type 类型时返回 null。
     */
    public <T> T getService(String name, Class<T> type) {
        IServices service = name == null ? null : mServices.get(name);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
