/*
 * Serializable delivery address; User.defaultAddr holds one, and isDefault starts false until set.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {

	private static final long serialVersionUID = 1442072990164072494L;

	public String addressId;
	public String userId;
	public String userName;
	public String addressDetail;
	public String zipCode;
	public String phoneNumber;
	public boolean isDefault;
	
}
