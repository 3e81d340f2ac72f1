package com.bm.leju.entity;

/**
 * 图片格子中的一项: imgTag 为 false 时 imageStr 是本地图片路径, 为 true 时是最后的"添加图片"格子
 */
public class ImageTag {

	private String imageStr;
	private boolean imgTag;

	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	public boolean isImgTag() {
		return imgTag;
	}

	public void setImgTag(boolean imgTag) {
		this.imgTag = imgTag;
	}
}
