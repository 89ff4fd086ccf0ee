/*
 * Lists the supported express carriers as a dictionary, each with a display name and a short code,
 * and finds a carrier by its display name.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.stream.Stream;

@ApiModel(value = "ExpressTypeDict",description = "快递编码-枚举")
@DictType(type = "express_type",name = "快递类型")
public enum ExpressTypeDict implements IDict<String> {

    EXPRESS_KDN("快递鸟", "KDN"),
    EXPRESS_SF("顺丰", "SF"),
    EXPRESS_DEPPON("德邦", "DEPPON"),
    EXPRESS_BEST("百世", "BEST");

    @ApiModelProperty("名称")
    String name;

    @ApiModelProperty("编码")
    String code;

    /**
     * Matches on the display name, not the code, and returns def when nothing matches or when name
     * is null. The four names are distinct, so findAny on the parallel stream gives the same
     * result as a sequential search.
     */
    public static ExpressTypeDict match(String name, ExpressTypeDict def) {
        return Stream.of(ExpressTypeDict.values()).parallel()
                .filter(item -> item.getName().equals(name))
                .findAny()
                .orElse(def);
    }

    /**
     * Returns null when no carrier has the given display name.
     */
    public static ExpressTypeDict get(String name) {
        return ExpressTypeDict.match(name, null);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    ExpressTypeDict(String name, String code) {
        this.name = name;
        this.code = code;
    }

}
