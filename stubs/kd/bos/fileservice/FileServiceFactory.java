// Stand-in for the platform's file server factory: the folder is fileserver.root, else one in the temp dir.
package kd.bos.fileservice;

public class FileServiceFactory {
    public static FileService getAttachmentFileService() {
        return new FileService(System.getProperty("fileserver.root", System.getProperty("java.io.tmpdir") + "/fileserver"));
    }
}
