// SKELETON
package com.bm.leju.http;
public class ProgressMultiPartEntity extends org.apache.http.entity.mime.MultipartEntity {
    public interface ProgressListener { void transferred(long num); void total(long num); }
}
