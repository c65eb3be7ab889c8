/*
 * JUnit tests that reuse BarCodeTest's static helpers to build, draw and read back codes with
 * zxing. They cover how errors reach listeners, the rules between the QR model and version
 * settings, and the geometry of rotated SVG output. They also check pixel rounding at non-integer
 * module widths, check digits recomputed per value, mask selection, the unit and check-digit
 * helpers, and the matrix APIs of QRCode and PDF417. Each test builds its own BarCode or
 * BarCodeProperties, so no state is shared between tests.
 */
package jp.co.renralin.barcode;

import static jp.co.renralin.barcode.BarCodeTest.barCode;
import static jp.co.renralin.barcode.BarCodeTest.dark;
import static jp.co.renralin.barcode.BarCodeTest.draw;
import static jp.co.renralin.barcode.BarCodeTest.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import jp.co.renralin.barcode.enums.BarCodeType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.QRMask;
import jp.co.renralin.barcode.enums.QRModel;
import jp.co.renralin.barcode.enums.QRVersion;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.Tools;

/**
 * The rules under the jobs: error codes, settings, SVG transforms and the public helpers.
 */
class RulesTest {

    @Test
    void qrAndPdf417ErrorsArriveAsTheirOwnConstants() throws Exception {
        // One list collects the errors of several BarCodes, so its size counts reports from all of
        // them.
        List<BarCodeException> errors = new ArrayList<>();
        BarCode qr = barCode(BarCodeType.QRCode, "TOO LONG FOR VERSION ONE AT ALL", errors);
        qr.getBarCodeProperties().setQRModel(QRModel.Model2);
        qr.getBarCodeProperties().setQRVersion(QRVersion.Version1);
        // A null size shows the build failed; that failure's error lands in the shared list.
        assertEquals(null, qr.getBarCodeSize());

        // 400 letters in one column of three rows is more than the symbol can hold.
        BarCode pdf = barCode(BarCodeType.PDF417, new String(new char[400]).replace('\0', 'A'), errors);
        pdf.getBarCodeProperties().setPDFColumn(1);
        pdf.getBarCodeProperties().setPDFRow(3);
        assertEquals(null, pdf.getBarCodeSize());

        // Exactly two reports arrive, one per failed code, which also shows the default zoom adds
        // no report.
        assertEquals(2, errors.size());
        // an object that failed encodes a later good value without the old error
        QRCode qrCode = new QRCode(qr.getBarCodeProperties());
        qrCode.setValue("TOO LONG FOR VERSION ONE AT ALL".getBytes());
        qr.getBarCodeProperties().setQRVersion(QRVersion.Version5);
        qrCode.setValue("OK".getBytes());
        // The error left by the failed value must not stick to the same object once a value that
        // fits is set.
        assertEquals(ErrorNo.NoError, qrCode.getErrorNo());
        PDF417 pdf417 = new PDF417(pdf.getBarCodeProperties());
        pdf417.setValue(new String(new char[400]).replace('\0', 'A').getBytes());
        pdf.getBarCodeProperties().setPDFColumn(0);
        pdf.getBarCodeProperties().setPDFRow(0);
        pdf417.setValue("OK".getBytes());
        assertEquals(ErrorNo.NoError, pdf417.getErrorNo());
        assertEquals(ErrorNo.QRSymbolOver, errors.get(0).getErrorNo());
        assertEquals(ErrorNo.PDFSymbolOver, errors.get(1).getErrorNo());
        // The error numbers map both ways: NoError is 0, and fromValue turns 303 back into
        // PDFLevel.
        assertEquals(0, ErrorNo.NoError.getValue());
        assertEquals(ErrorNo.PDFLevel, ErrorNo.fromValue(303));
        // a good code afterwards is still free of errors
        assertEquals("4901234567894", read(barCode(BarCodeType.JAN13, "490123456789", errors)));
        // The count stays at two, because a good JAN13 reports nothing.
        assertEquals(2, errors.size());
    }

    @Test
    void setQRVersionRefusesAbove14OnlyForModel1() {
        // Version and model rules are checked on the properties alone; refusals show up in
        // getErrorNo, not through listeners.
        BarCodeProperties p = new BarCodeProperties();
        p.setQRModel(QRModel.Model2);
        // Under model 2, any version is accepted and the last one set wins.
        p.setQRVersion(QRVersion.Version20);
        p.setQRVersion(QRVersion.Version1);
        assertEquals(ErrorNo.NoError, p.getErrorNo());
        assertEquals(QRVersion.Version1, p.getQRVersion());

        p.setQRModel(QRModel.Model1);
        p.setQRVersion(QRVersion.Version20);
        // A version above 14 under model 1 is refused with the QRVersion error, and the previous
        // version stays.
        assertEquals(ErrorNo.QRVersion, p.getErrorNo());
        assertEquals(QRVersion.Version1, p.getQRVersion());
        p.setQRVersion(QRVersion.Version14);
        // 14 is accepted under model 1 and clears the earlier error.
        assertEquals(ErrorNo.NoError, p.getErrorNo());
        // and model 1 is refused while the version is above 14
        p.setQRModel(QRModel.Model2);
        p.setQRVersion(QRVersion.Version15);
        p.setQRModel(QRModel.Model1);
        // This time the model change is the refused setting, giving the QRModel error.
        assertEquals(ErrorNo.QRModel, p.getErrorNo());
    }

