/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: the pictures the seed refers to (/files/seed/NAME.png), drawn as small single-colour PNGs. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    private static final int SIZE = 16;

    private Png() {
    }

    /** A SIZE x SIZE RGB picture in a colour derived from {@code name}. */
    static byte[] solid(String name) {
        int h = name.hashCode();
        byte r = (byte) (0x60 | (h & 0x9f));
        byte g = (byte) (0x60 | ((h >> 8) & 0x9f));
        byte b = (byte) (0x60 | ((h >> 16) & 0x9f));
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < SIZE; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < SIZE; x++) {
                        z.write(r);
                        z.write(g);
                        z.write(b);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(ihdr);
            header.writeInt(SIZE);
            header.writeInt(SIZE);
            header.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, truecolour, deflate, no filter, no interlace
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
