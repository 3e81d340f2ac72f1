// SKELETON
package com.bm.leju.activity;
public class PasswordChangeSuccessAc extends BaseActivity {}
