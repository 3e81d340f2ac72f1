/*
 * Collects a merchant check-in made of a 1–5 star rating, a description of at most 100 characters
 * and optional photos, then uploads them in one multipart request while showing upload progress.
 * Photos arrive from the capture base class through onPhotoTaked and are kept as paths in
 * uploadListImg; notifyList rebuilds the grid rows from those paths plus a trailing add-button
 * cell. The merchant id is read from the launching intent's "merchantId" extra only when
 * submitting.
 */
package com.bm.leju.activity.ushopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bm.leju.R;
import com.bm.leju.activity.BaseCaptureActivity;
import com.bm.leju.adapter.GridImgAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.ThreeButtonDialog;
import com.bm.leju.entity.ImageTag;
import com.bm.leju.entity.post.submitSigninPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.util.Util;
import com.bm.leju.widget.FuGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到留言页
 *
 */
public class RegMessageAc extends BaseCaptureActivity implements View.OnClickListener {
		private String TAG = RegMessageAc.class.getSimpleName();
		private Context context;
		private EditText et_miaoshu;
		private Button   btn_submit;
		private FuGridView fgv_gridView;  // 图片展示
		private GridImgAdapter imgAdapter;
		private ThreeButtonDialog buttonDialog;
		public LinearLayout ll_stars_gray;//灰色星星
		public LinearLayout ll_stars_yellow;//黄色星星
		/**
		 * Grid rows: one per photo path, followed by a placeholder with tag true that acts as the
		 * add button.
		 */
		private List<ImageTag> listImg = new ArrayList<ImageTag>();
		/**
		 * Paths of the chosen photos; this is what gets uploaded, and listImg is rebuilt from it.
		 */
		private List<String> uploadListImg = new ArrayList<String>();
		/**
		 * Stays 0 until a star is tapped and is sent as commentStart.
		 */
		private int star = 0; // 星级
		
