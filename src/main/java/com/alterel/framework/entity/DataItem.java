package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * @description： 空接口，作为各类列表数据项的统一类型
 * 
 */
public interface DataItem extends Serializable {

}
