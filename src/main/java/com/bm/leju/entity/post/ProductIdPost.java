/*
 * Request identifying one product by id; the explicit super() call matches the implicit default.
 */
package com.bm.leju.entity.post;

public class ProductIdPost extends BasePostEntity {
	private static final long serialVersionUID = -4897661367775868302L;

	public String productId;

	public ProductIdPost(String productId) {
		super();
		this.productId = productId;
	}
}
