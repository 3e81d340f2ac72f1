/*
 * Lists CheapList bargain entries with title, distance in kilometres and icon. Tapping the icon,
 * the title or the price field opens BargainDetailAc for that entry's reducedId. Tapping the phone
 * icon places a call through TelephomeCall, but only when the entry has a phone number. Child
 * views are cached in an ItemView holder on the row's tag. All four click listeners are replaced
 * on every bind and capture that bind's position or model, so recycled rows act on the entry they
 * currently show.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.ushopping.BargainDetailAc;
import com.bm.leju.app.App;
import com.bm.leju.entity.ushopping.CheapList;
import com.bm.leju.util.TelephomeCall;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class PickUpCheapAdapter extends BaseAdapter {
    /**
     * getCount and getItem read this list without a null check, so it is expected to be non-null.
     */
    private List<CheapList> list;
    private Context context;

    public PickUpCheapAdapter(List<CheapList> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CheapList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // With a null or empty list no row is built and null is returned.
        if (list != null && list.size() > 0) {
            ItemView itemView = null;
            // A fresh row is inflated and its five child views are cached in the holder. A
            // recycled row reuses the holder from its tag.
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_cheap, null);
                itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                itemView.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
                itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                itemView.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // 更新item的数据显示；
            final CheapList model = list.get(position);
            itemView.tv_title.setText(model.reducedName);
            
            // The distance is wrapped in a BigDecimal and rounded half-up to one decimal place, so
            // 2.46 becomes 2.5 and the label reads 2.5km.
            BigDecimal bd = new BigDecimal(model.distance).setScale(1, BigDecimal.ROUND_HALF_UP);
            itemView.tv_distance.setText(String.valueOf(bd)+"km");
            ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon, App.getInstance().getListViewDisplayImageOptions());
            // The three detail listeners are identical. Each one reads reducedId from the list at
            // the captured position when it is clicked.
            itemView.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(context, BargainDetailAc.class);
                	intent.putExtra("reducedId", list.get(position).reducedId);
                    context.startActivity(intent);
                }
            });
            itemView.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(context, BargainDetailAc.class);
                	intent.putExtra("reducedId", list.get(position).reducedId);
                    context.startActivity(intent);
                }
            });
            itemView.tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(context, BargainDetailAc.class);
                	intent.putExtra("reducedId", list.get(position).reducedId);
                    context.startActivity(intent);
                }
            });
            // The phone listener captures model, not position. It calls only when phoneNumber is
            // non-null, and it also passes the entry's merchantId to TelephomeCall.
            itemView.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        	        if (model.phoneNumber != null) {
        	            TelephomeCall call = new TelephomeCall();
        	            call.call(context, model.phoneNumber, model.merchantId);
        	        }
                }
            });
            view = convertView;
        }
        return view;
    }

    /**
     * Holds one row's child views, stored as the row's tag.
     */
    class ItemView {
        private TextView tv_title,tv_distance,tv_price;// 标题 距离 价格
        private ImageView iv_icon,iv_phone;// 图标 电话
    }
}