		@SuppressLint("ResourceAsColor")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			contentView(R.layout.ac_reg_message);
			context = this;
			rl_top.setBackgroundResource(R.color.u_gou_topcolor);
			setTitleName("签到留言");
			initView();
			View.OnClickListener starClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One handler serves both layers: the tapped view's index in the gray or
					// yellow row gives the star position, so the third star yields star 3.
					int num = ll_stars_gray.indexOfChild(v);
					if (num == -1) {
						num = ll_stars_yellow.indexOfChild(v);
					}
					// The yellow layer's width becomes the star fraction of the gray row's
					// measured width; e.g. a 300px row with star 3 gives 3 * 300 / 5 = 180px.
					star = num + 1;
					// 获取原始完整宽度
					int max = ll_stars_gray.getMeasuredWidth();
					// 获取当前显示的View的布局参数
					FrameLayout.LayoutParams right = (FrameLayout.LayoutParams) ll_stars_yellow.getLayoutParams();
					// 修改需要显示的宽度
					right.width = (int) (star * max / 5f);
					// 设置修改后的大小给要显示的View
					ll_stars_yellow.setLayoutParams(right);
				}
			};
			// Both layers get the listener so a tap registers whichever layer lies on top.
			for (int i = 0; i < ll_stars_gray.getChildCount(); i++) {          
				ll_stars_gray.getChildAt(i).setOnClickListener(starClick);
			}
			for (int i = 0; i < ll_stars_yellow.getChildCount(); i++) {
				ll_stars_yellow.getChildAt(i).setOnClickListener(starClick);
			}
		}
		
		public void clickLeft() {
	    	super.clickLeft();
	    	finish();
		 }

		private void initView() {
			ll_stars_gray = findLinearLayoutById(R.id.ll_stars_gray);
			ll_stars_yellow = findLinearLayoutById(R.id.ll_stars_yellow);
			et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
			btn_submit = findButtonById(R.id.btn_submit);
			fgv_gridView = (FuGridView)findViewById(R.id.fgv_gridView);
			btn_submit.setOnClickListener(this);
			// The two buttons start takePhoto or pickPhoto from the base class; the chosen path
			// comes back through onPhotoTaked.
			buttonDialog = new ThreeButtonDialog(this).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拍照
					takePhoto();
				}
			}).setThecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 相册
					pickPhoto();
				}
			}).autoHide();
			initData();
		}
		
		private void initData() {
			ImageTag mTag = new ImageTag();
			mTag.setImageStr("");
			mTag.setImgTag(true);
			listImg.add(mTag);
			imgAdapter = new GridImgAdapter(listImg, context);
			fgv_gridView.setAdapter(imgAdapter);
			// 点击最后一格（添加按钮）时选择图片
			fgv_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// listImg counts photos plus the placeholder, so a size above 5 means five
					// photos are attached; otherwise only the last cell, the placeholder, opens
					// the picker, and with no photos that is the single cell.
					if (listImg.size() > 5)
						dialogToast("最多只能上传5张图片！");
					else {
						if(listImg.size() == 1) {
							buttonDialog.show();
						} else if(listImg.size() > 1) { 
							if(arg2 == listImg.size() - 1 ) {
								buttonDialog.show();
							}
						}
					}
				}
			});
		}
		
		private void submit() {
			String discript = et_miaoshu.getText().toString().trim();
			String merchantId = getIntent().getStringExtra("merchantId");   // 商家id
			// Checks run in order: merchant id, non-empty description, length of at most 100; each
			// failure shows a toast and sends nothing.
			if(merchantId == null) {
				App.toast("商家id为空！");
			} else {
				if (Util.isNull(discript)) {
					App.toast("请输入描述信息！");
				} else {
					if (discript.length() <= 100) {
						// Each stored path becomes a File; with no photos the list is empty.
						List<File> files = new ArrayList<File>();
						for (int i = 0; i < uploadListImg.size(); i++) {
							files.add(new File(uploadListImg.get(i)));
						}
						submitSigninPost post = new submitSigninPost();
						post.userId = App.getInstance().getCurrentUser().userId;
						post.merchantId = merchantId;
						// The rating is sent as text, "0" if no star was tapped.
						post.commentStart = String.valueOf(star);
						post.comment = discript;
						UShoppingService.getInstance().submitSignin(post, files, new ServiceCallback<BaseResult>() {

							public void done(int what, BaseResult obj) {
								hideProgressDialog();
								dialogToastHandler("签到成功!", 2000, RegMessageAc.this);
							}

							@Override
							public void error(String msg) {
								System.out.println("msg:" + msg);
								hideProgressDialog();
								dialogToast(msg);
							}
						}, new ProgressMultiPartEntity.ProgressListener() {
							// Byte count reported by total(), used as the denominator for the
							// percentage.
							long total = 0;

							public void total(long num) {
								Log.i(TAG, "总字节数:" + num);
								this.total = num;
							}

							public void transferred(long num) {
								Log.i(TAG, "上传进度:" + num + "/" + this.total);
								// The percentage is floored as a double; e.g. 512 of 2048 bytes
								// gives "25.0%".
								String pd = Math.floor(num / (double) this.total * 100) + "%";
								postShowProgressDialog("上传进度:" + pd);
							}

						});
					} else {
						App.toast("字数不能超过100！");
					}
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_submit:
				submit();
				break;
			default:
				break;
			}
		}
		
		@Override
		protected void onPhotoTaked(String filePath) {
			// Each new photo path is appended and the grid rebuilt.
			uploadListImg.add(filePath);
			notifyList();
		}
		
		// 刷新图片列表
		public void notifyList() {
			// Rebuilding from scratch keeps the placeholder last; e.g. two paths produce three
			// cells.
			listImg.clear();
			for(int i = 0 ; i < uploadListImg.size();i++) {
				ImageTag mTag = new ImageTag();
				mTag.setImageStr(uploadListImg.get(i));
				mTag.setImgTag(false);
				listImg.add(mTag);
			}
			ImageTag mTag = new ImageTag();
			mTag.setImageStr("");
			mTag.setImgTag(true);
			listImg.add(mTag);
			imgAdapter.notifyDataSetChanged();
		}
		
}
