// SKELETON
package cn.sharesdk.tencent.qzone;
public class QZoneWebShareAdapter {
    public void onCreate() {}
    public android.app.Activity getActivity() { return null; }
    public cn.sharesdk.framework.TitleLayout getTitleLayout() { return null; }
}
