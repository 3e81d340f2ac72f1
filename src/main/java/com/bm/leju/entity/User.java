/*
 * Serializable user record that nests a Community and a DeliveryAddress, both Serializable;
 * userLevel and continuousCount are ints starting at zero.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = -7819498102619483872L;

	public String userId;
	public Community defaultComm;
	public String mobileNumber;
	public String userName; 
	public int userLevel;
	public int continuousCount;
	public String titleMultiUrl;
	public DeliveryAddress defaultAddr;
}
