/*
 * Parses the two coordinate extras and hands them to the map view after the layout is inflated.
 * Both extras must hold numeric text, because parseDouble throws on null or malformed input and
 * the exception aborts onCreate.
 */
package com.bm.leju.activity;

import android.os.Bundle;

import com.bm.leju.R;

import mapstub.PointMapView;

/**
 * 查看地图: 以商家的位置为中心显示一个标记. extras "Log" 经度, "Lat" 纬度 (String)
 */
public class MapAc extends BaseActivity {
	private PointMapView bmapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_overlay);
		setTitleName("查看地图");
		bmapView = (PointMapView) findViewById(R.id.bmapView);
		double lng = Double.parseDouble(getIntent().getStringExtra("Log"));
		double lat = Double.parseDouble(getIntent().getStringExtra("Lat"));
		bmapView.setPoint(lng, lat);
	}
}
