package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads text resources from the jar. */
public final class ResourceLoader {

    public static ResourceLoader instance = new ResourceLoader();

    /** The whole UTF-8 text at path, or the literal "" when it cannot be read. */
    public final String readText(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // The buffer is never empty, so read returns a count above 0 until the end of the
            // stream, where it returns -1 and the loop stops.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoding happens once all bytes are gathered, so a multi-byte character split across
            // two reads stays whole.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
