/*
 * Starts system activities for picking message attachments: a dialog chooses between the camera
 * and the gallery, and there are direct audio and video recorders. Each is started for result on
 * the given activity with one of the request constants, so that activity's onActivityResult must
 * match them. Camera photos are written to a file in the app directory whose name comes from
 * pathIdx.
 */
package com.bm.leju.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 发消息时添加附件: 打开相机、相册、录音、录像. 结果回到调用界面的 onActivityResult:
 * 1 视频, 2 音频, 4 拍照 (图片存到 ROOTPATH/pic&lt;pathIdx&gt;.jpg), 5 相册图片.
 */
public class PostAttachUtils {

	/**
	 * Request codes the calling activity matches in onActivityResult.
	 */
	public static final int REQUEST_VIDEO = 1;
	public static final int REQUEST_AUDIO = 2;
	public static final int REQUEST_CAMERA = 4;
	public static final int REQUEST_PICK_IMAGE = 5;

	/**
	 * 选择拍照或从相册选图
	 */
	public static void picture(final Activity activity, final long pathIdx) {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The directory has to exist before the camera can write the file into
							// it.
							Util.isCreateRootPath(activity);
							// pathIdx keeps the files apart: 7 gives pic7.jpg, and reusing an
							// index overwrites the earlier photo.
							File file = new File(Util.ROOTPATH, "pic" + pathIdx + ".jpg");
							Uri uri = Uri.fromFile(file);
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							// 文件 Uri 原样交给相机 (同 BaseCaptureActivity.takePhoto)
							intent.setClipData(ClipData.newRawUri("", uri));
							// The photo is saved to the given file, so the caller reads it from
							// the path it built from pathIdx.
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							// Picks from the external image store; the result is a content Uri
							// that getImagePathFromUriPath can turn into a path.
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
						}
					}
				}).show();
	}

	/** 录音 */
	public static void audio(Activity activity) {
		Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		activity.startActivityForResult(intent, REQUEST_AUDIO);
	}

	/** 录像 */
	public static void video(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_VIDEO);
	}
}
