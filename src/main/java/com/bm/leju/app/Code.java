/*
 * Holds static lookup tables and constants keyed by three-digit string codes. The tables map
 * footprint types to icon drawables and alert types to display names and icons; there are also
 * product and business type codes and two enums. The maps are filled once, when the class loads.
 * They are public mutable HashMaps, so a change made by any caller is seen across the whole app.
 */
package com.bm.leju.app;

import com.bm.leju.R;

import java.util.HashMap;

/**
 * 常量参数配置
 */
public class Code {
    /**
     * Each map is an anonymous HashMap subclass filled in an instance initializer block. Calling
     * get with a code that is not listed returns null.
     */
    public static final HashMap<String, Integer> FOOT_PRINTS_TYPE_ICON = new HashMap<String, Integer>() {

        // HashMap is Serializable, so the anonymous subclass declares its own serialVersionUID.
        private static final long serialVersionUID = -1522409674905487128L;

        {
            put("001", R.drawable.icon_fp_reg);
            put("002", R.drawable.icon_fp_chk);
            put("003", R.drawable.icon_fp_fb);
            put("004", R.drawable.icon_fp_exp);
            put("005", R.drawable.icon_fp_join);
            put("006", R.drawable.icon_fp_exit);
        }
    };

    public static final HashMap<String, String> ALERT_TYPE_NAMES = new HashMap<String, String>() {

        private static final long serialVersionUID = -6318648913996133516L;

        {
            put("001", "乐居公告");
            put("002", "居委公告");
            put("003", "街道公告");
            put("004", "社区信息");
            put("005", "物业信息");
        }
    };

    public static final HashMap<String, Integer> ALERT_TYPE_ICONS = new HashMap<String, Integer>() {

        private static final long serialVersionUID = 9128845454014185670L;

        {
            put("001", R.drawable.icon_joy);
            put("002", R.drawable.icon_neighbor);
            put("003", R.drawable.icon_street);
            put("004", R.drawable.icon_announcement);
            // Codes "004" and "005" share the same announcement icon.
            put("005", R.drawable.icon_announcement);
        }
    };

    public static class PRO_TYPE {
        public static final String TYPE_PRODUCT = "001";
        public static final String TYPE_TICKET = "002";
    }

    public static class BUSINESS_TYPE {
    	public static final String 常优惠 = "001";
    	public static final String 抢爆款 = "002";
    	public static final String 订购省 = "003";
    }
    
    /**
     * 未知 is listed first, so it takes ordinal 0 and the other three constants take ordinals 1 to
     * 3.
     */
    public enum BusinessType {
    	未知, 常优惠, 抢爆款, 订购省
    }
    
    public enum OrderStatus {
        未知, 立即支付, 交易中, 交易完成
    }
}
