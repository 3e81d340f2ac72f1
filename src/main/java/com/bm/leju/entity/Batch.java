/*
 * Serializable record of a product batch built from batchId, productId and batchCount; the
 * constructor does not touch selected, so it starts false.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Batch implements Serializable {
	
	private static final long serialVersionUID = -8296580261970240244L;
	
	public String batchId;
	public String productId;
	public String batchCount;
	public boolean selected;
	
	public Batch(String batchId, String productId, String batchCount) {
		this.batchId = batchId;
		this.productId = productId;
		this.batchCount = batchCount;
	}

}
