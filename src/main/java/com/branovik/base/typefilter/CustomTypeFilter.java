/*
 * Tests each scanned class's annotation metadata, read without loading the class, for
 * IgnoreOnAssembly, for use as a component scan's exclude filter.
 */
package com.branovik.base.typefilter;

import com.branovik.base.annotation.IgnoreOnAssembly;

import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

/**
 * Matches the classes marked {@link IgnoreOnAssembly}, so that a scan excludes them.
 */
public class CustomTypeFilter implements TypeFilter {

    @Override
    public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory) {
        // hasAnnotation checks only annotations directly present on the class, not
        // meta-annotations.
        return metadataReader.getAnnotationMetadata().hasAnnotation(IgnoreOnAssembly.class.getName());
    }
}
