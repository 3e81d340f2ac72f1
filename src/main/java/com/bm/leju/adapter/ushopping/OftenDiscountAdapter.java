/*
 * Lists discount Goods rows with current and original prices, title and icon. Each row has a
 * detail area and a buy icon, and both clicks are handled by the row's ItemView holder, which is
 * attached once at inflation. A detail tap starts GoodsDetailAc directly. A buy tap is not handled
 * here: it sends a Message with what set to 1 and the row position to the Handler given by the
 * owning OftenDiscountAc, so the activity decides what buying does. Because holders are recycled,
 * pos and handler are rewritten on every bind.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.ushopping.GoodsDetailAc;
import com.bm.leju.activity.ushopping.OftenDiscountAc;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OftenDiscountAdapter extends BaseAdapter {
	
	/**
	 * Log tag, taken from the class's simple name.
	 */
	static String TAG = OftenDiscountAdapter.class.getSimpleName();

    private List<Goods> list;
    private OftenDiscountAc context;
    /**
     * The activity's Handler that receives buy requests; it is copied into each holder during
     * getView.
     */
    private Handler handler;

    public OftenDiscountAdapter(List<Goods> list, OftenDiscountAc context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

	@Override
    public int getCount() {
        return list.size();
    }

    @Override
	public Goods getItem(int position) {
		// Looking up an item also sets its isCheck flag to true in the underlying list, so a call
		// to getItem changes data as well as reading it.
		list.get(position).isCheck = true;
		return list.get(position);
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // With a null or empty list no row is built and getView returns null.
        if (list != null && list.size() > 0) {
            ItemView itemView = null;
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_often_discount, null);
                itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                itemView.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                itemView.iv_buy = (ImageView) convertView.findViewById(R.id.iv_buy);
                itemView.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                // Both click targets share the holder as their listener, set only once per
                // inflated row. onClick tells them apart by view id.
                itemView.iv_buy.setOnClickListener(itemView);
                itemView.ll_detail.setOnClickListener(itemView);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // The position and the handler are stored on every bind. The listeners attached at
            // inflation read them at click time, so a recycled row acts for the product it
            // currently shows.
            itemView.pos = position;
            itemView.handler = handler;
            // 更新item的数据显示；
            final Goods model = list.get(position);
            // Prices are formatted through the format_yuan string resource, using the raw
            // presentCost and originalCost values.
            itemView.tv_price.setText(String.format(context.getString(R.string.format_yuan), model.presentCost));
            itemView.tv_price_old.setText(String.format(context.getString(R.string.format_yuan), model.originalCost));
            itemView.tv_title.setText(model.productName);
            
            // The icon is loaded from titleMultiUrl by the shared ImageLoader with the app's list
            // display options.
            ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon, App.getInstance().getListViewDisplayImageOptions());

            view = convertView;
        }
        return view;
    }

    /**
     * The holder caches the row's views and also serves as the click listener for the detail area
     * and the buy icon.
     */
    class ItemView implements View.OnClickListener {
        public int pos;
        private TextView tv_price;//价格
        private TextView tv_title;//题目
        private TextView tv_price_old;//老价格
        private ImageView iv_buy;//购买
        private ImageView iv_icon;// 图标
        private LinearLayout ll_detail;
        private Handler handler;
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The detail screen gets the product id, the Goods object, productType "001" and
            // classType "often", the last of which marks the request as coming from this list.
            case R.id.ll_detail:// 查看详情
            	Intent intent = new Intent(context, GoodsDetailAc.class);
            	intent.putExtra("productId", list.get(pos).productId);
            	intent.putExtra("product", list.get(pos));
            	intent.putExtra("productType", "001");
            	intent.putExtra("classType", "often");//常用折扣 分类
                context.startActivity(intent);
                break;
                
            case R.id.iv_buy:// 点击购买
            	// The buy request is handed to the activity as message what 1 with arg1 set to the
            	// tapped row's position. The receiver can then fetch the product with getItem,
            	// which also flags it as checked.
            	Message msg = new Message();
                msg.what = 1;
                msg.arg1 = pos;
                handler.sendMessage(msg);
                break;
            }
            // Logged after either branch and for any other view id that reaches this listener.
            Log.i(TAG, "点击了->" + pos);
        }
    }
}
