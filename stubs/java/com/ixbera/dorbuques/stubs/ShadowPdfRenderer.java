package com.ixbera.dorbuques.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Android's PdfRenderer, which does not run under Robolectric (it is host code, a
 * renderer). Registered for every Robolectric run in robolectric.properties. The page count and
 * page sizes are read from the real file with PDFBox; render() leaves a plain white page.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
  @RealObject private PdfRenderer realRenderer;
  private final List<int[]> sizes = new ArrayList<>();

  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    // The stream is left open: closing it would close the descriptor that the caller still owns.
    byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
    try (PDDocument document = Loader.loadPDF(bytes)) {
      for (PDPage page : document.getPages()) {
        sizes.add(new int[] {(int) page.getMediaBox().getWidth(), (int) page.getMediaBox().getHeight()});
      }
    }
  }

  @Implementation
  protected int getPageCount() {
    return sizes.size();
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    // Only the index is checked; PdfRenderer also throws while another page is still open.
    if (index < 0 || index >= sizes.size()) {
      throw new IllegalArgumentException("Invalid page index");
    }
    return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
        ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
  }

  /**
   * Empty here; PdfRenderer's close() also closes the descriptor it was given.
   */
  @Implementation
  protected void close() {}

  /** Stand-in for PdfRenderer.Page, sized as the file's page. */
  @Implements(PdfRenderer.Page.class)
  public static class ShadowPage {
    private int index;
    private int[] size;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
      ShadowPdfRenderer shadow = Shadow.extract(renderer);
      this.index = index;
      this.size = shadow.sizes.get(index);
    }

    @Implementation
    protected int getIndex() {
      return index;
    }

    @Implementation
    protected int getWidth() {
      return size[0];
    }

    @Implementation
    protected int getHeight() {
      return size[1];
    }

    @Implementation
    protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
      destination.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void close() {}
  }
}
