/*
 * Converts a POI workbook into an in-memory PDF with one page for each sheet that has rows. Cell
 * text is laid out on a fixed grid, and the sheet's pictures are drawn as fixed-size images. A
 * TrueType font is resolved once when the class loads and shared by every conversion.
 * convertExcelToPdf embeds that font into each document, then hands each page's content stream to
 * drawSheetContent, which draws pictures first via handleImages and then cell text obtained
 * through getCellValue. Content that does not fit on a sheet's single page is dropped rather than
 * continued on further pages.
 */
package com.branovik.out.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelToPdfConverter {
    /**
     * Stays null when no font file is found, and drawing then falls back to Helvetica. It is
     * embedded into each document that draws with it.
     */
    private static TrueTypeFont chineseFont;

    static {
        try {
            // Any IOException, including the FileNotFoundException thrown when no candidate font
            // exists, is caught here so class loading still succeeds and the field stays null.
            chineseFont = loadChineseFont();
        } catch (IOException e) {
            System.err.println("加载中文字体失败，将尝试使用默认字体: " + e.getMessage());
        }
    }

    /**
     * 加载中文字体
     */
    private static TrueTypeFont loadChineseFont() throws IOException {
        // 1. 尝试从系统字体目录加载
        String[] fontPaths = {
                "/usr/share/fonts/wqy-zenhei/wqy-zenhei.ttc",
                "/usr/share/fonts/wqy-microhei/wqy-microhei.ttc",
                "C:/Windows/Fonts/simhei.ttf",
                "C:/Windows/Fonts/simsun.ttc",
                "/Library/Fonts/PingFang.ttc"
        };

        // Paths are tried in array order and the first existing one decides the outcome: it is
        // returned, or its parse error propagates as an IOException without trying the remaining
        // paths.
        for (String path : fontPaths) {
            if (Files.exists(Paths.get(path))) {
                if (!path.endsWith(".ttc")) {
                    return new TTFParser().parse(new File(path));
                }
                // A collection holds several fonts: the first one is taken.
                List<TrueTypeFont> fonts = new ArrayList<>();
                new TrueTypeCollection(new File(path)).processAllFonts(fonts::add);
                return fonts.get(0);
            }
        }

        // 2. 尝试从资源目录加载
        try (InputStream fontStream = ExcelToPdfConverter.class.getClassLoader()
                .getResourceAsStream("fonts/simhei.ttf")) {
            // getResourceAsStream yields null when the resource is absent, which falls through to
            // the final throw.
            if (fontStream != null) {
                return new TTFParser().parse(fontStream);
            }
        }

        // 3. 如果以上都失败，抛出异常
        throw new FileNotFoundException("未找到支持中文的字体文件，请确保系统中安装了中文字体或在资源目录中提供字体文件");
    }

    /**
     * 将Excel文件转换为PDF
     */
    public static InputStream convertExcelToPdf(Workbook workbook) throws Exception {
        // The workbook is closed in the finally block whether conversion succeeds or fails, so
        // callers must not use it afterwards.
        try (PDDocument document = new PDDocument()) {
            // 设置中文字体（确保字体支持中文）: embedded once for the whole document
            PDFont font = chineseFont != null ? PDType0Font.load(document, chineseFont, true) : PDType1Font.HELVETICA;
            // 遍历每个Sheet
            for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                Sheet sheet = workbook.getSheetAt(i);
                // Sheets without physical rows get no page, so the page count can be lower than
                // the sheet count, and a workbook whose sheets are all empty yields a document
                // with no pages.
                if (sheet.getPhysicalNumberOfRows() == 0) continue;

                // Each sheet gets exactly one default-size page (US Letter, 612 by 792 points),
                // and rows beyond it are not continued.
                PDPage page = new PDPage();
                document.addPage(page);

                // Each page's stream must be closed before the next page is created and before
                // save, which try-with-resources guarantees.
                try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
                    // 绘制页面内容
                    drawSheetContent(sheet, contentStream, document, font);
                }
            }

            // 将PDF写入ByteArrayOutputStream
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole PDF is buffered in memory, and the returned stream reads a byte array
            // copy, so it stays usable after the document is closed.
            document.save(outputStream);

            // 返回ByteArrayInputStream
            return new ByteArrayInputStream(outputStream.toByteArray());
        } finally {
            // 关闭工作簿以释放资源
            workbook.close();
        }
    }

    /**
     * 绘制Sheet的内容
     */
    private static void drawSheetContent(Sheet sheet, PDPageContentStream contentStream, PDDocument document, PDFont font) throws Exception {
        // With a start of 700, a 20-point row step and the loop stopping below the 50-point
        // margin, at most 33 rows are drawn: rows at y = 700, 680, ..., 60, after which y = 40
        // breaks the loop.
        float yPosition = 700; // 起始Y坐标
        float margin = 50; // 页边距
        float rowHeight = 20; // 行高
        float cellWidth = 100; // 假设每个单元格的宽度固定

        // The font is set once per page and stays in effect for every text block below. Pictures
        // are drawn before any text, so overlapping text is painted on top of them.
        contentStream.setFont(font, 12);

        // 处理图片
        handleImages(sheet, contentStream, document, margin, yPosition);

        // 遍历行和单元格: blank rows and cells keep their place
        for (int r = 0; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (yPosition < margin) {
                break; // 如果页面空间不足，停止绘制
            }

            float xPosition = margin;
            // A null row draws nothing but still consumes a row step. getLastCellNum is one past
            // the last cell index, or -1 for an empty row, so the bound is exclusive. Column c
            // starts at x = 50 + 100c, so column 3 starts at x = 350.
            for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
                String cellValue = getCellValue(row.getCell(c));
                // Empty cells still advance x so that later columns keep their grid position.
                if (cellValue == null || cellValue.isEmpty()) {
                    xPosition += cellWidth;
                    continue;
                }

                // 绘制单元格内容
                contentStream.beginText();
                contentStream.newLineAtOffset(xPosition, yPosition);
                try {
                    contentStream.showText(cellValue);
                } catch (IllegalArgumentException e) {
                    // The font has no glyph for this text: the cell stays blank.
                }
                // endText sits outside the try so that every beginText is matched even when
                // showText throws.
                contentStream.endText();

                xPosition += cellWidth; // 移动到下一个单元格
            }

            yPosition -= rowHeight; // 移动到下一行
        }
    }

    /**
     * 处理图片
     */
    private static void handleImages(Sheet sheet, PDPageContentStream contentStream, PDDocument document, float margin, float yPosition) throws Exception {
        // 获取本Sheet的图片
        List<PictureData> pictures = new ArrayList<>();
        // Only shapes that are themselves Picture instances at the patriarch's top level are
        // collected; pictures nested inside group shapes are not visited.
        if (sheet.getDrawingPatriarch() != null) {
            sheet.getDrawingPatriarch().forEach(shape -> {
                if (shape instanceof Picture) {
                    pictures.add(((Picture) shape).getPictureData());
                }
            });
        }
        if (pictures.isEmpty()) {
            return;
        }

        // 遍历图片并绘制到PDF
        float imageYPosition = yPosition - 100; // 图片起始位置
        // Images are stacked at the left margin as 100 by 100 point boxes starting at y = 600 with
        // a 120-point step, so at most five fit: y = 600, 480, 360, 240 and 120, after which y = 0
        // breaks the loop.
        for (PictureData picture : pictures) {
            byte[] pictureData = picture.getData();
            try (InputStream pictureStream = new ByteArrayInputStream(pictureData)) {
                PDImageXObject pdImage = PDImageXObject.createFromByteArray(document, pictureData, null);
                contentStream.drawImage(pdImage, margin, imageYPosition, 100, 100); // 图片大小为100x100
                imageYPosition -= 120; // 移动到下一行
                if (imageYPosition < margin) {
                    break; // 如果页面空间不足，停止绘制
                }
            }
        }
    }

    /**
     * 获取单元格的值
     */
    private static String getCellValue(Cell cell) {
        if (cell == null) {
            return "";
        }

        // Numeric values use Double's text form, so 5 becomes "5.0" and 1234567890 becomes
        // "1.23456789E9"; dates use Date.toString in the JVM's default time zone.
        switch (cell.getCellType()) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    return cell.getDateCellValue().toString();
                } else {
                    return String.valueOf(cell.getNumericCellValue());
                }
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            // Formulas are not evaluated here. Cached numeric results skip the date check, so a
            // date formula prints as a serial number such as 45000.0, and cached error or blank
            // results fall to the default and yield an empty string.
            case FORMULA:
                // The result computed when the sheet was last saved.
                switch (cell.getCachedFormulaResultType()) {
                    case NUMERIC:
                        return String.valueOf(cell.getNumericCellValue());
                    case STRING:
                        return cell.getStringCellValue();
                    case BOOLEAN:
                        return String.valueOf(cell.getBooleanCellValue());
                    default:
                        return "";
                }
            // BLANK, ERROR and any other type give "", which drawSheetContent treats as a skipped
            // cell.
            default:
                return "";
        }
    }
}
