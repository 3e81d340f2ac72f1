/*
 * Plain bean holding the text to share in one mutable field.
 */
package com.bm.leju.share;

/**
 * 分享的内容.
 */
public class ShareModel {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
