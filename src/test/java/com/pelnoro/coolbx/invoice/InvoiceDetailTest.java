package com.pelnoro.coolbx.invoice;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailAllActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

/** Jobs 21 and 22: an invoice's detail (image or PDF, full-screen image) and editing its fields. */
public class InvoiceDetailTest extends InvoiceTests {

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void detailShowsImageOrPdfAndFullScreenImage() throws Exception {
        signInWithConfig();
        String png = store().saveFile("invoice" + user.id + ".png", png());
        invoice("title", "餐饮", "fee", "12.50", "file_url", png, "production_date", "2024-03-01");
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 1);
        InvoiceDetailActivity detail = openRow(main, list, 0);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> fields.getChildCount() > 0);
        assertEquals("餐饮", field(fields, "发票名称").getText().toString());
        assertEquals("2024-03-01", field(fields, "开票日期").getText().toString());
        assertEquals("其它", field(fields, "费用类型").getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.pdfView).getVisibility());
        click(detail, R.id.img_pic);
        Activity preview = follow(detail);
        ImageView photo = (ImageView) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        String pdf = store().saveFile("invoice" + user.id + ".pdf",
                "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n%%EOF".getBytes(StandardCharsets.ISO_8859_1));
        InvoiceDetailActivity pdfDetail = detail(invoice("title", "电子发票", "file_url", pdf));
        PDFView pdfView = pdfDetail.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        assertEquals(View.GONE, pdfDetail.findViewById(R.id.img_pic).getVisibility());
        waitUntil(() -> ((TextView) pdfView.getChildAt(0)).getText().toString().endsWith("第1/2页"));
    }

    @Test
    public void editFieldsRefusesEmptyRequiredField() {
        signInWithConfig();
        String id = invoice("title", "餐饮", "fee", "12.50", "invoice_no", "12345678");
        InvoiceDetailActivity detail = detail(id);
        click(detail, R.id.txt_show_more);
        InvoiceDetailAllActivity edit = follow(detail);
        ListView rows = edit.findViewById(R.id.listview);
        EditText title = (EditText) field(rows, "发票名称");
        type(title, "");
        click(edit, R.id.txt_ok);
        waitUntil(() -> lastToast() != null);
        assertEquals("请填写发票名称", lastToast());
        assertFalse(edit.isFinishing());
        assertEquals("餐饮", stored(id).title);

        type(title, "会议费");
        click(edit, R.id.txt_ok);
        waitUntil(edit::isFinishing);
        assertEquals("会议费", stored(id).title);
        resume(detail);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> "会议费".equals(field(fields, "发票名称").getText().toString()));
    }
}
