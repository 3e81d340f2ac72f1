// SKELETON
package cn.sharesdk.framework;
public class TitleLayout {
    public android.widget.TextView getTvTitle() { return null; }
}
