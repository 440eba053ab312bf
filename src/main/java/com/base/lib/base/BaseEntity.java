package com.base.lib.base;

/**
 * 接口返回数据（版本更新）
 */
public class BaseEntity<T> extends BaseHttpEntity<T> {
}
