/*
 * Checks the invoice detail screen and its full edit screen against invoices seeded on the test
 * server. The first test stores a PNG and a two-page PDF. It expects the picture in an image view
 * that opens a full-screen preview, and the PDF in a PDF view with a page label. The edit tests
 * type text, pick a date and a wheel value, and check that a missing title or a failed load leaves
 * the stored invoice as it was.
 */
package com.pelnoro.coolbx.invoice;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.*;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 and 22: an invoice's detail (image or PDF, full-screen image) and editing it. */
public class InvoiceDetailTest extends InvoiceTests {

    /**
     * A blank 40 by 30 RGB image encoded as PNG bytes by ImageIO; InvoiceAttachTest also uses it
     * as the picked photo.
     */
    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void detailShowsImageOrPdfAndFullScreenImage() throws Exception {
        signInWithConfig();
        // saveFile returns the address that file_url is set to; the preview must receive that same
        // string.
        String png = store().saveFile("invoice" + user.id + ".png", png());
        invoice("title", "餐饮", "fee", "12.50", "file_url", png, "production_date", "2024-03-01");
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        InvoiceDetailActivity detail = follow(main);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> fields.getChildCount() > 0);
        assertEquals("餐饮", field(fields, "发票名称").getText().toString());
        assertEquals("2024-03-01", field(fields, "开票日期").getText().toString());
        // No item_type is given, and the cost type reads 其它.
        assertEquals("其它", field(fields, "费用类型").getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.pdfView).getVisibility());
        // A tap on the picture shows it full screen.
        click(detail, R.id.img_pic);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class, classOf(preview));
        assertEquals(png, preview.getStringExtra("EXTRA_PHOTO_PATH"));

        String pdf = store().saveFile("invoice" + user.id + ".pdf",
                "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n%%EOF".getBytes(StandardCharsets.ISO_8859_1));
        InvoiceDetailActivity pdfDetail = detail(invoice("title", "电子发票", "file_url", pdf));
        PDFView pdfView = pdfDetail.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        assertEquals(View.GONE, pdfDetail.findViewById(R.id.img_pic).getVisibility());
        // The PDF view's first child is the text view with the current page over the total.
        waitUntil(() -> ((TextView) pdfView.getChildAt(0)).getText().toString().endsWith("第1/2页"));
    }

    @Test
    public void editFieldsRefusesEmptyRequiredField() {
        signInWithConfig();
        String id = invoice("title", "餐饮", "fee", "12.50", "invoice_no", "12345678", "production_date", "2024-03-01");
        InvoiceDetailActivity detail = detail(id);
        click(detail, R.id.txt_show_more);
        InvoiceDetailAllActivity edit = follow(detail);
        ListView rows = edit.findViewById(R.id.listview);
        TextView title = field(rows, "发票名称");
        // A cleared title must be refused with a toast; the screen stays open and the stored title
        // is kept.
        type(title, "");
        click(edit, R.id.txt_ok);
        waitUntil(() -> lastToast() != null);
        assertEquals("请填写发票名称", lastToast());
        assertFalse(edit.isFinishing());
        assertEquals("餐饮", stored(id).title);

        // A text, a date and a choice of the cost-type wheel.
        type(title, "会议费");
        click(field(rows, "开票日期"));
        // The month is passed 1-based: (2024, 5, 6) is stored as 2024-05-06.
        pickDate(2024, 5, 6);
        click(field(rows, "费用类型"));
        // Wheel value 4 shows as 餐饮 and is stored as item_type "5", as the asserts below check.
        dialogViews(NumberPicker.class).get(0).setValue(4);
        click(lastDialog().findViewById(R.id.txt_ok));
        assertEquals("餐饮", field(rows, "费用类型").getText().toString());
        click(edit, R.id.txt_ok);
        waitUntil(edit::isFinishing);
        assertEquals("会议费", stored(id).title);
        assertEquals("2024-05-06", stored(id).productionDate);
        assertEquals("5", stored(id).itemType);
        // Once paused and resumed, the detail screen is expected to show the new title.
        resume(detail);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> "会议费".equals(field(fields, "发票名称").getText().toString()));
    }

    @Test
    public void editScreenWhoseInvoiceFailsToLoadSaysSo() {
        signInWithConfig();
        String id = invoice("title", "餐饮");
        // With the info request failing, the edit screen has nothing loaded: it shows 未知错误 and its
        // OK button neither closes it nor changes the store.
        server.failing.add("/api/invoice/info");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("invoice_id", id);
        bundle.putString("dataStr", "");
        InvoiceDetailAllActivity edit = start(InvoiceDetailAllActivity.class, bundle);
        settle();
        assertEquals("未知错误", lastToast());
        click(edit, R.id.txt_ok);
        settle();
        assertFalse(edit.isFinishing());
        assertEquals("餐饮", stored(id).title);
    }
}
