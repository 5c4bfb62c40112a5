// Stand-in for the repackaged sun.misc.BASE64Encoder jar ("Decoder" package), served by no registry.
package Decoder;

import java.util.Arrays;
import java.util.Base64;

/** Base64 in lines of 76 characters; every full line (57 bytes) ends with a newline. */
public class BASE64Encoder {

    private static final int BYTES_PER_LINE = 57;

    public String encode(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (int start = 0; start < data.length; start += BYTES_PER_LINE) {
            int end = Math.min(start + BYTES_PER_LINE, data.length);
            out.append(Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, start, end)));
            // Always \n; sun.misc wrote the system line separator here.
            if (end - start == BYTES_PER_LINE) out.append('\n');
        }
        return out.toString();
    }
}
