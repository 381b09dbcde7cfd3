/*
 * Identifies an image file as BMP, JPEG or PNG by its leading bytes, reads BMP and PNG dimensions
 * from their headers, and re-encodes the file as a JPEG. detectType must run before convertToJpeg,
 * because it fills imageSize, which decodeToYuv and saveJpeg use to size the pixel buffer and the
 * NV21 frame. Conversion decodes the file, converts its ARGB pixels to NV21 by hand and compresses
 * the result through YuvImage at quality 100. The detected type is stored in the static
 * currentType.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PictureConverter
{
    /**
     * Depth codes are in the 200s and type codes in the 100s, so getBitDepth can return
     * TYPE_UNKNOWN without clashing with a depth.
     */
    public static int DEPTH_16BIT = 203;
    public static int DEPTH_1BIT = 200;
    public static int DEPTH_24BIT = 204;
    public static int DEPTH_32BIT = 205;
    public static int DEPTH_4BIT = 201;
    public static int DEPTH_8BIT = 202;
    public static int TYPE_BMP = 100;
    public static int TYPE_JPEG = 101;
    public static int TYPE_PNG = 102;
    public static int TYPE_UNKNOWN = 104;
    public static String TAG = "picSwitcher";
    /**
     * Width, then height, in pixels; null until detectType reads a BMP or PNG header, and never
     * set for JPEG or unknown files.
     */
    public int[] imageSize;
    public String filePath;
    /**
     * Static, so the last detectType call on any instance sets it for all instances.
     */
    public static int currentType;

    public PictureConverter(String filePath)
    {
        this.filePath = filePath;
    }

    private byte[] decodeToYuv(String path)
    {
        // Decodes at full size and copies pixels using imageSize, so the decoded bitmap must match
        // the header dimensions. The buffer holds width*height luma bytes plus half as many chroma
        // bytes; for example, 4x2 gives 8 + 4 = 12.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int[] pixels = new int[this.imageSize[0] * this.imageSize[1]];
        bitmap.getPixels(pixels, 0, this.imageSize[0], 0, 0, this.imageSize[0], this.imageSize[1]);
        byte[] yuv = new byte[this.imageSize[0] * this.imageSize[1] * 3 / 2];
        rgbToYuv(yuv, pixels, this.imageSize[0], this.imageSize[1]);
        bitmap.recycle();
        return yuv;
    }

    // Little-endian 16-bit value from the first two bytes.
    private int readUnsignedShort(byte[] bytes)
    {
        // For example, the bytes 0x34 0x12 give 0x1234; the masks stop negative bytes from
        // sign-extending.
        return bytes[1] << 8 & 0xFF00 | bytes[0] & 0xFF;
    }

    // Converts ARGB pixels to NV21: a full Y plane followed by interleaved V/U samples for every whole
    // 2x2 block, in rows of width bytes; an odd last column or row has none, as the encoder drops it.
    private void rgbToYuv(byte[] yuv, int[] argb, int width, int height)
    {
        int uvIndex = width * height;
        int yIndex = 0;
        int pixelIndex = 0;
        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
            {
                int red = (argb[pixelIndex] & 0xFF0000) >> 16;
                int green = (argb[pixelIndex] & 0xFF00) >> 8;
                int blue = argb[pixelIndex] & 0xFF;
                // Integer BT.601 coefficients scaled by 256: white gives y = 235 and u = v = 128,
                // while black gives y = 16.
                int y = (red * 66 + green * 129 + blue * 25 + 128 >> 8) + 16;
                int u = (red * -38 - green * 74 + blue * 112 + 128 >> 8) + 128;
                int v = (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128;
                if (y < 0) {
                    y = 0;
                } else if (y > 255) {
                    y = 255;
                }
                yuv[yIndex++] = (byte) y;
                if (row % 2 == 0 && col % 2 == 0 && row + 1 < height && col + 1 < width)
                {
                    // The chroma row for an even row r starts at width*height + (r/2)*width, and
                    // col is even, so V lands at an even offset with U right after it. For
                    // example, width 4, height 2 and pixel (0,2) write V at 10 and U at 11.
                    uvIndex = width * height + row / 2 * width + col;
                    if (v < 0) {
                        v = 0;
                    } else if (v > 255) {
                        v = 255;
                    }
                    yuv[uvIndex++] = (byte) v;
                    if (u < 0) {
                        u = 0;
                    } else if (u > 255) {
                        u = 255;
                    }
                    yuv[uvIndex++] = (byte) u;
                }
                pixelIndex++;
            }
        }
    }

    // BMP width and height are stored little-endian at offset 18.
    private int[] readBmpSize(String path)
    {
        // If the file cannot be opened or read, the result is null; the eight bytes read are
        // decoded by parseBmpSize.
        try
        {
            FileInputStream fileStream = new FileInputStream(path);
            DataInputStream dataStream = new DataInputStream(fileStream);
            dataStream.skipBytes(18);
            byte[] sizeBytes = new byte[8];
            dataStream.read(sizeBytes, 0, 8);
            dataStream.close();
            fileStream.close();
            return parseBmpSize(sizeBytes);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // PNG width and height are stored big-endian in the IHDR chunk at offset 16.
    private int[] readPngSize(String path)
    {
        try
        {
            int[] size = new int[2];
            // readInt reads big-endian, so no byte swapping is needed; a file shorter than 24
            // bytes throws EOFException and yields null.
            try (DataInputStream dataStream = new DataInputStream(new FileInputStream(path)))
            {
                dataStream.skipBytes(16);
                size[0] = dataStream.readInt();
                size[1] = dataStream.readInt();
            }
            return size;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Assembles two little-endian 32-bit ints, width from bytes 0-3 and height from bytes 4-7; for
     * example, 0x80 0x02 0 0 gives 640.
     */
    private int[] parseBmpSize(byte[] bytes)
    {
        int[] size = new int[2];
        size[0] = (bytes[0] & 0xFF);
        size[0] |= bytes[1] << 8 & 0xFF00;
        size[0] |= bytes[2] << 16 & 0xFF0000;
        size[0] |= bytes[3] << 24 & 0xFF000000;
        size[1] = (bytes[4] & 0xFF);
        size[1] |= bytes[5] << 8 & 0xFF00;
        size[1] |= bytes[6] << 16 & 0xFF0000;
        size[1] |= bytes[7] << 24 & 0xFF000000;
        return size;
    }

    // A BMP file starts with "BM".
    private boolean isBmp(String path)
    {
        boolean result = false;
        try
        {
            FileInputStream fileStream = new FileInputStream(path);
            DataInputStream dataStream = new DataInputStream(fileStream);
            byte[] header = new byte[2];
            dataStream.read(header, 0, 2);
            dataStream.close();
            fileStream.close();
            result = readUnsignedShort(header) == 19778;
        }
        catch (Exception e)
        {
            // Open or read failures are logged and count as not BMP.
            Log.i(TAG, "Exception: " + e);
        }
        return result;
    }

    private boolean saveJpeg(byte[] yuv, String path)
    {
        boolean saved = true;
        try
        {
            File file = new File(path);
            // An existing file is deleted and then recreated by the output stream. The result is
            // compressToJpeg's return value, or false when any step throws.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(file))
            {
                Rect rect = new Rect(0, 0, this.imageSize[0], this.imageSize[1]);
                saved = new YuvImage(yuv, ImageFormat.NV21, this.imageSize[0], this.imageSize[1], null).compressToJpeg(rect, 100, outputStream);
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "Exception: " + e);
            saved = false;
        }
        return saved;
    }

    // A PNG file starts with the bytes 0x89 'P' 'N' 'G'.
    public boolean isPng(String path)
    {
        boolean result = false;
        try
        {
            int flag;
            try (DataInputStream dataStream = new DataInputStream(new FileInputStream(path)))
            {
                // readInt reads the first four bytes big-endian, so the signature is compared as a
                // single int.
                flag = dataStream.readInt();
            }
            Log.i(TAG, "flag = " + flag);
            if (flag == -1991225785) {
                result = true;
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "Exception: " + e);
        }
        return result;
    }

    // Reads the bits-per-pixel field of a BMP header.
    public int getBitDepth(String path)
    {
        int depth = TYPE_UNKNOWN;
        try
        {
            FileInputStream fileStream = new FileInputStream(path);
            DataInputStream dataStream = new DataInputStream(fileStream);
            byte[] depthBytes = new byte[2];
            dataStream.skipBytes(28);
            dataStream.read(depthBytes, 0, 2);
            dataStream.close();
            fileStream.close();
            // The field is at offset 28 and is little-endian; any count other than 1, 4, 8, 16, 24
            // or 32, or a read failure, gives TYPE_UNKNOWN.
            switch (readUnsignedShort(depthBytes))
            {
                case 1:
                    depth = DEPTH_1BIT;
                    break;
                case 4:
                    depth = DEPTH_4BIT;
                    break;
                case 8:
                    depth = DEPTH_8BIT;
                    break;
                case 16:
                    depth = DEPTH_16BIT;
                    break;
                case 24:
                    depth = DEPTH_24BIT;
                    break;
                case 32:
                    depth = DEPTH_32BIT;
                    break;
                default:
                    depth = TYPE_UNKNOWN;
                    break;
            }
        }
        catch (Exception e) {}
        return depth;
    }

    /**
     * Tests signatures in the order BMP, JPEG, PNG and stops at the first match, so each call sets
     * exactly one type.
     */
    public void detectType()
    {
        if (isBmp(this.filePath))
        {
            currentType = TYPE_BMP;
            this.imageSize = readBmpSize(this.filePath);
            Log.i(TAG, "width = " + this.imageSize[0] + " height = " + this.imageSize[1]);
            Log.i(TAG, "type = " + currentType);
            return;
        }
        if (isJpeg(this.filePath))
        {
            currentType = TYPE_JPEG;
            Log.i(TAG, "type = " + currentType);
            return;
        }
        if (isPng(this.filePath))
        {
            this.imageSize = readPngSize(this.filePath);
            // A file too short for its header has no size.
            if (this.imageSize != null) {
                Log.i(TAG, "width = " + this.imageSize[0] + " height = " + this.imageSize[1]);
            }
            currentType = TYPE_PNG;
            Log.i(TAG, "type = " + currentType);
            return;
        }
        currentType = TYPE_UNKNOWN;
        Log.i(TAG, "type = " + currentType);
    }

    // A JPEG file starts with the bytes 0xFF 0xD8.
    public boolean isJpeg(String path)
    {
        // Open or read failures are logged and return false.
        boolean result = false;
        try
        {
            FileInputStream fileStream = new FileInputStream(path);
            DataInputStream dataStream = new DataInputStream(fileStream);
            byte[] header = new byte[2];
            dataStream.read(header, 0, 2);
            dataStream.close();
            fileStream.close();
            if (readUnsignedShort(header) == 55551) {
                result = true;
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "Exception: " + e);
        }
        return result;
    }

    public boolean convertToJpeg(String path)
    {
        // Writes a JPEG of the file at filePath to path and returns saveJpeg's result; imageSize
        // must already be filled by detectType.
        return saveJpeg(decodeToYuv(this.filePath), path);
    }
}
