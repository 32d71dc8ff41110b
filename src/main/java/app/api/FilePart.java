/*
 * Immutable description of one file for BaseRequest.getFiles, which writes the name and type into
 * the part headers and the bytes as the part body.
 */
package app.api;

/**
 * One file of a multipart request: its file name, its bytes and its MIME type.
 */
public class FilePart {
    public final String fileName;
    public final byte[] data;
    public final String mimeType;

    public FilePart(String fileName, byte[] data, String mimeType) {
        this.fileName = fileName;
        this.data = data;
        this.mimeType = mimeType;
    }
}
