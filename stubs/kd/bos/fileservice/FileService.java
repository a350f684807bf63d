// Stand-in for the platform's file server: files under one local folder.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileService {
    private final String root;

    public FileService(String root) {
        this.root = root;
    }

    public String upload(String path, byte[] content) {
        try {
            Path file = Path.of(root, path);
            Files.createDirectories(file.getParent());
            Files.write(file, content);
            return path;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream getInputStream(String path) throws IOException {
        Path file = Path.of(root, path);
        return Files.exists(file) ? Files.newInputStream(file) : null;
    }

    public void delete(String path) {
        try {
            Files.deleteIfExists(Path.of(root, path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
