// SKELETON
package com.bm.leju.http;
import java.io.File;
import java.util.*;
public class HttpHelper {
    public interface HttpStringHandler { void handleResponse(HttpStringResult result); }
    public static void asyncGet(String url, HashMap<String,String> params, HttpStringHandler h) {}
    public static void asyncFormPost(String url, HashMap<String,String> params, HashMap<String,File> files, HttpStringHandler h) {}
    public static void asyncFormPost(String url, HashMap<String,String> params, String key, List<File> files, HttpStringHandler h) {}
    public static void asyncFormPost(String url, HashMap<String,String> params, HashMap<String,File> files, HttpStringHandler h, ProgressMultiPartEntity.ProgressListener l) {}
    public static void asyncFormPost(String url, HashMap<String,String> params, String key, List<File> files, HttpStringHandler h, ProgressMultiPartEntity.ProgressListener l) {}
}
