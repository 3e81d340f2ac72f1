/*
 * Lists all sign-ins at one merchant, chosen by the "merchantId" intent extra. initData shows a
 * progress dialog and asks UShoppingService.allSingnList for the page named by pager. On success
 * the items are merged into mList, a fresh AllRegistrationAdapter is set on the list view, and
 * pager records the page and its item count. On error a toast shows the message and the dialog
 * closes.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ushopping.AllRegistrationAdapter;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.ushopping.SignIn;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选购 -> 全部签到
 * 
 */
public class AllRegistrationAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = OrderOfSuccessFristAc.class.getSimpleName();

	private ListView lv_show_allcomments;
	/**
	 * Holds sign-ins gathered across responses; each new adapter is built over this same list.
	 */
	private List<SignIn> mList = new ArrayList<SignIn>();
	private AllRegistrationAdapter allCommentsAdapter;
	private String merchantId;
	private Context context;
	/**
	 * Paging state, constructed with 10; its nextPage value is sent as "pageNumber" and checked
	 * again in the callback.
	 */
	private Pager pager = new Pager(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_all_registation);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("全部签到");
		merchantId = getIntent().getStringExtra("merchantId");
		initView();
		initData();
	}

	private void initView() {

		lv_show_allcomments = findListViewById(R.id.lv_show_allcomments);
	}

	private void initData() {

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("merchantId", merchantId);
		map.put("pageNumber", pager.nextPage() + "");
		UShoppingService.getInstance().allSingnList(map,
				new ServiceCallback<CommonListResult<SignIn>>() {

					@Override
					public void error(String msg) {
						toast(msg);
						hideProgressDialog();
					}

					@Override
					public void done(int what, CommonListResult<SignIn> obj) {

						hideProgressDialog();
						// Page 1 replaces whatever the list held, and any other page appends to
						// it.
						if (pager.nextPage() == 1) {
							mList.clear();
						}
						mList.addAll(obj.data);

						allCommentsAdapter = new AllRegistrationAdapter(
								context, mList);
						lv_show_allcomments.setAdapter(allCommentsAdapter);
						// Called after the clear check and the append, so that check still sees
						// the page number that was requested; a null obj.data would already fail
						// at addAll.
						pager.setCurrentPage(pager.nextPage(), obj.data.size());
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

}
