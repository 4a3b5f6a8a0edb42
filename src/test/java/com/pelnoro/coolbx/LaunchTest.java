/*
 * Starts the splash screen in native graphics mode and waits until its pager shows a page. It then
 * draws the window, a translucent dark layer and the last dialog into one bitmap, which is saved
 * as a PNG.
 */
package com.pelnoro.coolbx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnoro.coolbx.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the launcher against the replacement server, its screen written to
 * target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsItsScreen() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        ViewPager pager = splash.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The pause and the later wait, whose condition always holds, both come before any
        // drawing, so the page has time to settle before it is captured.
        Thread.sleep(500);
        waitUntil(() -> true);
        View screen = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        View dialog = lastDialog().getWindow().getDecorView();
        Canvas canvas = new Canvas(bitmap);
        // Black at alpha 100 of 255 over the whole screen dims it, so the dialog drawn next stands
        // out.
        canvas.drawARGB(100, 0, 0, 0);
        // Centres the dialog: a 1080 by 1920 bitmap and an 800 by 600 dialog give an offset of 140
        // by 660.
        canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
