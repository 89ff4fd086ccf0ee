/*
 * Writes and reads spreadsheets with Apache POI by reflection over bean fields carrying
 * @ApiModelProperty, chosen by columns. exportData builds a one-sheet workbook with a header row
 * of annotation texts and one row per bean, then downloadExcel streams it to the HTTP response as
 * an attachment and closes it. resolveData reads an upload back into beans, matching header cells
 * to fields and converting each cell through cellValue. Export and import share DATE_TIME, so a
 * date-time written as text can be read back.
 */
package poi.util;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ReflectUtil;

import io.swagger.annotations.ApiModelProperty;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.web.multipart.MultipartFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

/**
 * Spreadsheets of plain beans: one column per field that has an {@link ApiModelProperty}, headed
 * by its text.
 */
public class ExcelUtil {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ExcelUtil() {
    }

    /**
     * Sends the workbook as the attachment {@code fileName}.xlsx.
     */
    public static void downloadExcel(Workbook workbook, String fileName, HttpServletResponse response) throws Exception {
        // The content type and header must be set before the output stream is written, because the
        // response is committed once writing begins.
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Passing UTF-8 lets ContentDisposition encode non-ASCII names; a name without .xlsx or
        // .xls gets .xlsx, so Orders is sent as Orders.xlsx.
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment()
                .filename(fileName.endsWith(".xlsx") || fileName.endsWith(".xls") ? fileName : fileName + ".xlsx", StandardCharsets.UTF_8)
                .build().toString());
        try (OutputStream out = response.getOutputStream()) {
            workbook.write(out);
        }
        workbook.close();
    }

    /**
     * Sends the rows as a spreadsheet, leaving out the fields named in ignoreFields (comma-separated).
     */
    public static <T> void exportData(HttpServletResponse response, String ignoreFields, List<T> data, Class<T> clazz) throws Exception {
        // A null ignoreFields ignores nothing; names are trimmed, so "id, name" ignores both id
        // and name.
        Set<String> ignored = Arrays.stream(ignoreFields == null ? new String[0] : ignoreFields.split(","))
                .map(String::trim).collect(Collectors.toSet());
        // Header and data loops index this one list, so column i of every row is fields.get(i).
        List<Field> fields = columns(clazz).stream().filter(f -> !ignored.contains(f.getName())).collect(Collectors.toList());
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(clazz.getSimpleName());
        Row header = sheet.createRow(0);
        for (int i = 0; i < fields.size(); i++) {
            // columns keeps only annotated fields, so getAnnotation here never returns null.
            header.createCell(i).setCellValue(fields.get(i).getAnnotation(ApiModelProperty.class).value());
        }
        for (int r = 0; r < data.size(); r++) {
            // Data rows start at 1 because row 0 holds the header.
            Row row = sheet.createRow(r + 1);
            for (int i = 0; i < fields.size(); i++) {
                Object value = ReflectUtil.getFieldValue(data.get(r), fields.get(i).getName());
                Cell cell = row.createCell(i);
                // Numbers become numeric cells, date-times become text in the DATE_TIME pattern,
                // and anything else uses toString; a null leaves the created cell empty.
                if (value instanceof Number) {
                    cell.setCellValue(((Number) value).doubleValue());
                } else if (value instanceof LocalDateTime) {
                    cell.setCellValue(((LocalDateTime) value).format(DATE_TIME));
                } else if (value != null) {
                    cell.setCellValue(value.toString());
                }
            }
        }
        // The file is named after the class's simple name, so a class Foo is downloaded as
        // Foo.xlsx.
        downloadExcel(workbook, clazz.getSimpleName(), response);
    }

    /**
     * Reads the first sheet: its first row names the columns, by a field's ApiModelProperty text
     * or the field's name; each further row becomes one bean.
     */
    public static <T> List<T> resolveData(MultipartFile file, Class<T> clazz) throws Exception {
        List<T> result = new ArrayList<>();
        // WorkbookFactory detects the format, so .xls and .xlsx uploads are both read; the stream
        // and workbook close when the block ends, early return included.
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row header = sheet.getRow(sheet.getFirstRowNum());
            // A sheet with no rows has no header and yields an empty list.
            if (header == null) {
                return result;
            }
            // Each field is reachable by its annotation text and by its name; if one field's text
            // equals another field's name, the later put wins.
            Map<String, Field> byName = new HashMap<>();
            for (Field field : columns(clazz)) {
                byName.put(field.getAnnotation(ApiModelProperty.class).value(), field);
                byName.put(field.getName(), field);
            }
            DataFormatter formatter = new DataFormatter();
            Map<Integer, Field> byColumn = new HashMap<>();
            for (Cell cell : header) {
                // Header text is read as displayed and trimmed, so a cell " Goods code " matches a
                // field annotated "Goods code"; unknown headers are skipped and their columns
                // ignored.
                Field field = byName.get(formatter.formatCellValue(cell).trim());
                if (field != null) {
                    byColumn.put(cell.getColumnIndex(), field);
                }
            }
            // getLastRowNum is inclusive, hence <=; rows POI never created come back null and are
            // skipped.
            for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                // The bean class needs an accessible no-argument constructor, or the import fails
                // here.
                T bean = clazz.getDeclaredConstructor().newInstance();
                boolean any = false;
                for (Map.Entry<Integer, Field> column : byColumn.entrySet()) {
                    Cell cell = row.getCell(column.getKey());
                    Object value = cellValue(cell, column.getValue().getType(), formatter);
                    if (value != null) {
                        ReflectUtil.setFieldValue(bean, column.getValue().getName(), value);
                        any = true;
                    }
                }
                // A row whose mapped cells are all blank adds no bean, so empty rows yield no
                // empty beans.
                if (any) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    public static <T> List<T> resolveExcelData(MultipartFile file, Class<T> clazz) throws Exception {
        return resolveData(file, clazz);
    }

    /**
     * Returns null for a missing or blank cell, or one whose displayed text is empty, so such
     * cells leave the field at its default.
     */
    private static Object cellValue(Cell cell, Class<?> type, DataFormatter formatter) {
        if (cell == null || cell.getCellType() == CellType.BLANK) {
            return null;
        }
        // A date-formatted numeric cell is converted in the server's default time zone; any other
        // cell for a LocalDateTime field must hold text in DATE_TIME's pattern, or parse throws
        // and the whole import fails.
        if (LocalDateTime.class.equals(type) && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cell.getDateCellValue().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
        // Other types go through the displayed text: a General-format cell holding 12 gives "12",
        // which Convert turns into Integer 12 or String "12" as the field needs.
        String text = formatter.formatCellValue(cell).trim();
        if (text.isEmpty()) {
            return null;
        }
        if (LocalDateTime.class.equals(type)) {
            return LocalDateTime.parse(text, DATE_TIME);
        }
        return Convert.convert(type, text);
    }

    /**
     * One field of each name: a model's own field hides its base class's field of the same name,
     * and a field is read and written by its name, so always the model's own.
     */
    private static List<Field> columns(Class<?> clazz) {
        // names.add is the last test in the filter, so only non-static annotated fields claim a
        // name; getFields lists the class's own fields before its superclasses', so the first kept
        // is the model's own, and static fields such as serialVersionUID never become columns.
        Set<String> names = new HashSet<>();
        return Arrays.stream(ReflectUtil.getFields(clazz))
                .filter(f -> !Modifier.isStatic(f.getModifiers()) && f.isAnnotationPresent(ApiModelProperty.class) && names.add(f.getName()))
                .collect(Collectors.toList());
    }
}
