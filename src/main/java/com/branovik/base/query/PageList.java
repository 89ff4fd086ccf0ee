package com.branovik.base.query;

import com.baomidou.mybatisplus.core.metadata.IPage;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * One page of a query's rows, with the number of rows in all.
 */
@Data
@NoArgsConstructor
public class PageList<T> {

    private List<T> rows;
    private long total;
    private long page;
    private long pageSize;

    public PageList(IPage<T> page) {
        this.rows = page.getRecords();
        this.total = page.getSize() < 0 ? rows.size() : page.getTotal();
        this.page = page.getCurrent();
        this.pageSize = page.getSize();
    }
}
