// Makes the sample theme catalogue's art in stubs/content/: solid-colour previews (a white band
// marks preview 1-4) and one zip per theme holding wallpaper.jpg at its root.
// Run from the project root: java build/MakeStoreContent.java
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * For each of the seven themes, main parses the hex colour once and uses it for both the four
 * 45x80 previews and a 72x128 wallpaper. Every solid fill comes from image(); the preview band is
 * drawn over it.
 */
public class MakeStoreContent {
    public static void main(String[] args) throws Exception {
        String[][] themes = {{"Aurora", "3b6fd8"}, {"Neon", "e0409a"}, {"Midnight", "202540"}, {"Forest", "2f8a3c"},
                {"Kitty", "f3a0c0"}, {"Paper", "d8d2c4"}, {"Glacier", "7fd0e8"}};
        File dir = new File("stubs/content");
        // The directories must exist before ImageIO or FileOutputStream writes into them, because
        // neither creates parent folders.
        new File(dir, "previews").mkdirs();
        new File(dir, "themes").mkdirs();
        for (String[] t : themes) {
            // The six hex digits carry no alpha, so "3b6fd8" becomes 0x3b6fd8, an opaque colour.
            Color color = new Color(Integer.parseInt(t[1], 16));
            for (int i = 1; i <= 4; i++) {
                BufferedImage image = image(45, 80, color);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                // The band grows 8 pixels per preview: 8, 16, 24 and 32 of the 80 rows.
                g.fillRect(0, 0, 45, i * 8);
                ImageIO.write(image, "png", new File(dir, "previews/" + t[0] + "_" + i + ".png"));
            }
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            // The image is TYPE_INT_RGB, with no alpha channel, so the JPEG writer can encode it.
            ImageIO.write(image(72, 128, color), "jpg", jpg);
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "themes/" + t[0] + ".zip")))) {
                ZipEntry entry = new ZipEntry("wallpaper.jpg");
                // A fixed entry time makes repeated runs write identical zip bytes.
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(jpg.toByteArray());
                zip.closeEntry();
            }
        }
    }

    static BufferedImage image(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return image;
    }
}
