// Stand-in for the host app's answer with one data object.
package com.ejiupi2.common.rsbean.base;

public class RSBaseData<T> extends RSBase {
    public T data;
}
