package com.ixbera.dorbuques.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/** Makes the PDFs that ApiStandIn serves: one A4 page per list of lines. */
final class StandInPdf {

    static final int LINEAS_POR_PAGINA = 45;
    private static final PDType1Font FUENTE = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    private StandInPdf() {}

    static byte[] crear(List<List<String>> paginas) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (List<String> lineas : paginas) {
                PDPage pagina = new PDPage(PDRectangle.A4);
                doc.addPage(pagina);
                try (PDPageContentStream cs = new PDPageContentStream(doc, pagina)) {
                    cs.beginText();
                    cs.setFont(FUENTE, 11);
                    cs.setLeading(16);
                    cs.newLineAtOffset(50, PDRectangle.A4.getHeight() - 60);
                    for (String linea : lineas) {
                        cs.showText(winAnsi(linea));
                        cs.newLine();
                    }
                    cs.endText();
                }
            }
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Helvetica (WinAnsiEncoding) has no glyph outside Latin-1; such characters print as '?'.
    private static String winAnsi(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append((c >= 0x20 && c < 0x7F) || (c >= 0xA1 && c <= 0xFF) ? c : c == '\t' ? ' ' : '?');
        return b.toString();
    }
}
