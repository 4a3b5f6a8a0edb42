/*
 * Walks the picture-attach path of the detail screen. The add button starts the photo picker for a
 * result, and the picked path is sent back. The detail screen then starts the crop screen, and the
 * crop result goes back so the picture is uploaded and the invoice saved. The picker is never run,
 * and the crop screen is built by hand, so each result is delivered with receiveResult.
 */
package com.pelnoro.coolbx.invoice;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity;
import com.pelnoro.coolbx.util.img.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23: attach a picture to an invoice that has none (pick, crop, upload, save). The upload goes
 * to the replacement server through coolbx.upload.host, which QiniuUploadFileUtil reads.
 */
public class InvoiceAttachTest extends InvoiceTests {

    @Test
    public void attachPictureToInvoiceWithNone() throws Exception {
        signInWithConfig();
        String id = invoice("title", "一");
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), InvoiceDetailTest.png());
        // Both permissions are granted beforehand; the test expects the tap to start the picker
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        InvoiceDetailActivity detail = detail(id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_pic).getVisibility());
        click(detail, R.id.add_pic);
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(BGAPhotoPickerActivity.class, classOf(pick.intent));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The result data is built with the picker's own newIntent so it carries the chosen path
        // list, here the one temporary PNG.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, BGAPhotoPickerActivity.newIntent(detail, null, 1, paths, false));
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        // The crop screen is built from the intent the detail screen started; its confirm button
        // sets the result code and data that are handed back.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        click(cropper, R.id.crop_select);
        shadowOf(detail).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(() -> lastToast() != null);
        assertEquals("已修改", lastToast());
        assertEquals(View.GONE, detail.findViewById(R.id.add_pic).getVisibility());
        // The saved address serves the cropped picture as a JPEG.
        try (InputStream in = new URL(stored(id).fileUrl).openStream()) {
            // FF D8 is the JPEG start-of-image marker, so the first two bytes are enough to check
            // the format.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }
    }
}
