/*
 * Serializable grouping of City objects under one keyWord.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CitySet implements Serializable {

	private static final long serialVersionUID = -5766126743040539802L;
	public String keyWord;
	public ArrayList<City> cityList;

}
