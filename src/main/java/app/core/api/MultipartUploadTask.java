/*
 * Overrides doInBackground to build a SignedRequest whose body is a hand-built multipart/form-data
 * payload, then queues it on the shared Volley queue. The request uses the inherited replyListener
 * and errorListener, and the fixed fields come from a second task built without fields of its own.
 * getBody merges the fields, writes one part per field and one per file, and closes the payload.
 */
package app.core.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.FilePart;
import app.api.SignedRequest;
import app.api.VolleySingleton;
import app.api.VolleyRequestTask;

/**
 * Posts a form as multipart: the caller's fields (key and value already encrypted), the fixed
 * fields of every request and the files under their plain part names. The decrypted reply goes to
 * the listener.
 */
public class MultipartUploadTask extends ApiRequestTask {
    /**
     * No field value or file may contain this text, because the server splits the body wherever it
     * appears.
     */
    public static final String BOUNDARY = "----QuickPayeeFormBoundary";
    public HashMap<String, FilePart> files;

    public MultipartUploadTask(Context context, String url, HashMap<String, String> params, HashMap<String, FilePart> files, ApiResponseListener listener, boolean showProgress) {
        super(context, url, params, listener, showProgress);
        this.files = files;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // The fixed fields come from SignedRequest, built on a task without fields of its own.
        VolleyRequestTask fixedFields = new VolleyRequestTask(context, url, new HashMap<String, String>());
        SignedRequest request = new SignedRequest(fixedFields, Request.Method.POST, url, replyListener, errorListener) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + BOUNDARY;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> fields = getParams();
                // Caller fields are added after the fixed ones, so a caller key equal to a fixed
                // key wins.
                fields.putAll(params);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // HashMap order is arbitrary, so the order of parts can vary from one request to
                // the next; multipart readers match parts by name.
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n");
                }
                for (Map.Entry<String, FilePart> file : files.entrySet()) {
                    FilePart part = file.getValue();
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + part.fileName
                            + "\"\r\nContent-Type: " + part.mimeType + "\r\n\r\n");
                    // File bytes are written raw, with no encoding, followed by the CRLF that ends
                    // the part.
                    body.write(part.data, 0, part.data.length);
                    write(body, "\r\n");
                }
                // The closing delimiter has two trailing dashes, which mark the end of the
                // payload.
                write(body, "--" + BOUNDARY + "--\r\n");
                return body.toByteArray();
            }
        };
        // Sixty-second timeout and no retries, so a slow upload is never sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
        // Returns null because the reply arrives later through the request's listeners.
        return null;
    }

    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }
}
