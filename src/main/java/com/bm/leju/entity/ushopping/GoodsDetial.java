package com.bm.leju.entity.ushopping;

import java.io.Serializable;

/**
 * 商品Detail
 */
public class GoodsDetial implements Serializable {
}
