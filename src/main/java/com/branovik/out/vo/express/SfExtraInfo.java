/*
 * Holds one extra attribute as a name and value string pair, with chained setters.
 */
package com.branovik.out.vo.express;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class SfExtraInfo implements Serializable {
    private String attrName;
    private String attrVal;
}
