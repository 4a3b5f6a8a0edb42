package com.pelnoro.coolbx.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A minimal PDF 1.4 writer for expense/putoutFile: A4 pages of plain text, a title on the first page
 * and 40 lines per page (38 under the title), with a page number at the foot. Chinese text uses the
 * PDF viewers' built-in Adobe-GB1 font STSong-Light (UniGB-UCS2-H), so no font is embedded; the xref
 * holds each object's byte offset.
 */
final class ExpensePdf {

    static final int LINES_PER_PAGE = 40;
    private static final int WIDTH = 595;
    private static final int HEIGHT = 842;
    private static final int MARGIN = 50;
    private static final int FONT_SIZE = 11;
    private static final int LEADING = 18;
    /** Line width in em (a Chinese character is 1 em, an ASCII character half). */
    private static final double MAX_EM = (WIDTH - 2.0 * MARGIN) / FONT_SIZE;

    private ExpensePdf() {
    }

    /** The PDF of a title and text lines (long lines wrap; "" is an empty line). */
    static byte[] render(String title, List<String> lines) {
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            wrapped.addAll(wrap(line));
        }
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < wrapped.size() || pages.isEmpty(); ) {
            // the title takes the room of two lines on the first page
            int room = pages.isEmpty() ? LINES_PER_PAGE - 2 : LINES_PER_PAGE;
            pages.add(wrapped.subList(i, Math.min(wrapped.size(), i + room)));
            i += room;
        }
        int n = pages.size();
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + n + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                + " /DescendantFonts [4 0 R] >>"));
        objects.add(ascii("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>"));
        objects.add(ascii("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6"
                + " /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120"
                + " /CapHeight 880 /StemV 93 >>"));
        for (int i = 0; i < n; i++) {
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + WIDTH + " " + HEIGHT + "]"
                    + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (7 + 2 * i) + " 0 R >>"));
            byte[] content = ascii(content(i == 0 ? title : null, pages.get(i), i + 1, n));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            write(stream, ascii("<< /Length " + content.length + " >>\nstream\n"));
            write(stream, content);
            write(stream, ascii("\nendstream"));
            objects.add(stream.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ascii("%PDF-1.4\n"));
        write(out, new byte[]{'%', (byte) 0xe2, (byte) 0xe3, (byte) 0xcf, (byte) 0xd3, '\n'});
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            write(out, ascii((i + 1) + " 0 obj\n"));
            write(out, objects.get(i));
            write(out, ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder sb = new StringBuilder();
        sb.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, ascii(sb.toString()));
        return out.toByteArray();
    }

    /** The drawing of one page: the title (first page), the lines, and "第 i / n 页" at the foot. */
    private static String content(String title, List<String> lines, int page, int pages) {
        StringBuilder sb = new StringBuilder("BT\n");
        int y = HEIGHT - MARGIN - LEADING;
        if (title != null) {
            double em = ems(title);
            int x = (int) Math.max(MARGIN, (WIDTH - em * 18) / 2);
            sb.append("/F1 18 Tf 1 0 0 1 ").append(x).append(' ').append(y + 6).append(" Tm ")
                    .append(hex(title)).append(" Tj\n");
            y -= LEADING * 2;
        }
        sb.append("/F1 ").append(FONT_SIZE).append(" Tf\n");
        for (String line : lines) {
            if (!line.isEmpty()) {
                sb.append("1 0 0 1 ").append(MARGIN).append(' ').append(y).append(" Tm ").append(hex(line)).append(" Tj\n");
            }
            y -= LEADING;
        }
        String foot = "第 " + page + " / " + pages + " 页";
        sb.append("/F1 9 Tf 1 0 0 1 ").append((int) ((WIDTH - ems(foot) * 9) / 2)).append(" 30 Tm ")
                .append(hex(foot)).append(" Tj\nET");
        return sb.toString();
    }

    /** The line split so that each piece fits the page width. */
    private static List<String> wrap(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        double em = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            double w = c < 0x80 ? 0.5 : 1;
            if (em + w > MAX_EM) {
                out.add(cur.toString());
                cur.setLength(0);
                em = 0;
            }
            cur.append(c);
            em += w;
        }
        out.add(cur.toString());
        return out;
    }

    private static double ems(String s) {
        double em = 0;
        for (int i = 0; i < s.length(); i++) {
            em += s.charAt(i) < 0x80 ? 0.5 : 1;
        }
        return em;
    }

    /** The text as a PDF hex string of UCS-2 codes (characters outside the BMP become "?"). */
    private static String hex(String s) {
        StringBuilder sb = new StringBuilder("<");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isSurrogate(c) || c < 0x20) {
                c = '?';
            }
            sb.append(String.format("%04X", (int) c));
        }
        return sb.append('>').toString();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }
}
