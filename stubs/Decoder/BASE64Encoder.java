/*
 * Stand-in for Decoder.BASE64Encoder (a copy of the JDK's old internal Base64 encoder, shipped as
 * a jar that no registry here serves). Output as that encoder writes it: Base64 in lines of 76
 * characters (57 bytes), each full line followed by the line separator.
 */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    private static final int BYTES_PER_LINE = 57;

    public String encode(byte[] data) {
        String lineSeparator = System.lineSeparator();
        String encoded = Base64.getMimeEncoder(76, lineSeparator.getBytes(StandardCharsets.US_ASCII))
                .encodeToString(data);
        if (data.length > 0 && data.length % BYTES_PER_LINE == 0) {
            encoded += lineSeparator;
        }
        return encoded;
    }
}
