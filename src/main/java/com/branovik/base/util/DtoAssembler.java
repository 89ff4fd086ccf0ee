package com.branovik.base.util;

import cn.hutool.core.bean.BeanUtil;

import java.util.List;

public class DtoAssembler {

    private DtoAssembler() {
    }

    /**
     * @return a copy of each source object as the target type, property by property
     */
    public static <S, D> List<D> convertList(List<S> source, Class<D> target) {
        return BeanUtil.copyToList(source, target);
    }
}
