/*
 * Maps one row of table WMS_OUT_CONTAINER, a container tied to an outbound order, to a
 * MyBatis-Plus entity. Lombok @Getter and @Setter on each field generate its accessors, and
 * @JsonProperty fixes the JSON key names. Fields marked @TableField(exist = false) hold warehouse
 * id and project, warehouse and owner names that are never read from or written to the table, so
 * whatever code builds the object must fill them.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@TableName("WMS_OUT_CONTAINER")
@ApiModel(value = "WmsOutContainer对象", description = "容器出库")
public class WmsOutContainer extends WmsAutoFillModel<WmsOutContainer> {
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates an id for this field on insert when it is
     * null.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    @Getter
    @Setter
    private String id;

    @TableField(value = "PROJECT_ID_")
    @JsonProperty("projectId")
    @Getter
    @Setter
    private String projectId;

    /**
     * Not a column; the value lives only on the object and in its JSON form.
     */
    @ApiModelProperty(value = "仓库id")
    @TableField(exist = false)
    @JsonProperty("whcenterId")
    @Getter
    @Setter
    private String whcenterId;

    @TableField(value = "OWNER_ID_")
    @JsonProperty("ownerId")
    @Getter
    @Setter
    private String ownerId;

    @ApiModelProperty(value = "容器类型")
    @TableField(value = "TYPE_")
    @JsonProperty("type")
    @Getter
    @Setter
    private String type;

    @ApiModelProperty(value = "容器编码")
    @TableField(value = "CONTAINER_CODE_")
    @JsonProperty("containerCode")
    @Getter
    @Setter
    private String containerCode;

    @TableField(value = "CONTAINER_NAME_")
    @JsonProperty("containerName")
    @Getter
    @Setter
    private String containerName;

    /**
     * A boxed Long, so it stays null when the column has no value.
     */
    @ApiModelProperty(value = "堆叠数量")
    @TableField(value = "STACK_QTY_")
    @JsonProperty("stackQty")
    @Getter
    @Setter
    private Long stackQty;

    @ApiModelProperty(value = "立库出口")
    @TableField(value = "LK_OUT_MODE_")
    @JsonProperty("lkOutMode")
    @Getter
    @Setter
    private String lkOutMode;

    @ApiModelProperty(value = "库位编码")
    @TableField(value = "LOCATION_CODE_")
    @JsonProperty("locationCode")
    @Getter
    @Setter
    private String locationCode;

    @ApiModelProperty(value = "出库单号")
    @JsonProperty("outOrderNo")
    @TableField(value = "OUT_ORDER_NO_")
    @Getter
    @Setter
    private String outOrderNo;


    /**
     * None of the three name fields is persisted, so they read null after a plain query unless set
     * afterwards.
     */
    @ApiModelProperty(value = "项目名称")
    @TableField(exist = false)
    @JsonProperty("projectName")
    @Getter
    @Setter
    private String projectName;

    @ApiModelProperty(value = "仓库名称")
    @TableField(exist = false)
    @JsonProperty("whcenterName")
    @Getter
    @Setter
    private String whcenterName;

    @ApiModelProperty(value = "货主名称")
    @TableField(exist = false)
    @JsonProperty("ownerName")
    @Getter
    @Setter
    private String ownerName;


    /**
     * Supplies id as this entity's primary-key value.
     */
    protected Serializable pkVal() {
        return this.id;
    }

    @Override
    public String toString() {
        // Prints ten fields; outOrderNo, projectName, whcenterName and ownerName are left out of
        // the text.
        return "WmsOutContainer{" +
                "id=" + this.id +
                ", projectId=" + this.projectId +
                ", whcenterId=" + this.whcenterId +
                ", ownerId=" + this.ownerId +
                ", type=" + this.type +
                ", containerCode=" + this.containerCode +
                ", containerName=" + this.containerName +
                ", stackQty=" + this.stackQty +
                ", lkOutMode=" + this.lkOutMode +
                ", locationCode=" + this.locationCode +
                "}";
    }
}
