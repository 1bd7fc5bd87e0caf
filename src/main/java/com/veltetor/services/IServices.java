package com.veltetor.services;

/**
 * 可通过 {@link ServiceManager} 注册和获取的服务（标记接口）。
 */
public interface IServices {
}
