/*
 * Holds SF's reply to a waybill print: a template code and file type for the whole batch, and a
 * list of File entries.
 */
package com.branovik.out.vo.express;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * SF's print of waybills: a file per waybill.
 */
@Data
public class SfPrintWaybillsResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templateCode;
    private String fileType;
    private List<File> files;

    /** One printed waybill. */
    @Data
    public static class File implements Serializable {

        /**
         * Needs its own Serializable and UID because the outer object's files list holds these
         * entries when it is serialized.
         */
        private static final long serialVersionUID = 1L;

        private String waybillNo;
        private String seqNo;
        private String url;
        private String token;
    }
}
