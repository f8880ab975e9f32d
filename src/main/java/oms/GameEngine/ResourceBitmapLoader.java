/*
 * Loads an image from a raw resource whose bytes are stored altered. loadBitmap reads the whole
 * stream into memory. It derives a mode, a mix value, a shift value and a trailer length from the
 * buffer and rewrites bytes 16 to 31 according to the mode. It then passes the bytes between the
 * 16-byte header and the trailer to BitmapFactory with the shared GameCore.decodeOptions. The
 * result is null when the stream is null or reports no bytes available.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ResourceBitmapLoader extends BaseLoader
{
    public static Bitmap loadBitmap(Context context, int resourceId)
    {
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap result = null;
        byte[] buf = null;

        if (is != null)
        {
            int len = 0;
            try
            {
                // The length comes from available(), and one read call is used to fill buf. If len
                // is 0, decoding is skipped and null is returned.
                len = is.available();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            if (len != 0)
            {
                buf = new byte[len];
                try
                {
                    is.read(buf, 0, len);
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                byte mode = deriveMode(buf);
                short mix = deriveMix(buf);
                mode = (byte)(mode & 255);
                mix = (short)(mix & 65535);
                short shift = deriveShift(buf);
                shift = (short)(shift & 65535);
                int trailerLength = deriveTrailerLength(buf);
                // trailerLength is the number of trailer bytes left out of the decode; its sign is dropped.
                if (trailerLength < 0)
                	trailerLength = -trailerLength;
                // Only the 16 bytes right after the header are rewritten; the rest of the image
                // data is passed to the decoder as stored.
                for (int i = 16; i < 32; i++)
                {
                    // deriveMode masks its result with 3, so mode is always 0 to 3, and default
                    // handles 3.
                    switch (mode)
                    {
                    // Each case adds or subtracts the low bytes of shift and mix with byte
                    // wraparound, then flips all bits. For example, mode 0 with shift 3, mix 2 and
                    // byte 10 gives 10 - 3 - 2 = 5, and 5 ^ 255 is -6 as a signed byte (250
                    // unsigned).
                    case 0:
                        buf[i] -= (byte)shift;
                        buf[i] -= (byte)mix;
                        buf[i] ^= (byte)255;
                        break;
                    case 1:
                        buf[i] += (byte)shift;
                        buf[i] -= (byte)mix;
                        buf[i] ^= (byte)255;
                        break;
                    case 2:
                        buf[i] += (byte)shift;
                        buf[i] += (byte)mix;
                        buf[i] ^= (byte)255;
                        break;
                    default:
                        buf[i] -= (byte)shift;
                        buf[i] += (byte)mix;
                        buf[i] ^= (byte)255;
                        break;
                    }
                }
                // Image data starts after the 16-byte header and stops trailerLength bytes before the end.
                // For example, len 1000 with trailerLength 8 decodes 976 bytes from offset 16.
                result = BitmapFactory.decodeByteArray(buf, 16, len - 16 - trailerLength, GameCore.decodeOptions);
            }
        }
        // Null when the stream is null or empty.
        return result;
    } 

    /**
     * Uses integer division on signed byte values: (b3 + b4) / (b1 + b5 + b2), times (b0 + b6 +
     * b7). For example, 10 and 5 over 2, 1 and 2 gives 15 / 5 = 3; times a sum of 3 that is 9, and
     * 9 & 3 = 1.
     */
    private static byte deriveMode(byte[] input)
    {
        return (byte)(((input[3] + input[4]) / (input[1] + input[5] + input[2])) * (input[0] + input[6] + input[7]) & 3);
    }

    /**
     * (b15 + b12) * b14 / b13 on signed bytes, truncated to short; for example (4 + 2) * 6 / 3 =
     * 12.
     */
    private static short deriveShift(byte[] input)
    { 
        return (short)(((input[15] + input[12]) * input[14]) / input[13]);
    }
}
