// SKELETON
package com.bm.leju.util;
import android.os.Handler;
import java.util.*;
public class Util {
    public static String ROOTPATH;
    public static boolean isMobileNO(String s) { return false; }
    public static boolean isPwd(String s) { return false; }
    public static boolean isNull(String s) { return false; }
    public static boolean checkPost(String s) { return false; }
    public static String getFloatDotStr(String s) { return null; }
    public static String getParseDate(Date d) { return null; }
    public static String getParseDateString(String s) { return null; }
    public static String getCurrentDateStr() { return null; }
    public static String getCurrentDateString() { return null; }
    public static String getDateToString(String s) { return null; }
    public static String getDateToStringShu(String s) { return null; }
    public static void isCreateRootPath(android.content.Context c) {}
    public static String getImagePathFromUriPath(android.content.Context c, android.net.Uri u) { return null; }
    public static java.io.InputStream openStream(android.content.Context c, android.net.Uri u) { return null; }
    public static void copyfile(java.io.InputStream in, String path) {}
    public static boolean fileIsImage(String s) { return false; }
    public static boolean fileIsAudio(String s) { return false; }
    public static boolean fileIsVideo(String s) { return false; }
    public static void getGoodSum(Handler h) {}
    public static void addToShoppingCar(String productId, Handler h) {}
    public static void addTacketToShoppingCar(String eticketId, Handler h) {}
    public static void AddCollection(String productId, Handler h) {}
    public static void AddCollectionTacket(String eticketId, Handler h) {}
    public static void DelColletion(ArrayList<com.bm.leju.entity.post.DelCollectionPost> l, Handler h) {}
    public static void attentionStore(String merchantId, Handler h) {}
    public static void delAttentionStore(String merchantId, Handler h) {}
    public static void sendCheckCodeMethod(String mobile, String eticketId, Handler h) {}
}
