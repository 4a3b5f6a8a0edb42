/*
 * Drives the About screen from the My tab through the update flow. It checks the shown version,
 * the offer dialog built from the server's version answer, and the install intent, whose file must
 * hold the same bytes the server serves. The second test swaps the version route for a canned
 * answer. It registers the real route again in a finally block, so the swap cannot outlast the
 * test even when an assertion fails.
 */
package com.pelnoro.coolbx.my;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.my.AboutUsActivity;

import org.junit.Test;

import com.pelnoro.coolbx.server.SystemApi;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: the version, the update check, the download and the installer. */
public class AboutTest extends AppTest {

    @Test
    public void updateIsDownloadedAndHandedToInstaller() throws Exception {
        // Signs in, opens the My tab and taps the version row. follow then yields the About screen
        // that the tap started.
        MainActivity main = MyTabTest.openMyTab(signIn());
        MyTabTest.myView(main, R.id.ly_vesion).performClick();
        AboutUsActivity about = follow(main);
        // The label is the installed version name with a v prefix. The second test overrides that
        // name to force a newer-version case.
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.txt_vesion_code)).getText().toString());

        click(about, R.id.txt_vesion);
        // The check answers asynchronously, so the wait polls for a dialog that carries the
        // version field and not merely any dialog.
        waitUntil(() -> lastDialog() != null && lastDialog().findViewById(R.id.txt_version) != null);
        Dialog offer = lastDialog();
        assertTrue(((TextView) offer.findViewById(R.id.txt_info)).getText().length() > 0);
        // Not forced: the offer can be declined.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.txt_cancle).getVisibility());

        // The shadow package manager reports that the app may request package installs before OK
        // is tapped. This is the precondition for the download-and-install path this test follows.
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        click(offer.findViewById(R.id.txt_ok));
        // The download runs in the background, so the test polls until an activity start is queued
        // rather than reading it at once.
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the file the download wrote.
        File apk = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE), install.getData().getLastPathSegment());
        // The comparison is byte for byte with the versioned apk the store serves, so a truncated
        // or substituted download fails here.
        assertArrayEquals(AccountTest.download(store().fileUrl("coolbx-" + SystemApi.VERSION + ".apk")),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void newerVersionWithTwoDigitPartIsOffered() {
        MainActivity main = MyTabTest.openMyTab(signIn());
        MyTabTest.myView(main, R.id.ly_vesion).performClick();
        AboutUsActivity about = follow(main);
        // Installed 1.9; the server offers 1.10.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "1.9";
        server.openRoute("/api/system/version", r -> com.pelnoro.coolbx.server.ApiServer.obj(
                "version", "1.10", "description", "新功能", "is_force", "0", "download_url", ""));
        try {
            click(about, R.id.txt_vesion);
            // Ending on either a toast or the dialog stops the wait early when the app wrongly
            // reports no update. The next line then fails clearly instead of the wait timing out.
            waitUntil(() -> lastToast() != null || lastDialog() != null && lastDialog().findViewById(R.id.txt_version) != null);
            assertEquals("新功能", ((TextView) lastDialog().findViewById(R.id.txt_info)).getText().toString());
        } finally {
            // Pending work from the canned answer finishes before the real version route is
            // registered again.
            settle();
            SystemApi.register(server);
        }
    }
}
