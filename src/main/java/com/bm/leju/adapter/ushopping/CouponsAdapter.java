/*
 * Builds one list row per Coupons entry from list_item_coupons, filling in the coupon title, its
 * comment text, its download count, a distance label and an icon loaded from titleMultiUrl. Child
 * views are looked up once per inflated row and kept in an ItemView holder stored in the row's
 * tag, and later binds reuse that holder. getCount and getItem read the list directly, so the list
 * passed to the constructor is expected to be non-null.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.ushopping.Coupons;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 优惠券
 * 
 */
public class CouponsAdapter extends BaseAdapter {
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes to that list show
     * up after the list view refreshes.
     */
    private List<Coupons> list;
    private Context context;

    public CouponsAdapter(List<Coupons> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Coupons getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // When the list is null or empty no row is built and getView returns null.
        if (list != null && list.size() > 0) {
            ItemView itemView = null;
            // A fresh row is inflated without a parent, and its child views are cached in an
            // ItemView kept as the row's tag. A recycled row only needs that tag read back.
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupons, null);
                itemView.tv_zk_cou = (TextView) convertView.findViewById(R.id.tv_zk_cou);
                itemView.tv_title_cou = (TextView) convertView.findViewById(R.id.tv_title_cou);
                itemView.tv_number_cou = (TextView) convertView.findViewById(R.id.tv_number_cou);
                itemView.iv_icon_cou = (ImageView) convertView.findViewById(R.id.iv_icon_cou);
                itemView.iv_dw_cou = (ImageView) convertView.findViewById(R.id.iv_dw_cou);
                itemView.tv_distance_cou = (TextView) convertView.findViewById(R.id.tv_distance_cou);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            itemView.pos = position;
            // 更新item的数据显示；

            Coupons model = list.get(position);
            // The distance label is produced by filling the format_distance string resource with a
            // text argument through String.format.
            itemView.tv_distance_cou.setText(String.format(context.getString(R.string.format_distance), "1.5"));
            itemView.tv_zk_cou.setText(model.comment);
            itemView.tv_number_cou.setText(model.downloadCount);
            // Each text field is rewritten on every bind, because a recycled row still carries the
            // previous coupon's values.
            itemView.tv_title_cou.setText(model.eticketName);
            // The coupon icon is loaded from titleMultiUrl by the shared ImageLoader with the
            // app-wide list display options.
            ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon_cou, App.getInstance().getListViewDisplayImageOptions());
            view = convertView;
        }
        return view;
    }

    /**
     * Holder for one row's child views, created once per inflated row and reached again through
     * getTag.
     */
    class ItemView {
        public int pos;
        private TextView tv_zk_cou;// 折扣
        private TextView tv_title_cou;// 标题
        private TextView tv_number_cou;// 下载
        private TextView tv_distance_cou;// 距离
        private ImageView iv_icon_cou;//图标
        private ImageView iv_dw_cou;//定位

    }
}
