package jp.co.renralin.barcode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import jp.co.renralin.barcode.enums.BarCodeType;
import jp.co.renralin.barcode.enums.CheckPattern;
import jp.co.renralin.barcode.enums.Codeset;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.PDFModel;
import jp.co.renralin.barcode.enums.QRLevel;
import jp.co.renralin.barcode.enums.QRModel;
import jp.co.renralin.barcode.enums.QRVersion;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.Tools;

/**
 * Each barcode type drawn through BarCode, read back with zxing.
 */
class BarCodeTest {

    static final int MARK = 0xff00ff;

    /** A BarCode of the type and value; its listener collects the errors. */
    static BarCode barCode(BarCodeType type, String value, List<BarCodeException> errors) {
        BarCode barCode = new BarCode();
        barCode.getBarCodeProperties().setType(type);
        barCode.getBarCodeProperties().setValue(value);
        barCode.addErrorListener(errors::add);
        return barCode;
    }

    static BarCode barCode(BarCodeType type, String value) {
        return barCode(type, value, new ArrayList<>());
    }

    /** Draws into an image of getBarCodeSize() in pixels, first filled with MARK. */
    static BufferedImage draw(BarCode barCode, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(MARK));
        g.fillRect(0, 0, width, height);
        barCode.draw(g);
        g.dispose();
        return image;
    }

    static BufferedImage draw(BarCode barCode) {
        BarCodeSizeD size = barCode.getBarCodeSize();
        BarCodeProperties p = barCode.getBarCodeProperties();
        return draw(barCode, (int) Math.ceil(ConvertUnits.convertUnit(Unit.Millimeter, Unit.Pixel, size.getWidth(), p.getDpiX())),
                (int) Math.ceil(ConvertUnits.convertUnit(Unit.Millimeter, Unit.Pixel, size.getHeight(), p.getDpiY())));
    }

    /** zxing's text for the drawn image, on a white margin. */
    static String read(BufferedImage image) throws NotFoundException {
        BufferedImage page = new BufferedImage(image.getWidth() + 40, image.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.drawImage(image, 20, 20, null);
        g.dispose();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "Shift_JIS");
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(page))), hints).getText();
    }

    static String read(BarCode barCode) throws NotFoundException {
        return read(draw(barCode));
    }

    static boolean dark(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xffffff) == 0;
    }

    @Test
    void jan13AddsItsCheckDigit() throws Exception {
        BarCode barCode = barCode(BarCodeType.JAN13, "490123456789");
        assertEquals("4901234567894", read(barCode));
        assertEquals("4901234567894", barCode.getBarCodeProperties().getInternalValue());
    }

    @Test
    void jan8() throws Exception {
        assertEquals("49012347", read(barCode(BarCodeType.JAN8, "4901234")));
    }

    @Test
    void upcA() throws Exception {
        assertEquals("012345678905", read(barCode(BarCodeType.UPCA, "01234567890")));
    }

    @Test
    void upcE() throws Exception {
        assertEquals("01234565", read(barCode(BarCodeType.UPCE, "0123456")));
        // the check digit covers the number system too: 1 23456 0000 7 gives 0
        BarCode ns1 = barCode(BarCodeType.UPCE, "1234567");
        ns1.getBarCodeSize();
        assertEquals("12345670", ns1.getBarCodeProperties().getInternalValue());
    }

    @Test
    void itfFixedAndFreeLengths() throws Exception {
        assertEquals("123457", read(barCode(BarCodeType.ITF6, "12345")));
        assertEquals("12345678901231", read(barCode(BarCodeType.ITF14, "1234567890123")));
        assertEquals("1234567890123452", read(barCode(BarCodeType.ITF16, "123456789012345")));
        // free length: the check digit makes 7 digits, padded in front to an even 8
        assertEquals("01234565", read(barCode(BarCodeType.ITF, "123456")));
        BarCode noBearer = barCode(BarCodeType.ITF, "12345678");
        noBearer.getBarCodeProperties().setShowBearer(false);
        noBearer.getBarCodeProperties().setCheckCharMode(false);
        assertEquals("12345678", read(noBearer));
    }

    @Test
    void codaBarCheckRules() throws Exception {
        BarCode barCode = barCode(BarCodeType.CodaBar, "123456789");
        BarCodeProperties p = barCode.getBarCodeProperties();
        p.setStartChar('B');
        p.setStopChar('C');
        p.setCheckPattern(CheckPattern.Modulus10Weight3);
        assertEquals("1234567895", read(barCode));
        assertEquals("B1234567895C", p.getInternalValue());
        // modulus 16 counts the start and stop characters: B(17) + 45 + C(18) = 80, 80 % 16 = 0
        p.setCheckPattern(CheckPattern.Modulus16);
        assertEquals("1234567890", read(barCode));
    }

    @Test
    void code39Modulus43() throws Exception {
        // C12 + O24 + D13 + E14 + 3 + 9 = 75, 75 % 43 = 32 = 'W'
        BarCode barCode = barCode(BarCodeType.Code39, "CODE39");
        barCode.getBarCodeProperties().setBarRatio(3.0);
        assertEquals("CODE39W", read(barCode));
        barCode.getBarCodeProperties().setCheckCharMode(false);
        assertEquals("CODE39", read(barCode));
    }

    @Test
    void code128CodesetsAndTokens() throws Exception {
        assertEquals("Abc123", read(barCode(BarCodeType.Code128, "Abc123")));
        BarCode codesetC = barCode(BarCodeType.Code128, "123456");
        codesetC.getBarCodeProperties().setCodeset(Codeset.CodesetC);
        assertEquals("123456", read(codesetC));
        assertEquals("a~b", read(barCode(BarCodeType.Code128, "a~~b")));
        // a bar correction is in pixels, also in millimetres: the size still ends where the drawing does
        BarCode corrected = barCode(BarCodeType.Code128, "Abc123");
        corrected.getBarCodeProperties().setUnit(Unit.Millimeter);
        corrected.getBarCodeProperties().setBlackBarRevision(1);
        BufferedImage image = draw(corrected);
        assertTrue(!dark(image, image.getWidth() - 1, 0) && (image.getRGB(image.getWidth() - 1, 0) & 0xffffff) != MARK);
        assertEquals("Abc123", read(image));
    }

    @Test
    void gs1DropsParenthesesAndFixedFormAddsItsCheckDigit() throws Exception {
        assertEquals("010491234512345910ABC", read(barCode(BarCodeType.GS1, "(01)04912345123459(10)ABC")));
        // 48 digits in, the 49th is the check digit over digits 5 to 47
        String digits = "9190" + "12345678901234567890123456789012345678901234";
        String text = read(barCode(BarCodeType.GS1Fixed, digits));
        assertEquals(digits + Tools.modulus10Weight3(digits.substring(5)), text);
    }

    @Test
    void customerBarCodeEncodesValuePaddingAndCheck() {
        List<BarCodeException> errors = new ArrayList<>();
        BarCode barCode = barCode(BarCodeType.CustomerBarCode, "10500114-2-8", errors);
        BufferedImage image = draw(barCode);
        assertTrue(errors.isEmpty());
        // 8 pads of CC4 (14) make 20 codes; digits 22 + hyphens 20 + pads 112 = 154,
        // 19 - 154 % 19 = 17, which is CC7
        assertEquals("10500114-2-8~CC4~CC4~CC4~CC4~CC4~CC4~CC4~CC4~CC7", barCode.getBarCodeProperties().getInternalValue());
        // bars by kind: F full, A upper, D lower, T middle, read off the image column by column
        StringBuilder bars = new StringBuilder();
        int h = image.getHeight();
        for (int x = 0; x < image.getWidth(); x++) {
            boolean top = dark(image, x, 0), bottom = dark(image, x, h - 1), mid = dark(image, x, h / 2);
            char kind = top && bottom ? 'F' : top ? 'A' : bottom ? 'D' : mid ? 'T' : ' ';
            if (kind != ' ' && (x == 0 || !dark(image, x - 1, h / 2))) bars.append(kind);
        }
        // start FD; 1 FFT, 0 FTT, 5 FTF, 4 FAD, - TFT, 2 FDA, 8 ADF; CC4 TDA; CC7 TTF; stop DF
        assertEquals("FD" + "FFT" + "FTT" + "FTF" + "FTT" + "FTT" + "FFT" + "FFT" + "FAD" + "TFT" + "FDA" + "TFT" + "ADF"
                + "TDATDATDATDATDATDATDATDA" + "TTF" + "DF", bars.toString());
        // a value shorter than six characters: codes 1 and 10 and 18 pads sum to 263, 19 - 263 % 19 = 3
        BarCode shortValue = barCode(BarCodeType.CustomerBarCode, "1-", errors);
        draw(shortValue);
        assertTrue(errors.isEmpty());
        assertEquals("1-" + new String(new char[18]).replace("\0", "~CC4") + "3", shortValue.getBarCodeProperties().getInternalValue());
    }

    @Test
    void qrCodeModel2WithKanjiAndModel1Matrix() throws Exception {
        BarCode barCode = barCode(BarCodeType.QRCode, "QR漢字テスト 123");
        barCode.getBarCodeProperties().setQRModel(QRModel.Model2);
        barCode.getBarCodeProperties().setQRLevel(QRLevel.LevelH);
        assertEquals("QR漢字テスト 123", read(barCode));
        // too many class changes for version 1 makes the relaxed pass run; ~N still starts numeric mode
        BarCode escaped = barCode(BarCodeType.QRCode, "a1b2c3d4e5f6g7~N1");
        escaped.getBarCodeProperties().setQRModel(QRModel.Model2);
        escaped.getBarCodeProperties().setQRVersion(QRVersion.Version1);
        escaped.getBarCodeProperties().setQRLevel(QRLevel.LevelL);
        escaped.getBarCodeProperties().setQREscapeCode((byte) '~');
        assertEquals("a1b2c3d4e5f6g71", read(escaped));

        // model 1 (the default), version 1: 21 modules and a 4-module quiet zone, one module 1 px
        BarCode model1 = barCode(BarCodeType.QRCode, "HELLO");
        model1.getBarCodeProperties().setQRVersion(QRVersion.Version1);
        model1.getBarCodeProperties().setElement(1);
        BufferedImage image = draw(model1);
        assertEquals(29, image.getWidth());
        // finders at three corners, and model 1's dark corner module with light ones beside it
        for (int[] c : new int[][] { { 4, 4 }, { 18, 4 }, { 4, 18 } }) {
            assertTrue(dark(image, c[0], c[1]) && dark(image, c[0] + 6, c[1] + 6) && dark(image, c[0] + 3, c[1] + 3));
            assertTrue(!dark(image, c[0] + 1, c[1] + 1) && !dark(image, c[0] + 5, c[1] + 5));
        }
        assertTrue(dark(image, 24, 24) && !dark(image, 23, 24) && !dark(image, 24, 23) && !dark(image, 23, 23));
        // format information around the top-left finder: level M (00), BCH-checked
        int bits = 0;
        for (int x : new int[] { 0, 1, 2, 3, 4, 5, 7, 8 }) bits = bits << 1 | (dark(image, 4 + x, 12) ? 1 : 0);
        for (int y : new int[] { 7, 5, 4, 3, 2, 1, 0 }) bits = bits << 1 | (dark(image, 12, 4 + y) ? 1 : 0);
        bits ^= 0x2825; // model 1's format mask
        assertEquals(0, bits >> 13);
        int rem = bits;
        for (int i = 14; i >= 10; i--) if ((rem >> i & 1) != 0) rem ^= 0x537 << (i - 10);
        assertEquals(0, rem);
    }

    @Test
    void pdf417ModelsAndSettings() throws Exception {
        assertEquals("PDF417 text 12345", read(barCode(BarCodeType.PDF417, "PDF417 text 12345")));
        BarCode barCode = barCode(BarCodeType.PDF417, "x");
        BarCodeProperties p = barCode.getBarCodeProperties();
        p.setBinaryValue(new byte[] { 0, 1, 2, (byte) 0xff, 'A' });
        p.setPDFModel(PDFModel.Truncated);
        p.setPDFColumn(3);
        p.setPDFLevel(4);
        assertEquals("\u0000\u0001\u0002\u00ffA", read(barCode));
    }

    @Test
    void rotatedAndOtherUnitsReadTheSame() throws Exception {
        for (Rotate rotate : Rotate.values()) {
            BarCode barCode = barCode(BarCodeType.JAN13, "490123456789");
            barCode.getBarCodeProperties().setRotate(rotate);
            barCode.getBarCodeProperties().setUnit(Unit.Millimeter);
            BufferedImage image = draw(barCode);
            assertEquals(rotate == Rotate.Rotate90 || rotate == Rotate.Rotate270, image.getHeight() > image.getWidth());
            assertEquals("4901234567894", read(image));
        }
    }

    @Test
    void widthsFollowDpiXAndHeightsDpiY() throws Exception {
        // widths lie along X, or along Y when turned 90 degrees
        for (Rotate rotate : new Rotate[] { Rotate.Rotate0, Rotate.Rotate90 }) {
            for (BarCodeType type : new BarCodeType[] { BarCodeType.Code39, BarCodeType.Code128, BarCodeType.CodaBar }) {
                BarCode barCode = barCode(type, "123456");
                barCode.getBarCodeProperties().setRotate(rotate);
                barCode.getBarCodeProperties().setDpiX(200);
                barCode.getBarCodeProperties().setDpiY(100);
                BufferedImage image = draw(barCode);
                assertTrue(read(image).startsWith("123456"), type + " " + rotate);
                assertTrue((image.getRGB(image.getWidth() - 1, image.getHeight() - 1) & 0xffffff) != MARK, type + " " + rotate);
            }
        }
        // a pixel width keeps its millimetres when dpiX changes
        BarCodeProperties p = new BarCodeProperties();
        p.setDpiY(100);
        p.setElement(2);
        p.setQuiet(4);
        p.setCharGap(2);
        p.setBarWidth(400);
        p.setDpiX(192);
        assertEquals(4, p.getElement(), 1e-9);
        assertEquals(8, p.getQuiet(), 1e-9);
        assertEquals(4, p.getCharGap(), 1e-9);
        assertEquals(800, p.getBarWidth(), 1e-9);
    }

    @Test
    void sizesFollowDpiAndPixelSnapping() {
        BarCode barCode = barCode(BarCodeType.JAN13, "490123456789");
        // at 96 dpi the 0.33 mm module snaps to 1 px: 113 modules are 113 px
        assertEquals(113 * 25.4 / 96, barCode.getScaleSize().getWidth(), 1e-9);
        barCode.getBarCodeProperties().setDpiX(300);
        barCode.getBarCodeProperties().setDpiY(300);
        BarCodeSizeD size = barCode.getBarCodeSize();
        // zoom 81 at 300 dpi: 0.267 mm is 3.16 px, snapped to 3 px and the zoom to 77
        assertEquals(77, barCode.getBarCodeProperties().getZoom());
        assertEquals(113 * 0.33 * 77 / 100, size.getWidth(), 1e-9);
        assertEquals(113 * 3 * 25.4 / 300, barCode.getScaleSize().getWidth(), 1e-9);
    }

    @Test
    void svgAndSvgzHoldARectForEachBar() throws IOException {
        BarCode barCode = barCode(BarCodeType.JAN13, "490123456789");
        barCode.getBarCodeProperties().setShowMessage(false);
        ByteArrayOutputStream svg = new ByteArrayOutputStream();
        ByteArrayOutputStream svgz = new ByteArrayOutputStream();
        barCode.saveSvg(svg);
        barCode.saveSvgz(svgz);
        assertArrayEquals(svg.toByteArray(), readAll(new GZIPInputStream(new ByteArrayInputStream(svgz.toByteArray()))));
        String text = svg.toString("UTF-8");
        assertTrue(text.startsWith("<svg width=\"85.5") && text.endsWith("</svg>"), text);
        // one module a rect at 1 px: the background and every dark column of the PNG
        BufferedImage image = draw(barCode);
        int darkColumns = 0;
        for (int x = 0; x < image.getWidth(); x++) if (dark(image, x, 0)) darkColumns++;
        Matcher rects = Pattern.compile("<rect ").matcher(text);
        int count = 0;
        while (rects.find()) count++;
        assertEquals(1 + darkColumns, count);
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    void badValueReachesTheListenerAndNothingIsDrawn() throws Exception {
        List<BarCodeException> errors = new ArrayList<>();
        BarCode barCode = barCode(BarCodeType.JAN13, "49012A", errors);
        BufferedImage image = draw(barCode, 20, 20);
        assertEquals(1, errors.size());
        assertEquals(ErrorNo.Value, errors.get(0).getErrorNo());
        assertEquals(ResourceBundle.getBundle("jp.co.renralin.barcode.messages").getString("Value"), errors.get(0).getErrorMessage());
        for (int y = 0; y < 20; y++) for (int x = 0; x < 20; x++) assertEquals(MARK, image.getRGB(x, y) & 0xffffff);
        assertNull(barCode.getBarCodeSize());
        // an out-of-range zoom is reported, and the code is drawn with the clamped zoom
        errors.clear();
        barCode.getBarCodeProperties().setValue("490123456789");
        barCode.getBarCodeProperties().setZoom(300);
        assertEquals("4901234567894", read(barCode));
        assertEquals(ErrorNo.Zoom, errors.get(0).getErrorNo());
    }
}
