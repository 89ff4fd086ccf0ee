package com.branovik.base.query;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Which page of a query to return; a page or page size of -1 returns every row in one page.
 */
@Data
@NoArgsConstructor
public class PageBean {

    public static final int WITHOUT_PAGE = -1;

    private Integer page = 1;
    private Integer pageSize = 10;

    public PageBean(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
