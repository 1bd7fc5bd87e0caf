/*
 * Renders a string as a black-on-white QR code Bitmap of the requested pixel size with ZXing. It
 * returns null for null or empty input, or when encoding or bitmap creation throws.
 */
package com.veltetor.planetsdk;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    public static Bitmap createQrBitmap(String str, int width, int height) {
        try {
            if (str == null || "".equals(str)) {
                return null;
            }

            // UTF-8 text, zero quiet-zone margin, and error correction level H are passed to the
            // writer.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            // 读取二维码矩阵中的黑白点信息
            int[] pixels = new int[width * height];
            // Row-major fill: i is the row and j the column, and bitMatrix.get takes (x, y) in
            // that order. For example, with width 200, row 2 column 5 goes to index 405. Set
            // modules become opaque black, others opaque white.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (bitMatrix.get(j, i)) {
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config
                    .ARGB_8888);
            // Stride equals width because the pixel array holds exactly one row after another with
            // no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
