// SKELETON
package com.hxcr.umspay.activity;
public class Initialize extends android.app.Activity {}
