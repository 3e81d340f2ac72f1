// SKELETON
package com.bm.leju.adapter;
import android.view.View;
public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    public interface OnItemClickListener { void onItemClick(android.widget.ImageView view, int position); }
    public ImagePagerAdapter(android.content.Context context, String[] pictures) {}
    public void setOnItemClickListener(OnItemClickListener l) {}
    public int getCount() { return 0; }
    public boolean isViewFromObject(View v, Object o) { return v == o; }
}
