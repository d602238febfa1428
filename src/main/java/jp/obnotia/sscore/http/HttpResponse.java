/*
 * Holds a response's status code, header map and body bytes, all read into memory. The constructor
 * drains the given stream in 1024-byte chunks through bufferStream and then readBytes, so the body
 * stays usable after the source stream is gone. parseJson decodes those stored bytes into a
 * JSONObject on demand.
 */
package jp.obnotia.sscore.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import jp.obnotia.sscore.type.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpResponse {

    public final int statusCode;
    public final Map headers;
    public final Optional body;

    public HttpResponse(int statusCode, Map headers, InputStream body) throws IOException {
        this.statusCode = statusCode;
        this.headers = headers;
        if(body != null) {
            // A null stream gives an empty body, while a stream with no bytes gives a present
            // zero-length array.
            this.body = Optional.ofNullable(readBytes(bufferStream(body)));
        }
        else {
            this.body = Optional.empty();
        }
    }

    public static ByteArrayInputStream bufferStream(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // read returns -1 only at end of stream, so a zero-byte read just loops again.
        while ((n = stream.read(buf)) > -1) {
            buffer.write(buf, 0, n);
        }
        buffer.flush();
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    public static byte[] readBytes(ByteArrayInputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = stream.read(buf)) > -1) {
            buffer.write(buf, 0, n);
        }
        buffer.flush();
        // This closes only the in-memory copy, not the stream the constructor was given.
        stream.close();
        return buffer.toByteArray();
    }

    public Optional parseJson() {
        try {
            InputStream is = new ByteArrayInputStream((byte[]) this.body.get());
            // No charset is passed, so the platform default decodes the bytes and non-ASCII bodies
            // can differ between machines.
            Reader reader = new InputStreamReader(is);

            StringBuilder builder = new StringBuilder();
            char[] buf = new char[1024];
            int read;
            while ((read = reader.read(buf)) >= 0) {
                builder.append(buf, 0, read);
            }
            is.close();

            String str = builder.toString();
            JSONObject json = new JSONObject(str);
            return Optional.ofNullable(json);
        } catch (Optional.NotPresentException | JSONException | IOException e) {
            return Optional.empty();
        }
    }

}
