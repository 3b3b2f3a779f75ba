// Stands in for the shop's server: the images and files it serves (product pictures as generated
// solid-colour PNGs, uploaded avatars, the captcha image, the upgrade .apk made in memory).
package shopserver;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pictures {
    private static final Map<String, byte[]> cache = new HashMap<>();

    /** GET routes for files: img/*.png, upload/* (stored avatars), download/*.apk. Null if none. */
    static ShopServer.Route staticRoute(ShopServer s, String path) {
        if (path.startsWith("img/") && path.endsWith(".png"))
            return r -> ShopServer.Reply.raw(cache.computeIfAbsent(path, Pictures::solid), "image/png");
        if (path.startsWith("upload/") && s.store.uploads.containsKey(path)) {
            byte[] b = s.store.uploads.get(path);
            return r -> ShopServer.Reply.raw(b, b.length > 1 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? "image/jpeg" : "image/png");
        }
        if (path.startsWith("download/") && path.endsWith(".apk"))
            return r -> ShopServer.Reply.raw(apk(s.store.seed.upgrade), "application/vnd.android.package-archive");
        return null;
    }

    /** A small PNG of one colour taken from the file name. */
    private static byte[] solid(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(img);
    }

    /** The captcha picture: the code's digits drawn with a little noise. */
    static byte[] captcha(String code, java.util.Random rnd) {
        BufferedImage img = new BufferedImage(90, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE); g.fillRect(0, 0, 90, 30);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(90), rnd.nextInt(30), rnd.nextInt(90), rnd.nextInt(30));
        }
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), rnd.nextInt(120)));
            digit(g, code.charAt(i) - '0', 8 + i * 20, 5 + rnd.nextInt(3));
        }
        g.dispose();
        return png(img);
    }

    // Seven segments a..g (top, top-right, bottom-right, bottom, bottom-left, top-left, middle) per digit;
    // drawn as bars so no font is needed.
    private static final int[] SEGMENTS = {0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
            0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111};

    private static void digit(Graphics2D g, int d, int x, int y) {
        int s = SEGMENTS[Math.max(0, Math.min(9, d))], w = 12, h = 10, t = 2;
        if ((s & 1) != 0) g.fillRect(x, y, w, t);
        if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h);
        if ((s & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
        if ((s & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
        if ((s & 16) != 0) g.fillRect(x, y + h, t, h);
        if ((s & 32) != 0) g.fillRect(x, y, t, h);
        if ((s & 64) != 0) g.fillRect(x, y + h - 1, w, t);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** The upgrade package: a small zip holding the release note and version. */
    private static byte[] apk(Store.Upgrade u) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.putNextEntry(new ZipEntry("assets/release.txt"));
                z.write(("versionCode=" + u.versionCode + "\n" + u.content + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return bo.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
