/*
 * Builds a multipart/form-data POST body by hand for Volley. Every getParams entry becomes a text
 * part and every getFiles entry a file part, followed by the closing boundary. Subclasses supply
 * the fields and files by overriding those two methods. The reply is not parsed; the listener
 * receives the raw NetworkResponse.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data POST through Volley: the text fields of getParams() and the files of
 * getFiles() as parts. The listener gets the raw NetworkResponse.
 */
public class BaseRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;
    /**
     * One boundary per request, taken from its creation time. It must not appear inside any field
     * or file, or the receiver would split the body there.
     */
    private final String boundary = "quick-payee-" + System.currentTimeMillis();

    public BaseRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by part name. */
    public Map<String, FilePart> getFiles() {
        // Returns no files by default; subclasses override this to add file parts.
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is a boundary line, a name header, a blank line, the value
                    // and CRLF; names and values are written without escaping.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, FilePart> entry : getFiles().entrySet()) {
                FilePart file = entry.getValue();
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.fileName + "\"\r\nContent-Type: " + file.mimeType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // The file bytes go in unchanged, between the part headers and the trailing CRLF.
                out.write(file.data);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing boundary ends with two dashes, which marks the end of all parts.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the checked IOException declared by
            // write is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Every response that reaches here counts as a success, with Volley's cache headers parsed
        // from it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
