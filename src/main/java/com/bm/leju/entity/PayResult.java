package com.bm.leju.entity;

/**
 * merchantOrderAmt is text and must be parsed before it is compared with an order amount.
 */
public class PayResult {
	
	public String merchantId;
	public String merchantOrderId;
	public String transId;
	public String merchantOrderAmt;
	public String respCode;
	public String respDesc;
	
	/*merchantId*
	*商户号
	merchantOrderId*
	*接入方订单号
	transId*
	*流水号
	merchantOrderAmt*
	*消费金额
	respDesc*
	*响应描述*/
	

}
