/*
 * Shows the signed-in user's profile hub: name, community, avatar, a blurred copy of the avatar as
 * the header background, and a bar whose width follows the user's consecutive-day count, with taps
 * leading to the account screens. onCreate binds the views, builds a two-choice photo dialog and,
 * once layout has run, sizes the progress bar. The avatar or camera icon opens that dialog, whose
 * buttons call the capture base class. A resulting photo path arrives in onPhotoTaked, which
 * uploads it, refetches the user, stores the user in App and redraws the blurred header through
 * showHeadBg. The progress bar and the onResume refresh read App.getInstance().getCurrentUser()
 * without a null check, so a user must be set before this activity opens.
 */
package com.bm.leju.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.user.ChangePwdAc;
import com.bm.leju.activity.user.EditUserInfoAc;
import com.bm.leju.activity.user.FeedBackAc;
import com.bm.leju.activity.user.MyAttentionAc;
import com.bm.leju.activity.user.MyFavoriteAc;
import com.bm.leju.activity.user.MyFootprintsAc;
import com.bm.leju.activity.user.MyOrdersAc;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.activity.user.MyTicketAc;
import com.bm.leju.activity.user.SettingAc;
import com.bm.leju.app.App;
import com.bm.leju.dialog.ThreeButtonDialog;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.helper.ImageTool;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.BitmapCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyCenterAc extends BaseCaptureActivity implements View.OnClickListener {
    static final String TAG = MyCenterAc.class.getSimpleName();
    private FrameLayout fm_jindu;
    private FrameLayout fm_jindu_bg;
    private FrameLayout fm_buble;
    private LinearLayout ll_user_info;
    private ImageView iv_capture, iv_user, iv_head_bg;
    private TextView tv_my_attention, tv_my_favorite, tv_my_footprints, tv_continuous_day, tv_nick_name, tv_community;
    private RelativeLayout rl_change_pwd, rl_feed_back, rl_orders, rl_shoppingcart, rl_my_ticket;

    private Context context;
    /**
     * Built once in onCreate and dismissed in onDestroy; its first button starts the camera and
     * its second the photo picker.
     */
    private ThreeButtonDialog buttonDialog;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_mycenr);
        context = this;
        rl_top.setBackgroundResource(R.drawable.login_top);
        setIbRightImg(R.drawable.shezhi);
        setTitleName("个人中心");
        initView();
        // The first button (拍照, take photo) calls takePhoto and the second (相册, album) calls
        // pickPhoto, both inherited from BaseCaptureActivity.
        buttonDialog = new ThreeButtonDialog(this).setFirstButtonText("拍照")
                        .setBtn1Listener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                takePhoto();
                            }
                        })
                        .setThecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                pickPhoto();
                            }
                        })
                        .autoHide();

        // Posted so it runs after the first layout pass, when fm_jindu_bg and tv_continuous_day
        // have measured widths; read directly in onCreate, getMeasuredWidth would still return 0.
        fm_jindu.post(new Runnable() {
            
            @Override
            public void run() {
                int total = fm_jindu_bg.getMeasuredWidth();
                // The integer division happens first: a 350 px background gives 350 / 100 = 3 px
                // per day, so 20 consecutive days make a 60 px bar.
                int currentProgress = (total / 100) * App.getInstance().getCurrentUser().continuousCount;
                fm_jindu.setLayoutParams(new RelativeLayout.LayoutParams(currentProgress, RelativeLayout.LayoutParams.WRAP_CONTENT));
                tv_continuous_day.setText(new StringBuilder().append(App.getInstance().getCurrentUser().continuousCount).toString());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fm_buble.getLayoutParams();
                // Shifts the bubble left by half the day label's width once the bar is wider than
                // that half. For example, a 40 px label and a 60 px bar give a left margin of -20,
                // while a bar of 20 px or less keeps the margin at 0.
                lp.setMargins(currentProgress > tv_continuous_day.getMeasuredWidth() / 2 ? -tv_continuous_day.getMeasuredWidth() / 2 : 0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the front, so a name or community changed while
        // another screen was on top is shown; a user without defaultComm shows 无 (none).
        super.onResume();
        tv_nick_name.setText(App.getInstance().getCurrentUser().userName);
        tv_community.setText(App.getInstance().getCurrentUser().defaultComm == null ? "无" : App.getInstance().getCurrentUser().defaultComm.communityName);
    }

    @Override
    public void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    public void ibClickRight() {
        startActivity(new Intent(this, SettingAc.class));
    }

    /**
     * Binds every view field and registers this activity as the click listener for the tappable
     * ones, then starts the avatar and header image loads. It must run after contentView in
     * onCreate so that findViewById can find the views.
     */
    private void initView() {
        fm_jindu = (FrameLayout) findViewById(R.id.fm_jindu);
        fm_jindu_bg = (FrameLayout) findViewById(R.id.fm_jindu_bg);
        fm_buble = (FrameLayout) findViewById(R.id.fm_buble);
        ll_user_info = findLinearLayoutById(R.id.ll_user_info);
        tv_my_attention = findTextViewById(R.id.tv_my_attention);
        tv_my_favorite = findTextViewById(R.id.tv_my_favorite);
        tv_my_footprints = findTextViewById(R.id.tv_my_footprints);
        rl_change_pwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        tv_continuous_day = findTextViewById(R.id.tv_continuous_day);
        rl_shoppingcart = (RelativeLayout) findViewById(R.id.rl_shoppingcart);
        rl_orders = (RelativeLayout) findViewById(R.id.rl_orders);
        rl_feed_back = (RelativeLayout) findViewById(R.id.rl_feed_back);
        rl_my_ticket = (RelativeLayout) findViewById(R.id.rl_my_ticket);
        iv_capture = findImageViewById(R.id.iv_capture);
        iv_user = findImageViewById(R.id.iv_user);
        iv_head_bg = findImageViewById(R.id.iv_head_bg);
        tv_nick_name = findTextViewById(R.id.tv_nick_name);
        tv_community = findTextViewById(R.id.tv_community);
        ll_user_info.setOnClickListener(this);
        tv_my_attention.setOnClickListener(this);
        tv_my_favorite.setOnClickListener(this);
        rl_shoppingcart.setOnClickListener(this);
        tv_my_footprints.setOnClickListener(this);
        rl_change_pwd.setOnClickListener(this);
        rl_feed_back.setOnClickListener(this);
        rl_orders.setOnClickListener(this);
        rl_my_ticket.setOnClickListener(this);
        iv_capture.setOnClickListener(this);
        iv_user.setOnClickListener(this);
        
        // Both image loads do nothing when there is no user or no titleMultiUrl, leaving the views
        // as they are.
        iv_user.post(new Runnable() {

            @Override
            public void run() {
                if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().titleMultiUrl != null) {
                    ImageLoader.getInstance().displayImage(App.getInstance().getCurrentUser().titleMultiUrl, iv_user,
                    		App.getInstance().getListViewDisplayImageOptions());
                }
            }
        });
        showHeadBg();
        
    }
    /**
     * Loads the avatar URL as a bitmap without binding it to a view, blurs it with
     * ImageTool.BoxBlurFilter and shows it as the header background. It is called from initView
     * and again after a new avatar is uploaded and the user is refetched.
     */
    private void showHeadBg() {
    	iv_head_bg.post(new Runnable() {

			@Override
			public void run() {
				if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().titleMultiUrl != null) {
				    ImageLoader.getInstance().loadImage(App.getInstance().getCurrentUser().titleMultiUrl, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							// A failed, cancelled or null load does nothing, so the header keeps
							// its previous image.
							if (bitmap != null) {
								// The blurred result is cached under the image URL. A later call
								// with the same URL reuses the stored blurred bitmap instead of
								// blurring the freshly loaded one again.
								Bitmap bm = BitmapCache.getBitmapFromCache(imageUri);
								if (bm == null) {
									Bitmap cacheBm = ImageTool.BoxBlurFilter(bitmap);
				                	iv_head_bg.setImageBitmap(cacheBm);
									BitmapCache.addBitmapToCache(imageUri, cacheBm);
								} else {
									iv_head_bg.setImageBitmap(bm);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
				    });
				}
			}
		});
	}

	@Override
    public void onClick(View v) {
        // Dispatches by view id: iv_user and iv_capture share the photo dialog, every other
        // registered view opens its own screen, and an unmatched id does nothing.
        switch (v.getId()) {
        case R.id.iv_user:
        case R.id.iv_capture:
            buttonDialog.show();
            break;
        case R.id.ll_user_info:
            Log.i(TAG, "进入个人信息>");
            startActivity(new Intent(this, EditUserInfoAc.class));
            break;
        case R.id.tv_my_favorite:
            startActivity(new Intent(this, MyFavoriteAc.class));
            break;
        case R.id.tv_my_attention:
            startActivity(new Intent(this, MyAttentionAc.class));
            break;
        case R.id.tv_my_footprints:
            startActivity(new Intent(this, MyFootprintsAc.class));
            break;
        case R.id.rl_orders:
            startActivity(new Intent(this, MyOrdersAc.class));
            break;
        case R.id.rl_shoppingcart:
            startActivity(new Intent(this, MyShoppingCartAc.class));
            break;
        case R.id.rl_my_ticket:
            startActivity(new Intent(this, MyTicketAc.class));
            break;
        case R.id.rl_change_pwd:
            startActivity(new Intent(this, ChangePwdAc.class));
            break;
        case R.id.rl_feed_back:
            startActivity(new Intent(this, FeedBackAc.class));
            break;
        }

    }

    /**
     * Receives the local path of the new photo from the capture base class and runs a two-step
     * chain. It first uploads with updateUserImg; on success it calls getUser to reload the
     * profile, whose done callback stores the new user in App and rebuilds the blurred header.
     */
    @Override
    protected void onPhotoTaked(String photoPath) {
        App.toast("拍照成功: " + photoPath);
        showProgressDialog("正在上传用户头像...");
        UserService.getInstance().updateUserImg(new UserIdPost(App.getInstance().getCurrentUser().userId), photoPath, new ServiceCallback<BaseResult>() {

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, BaseResult obj) {
                        App.toast("头像上传成功!");
                        showProgressDialog("更新中...");
                        UserService.getInstance().getUser(new UserIdPost(App.getInstance().getCurrentUser().userId), new ServiceCallback<CommonResult<User>>() {

                                    @Override
                                    public void error(String msg) {
                                        hideProgressDialog();
                                        dialogToast(msg);
                                    }

                                    @Override
                                    public void done(int what,
                                                             CommonResult<User> obj) {
                                        hideProgressDialog();
                                        // The user is replaced in App before showHeadBg because
                                        // showHeadBg reads titleMultiUrl from App, not from obj.
                                        App.getInstance().setUser(obj.data);
                                        showHeadBg();
                                    }
                                });
                        ImageLoader.getInstance().displayImage("file://" + photoPath, iv_user,
                        		App.getInstance().getListViewDisplayImageOptions());
                    }
                }, new ProgressMultiPartEntity.ProgressListener() {

                    // Byte count of the whole upload, set by total(num); transferred divides by
                    // it, so total is expected to be reported before the first transferred call.
                    long total = 0;

                    @Override
                    public void transferred(long num) {
                        Log.i(TAG, "上传进度:" + num + "/" + total);
                        // The percentage is floored but stays a double, so 512 of 2048 bytes gives
                        // floor(25.0) and the text 25.0%.
                        String pd = new StringBuilder(String.valueOf(Math.floor(100 * ((double) num / total)))).append("%").toString();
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
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so its window is not left
        // attached to a destroyed activity.
        buttonDialog.dismiss();
        super.onDestroy();
    }
}
