/*
 * Shows and posts messages on the current user's default community board, and lets the user change
 * which joined community is the default. initView builds the views, then initData fills the
 * community drop-down from the server and loadPage fetches messages; pull gestures on refresh_view
 * call loadPage again, either continuing or restarting from page one. sendMessage sends text, an
 * optional file, or both; attachments return through onActivityResult, and upload turns each
 * result into a File first. contents is the list shared with the adapter, and each successful send
 * or community switch resets pager to the first page and reloads.
 */
package com.bm.leju.activity.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.HudongListAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.CommunityMessage;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.GetMessagesPost;
import com.bm.leju.entity.post.MessagePost;
import com.bm.leju.entity.post.SetDefaultCommPost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.CommunityService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Constant;
import com.bm.leju.util.PostAttachUtils;
import com.bm.leju.util.Util;
import com.bm.leju.widget.DropDownLinearLayout;
import com.bm.leju.widget.RefreshViewPD;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Message board of the user's default community. Every request here reads getCurrentUser().defaultComm,
 * so the screen needs a logged-in user with a default community already set.
 */
public class HudongAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ListView lv_feedback;
	private RefreshViewPD refresh_view;
	private Button btn_send;
	private EditText txt_message;
	private HudongListAdapter adapter;
	/**
	 * Set to System.currentTimeMillis() by every click that onClick handles; the camera result
	 * looks for a file named from it, and audio and video copies are named with it, so it has to
	 * stay the same between launching a picker and handling its result.
	 */
	private long pathIdx;

	private ImageView iv_community_arrow;
	private RelativeLayout rl_current_community;
	private DropDownLinearLayout ddll_community;

	/**
	 * Backing list given to HudongListAdapter in initData; loadPage changes it in place and then
	 * calls notifyDataSetChanged, so the field must keep pointing at the same list.
	 */
	private ArrayList<CommunityMessage> contents = new ArrayList<CommunityMessage>();
	/**
	 * Shared paging state: loadPage reads the page to request from it and records each response,
	 * while sends and community switches call setFirstPage before reloading.
	 */
	private Pager pager = new Pager(10);
	private TextView tv_imgage;
	private TextView tv_video;
	private TextView tv_voice;

	// 上传附件时的唯一标识
	public HudongAc() {
		super();
		this.pathIdx = 0l;
	}

	static final String TAG = "HudongAc";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_hudong);
		context = this;

		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("互动空间");

		initView();
		showCurrentCommunity();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {

		lv_feedback = findListViewById(R.id.lv_feedback);
		txt_message = findEditTextById(R.id.txt_message);
		btn_send = findButtonById(R.id.btn_send);
		iv_community_arrow = findImageViewById(R.id.iv_community_arrow);
		ddll_community = (DropDownLinearLayout) this
				.findViewById(R.id.ddll_community);
		rl_current_community = findRelativeLayoutById(R.id.rl_current_community);
		btn_send.setOnClickListener(this);

		tv_imgage = (TextView) findViewById(R.id.tv_imgage);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_imgage.setOnClickListener(this);
		tv_voice.setOnClickListener(this);
		tv_video.setOnClickListener(this);

		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		// Both pull directions are enabled, and refresh_view watches the list's scrolling to
		// decide when a pull may start.
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_feedback);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// No reset here, so the request continues from the pager's current position and
				// the response is inserted at the top of the list.
				loadPage();
			}

			@Override
			public void onSnapToBottom(int arg0) {
				// Restarts from the first page, so the response clears contents and the list is
				// reloaded.
				pager.setFirstPage();
				loadPage();
			}
		});

		rl_current_community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header toggles the drop-down, and the arrow icon follows through the two
				// helper methods.
				if (ddll_community.isOppend()) {
					closeCommunityMenu();
				} else {
					openCommunityMenu();
				}
			}
		});

		txt_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the message text closes the community menu if it is open.
				if (ddll_community.isOppend()) {
					closeCommunityMenu();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		initData();
		loadPage();
	}

	/**
	 * Adds one tappable row for a joined community to the drop-down; the Community object is
	 * stored in the view tag, and the click handler reads it back from there.
	 */
	private void addCommunityView(final Community community) {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.list_item_section_bg_sl);

		// 6 dp is converted to pixels and used on all four sides.
		int pad = UITools.dip2px(6);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(0xFF565656);
		tv.setText(community.communityName);
		tv.setTag(community);

		Log.i(TAG, "已加入小区: " + community.communityName);

		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Community c = (Community) v.getTag();
				Log.i(TAG, "设置默认小区 " + c.communityName);

				// 没有默认小区, 或点击的小区和当前默认小区不一样--->切换小区
				if (App.getInstance().getCurrentUser().defaultComm == null
						|| (App.getInstance().getCurrentUser() != null && !App
								.getInstance().getCurrentUser().defaultComm.communityId
								.equals(c.communityId))) {
					// Tapping the community that is already the default makes no request; only the
					// closeCommunityMenu call below runs.
					showProgressDialog();
					UserService.getInstance().setDefaultCommunity(
							new SetDefaultCommPost(App.getInstance()
									.getCurrentUser().userId, c.communityId),
							new ServiceCallback<BaseResult>() {
								@Override
								public void error(String msg) {
									hideProgressDialog();
									App.toast(msg);
								}

								@Override
								public void done(int what, BaseResult obj) {
									hideProgressDialog();
									App.toast(obj.msg);
									// The cached user is changed only after the server accepts the
									// switch. loadPage reads defaultComm, so setting it before the
									// reload is what makes the next fetch target the new board.
									User user = App.getInstance().getCurrentUser();
									user.defaultComm = c;
									App.getInstance().setUser(user); // 更新cached
																		// user

									showCurrentCommunity();

									// 加载新的小区的留言板信息
									pager.setFirstPage();
									loadPage();
								}
							});
				}
				// Runs right after the tap, even while the switch request is still in flight.
				closeCommunityMenu();
			}
		});

		ddll_community.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * closeCommunityMenu and openCommunityMenu both change the arrow icon (down when closed, up
	 * when open), so every toggle should go through one of them to keep icon and menu in step.
	 */
	private void closeCommunityMenu() {
		ddll_community.postSlideUp();
		iv_community_arrow.setImageResource(R.drawable.icon_arrow_down_white);
	}

	private void openCommunityMenu() {
		ddll_community.postSlideDown();
		iv_community_arrow.setImageResource(R.drawable.icon_arrow_up_white);
	}

	private void sendMessage(File tmFile) {
		// Refused only when the text is empty and there is no file. The text is not trimmed, so
		// spaces alone count as content. An image whose file could not be resolved arrives here as
		// null.
		if (txt_message.getText().toString().length() == 0
				&& tmFile == null) {
			dialogToast("请输入要发送的内容或附件!");
		} else {
			MessagePost post = new MessagePost();
			post.detail = txt_message.getText().toString();
			post.fromUser = App.getInstance().getCurrentUser().userId;
			// toUser carries the default community's id, so the message is addressed to the board
			// rather than to a person.
			post.toUser = App.getInstance().getCurrentUser().defaultComm.communityId;
			showProgressDialog();
			CommunityService.getInstance().sendMessage(post, tmFile,
					new ServiceCallback<BaseResult>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, BaseResult obj) {
							hideProgressDialog();
							// On success the list reloads from page one and the input is cleared;
							// on error the typed text stays so the user can retry.
							pager.setFirstPage();
							loadPage();
							txt_message.setText("");
						}
					});
		}

	}

	private void loadPage() {
		// The page number is captured before the request, so the callback knows which page this
		// response answers even if the pager changes meanwhile.
		final int page = pager.nextPage();
		GetMessagesPost post = new GetMessagesPost(App.getInstance()
				.getCurrentUser().userId, pager.nextPage() + "", App.getInstance()
				.getCurrentUser().defaultComm.communityId);
		showProgressDialog();
		CommunityService.getInstance().getAllMessage(post,
				new ServiceCallback<CommonListResult<CommunityMessage>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonListResult<CommunityMessage> obj) {
						hideProgressDialog();
						// page is the page this response answers. A page-1 response replaces
						// the list; any other page is added to it.
						if (page == 1) {
							contents.clear();
						}
						pager.setCurrentPage(page, obj.data.size());

						// New items are inserted at index 0, keeping the server's order inside one
						// response. Example: contents [A, B] plus a response [C, D] gives [C, D,
						// A, B].
						contents.addAll(0, obj.data);
						adapter.notifyDataSetChanged();
					}
				});

		
	}

	/**
	 * The adapter is bound to contents before anything loads. The joined communities are then
	 * fetched; each response rebuilds the drop-down rows from scratch and postClose starts it
	 * closed. An error is ignored and leaves the menu empty.
	 */
	private void initData() {
		adapter = new HudongListAdapter(context, contents);
		lv_feedback.setAdapter(adapter);

		UserService.getInstance().getAddedCommunity(
				new UserIdPost(App.getInstance().getCurrentUser().userId),
				new ServiceCallback<CommonListResult<Community>>() {
					@Override
					public void error(String msg) {

					}

					@Override
					public void done(int what, CommonListResult<Community> obj) {
						ddll_community.removeAllViews();
						for (Community c : obj.data) {
							addCommunityView(c);
						}
						ddll_community.postClose();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Refreshed on every click, send included, so each picture launch gets a new timestamp
		// name; only picture() receives pathIdx, and the audio and video pickers get none.
		pathIdx = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.btn_send:
			sendMessage(null);
			break;
		case R.id.tv_imgage:
			PostAttachUtils.picture(this, pathIdx);
			break;
		case R.id.tv_voice:
			PostAttachUtils.audio(this);
			break;
		case R.id.tv_video:
			PostAttachUtils.video(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param action
	 *            {@link Constant#Action_Image}, {@link Constant#Action_Video} ...
	 * @param uri
	 *            文件uri
	 * @param path
	 *            文件路径
	 */
	public void upload(String action, Uri uri, String path) {
		// A content uri is converted to a filesystem path, and a non-null path replaces the uri
		// result when both are given. Images are sent with that file, or with null if it could not
		// be resolved.
		File tmFile = null;
		try {
			if (uri != null) {
				System.out.println("uri:" + uri);
				tmFile = new File(Util.getImagePathFromUriPath(context, uri));
			}
			if (path != null) {
				tmFile = new File(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 图片的附件取不到时告诉用户 (音频视频下面从 uri 读取)
			if (action.equals(Constant.Action_Image)) {
				App.toast("附件读取失败!");
			}
		}

		if (action.equals(Constant.Action_Image)) {
			sendMessage(tmFile);
		} else if (action.equals(Constant.Action_Audio)) {
			/* 从uri读取音频到某个路径保存 */
			InputStream in = Util.openStream(context, uri);
			// Audio and video are copied from the uri stream to a file under Util.ROOTPATH, and
			// that copy is sent; for example, pathIdx 42 gives Util.ROOTPATH + "42audio.mp3".
			String fName = Util.ROOTPATH + pathIdx + "audio" + ".mp3";

			Util.copyfile(in, fName);
			tmFile = new File(fName);
			sendMessage(tmFile);

		} else if (action.equals(Constant.Action_Video)) {
			/* 从uri读取视频到某个路径保存 */
			InputStream in = Util.openStream(context, uri);
			String fName = Util.ROOTPATH + pathIdx + "video" + ".mp4";
			Util.copyfile(in, fName);
			tmFile = new File(fName);

			sendMessage(tmFile);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is checked on its own, and only RESULT_OK goes on. Video, audio and
		// gallery picks pass the returned uri.
		if (requestCode == PostAttachUtils.REQUEST_VIDEO
				&& resultCode == Activity.RESULT_OK) {
			upload(Constant.Action_Video, data.getData(), null);
		}
		if (requestCode == PostAttachUtils.REQUEST_AUDIO
				&& resultCode == Activity.RESULT_OK) {
			upload(Constant.Action_Audio, data.getData(), null);
		}
		if (requestCode == PostAttachUtils.REQUEST_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			// The camera returns no uri, so the picture is found by name from pathIdx; for
			// example, pathIdx 42 gives pic42.jpg under Util.ROOTPATH. Nothing is sent if the file
			// is absent.
			File tmpFile = new File(Util.ROOTPATH, "pic" + pathIdx
					+ ".jpg");
			if (tmpFile.exists()) {
				upload(Constant.Action_Image, null, tmpFile.getAbsolutePath());
			}
		}
		if (requestCode == PostAttachUtils.REQUEST_PICK_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			upload(Constant.Action_Image, data.getData(), null);
		}
	}

}
