// SKELETON
package com.bm.leju.fragment;
public class TicketLejuFragment extends BaseFragment {}
