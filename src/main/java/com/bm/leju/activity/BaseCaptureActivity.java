/*
 * Adds photo input to BaseActivity. takePhoto has the camera write to a new file under
 * Util.ROOTPATH, and pickPhoto opens the gallery. onActivityResult turns a successful result of
 * either kind into a local path for the subclass's onPhotoTaked. Cancelled results call nothing.
 */
package com.bm.leju.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bm.leju.util.Util;

import java.io.File;

/**
 * 拍照 / 相册取图的界面基类, 取到的图片路径交给 onPhotoTaked.
 */
public abstract class BaseCaptureActivity extends BaseActivity {

	/**
	 * Distinct request codes let onActivityResult tell the camera result from the gallery one.
	 */
	static final int REQUEST_TAKE_PHOTO = 4097;
	static final int REQUEST_PICK_PHOTO = 4099;

	/** 拍照保存的文件 */
	private File photoFile;

	/** 拍照, 照片存到 Util.ROOTPATH 下 */
	protected void takePhoto() {
		Util.isCreateRootPath(this);
		// The timestamped name gives each capture its own file. The field is kept because, with
		// EXTRA_OUTPUT, the photo is read from this file rather than from the returned intent.
		photoFile = new File(Util.ROOTPATH, "photo" + System.currentTimeMillis() + ".jpg");
		Uri uri = Uri.fromFile(photoFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 文件 Uri 原样交给相机 (不让系统经 MediaStore 换成 content Uri)
		intent.setClipData(ClipData.newRawUri("", uri));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/** 从相册选图 */
	protected void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null && photoFile.exists()) {
			onPhotoTaked(photoFile.getAbsolutePath());
		} else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
			onPhotoTaked(Util.getImagePathFromUriPath(this, data.getData()));
		}
	}

	/** 拍照或选图得到的本地图片路径 */
	protected abstract void onPhotoTaked(String photoPath);
}
