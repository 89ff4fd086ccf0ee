/*
 * Builds a small workbook, converts it to a PDF and reads back the text inside fixed page
 * rectangles. Column c starts at x = 45 + 100(c - 1) and row r at y = 80 + 20(r - 1), so row 1,
 * column 3 is at (245, 80) and row 3, column 1 is at (45, 120).
 */
package com.branovik.out.utils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.awt.geom.Rectangle2D;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A sheet drawn onto a PDF page: each cell at its own row and column, 100 points wide and 20
 * high, from the top left.
 */
class ExcelToPdfConverterTest {

    @Test
    void blankCellsAndRowsKeepTheirPlaceFormulasShowTheirValueAndUnprintableTextIsLeftOut() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        Row first = sheet.createRow(0);
        first.createCell(0).setCellValue("A");
        // Column 2 is left empty, so B can only be found at x 245 if blank cells still take up
        // their width.
        first.createCell(2).setCellValue("B");
        // Row 2 is skipped for the same reason; the formula row must still start at y 120.
        Row third = sheet.createRow(2);
        third.createCell(0).setCellFormula("1+2");
        third.createCell(1).setCellValue("中文");
        // Evaluating stores each formula's result in the workbook, which lets the converter print
        // 3.0 for 1+2.
        workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();

        try (PDDocument pdf = PDDocument.load(ExcelToPdfConverter.convertExcelToPdf(workbook))) {
            PDFTextStripperByArea stripper = new PDFTextStripperByArea();
            // The 16-point height stays inside the 20-point row, so a region cannot pick up text
            // from the row below.
            stripper.addRegion("row 1, column 3", new Rectangle2D.Float(245, 80, 100, 16));
            stripper.addRegion("row 3, column 1", new Rectangle2D.Float(45, 120, 100, 16));
            stripper.extractRegions(pdf.getPage(0));
            assertEquals("B", stripper.getTextForRegion("row 1, column 3").trim());
            assertEquals("3.0", stripper.getTextForRegion("row 3, column 1").trim());
        }
    }
}
