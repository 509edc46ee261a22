/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.exception.ApplicationException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** A large object value: uploaded from a stream, read back as UTF-8 text. */
public class StreamOps implements Serializable {
    private byte[] data = new byte[0];

    public void uploadStream(InputStream in) throws ApplicationException {
        try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        data = out.toByteArray();
        } catch (IOException e) {
            throw ApplicationException.getOne(this, e);
        }
    }

    public void downloadWriter(Writer w) throws ApplicationException {
        try {
            w.write(new String(data, StandardCharsets.UTF_8));
            w.flush();
        } catch (IOException e) {
            throw ApplicationException.getOne(this, e);
        }
    }
}
