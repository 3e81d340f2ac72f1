/*
 * Serializable type id and name, both given to the sole constructor; there is no no-argument
 * constructor.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class ProductType implements Serializable {

	private static final long serialVersionUID = 7989680050925567395L;
	
	public String typeId;
	public String typeName;
	
	public ProductType(String typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}
}
