/*
 * Volley POST request whose body is built by hand as multipart/form-data. getBody writes each
 * entry of getParams as a text part, then each entry of getByteData as a file part, then the
 * closing boundary. getByteData returns null here, so files come only from a subclass that
 * overrides it. The raw NetworkResponse goes to the listener unchanged, with cache headers parsed
 * from it.
 */
package util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart POST of the form parameters and the pictures given by getByteData.
 */
public class ProfileImageRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;
    /**
     * Set once per request from the clock. The same value must appear in the content type and in
     * every delimiter of the body.
     */
    private final String boundary = "boundary" + System.currentTimeMillis();

    public ProfileImageRequest(Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "https://backend.example/api/date/app.php", errorListener);
        this.listener = listener;
    }

    public Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // For a parameter email=x this writes "--" and the boundary, a Content-Disposition
                // line naming email, a blank line, then x and CRLF.
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n");
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> part : data.entrySet()) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + part.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // Each DataPart must hold non-null content, because its length is read here.
                body.write(part.getValue().content, 0, part.getValue().content.length);
                write(body, "\r\n");
            }
        }
        // The boundary followed by "--" closes the body, as the multipart format requires.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class DataPart {
        public final String fileName;
        public final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
