// SKELETON
package com.bm.leju.service;
public abstract class ServiceCallback<T> {
    public java.lang.reflect.Type type;
    public ServiceCallback() {
        java.lang.reflect.Type s = getClass().getGenericSuperclass();
        type = ((java.lang.reflect.ParameterizedType) s).getActualTypeArguments()[0];
    }
    public abstract void error(String msg);
    public abstract void done(int what, T obj);
}
