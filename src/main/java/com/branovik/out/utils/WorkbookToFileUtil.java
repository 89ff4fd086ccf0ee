/*
 * Writes an Apache POI workbook into a new temporary file, using the .xlsx suffix for XSSF
 * workbooks and .xls otherwise, and returns that file.
 */
package com.branovik.out.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class WorkbookToFileUtil {
    public static File convertToTempFile(Workbook workbook) throws IOException {
        // 根据工作簿类型决定文件后缀
        String suffix = workbook instanceof XSSFWorkbook ? ".xlsx" : ".xls";

        // 创建临时文件
        File tempFile = File.createTempFile("excel_temp_", suffix);
        tempFile.deleteOnExit();  // 程序退出时自动删除

        // The stream is closed even if writing throws; the exception then propagates, and the
        // partly written file stays until the JVM exits.
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            workbook.write(fos);
        }
        return tempFile;

    }
}