    @Test
    void rotatedSvgBackgroundCoversTheSvg() throws Exception {
        // Matches numbers written either as pt attributes or followed by a space or parenthesis,
        // as the matrix arguments are.
        Pattern number = Pattern.compile("(?:width|height|x|y)=\"(-?[0-9.]+)pt\"|(-?[0-9.]+)[ )]");
        for (Rotate rotate : new Rotate[] { Rotate.Rotate90, Rotate.Rotate180, Rotate.Rotate270 }) {
            BarCode barCode = barCode(BarCodeType.JAN13, "490123456789");
            barCode.getBarCodeProperties().setRotate(rotate);
            // svg width, height; then the background rect's x, y, width, height and matrix a-f
            List<Double> n = new ArrayList<>();
            Matcher m = number.matcher(svg(barCode));
            while (n.size() < 12 && m.find()) n.add(Double.parseDouble(m.group(1) != null ? m.group(1) : m.group(2)));
            // pt to user units (1/96 inch) is 4/3
            double k = 4.0 / 3, minX = 1e9, minY = 1e9, maxX = -1e9, maxY = -1e9;
            // Maps two opposite corners of the background rect through the matrix: x' = a*x + c*y
            // + e and y' = b*x + d*y + f, after converting pt to user units. Rotation can swap
            // which corner is smaller, so min and max are taken.
            for (double[] c : new double[][] { { n.get(2), n.get(3) }, { n.get(2) + n.get(4), n.get(3) + n.get(5) } }) {
                double x = n.get(6) * c[0] * k + n.get(8) * c[1] * k + n.get(10);
                double y = n.get(7) * c[0] * k + n.get(9) * c[1] * k + n.get(11);
                minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                minY = Math.min(minY, y); maxY = Math.max(maxY, y);
            }
            // The transformed background must start at 0,0 and reach the SVG's width and height,
            // each within 1.5 units.
            assertEquals(0, minX, 1.5, rotate.name());
            assertEquals(0, minY, 1.5, rotate.name());
            assertEquals(n.get(0) * k, maxX, 1.5, rotate.name());
            assertEquals(n.get(1) * k, maxY, 1.5, rotate.name());
        }
    }

    @Test
    void millimetreBarsMeetAtTheirRoundedEdges() throws Exception {
        // at 300 dpi a module is not a whole number of pixels; rounding each width alone left gaps
        BarCode barCode = barCode(BarCodeType.UPCA, "01234567890");
        barCode.getBarCodeProperties().setUnit(Unit.Millimeter);
        barCode.getBarCodeProperties().setDpiX(300);
        barCode.getBarCodeProperties().setDpiY(300);
        // Millimetre units at 300 dpi must still read back, including the computed check digit 5.
        assertEquals("012345678905", read(barCode));
        // a black ratio below 100 makes no bar wider, however far along it is
        BufferedImage full = draw(barCode);
        barCode.getBarCodeProperties().setBlackRatio(80);
        BufferedImage thin = draw(barCode);
        // A column that is light at full black ratio must stay light at 80, so the ratio never
        // widens a bar.
        for (int x = 0; x < full.getWidth(); x++) {
            assertTrue(dark(full, x, 0) || !dark(thin, x, 0), "x " + x);
        }
    }

    @Test
    void eachValueGetsItsOwnCheckDigit() {
        BarCodeProperties p = new BarCodeProperties();
        JANCode jan = new JANCode(p);
        jan.setLength(13);
        jan.setValue("490123456789");
        jan.setValue("123456789012");
        // The second value gets its own check digit, 8, not the one worked out for the first
        // value.
        assertEquals("1234567890128", jan.getValue());
        UPCA upca = new UPCA(p);
        upca.setValue("01234567890");
        upca.setValue("03600029145");
        assertEquals("036000291452", upca.getValue());
        UPCE upce = new UPCE(p);
        upce.setValue("0123456");
        upce.setValue("0654321");
        assertEquals("06543217", upce.getValue());
        // free ITF takes its length from each value
        ITF itf = new ITF(p);
        itf.setFree(true);
        itf.setValue("123456");
        itf.setValue("12345");
        // Free ITF takes the length from "12345" itself: five digits plus check digit 7 make
        // "123457", with no length carried over from the earlier value.
        assertEquals("123457", itf.getValue());
    }

    @Test
    void qrMaskSettingChoosesTheMask() throws Exception {
        BarCode barCode = barCode(BarCodeType.QRCode, "Hello World");
        barCode.getBarCodeProperties().setQRModel(QRModel.Model2);
        // An explicit Mask111 must still read back before its SVG is kept for comparison.
        barCode.getBarCodeProperties().setQRMask(QRMask.Mask111);
        assertEquals("Hello World", read(barCode));
        String mask111 = svg(barCode);
        barCode.getBarCodeProperties().setQRMask(QRMask.Mask000);
        String mask000 = svg(barCode);
        // automatic: the penalty rule picks mask 7 for this value
        barCode.getBarCodeProperties().setQRMask(QRMask.MaskAuto);
        assertNotEquals(mask000, svg(barCode));
        assertEquals(mask111, svg(barCode));
    }

