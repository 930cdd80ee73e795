/* Stand-in for the host framework: fetches a file by HTTP GET into a folder. */
package kd.ebg.receipt.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class DownloadUtils {
    public static void download(String url, String fileName, String dir) {
        try (InputStream in = new URL(url).openStream()) {
            Files.createDirectories(Path.of(dir));
            Files.copy(in, Path.of(dir, fileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
