package com.alterel.framework.server;

/**
 * 业务接口层
 */
public interface Service {

}
