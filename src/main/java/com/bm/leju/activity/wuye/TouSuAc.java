/*
 * Complaint and suggestion form: the user writes a description, picks one of two radio options,
 * attaches up to five photos, and submits all of it with the default community's id and address.
 * Photo paths arrive through the onPhotoTaked override and are appended to uploadListImg.
 * notifyList then rebuilds listImg, the grid's data, as one tile per photo plus a trailing add
 * tile. submit checks the text, turns the paths into Files and uploads them, with a progress
 * listener setting the dialog text; success opens TouSuSuccessAc and closes this screen.
 */
package com.bm.leju.activity.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseCaptureActivity;
import com.bm.leju.adapter.GridImgAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.ThreeButtonDialog;
import com.bm.leju.entity.ImageTag;
import com.bm.leju.entity.post.ComplaintsPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.util.Util;
import com.bm.leju.widget.FuGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议
 */
public class TouSuAc extends BaseCaptureActivity implements View.OnClickListener {

	private Context context;

	private RelativeLayout rl_subbtn;
	private FuGridView fgv_gridView;
	private GridImgAdapter imgAdapter;
	private ThreeButtonDialog buttonDialog;

	private String TAG = "BaseCaptureActivity";

	/** 所有的图片 */
	private List<ImageTag> listImg = new ArrayList<ImageTag>();
	/** 上传的图片数据 */
	private List<String> uploadListImg = new ArrayList<String>();
	private EditText et_miaoshu;

	private RadioGroup rg_group;
	private RadioButton rb_zai;
	private RadioButton rb_huo;
	private TextView tv_topaddr;

	/**
	 * Values sent as typeId: 1 for rb_zai, 2 otherwise. rb_zai is checked at setup, so an untouched
	 * group submits "1".
	 */
	private int typeTouSu = 1;
	private int typeJianYi = 2;
	private int selectType;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_tousu);
		context = this;

		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("投诉建议");

		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		et_miaoshu = (EditText) this.findViewById(R.id.et_miaoshu);
		tv_topaddr = (TextView) this.findViewById(R.id.tv_topaddr);
		rl_subbtn = (RelativeLayout) findViewById(R.id.rl_subbtn);
		fgv_gridView = (FuGridView) findViewById(R.id.fgv_gridView);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rb_zai = (RadioButton) findViewById(R.id.rb_zai);
		rb_huo = (RadioButton) findViewById(R.id.rb_huo);
		rl_subbtn.setOnClickListener(this);

		// The first button calls takePhoto and the second pickPhoto.
		buttonDialog = new ThreeButtonDialog(this).setFirstButtonText("拍照")
				.setBtn1Listener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						takePhoto();
					}
				}).setThecondButtonText("相册")
				.setBtn2Listener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pickPhoto();
					}
				}).autoHide();
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.rb_zai) {
					Log.e("rg_group:", group.getId() + "");
					selectType = typeTouSu;
				} else {
					Log.e("rg_group:", group.getId() + "xxxxx");
					selectType = typeJianYi;
				}
			}
		});
		// The listener is registered before this check, so the check itself sets selectType; in
		// the reverse order selectType would stay 0 until the user touched the group.
		rb_zai.setChecked(true);

		// The address header is filled only for a logged-in user, and that user's defaultComm is
		// read without a check.
		if (App.getInstance().getCurrentUser() != null) {
			tv_topaddr.setText(App.getInstance().getCurrentUser().defaultComm.address);
		}

		initData();
	}

	private void initData() {
		// The grid starts with just the add tile (empty image string, tag true), so the first tap
		// opens the chooser.
		ImageTag tag = new ImageTag();
		tag.setImageStr("");
		tag.setImgTag(true);
		listImg.add(tag);
		imgAdapter = new GridImgAdapter(listImg, context);
		fgv_gridView.setAdapter(imgAdapter);
		fgv_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// listImg holds the photos plus the add tile. With 3 photos its size is 4, and
				// only position 3 opens the chooser; with 5 photos its size is 6, so any tap shows
				// the limit message.
				if (listImg.size() > 5) {
					dialogToast("最多只能上传5张图片！");
				} else {
					if (listImg.size() == 1) {
						buttonDialog.show();
					} else if (listImg.size() > 1) {
						if (position == listImg.size() - 1) {
							buttonDialog.show();
						}
					}
				}
			}
		});
	}

	// 提交
	private void submit() {
		// Checks run in order: the trimmed text must be non-empty, then at most 100 characters,
		// then a user must be logged in. For example, 101 characters after trimming are rejected
		// before login is checked.
		String discript = et_miaoshu.getText().toString().trim();
		if (Util.isNull(discript)) {
			App.toast("请输入描述信息！");
			return;
		}
		if (discript.length() > 100) {
			App.toast("字数不能超过100！");
			return;
		}
		if (App.getInstance().getCurrentUser() == null) {
			App.toast("请先登录！");
			return;
		}
		// Each stored path becomes a File in the order it was added; with no photos the list is
		// empty.
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < uploadListImg.size(); i++) {
			File file = new File(uploadListImg.get(i));
			files.add(file);
		}

		ComplaintsPost post = new ComplaintsPost();
		post.userId = App.getInstance().getCurrentUser().userId;
		post.communityId = App.getInstance().getCurrentUser().defaultComm.communityId;
		post.address = App.getInstance().getCurrentUser().defaultComm.address;
		// Sent as "1" or "2".
		post.typeId = selectType + "";
		post.comment = discript;

		MyService.getInstance().suggest(
				post,
				files,
				new ServiceCallback<BaseResult>() {
					@Override
					public void done(int what, BaseResult obj) {
						// No dialog is shown before the request; it appears once transferred posts
						// progress text, and both outcomes hide it.
						hideProgressDialog();
						Intent intent = new Intent(context,
								TouSuSuccessAc.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void error(String msg) {
						System.out.println("msg:" + msg);
						hideProgressDialog();
						dialogToast(msg);
					}
				}, new ProgressMultiPartEntity.ProgressListener() {
					// Byte count from total(), used as the denominator in transferred.
					long total = 0;

					@Override
					public void transferred(long num) {
						Log.i(TAG, "上传进度:" + num + "/" + total);
						// Example: num 512 with total 2048 gives Math.floor(25.0), shown as
						// "25.0%" because the result is a double.
						String pd = Math.floor(num / (double) total * 100)
								+ "%";
						postShowProgressDialog("上传进度:" + pd);
					}

					@Override
					public void total(long num) {
						Log.i(TAG, "总字节数:" + num);
						total = num;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_subbtn:
			submit();
			break;
		default:
			break;
		}
	}

	/** 拍照或选图完成后的图片路径 **/
	@Override
	protected void onPhotoTaked(String photoPath) {
		// Only the path list is kept here; notifyList derives the grid's items from it.
		uploadListImg.add(photoPath);
		notifyList();
	}

	/** 刷新列表 */
	public void notifyList() {
		// Rebuilt from uploadListImg each time so the add tile always stays last.
		listImg.clear();
		for (int i = 0; i < uploadListImg.size(); i++) {
			ImageTag tag = new ImageTag();
			tag.setImageStr(uploadListImg.get(i));
			tag.setImgTag(false);
			listImg.add(tag);
		}
		ImageTag tag = new ImageTag();
		tag.setImageStr("");
		tag.setImgTag(true);
		listImg.add(tag);
		imgAdapter.notifyDataSetChanged();
	}
}
