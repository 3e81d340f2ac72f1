/*
 * Tracks page-numbered loading. Callers request nextPage and then report the fetched page and its
 * row count through setCurrentPage.
 */
package com.bm.leju.helper;

/**
 * 分页: 页码从 1 开始. 一页取回的条数少于 pageSize 时为最后一页.
 */
public class Pager {

	private int pageSize;
	/** 已加载到的页, 0 表示还没有加载 */
	private int currentPage = 0;
	private boolean lastPage = false;

	public Pager(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 下一次要请求的页 */
	public int nextPage() {
		return currentPage + 1;
	}

	public String nextPageToStr() {
		return String.valueOf(nextPage());
	}

	/** 回到第一页 (刷新) */
	public void setFirstPage() {
		currentPage = 0;
		lastPage = false;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	/**
	 * 记下刚加载的页和取回的条数
	 */
	public void setCurrentPage(int page, int size) {
		currentPage = page;
		// E.g. with pageSize 10, a page of 10 rows keeps paging, while 7 or 0 rows mark the end.
		lastPage = size < pageSize;
	}
}
