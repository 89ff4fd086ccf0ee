/*
 * Builds and reads workbooks with easypoi for beans whose fields carry its @Excel annotation.
 * Export first passes the rows through withDictNames: for every field whose enumDictClass is an
 * enum implementing IDict, it builds a code-to-name table from the constants, copies each row and
 * swaps the stored code for that name before easypoi writes the sheet. Import hands the upload
 * straight to easypoi without any dictionary step.
 */
package poi.easypoi.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ReflectUtil;

import com.branovik.base.constants.IDict;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spreadsheets of beans annotated with easypoi's {@link Excel}. A column with an enumDictClass
 * shows the dictionary's name for each code.
 */
public class ExcelUtils {

    private ExcelUtils() {
    }

    /**
     * Reflection failures from the dictionary lookup, such as a dictionary enum without a public
     * getName method, are rethrown unchecked as IllegalStateException, so callers need not declare
     * them.
     */
    public static Workbook exportExcel(String title, Class<?> pojoClass, List<?> data) {
        try {
            return ExcelExportUtil.exportExcel(new ExportParams(title, title), pojoClass, withDictNames(pojoClass, data));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the first sheet, whose first row holds the column names.
     */
    public static <T> List<T> importExcel(MultipartFile file, Class<T> pojoClass) throws Exception {
        // The upload's stream is closed once easypoi has read it, even when reading throws.
        try (InputStream in = file.getInputStream()) {
            return ExcelImportUtil.importExcel(in, pojoClass, new ImportParams());
        }
    }

    /**
     * Returns data itself when no field needs a dictionary or data is null; otherwise returns a
     * new list of copies, so the caller's rows keep their codes.
     */
    private static List<?> withDictNames(Class<?> pojoClass, List<?> data) throws ReflectiveOperationException {
        Map<Field, Map<String, String>> dictFields = new HashMap<>();
        // ReflectUtil.getFields also returns inherited fields, so dictionary columns declared in a
        // base class are translated too.
        for (Field field : ReflectUtil.getFields(pojoClass)) {
            Excel excel = field.getAnnotation(Excel.class);
            // A field qualifies only when its enumDictClass is an enum implementing IDict, because
            // codes come from IDict.getCode and names from the constant's getName method.
            if (excel != null && excel.enumDictClass().isEnum() && IDict.class.isAssignableFrom(excel.enumDictClass())) {
                Map<String, String> names = new HashMap<>();
                for (Object constant : excel.enumDictClass().getEnumConstants()) {
                    // Both the code and the name are turned into strings, and rows are later
                    // matched on code.toString(), so an Integer code 1 and a String code "1" both
                    // find the key "1".
                    names.put(String.valueOf(((IDict<?>) constant).getCode()), String.valueOf(constant.getClass().getMethod("getName").invoke(constant)));
                }
                dictFields.put(field, names);
            }
        }
        if (dictFields.isEmpty() || data == null) {
            return data;
        }
        List<Object> rows = new ArrayList<>();
        for (Object row : data) {
            // BeanUtil.toBean creates a new pojoClass instance and copies the row's properties
            // into it, which leaves the caller's object untouched.
            Object copy = BeanUtil.toBean(row, pojoClass);
            dictFields.forEach((field, names) -> {
                Object code = ReflectUtil.getFieldValue(copy, field);
                // A null field, or a code that no constant has, stays as it is in the sheet.
                if (code != null && names.containsKey(code.toString())) {
                    ReflectUtil.setFieldValue(copy, field, names.get(code.toString()));
                }
            });
            rows.add(copy);
        }
        return rows;
    }
}
