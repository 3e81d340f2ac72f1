/*
 * Search entry page that keeps recent search terms in a set persisted as JSON in shared
 * preferences under "seachHistory". A search stores the trimmed text, trims the history toward ten
 * entries, saves it, and opens SeachResultAc with the text as "seach_content"; tapping a history
 * row opens the same page with that term. The adapter receives the same set instance, so changes
 * to it show after notifyDataSetChanged.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ushopping.SeachProductsAdapter;
import com.bm.leju.helper.SharedPreferencesHelper;
import com.bm.leju.widget.ClearEditText;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 搜索商品页
 *
 */
public class SeachProductsAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	static final String TAG = SeachProductsAc.class.getSimpleName();
	private Context context;
	private ClearEditText et_seach_content;  // 搜索内容
	private TextView tv_seach_button;        // 搜索按钮
	private ListView lv_seach_content;       // 搜索历史模糊查询
	private SeachProductsAdapter seachProductsAdapter;
	private String seach_content = "";        // 搜索内容
	
	/**
	 * History shared with the adapter; when nothing is stored an empty LinkedHashSet is used,
	 * whose iteration follows insertion order.
	 */
	private Set<String> mSet;  
	private HashSet<String> sets = new HashSet<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_seach_products);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("搜索产品");
		sets=new HashSet<String>();
		initView();
	}

	private void initView() {
		et_seach_content = (ClearEditText)findViewById(R.id.et_seach_content);
		tv_seach_button  = findTextViewById(R.id.tv_seach_button);
		lv_seach_content = findListViewById(R.id.lv_seach_content);
		tv_seach_button.setOnClickListener(this);
		lv_seach_content.setOnItemClickListener(this);
		// 搜索历史以JSON形式保存
		mSet = SharedPreferencesHelper.getJSON("seachHistory", Set.class);
		// On first use no JSON is stored yet, so a new empty set is used.
		if (mSet == null) {
			mSet = new LinkedHashSet<String>();
		}
		seachProductsAdapter = new SeachProductsAdapter(context,mSet);
		lv_seach_content.setAdapter(seachProductsAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_seach_button: 
			search();
			break;
		default:
			break;
		}
	}
	
	// 搜索
	private void search() {
		// Appending "" turns the editable text into a String.
		seach_content = et_seach_content.getText() + "";
		seach_content = seach_content.trim();
		// Empty text is not stored, but the results page still opens with it; re-adding an
		// existing term leaves the set unchanged.
		if(!TextUtils.isEmpty(seach_content)) {
			mSet.add(seach_content);
		}
		// Entries are removed from the front of the array order; e.g. with 11 entries, index 0 is
		// removed once, leaving 10.
		if (mSet.size() > 10) {
			for (int i = 0; i < mSet.size() - 10; i++) {
				mSet.remove(mSet.toArray(new String[mSet.size()])[i]);
			}
		}
		seachProductsAdapter.notifyDataSetChanged();
		// The history is saved after every search so it is available the next time the page opens.
		SharedPreferencesHelper.saveJSON("seachHistory", mSet);
		Intent intent = new Intent();
		intent.setClass(context,SeachResultAc.class);
		intent.putExtra("seach_content", seach_content);
		startActivity(intent);
	}
	
	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(context,SeachResultAc.class);
		// The row position indexes mSet's array order, so the adapter must list the set in that
		// same order, the order of insertion.
		intent.putExtra("seach_content", mSet.toArray(new String[mSet.size()])[arg2]);
		startActivity(intent);
	}
}