    static String svg(BarCode barCode) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The SVG bytes are decoded as UTF-8 so whole documents can be compared as strings.
        barCode.saveSvg(out);
        return out.toString("UTF-8");
    }

    @Test
    void publicHelpers() {
        // ConvertUnits: millimetres to pixels round at .49
        assertEquals(38, ConvertUnits.convertUnit(Unit.Millimeter, Unit.Pixel, 10, 96), 0);
        // One inch is 72 points whatever dpi is passed.
        assertEquals(72, ConvertUnits.convertUnit(Unit.Inch, Unit.Point, 1, 96), 1e-9);
        // 300 px at 300 dpi is one inch, which is 25.4 mm.
        assertEquals(25.4, ConvertUnits.convertUnit(Unit.Pixel, Unit.Millimeter, 300, 300), 1e-9);
        // check digits
        assertEquals('4', Tools.modulus10Weight3("490123456789"));
        assertEquals('1', Tools.modulus11("123456"));
        assertEquals('W', new Code39(new BarCodeProperties()).modulus43("CODE39"));
        // only the digits count
        assertEquals(Tools.modulus10Weight3("1234"), Tools.modulus10Weight3("12-34"));
        assertEquals(Tools.modulus11("123456"), Tools.modulus11("1-23456"));
        assertEquals(Tools.sevenCheckDR("100"), Tools.sevenCheckDR("1-00"));
        assertEquals(Tools.runes("12"), Tools.runes("1-2"));
        // text takes its own colour, not the last fill's
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        BarCodeGraphics graphics = new BarCodeGraphics(g);
        // The string is drawn in red after a blue fill; finding one pure red pixel shows the text
        // used its own colour.
        graphics.fillRect(Color.BLUE, 0, 0, 40, 40);
        graphics.drawString("W", new Font(Font.DIALOG, Font.BOLD, 30), Color.RED, new Point2D.Double(2, 35));
        g.dispose();
        boolean red = false;
        for (int y = 0; y < 40; y++) for (int x = 0; x < 40; x++) red |= (image.getRGB(x, y) & 0xffffff) == 0xff0000;
        assertTrue(red);
    }

    @Test
    void qrMatrixAndItsErrors() {
        QRCode qr = new QRCode(new BarCodeProperties());
        // setModel returns false on a refused setting and keeps a numeric code for getError; here
        // that code is 201.
        assertFalse(qr.setModel(1, 15, 0, 0));
        assertEquals(201, qr.getError());
        assertFalse(qr.setModel(2, 0, 0, 1));
        assertEquals(204, qr.getError());
        // manual structured append: ESC 'S' starts the second symbol
        assertTrue(qr.setModel(2, 2, 1, 2));
        qr.setEscCode((byte) '~');
        // With '~' as the escape, "~S" splits the source into "AB" and "CD", one per symbol.
        assertTrue(qr.setSource("AB~SCD".getBytes(), 0));
        // 25 modules per side is the QR version 2 size, 17 + 4 * 2.
        assertEquals(25, qr.getMatrixPatternSize().getWidth());
        // a finder's corner and centre, and outside the symbol
        assertEquals(1, qr.getMatrixPattern(0, 0));
        assertEquals(1, qr.getMatrixPattern(3, 3));
        // A coordinate outside the symbol gives -1 rather than throwing.
        assertEquals(-1, qr.getMatrixPattern(25, 0));
        // Symbols are counted from 0, so index 1 is the second and last; index 2 fails with 207.
        assertTrue(qr.selectSymbol(1));
        assertFalse(qr.selectSymbol(2));
        assertEquals(207, qr.getError());
    }

    @Test
    void pdf417MatrixAndItsErrors() {
        PDF417 pdf = new PDF417(new BarCodeProperties());
        assertFalse(pdf.setModel(0, 31, 0, 0, 0, 0, 1));
        assertEquals(301, pdf.getError());
        // 303 is the PDFLevel error number, as the fromValue check above shows.
        assertFalse(pdf.setModel(0, 0, 0, 9, 20, 0, 1));
        assertEquals(303, pdf.getError());
        assertTrue(pdf.setModel(0, 2, 0, 2, 0, 0, 1));
        assertTrue(pdf.setSource("PDF417".getBytes(), 0, false));
        // The column count set through setModel is the one the matrix keeps.
        assertEquals(2, pdf.getColumns());
        // every row starts with the start pattern 81111113: eight bars wide, then a space
        for (int row = 0; row < pdf.getMatrixPatternSize().getHeight(); row++) {
            for (int col = 0; col < 8; col++) assertEquals(1, pdf.getMatrixPattern(col, row));
            // Column 8 of every row is light, ending the eight-module start bar.
            assertEquals(0, pdf.getMatrixPattern(8, row));
        }
    }
}
