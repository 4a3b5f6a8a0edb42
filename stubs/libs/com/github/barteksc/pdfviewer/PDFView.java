// Stand-in for AndroidPdfViewer's PDFView (not served by the registry): no rendering; load() reads the PDF's page count from its bytes, shows the file name and page number, and swipes move between page numbers.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {

    /** A page object; "/Type /Pages" (the page tree) is not matched. */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");

    private final TextView label;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    /** Bumped by every load so a slower earlier load cannot overwrite a later one. */
    private int loadGeneration;

    private File file;
    private int pageCount;
    private int currentPage;
    private boolean swipeHorizontal;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean horizontal = Math.abs(velocityX) > Math.abs(velocityY);
                if (horizontal != swipeHorizontal) {
                    return false;
                }
                float velocity = horizontal ? velocityX : velocityY;
                showPage(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pageCount > 1 && gestureDetector.onTouchEvent(event);
    }

    /** Moves to the page (clamped to the document) and reports it when it changed. */
    private void showPage(int page) {
        int target = Math.max(0, Math.min(page, pageCount - 1));
        if (pageCount == 0 || target == currentPage) {
            return;
        }
        currentPage = target;
        pageShown();
    }

    private void pageShown() {
        label.setText(file.getName() + "\n第" + (currentPage + 1) + "/" + pageCount + "页");
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /**
     * Counts page objects in the file; -1 when it is missing, unreadable or not a PDF. A PDF
     * whose page objects are all inside compressed object streams counts as one page.
     */
    static int countPages(File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            return -1;
        }
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        String text = new String(bytes, Charset.forName("ISO-8859-1"));
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            return -1;
        }
        Matcher matcher = PAGE_OBJECT.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return Math.max(count, 1);
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        private boolean swipeHorizontal;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Reads the page count off the main thread, then shows defaultPage (clamped to the last
         * page) and reports it to onPageChange. A missing or unreadable file shows an error text.
         */
        public void load() {
            final int generation = ++loadGeneration;
            PDFView.this.file = file;
            PDFView.this.swipeHorizontal = swipeHorizontal;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            pageCount = 0;
            label.setText("");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int count = countPages(file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != loadGeneration) {
                                return;
                            }
                            if (count < 0) {
                                label.setText("无法打开PDF文件");
                                return;
                            }
                            pageCount = count;
                            currentPage = Math.max(0, Math.min(defaultPage, count - 1));
                            pageShown();
                        }
                    });
                }
            }, "PDFView-load").start();
        }
    }
}
