/*
 * Serializable city entry holding its id and name, as returned in city lists.
 */
package com.bm.leju.entity;

import java.io.Serializable;

/**
 * 城市, 城市列表 (common/cityList.do) 中的一项
 */
public class City implements Serializable {

	private static final long serialVersionUID = 4377301535934120917L;

	public String cityId;
	public String cityName;
}
