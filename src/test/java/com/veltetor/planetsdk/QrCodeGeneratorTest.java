package com.veltetor.planetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    @Test
    public void sharedLinkIsDrawnAsAQrCodeThatReadsBack() throws Exception {
        String url = "https://example.org/share?id=42";
        Bitmap bitmap = QrCodeGenerator.createQrBitmap(url, 240, 240);
        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // the code draws without a quiet zone; the reader needs one, so give it a white frame
        int side = 280;
        int[] framed = new int[side * side];
        java.util.Arrays.fill(framed, 0xffffffff);
        for (int y = 0; y < 240; y++) {
            System.arraycopy(pixels, y * 240, framed, (y + 20) * side + 20, 240);
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, framed)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void emptyTextGivesNoBitmap() {
        assertNull(QrCodeGenerator.createQrBitmap("", 100, 100));
        assertNull(QrCodeGenerator.createQrBitmap(null, 100, 100));
    }
}
