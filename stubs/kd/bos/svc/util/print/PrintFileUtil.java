// Stand-in for the platform's print file utils: reads a file of the file service.
package kd.bos.svc.util.print;

import java.io.IOException;
import java.io.InputStream;

import kd.bos.fileservice.FileServiceFactory;

public class PrintFileUtil {
    public static InputStream getFileInputStream(String path) throws IOException {
        return FileServiceFactory.getAttachmentFileService().getInputStream(path);
    }
}
