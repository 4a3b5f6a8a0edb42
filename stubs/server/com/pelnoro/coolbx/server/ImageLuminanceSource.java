package com.pelnoro.coolbx.server;

import com.google.zxing.LuminanceSource;

import java.awt.image.BufferedImage;

/**
 * The grey levels of a javax.imageio BufferedImage for ZXing's QR reader (invoice/cameraScan and
 * images in the invoice mailbox). Transparent pixels count as white paper.
 */
class ImageLuminanceSource extends LuminanceSource {

    private final byte[] luminance;

    ImageLuminanceSource(BufferedImage image) {
        super(image.getWidth(), image.getHeight());
        int width = image.getWidth();
        int height = image.getHeight();
        luminance = new byte[width * height];
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            int alpha = p >>> 24;
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            int grey = (r * 299 + g * 587 + b * 114) / 1000;
            // blend over white by the pixel's opacity
            grey = (grey * alpha + 255 * (255 - alpha)) / 255;
            luminance[i] = (byte) grey;
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminance, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminance;
    }
}
