/*
 * Gives every entity controller four endpoints, under the subclass's own base path, that delegate
 * to the injected manager of that entity. Query and detail return the manager's results as they
 * are. Save answers with a FAIL_OPTION result when the manager reports false. Delete instead
 * throws, and WebConfig answers the thrown BaseException with state false.
 */
package com.branovik.base.controller;

import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.exception.BaseException;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.Collection;

/**
 * The generic endpoints of one entity's controller: paged query, detail, save and delete. A
 * subclass's method of the same name and parameters takes the place of the one here.
 */
public abstract class BaseController<M extends BaseManager<T>, T> {

    /**
     * Injected by the subclass's concrete manager type M, so each controller gets its own entity's
     * manager.
     */
    @Autowired
    protected M baseService;

    @PostMapping("/query")
    @ApiOperation("分页查询结果")
    public PageList<T> query(@RequestBody QueryFilter<T> queryFilter) throws Exception {
        return baseService.query(queryFilter);
    }

    @GetMapping("/getDetail")
    @ApiOperation("查询详情")
    public CommonResult<T> getDetail(@RequestParam("id") String id) throws Exception {
        return CommonResult.success(baseService.get(id));
    }

    @PostMapping("/save")
    @ApiOperation("保存")
    public CommonResult<String> save(@RequestBody T model) throws Exception {
        // saveOrUpdate decides between insert and update; a false result is answered in the body
        // without an exception.
        if (!baseService.saveOrUpdate(model)) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult<>();
    }

    @DeleteMapping("/delete")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@RequestBody Collection<String> ids) {
        // removeByIds returning false becomes a BaseException carrying the translated
        // WMS_FAIL_DELETE message.
        if (!baseService.removeByIds(ids)) {
            throw new BaseException(ResponseErrorEnums.FAIL_DELETE);
        }
        return new CommonResult<>();
    }
}
