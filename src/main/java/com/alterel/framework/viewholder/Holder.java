package com.alterel.framework.viewholder;

/**
 * 列表行视图持有者的标记接口。
 */
public interface Holder {
}
