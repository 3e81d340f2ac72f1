package com.bm.leju.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调. 用匿名子类 new ServiceCallback&lt;CommonResult&lt;User&gt;&gt;() {...} 写出结果类型,
 * 构造时取出这个类型参数, BaseService 用它交给 Gson 解析 (列表元素才不会变成 Map).
 */
public abstract class ServiceCallback<T> {

	/** T 的完整类型, 带泛型参数 */
	public Type type;

	public ServiceCallback() {
		Type superclass = getClass().getGenericSuperclass();
		type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
	}

	/** 失败: 没有网络, 服务器连不上或返回的 status 不为 1 */
	public abstract void error(String msg);

	/** 成功: status 为 1 */
	public abstract void done(int what, T obj);
}
