package com.branovik.base.util;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import freemarker.template.Configuration;
import freemarker.template.Template;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Map;

/**
 * PDFs from FreeMarker templates (classpath templates/*.ftl, XHTML) rendered by openhtmltopdf.
 * Chinese text needs a font that has it: the file of the setting wms.pdf.font-path, used as the
 * family named in wms.pdf.font-family (the templates ask for it).
 */
@Component
public class PdfGenerateUtil {

    private final Configuration freemarker = new Configuration(Configuration.VERSION_2_3_31);

    @Value("${wms.pdf.font-path:/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf}")
    private String fontPath;

    @Value("${wms.pdf.font-family:cjk}")
    private String fontFamily;

    public PdfGenerateUtil() {
        freemarker.setClassForTemplateLoading(PdfGenerateUtil.class, "/templates");
        freemarker.setDefaultEncoding("UTF-8");
    }

    /**
     * @param data the template's data; a template may lay out several pages (CSS page breaks)
     * @return the PDF
     */
    public InputStream generateMultiPagePdfToStream(String templateName, Map<String, Object> data) throws Exception {
        Template template = freemarker.getTemplate(templateName);
        StringWriter html = new StringWriter();
        template.process(data, html);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        PdfRendererBuilder builder = new PdfRendererBuilder();
        File font = new File(fontPath);
        if (font.isFile()) {
            builder.useFont(font, fontFamily);
        }
        builder.withHtmlContent(html.toString(), null);
        builder.toStream(pdf);
        builder.run();
        return new ByteArrayInputStream(pdf.toByteArray());
    }
}
