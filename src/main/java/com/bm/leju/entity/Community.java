/*
 * Serializable community record; User.defaultComm holds one, so it must stay Serializable for a
 * User to serialize.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Community implements Serializable {

	private static final long serialVersionUID = -890277175130550216L;

	public String communityId;
	public String communityName;
	public String provinceId;
	public String cityId;
	public String cityName;
	public String address;

}
