package com.branovik.out.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * Barcodes of order numbers, for printed sheets.
 */
public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * @return a Code 128 barcode of the text, width by height pixels
     */
    public static BufferedImage generateBarcodeImage(String text, int width, int height) throws WriterException {
        return MatrixToImageWriter.toBufferedImage(new MultiFormatWriter()
                .encode(text, BarcodeFormat.CODE_128, width, height, Map.of(EncodeHintType.MARGIN, 0)));
    }
}
