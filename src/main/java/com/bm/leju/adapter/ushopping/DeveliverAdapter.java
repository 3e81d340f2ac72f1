/*
 * Lists delivery batch options, each shown as 分N次配送, with a radio mark taken from Batch.selected.
 * The adapter never changes the selection itself. A tap on a row's layout sends a Message to the
 * handler given at construction, with the row position in arg1, and the handler changes the model
 * and refreshes. Rows are recycled through an ItemView holder kept as the view's tag.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.Batch;

import java.util.List;

/**
 * 配送批次选择adapter. 点击一行发Message(arg1 = 行号)给handler, 由handler设置单选并刷新
 */
public class DeveliverAdapter extends BaseAdapter {
	private List<Batch> list;
	private Context context;
	private Handler handler;

	public DeveliverAdapter(List<Batch> list, Context context, Handler handler) {
		super();
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Batch getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_develiver, null);
			itemView.layButton = (LinearLayout) convertView.findViewById(R.id.layButton);
			itemView.button = (RadioButton) convertView.findViewById(R.id.button);
			itemView.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		Batch model = list.get(position);
		itemView.textView.setText("分" + model.batchCount + "次配送");
		// The radio state comes only from the model, so a recycled row never keeps the previous
		// row's mark.
		itemView.button.setChecked(model.selected);
		// 每次绑定都重设监听, 行号总是当前显示的这一行
		itemView.layButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final value captured in this bind; e.g. tapping the third row
				// sends arg1 = 2. Only arg1 is set, so the handler tells rows apart by it alone.
				Message msg = new Message();
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Row holder: the whole-row layout that takes the tap, the radio mark and the label.
	 */
	class ItemView {
		private LinearLayout layButton; // 整行
		private RadioButton button; // 选中标记
		private TextView textView; // 分N次配送
	}
}
