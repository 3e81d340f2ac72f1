/*
 * Shows flash-sale Goods as list rows with current and original prices, title, icon and optional
 * quantity-limit labels. Each row leads to two other screens. Tapping the row root opens
 * GoodsDetailAc for that product. Tapping the grab button opens OrderCustomAttAc with the product.
 * Child views are cached in an ItemView holder on the row's tag. The grab listener is that holder
 * and is attached once per inflated row, while the root listener is replaced on every bind. Both
 * paths put the Goods object into the intent extras, so Goods must be a type an Intent can carry.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.ushopping.GoodsDetailAc;
import com.bm.leju.activity.ushopping.OrderCustomAttAc;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 抢购爆款
 * 
 */
public class GrabExplosionModelsAdapter extends BaseAdapter {
	
    /**
     * The caller's list is used as it is, without a null check in getCount or getItem.
     */
    private List<Goods> list;
    private Context context;

    public GrabExplosionModelsAdapter(List<Goods> list, Context context) {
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
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_grab_explosion_models, null);
                itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                itemView.tv_leftnum = (TextView) convertView.findViewById(R.id.tv_leftnum);
                itemView.tv_xiannum = (TextView) convertView.findViewById(R.id.tv_xiannum);
                itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                itemView.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                itemView.btn_grab = (Button) convertView.findViewById(R.id.btn_grab);
                itemView.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
                // The grab button's listener is the holder itself and is set only when the row is
                // first inflated. It therefore learns which product to order from the holder's pos
                // field, not from a captured variable.
                itemView.btn_grab.setOnClickListener(itemView);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // pos must be refreshed on every bind. Otherwise a recycled row's grab button would
            // order the product from the row it showed before.
            itemView.pos = position;
            
            // 更新item的数据显示；
            final Goods model = list.get(position);
            // Both prices are formatted with the format_yuan string resource, which receives the
            // raw presentCost and originalCost values.
            itemView.tv_price.setText(String.format(context.getString(R.string.format_yuan), model.presentCost));
            itemView.tv_price_old.setText(String.format(context.getString(R.string.format_yuan), model.originalCost));
            itemView.tv_title.setText(model.productName);
            
            ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon, App.getInstance().getListViewDisplayImageOptions());

            // A restriction of "0" hides the limit labels. restriction must not be null, since
            // equals is called on it.
            if (!model.restriction.equals("0")) {
            	itemView.tv_leftnum.setVisibility(View.VISIBLE);
            	itemView.tv_xiannum.setVisibility(View.VISIBLE);
            	// With a restriction of 10 and 3 left, the labels read 还剩余3份 and 限量10份.
            	itemView.tv_leftnum.setText("还剩余" + model.restrictionLeft + "份");
            	itemView.tv_xiannum.setText("限量"+model.restriction+"份" );
            } else {
            	// The labels are hidden explicitly in this branch, because a recycled row may
            	// still have them visible from a limited product.
            	itemView.tv_leftnum.setVisibility(View.GONE);
            	itemView.tv_xiannum.setVisibility(View.GONE);
            }
            
            // A new listener is installed on every bind. It captures this position's model, so a
            // recycled row always opens details for the product it currently shows.
            itemView.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(context, GoodsDetailAc.class);
                	intent.putExtra("productId", model.productId);
                	intent.putExtra("product", model);
                	// The detail screen receives the literal productType "002" from this path,
                	// while the grab button sends "001" below.
                	intent.putExtra("productType", "002");
                    context.startActivity(intent);
                }
            });
            
            view = convertView;
        }
        return view;
    }

    /**
     * The holder caches the row's views and also handles clicks on the grab button. Because it is
     * an inner class, it can reach the adapter's list and context.
     */
    class ItemView implements View.OnClickListener {
        public int pos;
        private TextView tv_price;//价格
        private TextView tv_title;//题目
        private TextView tv_leftnum;
        private TextView tv_xiannum;
        private TextView tv_price_old;//老价格
        private ImageView iv_icon;// 图标
        private Button btn_grab;
        private LinearLayout ll_root;//根布局

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_grab:// 立即订购
            	Intent intent = new Intent(context, OrderCustomAttAc.class);
            	// The product is looked up by pos at click time, so it reflects whatever the list
            	// holds at that index when the tap happens.
            	intent.putExtra("product", list.get(pos));
            	intent.putExtra("productType", "001");
                context.startActivity(intent);
                break;
            }
        }
    }
}
