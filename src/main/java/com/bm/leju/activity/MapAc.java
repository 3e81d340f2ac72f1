// SKELETON
package com.bm.leju.activity;
// extras "Log" (String longitude), "Lat" (String latitude)
public class MapAc extends BaseActivity {}
