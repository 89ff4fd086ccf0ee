package com.branovik.store.dto;

import java.io.Serializable;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Containers on a floor, to find their out points.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FloorAndContainerCodeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String floorCode;
    private List<String> containerCodes;
}
