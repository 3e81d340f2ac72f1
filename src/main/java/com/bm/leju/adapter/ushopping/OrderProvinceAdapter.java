/*
 * Renders Goods as order rows built from list_item_order_province, each with title, current price,
 * a per-unit suffix, original price and icon. Child views are found once per inflated row and
 * cached in an ItemView holder on the row's tag. The adapter has no click handling, and getCount
 * and getItem read the supplied list without a null check.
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
import com.bm.leju.entity.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderProvinceAdapter extends BaseAdapter {
	
    /**
     * The caller's list is referenced directly, so edits to it appear after the list view
     * refreshes.
     */
    private List<Goods> list;
    private Context context;

    public OrderProvinceAdapter(List<Goods> list, Context context) {
        this.list = list;
        this.context = context;
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
        // With a null or empty list no row is built and null is returned.
        if (list != null && list.size() > 0) {
            ItemView itemView = null;
            // Only a freshly inflated row performs the findViewById calls; a recycled row gets the
            // cached holder back from its tag.
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order_province, null);
                itemView.tv_price_order = (TextView) convertView.findViewById(R.id.tv_price_order);//现价价格
                itemView.tv_title_order = (TextView) convertView.findViewById(R.id.tv_title_order);//题目
                itemView.tv_number_order = (TextView) convertView.findViewById(R.id.tv_number_order);//单位
                itemView.tv_single_price_order = (TextView) convertView.findViewById(R.id.tv_single_price_order);//原价
                itemView.iv_icon_order = (ImageView) convertView.findViewById(R.id.iv_icon_order);//图标
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            itemView.pos = position;
            // 更新item的数据显示；
            Goods model = list.get(position);
            // The current price uses the format_yuan resource, while the original price below uses
            // a different resource, format_price.
            itemView.tv_price_order.setText(String.format(context.getString(R.string.format_yuan), model.presentCost));//现价价格
            // The unit is shown after a slash, so a productUnit of kg gives /kg.
            itemView.tv_number_order.setText("/"+model.productUnit);
            itemView.tv_single_price_order.setText(String.format(context.getString(R.string.format_price), model.originalCost));//原价
            itemView.tv_title_order.setText(model.productName);
            
            // The icon is loaded from titleMultiUrl by the shared ImageLoader with the app's list
            // display options.
            ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon_order, App.getInstance().getListViewDisplayImageOptions());
            
            view = convertView;
        }
        return view;
	}
	
    /**
     * Per-row cache of the child views, stored as the row's tag.
     */
    class ItemView{
        public int pos;
        private TextView tv_title_order;//题目
        private TextView tv_price_order;//现价价格
        private TextView tv_single_price_order;//原价
        private TextView tv_number_order;// 单位
        private ImageView iv_icon_order;// 图标
    }

}
