// SKELETON
package com.bm.leju.helper;
public class Pager {
    public Pager(int pageSize) {}
    public int nextPage() { return 0; }
    public String nextPageToStr() { return null; }
    public void setFirstPage() {}
    public boolean isLastPage() { return false; }
    public void setCurrentPage(int page, int size) {}
}
