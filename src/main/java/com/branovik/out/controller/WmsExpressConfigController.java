/*
 * Exposes REST endpoints for the express configuration table under /wmsExpressConfig/v1, and each
 * endpoint delegates to the injected manager: paged query, save, detail lookup and batch delete.
 * Only the query endpoint carries a resource permission check. Save and delete handle a false
 * manager result differently: save returns a failure result object, while delete throws
 * BaseException instead.
 */
package com.branovik.out.controller;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.ResourcePermissionCheck;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.exception.BaseException;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.out.manager.WmsExpressConfigManager;
import com.branovik.out.model.WmsExpressConfig;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 物流快递配置表
 */
@RestController
@RequestMapping("/wmsExpressConfig/v1")
@Api(tags = {"物流快递配置表"})
@ApiGroup(group = "group_out")
public class WmsExpressConfigController {

    // All four endpoints delegate to this manager.
    @Resource
    private WmsExpressConfigManager wmsExpressConfigManager;

    /**
     * 分页查询结果。
     *
     * @param queryFilter 分页查询信息
     * @return 分页对象信息
     */
    @PostMapping("/query")
    @ApiOperation(value = "分页查询结果")
    @ResourcePermissionCheck
    public PageList<WmsExpressConfig> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<WmsExpressConfig> queryFilter) {
        // Paging and filter conditions from the request body are passed straight through, and the
        // page list is returned as it is rather than wrapped in CommonResult.
        return wmsExpressConfigManager.query(queryFilter);
    }

    /**
     * 保存。
     *
     * @param model 实体信息
     * @return 业务json格式
     */
    @PostMapping(value = "/save")
    @ApiOperation(value = "保存")
    public CommonResult<String> save(@ApiParam(name = "model", value = "实体信息") @RequestBody WmsExpressConfig model) {
        boolean result = wmsExpressConfigManager.saveOrUpdate(model);
        // A false result becomes a FAIL_OPTION response with no data rather than an exception, so
        // the call still completes normally.
        if (!result) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
        }
        return new CommonResult<>();
    }

    /**
     * 查询详情。
     *
     * @param id 实体id
     * @return 业务json格式
     */
    @GetMapping(value = "/getDetail")
    @ApiOperation(value = "查询详情")
    public CommonResult<WmsExpressConfig> getDetail(@RequestParam("id") String id) {
        // The model is passed to CommonResult.success without a null check.
        WmsExpressConfig model = wmsExpressConfigManager.get(id);
        return CommonResult.success(model);
    }

    /**
     * 根据id集合批量删除。
     *
     * @param ids 实体集合
     * @return 业务json格式
     */
    @DeleteMapping(value = "/delete")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合") @RequestBody Collection<String> ids) {
        // The whole id collection from the request body goes to the manager in one call, and a
        // false result means the removal did not succeed.
        boolean result = wmsExpressConfigManager.removeByIds(ids);
        if (!result) {
            throw new BaseException(ResponseErrorEnums.FAIL_DELETE);
        }
        return new CommonResult<>();
    }

}
