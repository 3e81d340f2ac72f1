// SKELETON
package cn.sharesdk.framework;
public class Platform {
    public static class ShareParams {}
}
