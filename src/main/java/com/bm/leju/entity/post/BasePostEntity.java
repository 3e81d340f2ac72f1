package com.bm.leju.entity.post;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 请求参数的基类. 子类用 public 字段写出参数, toMap() 把它们转成请求用的 Map.
 * 这里不声明实例字段, 因为有些子类还要用 Gson 整个转成 JSON.
 */
public class BasePostEntity implements Serializable {
	private static final long serialVersionUID = 2215384095226618351L;

	/**
	 * 所有 public 字符串字段 (含父类的), 字段名为键; 值为 null 的不放进去 (文件列表另走上传).
	 */
	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Field field : getClass().getFields()) {
			try {
				Object value = field.get(this);
				if (value instanceof String) {
					map.put(field.getName(), (String) value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
