package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Loads images from the jar's resources. */
public final class ImageLoader {

    /** The image at path, or null when it cannot be read; no caller expects an exception. */
    public static Image load(String path) {
        // Returns null rather than throwing, so every caller must check the result before drawing.
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            // The missing path is printed so an absent resource shows in the console.
            System.out.println("no image " + path);
            return null;
        }
    }
}
