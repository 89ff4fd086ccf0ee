package poi.util;

import org.apache.poi.ss.usermodel.Workbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a PDF and a workbook into one zip.
 */
public class ExcelZipDownload {

    private ExcelZipDownload() {
    }

    /**
     * @param pdf the PDF, or null for none
     * @return the zip, holding pdfEntryName (when there is a PDF) and excelEntryName
     */
    public static InputStream compressToZip(InputStream pdf, Workbook excel, String pdfEntryName, String excelEntryName) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (pdf != null) {
                zip.putNextEntry(new ZipEntry(pdfEntryName.endsWith(".pdf") ? pdfEntryName : pdfEntryName + ".pdf"));
                pdf.transferTo(zip);
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry(excelEntryName.endsWith(".xlsx") ? excelEntryName : excelEntryName + ".xlsx"));
            ByteArrayOutputStream workbook = new ByteArrayOutputStream();
            excel.write(workbook);
            zip.write(workbook.toByteArray());
            zip.closeEntry();
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }
}
