/*
 * Encodes a numeric string as an 8- or 13-digit JAN bar code and draws it. setValue fixes the
 * length, pads or cuts the input, can put a computed check digit in the last position, and expands
 * the digits into barCodePattern with one byte per module: 0 for a space, 1 for a digit bar and 2
 * for a guard bar. Left digits are encoded with oddPatterns, or with evenPatterns when
 * parityPatterns asks for it; right digits use rightPatterns. calcBarWidth turns a requested
 * overall width into a zoom percentage. draw reads length, patternSize and barCodePattern as
 * setValue left them, so setValue must run before draw.
 */
package jp.co.renralin.barcode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.ElementType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.Tools;

public class JANCode extends BarCodeBase {
    /**
     * Left-half patterns indexed by digit value. setValue tests each entry's bits with a mask that
     * starts at 1 and shifts left, so bit 0 becomes the leftmost of the seven modules. Every left
     * digit of an 8-digit code uses this table, as do the odd-parity positions of a 13-digit code.
     */
    private final JANPattern[] oddPatterns = new JANPattern[] {
            // 0 1 2 3 4 5 6
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0) };

    /**
     * Alternative left-half patterns, reached only through parityPatterns, so only 13-digit codes
     * use them.
     */
    private final JANPattern[] evenPatterns = new JANPattern[] {
            // 0 1 2 3 4 5 6
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0) };

    /**
     * Right-half patterns for both lengths, indexed by digit value.
     */
    private final JANPattern[] rightPatterns = new JANPattern[] {
            // 0 1 2 3 4 5 6
            new JANPattern(this, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
            new JANPattern(this, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
            new JANPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0) };

    /**
     * The leading digit of a 13-digit code picks the row, and that row's six tables encode the six
     * left digits in order. For a leading 4 the row reads odd, even, odd, odd, even, even, so the
     * second, fifth and sixth left digits use evenPatterns. Fields are initialised in declaration
     * order, so this array must stay below oddPatterns and evenPatterns or it would capture nulls.
     */
    private final JANPatternSet[] parityPatterns = new JANPatternSet[] {
            // 012345
            new JANPatternSet(this, this.oddPatterns, this.oddPatterns, this.oddPatterns, this.oddPatterns,
                              this.oddPatterns, this.oddPatterns),
            new JANPatternSet(this, this.oddPatterns, this.oddPatterns, this.evenPatterns, this.oddPatterns,
                              this.evenPatterns, this.evenPatterns),
            new JANPatternSet(this, this.oddPatterns, this.oddPatterns, this.evenPatterns, this.evenPatterns,
                              this.oddPatterns, this.evenPatterns),
            new JANPatternSet(this, this.oddPatterns, this.oddPatterns, this.evenPatterns, this.evenPatterns,
                              this.evenPatterns, this.oddPatterns),
            new JANPatternSet(this, this.oddPatterns, this.evenPatterns, this.oddPatterns, this.oddPatterns,
                              this.evenPatterns, this.evenPatterns),
            new JANPatternSet(this, this.oddPatterns, this.evenPatterns, this.evenPatterns, this.oddPatterns,
                              this.oddPatterns, this.evenPatterns),
            new JANPatternSet(this, this.oddPatterns, this.evenPatterns, this.evenPatterns, this.evenPatterns,
                              this.oddPatterns, this.oddPatterns),
            new JANPatternSet(this, this.oddPatterns, this.evenPatterns, this.oddPatterns, this.evenPatterns,
                              this.oddPatterns, this.evenPatterns),
            new JANPatternSet(this, this.oddPatterns, this.evenPatterns, this.oddPatterns, this.evenPatterns,
                              this.evenPatterns, this.oddPatterns),
            new JANPatternSet(this, this.oddPatterns, this.evenPatterns, this.evenPatterns, this.oddPatterns,
                              this.evenPatterns, this.oddPatterns),
            new JANPatternSet(this, this.evenPatterns, this.evenPatterns, this.evenPatterns, this.evenPatterns,
                              this.evenPatterns, this.evenPatterns) };

    public JANCode(final BarCodeProperties p) {
        super(p);
    }

    /**
     * Rebuilds barCodeString and barCodePattern from s. Errors are reported through errorNo and
     * are never thrown. A null s or a non-digit character ends in the catch, which sets
     * ErrorNo.Value and can leave barCodePattern unbuilt or only partly filled.
     */
    public void setValue(final String s) {
        this.errorNo = ErrorNo.NoError;
        // Resetting checkChar here means the test at 112 always passes, so the check digit is
        // recomputed on every call.
        this.checkChar = '\0';
        try {
            // Any other length is changed to a valid one: values below 8 become 8, and anything
            // else (9 to 12, or above 13) becomes 13.
            if ((this.length != 8) && (this.length != 13)) {
                if (this.length < 8) {
                    this.length = 8;
                }
                else {
                    this.length = 13;
                }
            }
            final char[] cbuf = new char[this.length];
            // Short input is padded with '0' and extra characters are dropped; for example, "4901"
            // at length 8 becomes "49010000".
            for (int i = 0; i < this.length; i++) {
                char c = '0';
                if (s.length() > i) {
                    c = s.charAt(i);
                }
                cbuf[i] = c;
            }
            // In check mode the last position is replaced by checkChar. It is computed over the
            // other digits, modulus 10 with weight 3.
            if (this.barCodeProp.getCheckCharMode()) {
                cbuf[this.length - 1] = '\0';
                if (this.checkChar == '\0') {
                    // Only the first length-1 characters go into the check digit, so the
                    // placeholder written at 111 has no effect on it.
                    this.checkChar = Tools.modulus10Weight3(new String(cbuf, 0, this.length - 1));
                }
                cbuf[this.length - 1] = this.checkChar;
            }
            this.barCodeString = new String(cbuf, 0, this.length);

            // Each character is searched for in the ten-digit string. If the character is not
            // found, the index reaches 10, charAt throws, and the catch sets ErrorNo.Value.
            for (int i = 0; i < this.barCodeString.length(); i++) {
                final char c = this.barCodeString.charAt(i);
                int j = 0;
                for (j = 0; ("0123456789".charAt(j) != '\0') && ("0123456789".charAt(j) != c); j++) {
                    // empty
                }
                if ("0123456789".charAt(j) == '\0') {
                    this.errorNo = ErrorNo.Value;
                }
            }

            int i = 0;
            int j = 0;
            int k;
            // The 113 modules are laid out as follows: a quiet zone at 0-10 (array entries default
            // to 0), a guard at 11-13, six left digits at 14-55, a centre guard at 56-60, six
            // right digits at 61-102, a guard at 103-105 and quiet modules at 106-112.
            if (this.length == 13) {
                this.patternSize = 113;
                this.barCodePattern = new byte[this.patternSize];

                i += 11;
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;

                // k is the value of the leading digit. It gets no bars of its own; it only selects
                // the parity row.
                for (k = 0; ("0123456789".charAt(k) != '\0') && ("0123456789".charAt(k) != this.barCodeString
                        .charAt(0)); k++) {
                    // empty
                }
                // Skip the leading digit so the left-half loop starts at string index 1.
                j++;
                for (int ii = 0; ii < 6; ii++, j++) {
                    int digit;
                    for (digit = 0; ("0123456789".charAt(digit) != '\0')
                            && ("0123456789".charAt(digit) != this.barCodeString
                                    .charAt(j)); digit++) {
                        // empty
                    }
                    byte mask = 1;
                    // Emits the seven modules of the pattern. Each set bit becomes a 1 entry and
                    // each clear bit a 0, starting from bit 0.
                    for (int iii = 0; iii < 7; iii++) {
                        if ((this.parityPatterns[k].patterns[ii][digit].bits & mask) != 0) {
                            this.barCodePattern[i++] = 1;
                        }
                        else {
                            this.barCodePattern[i++] = 0;
                        }
                        mask <<= 1;
                    }
                }

                // The centre guard is space, bar, space, bar, space; it puts i at the first
                // right-digit module.
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0; // i =  61

                // j continues from 7, so string indices 7-12, including the check digit in check
                // mode, are encoded with rightPatterns.
                for (int ii = 0; ii < 6; ii++, j++) {
                    int digit;
                    for (digit = 0; ("0123456789".charAt(digit) != '\0')
                            && ("0123456789".charAt(digit) != this.barCodeString
                                    .charAt(j)); digit++) {
                        // empty
                    }
                    byte mask = 1;
                    for (int iii = 0; iii < 7; iii++) {
                        if ((this.rightPatterns[digit].bits & mask) != 0) {
                            this.barCodePattern[i++] = 1;
                        }
                        else {
                            this.barCodePattern[i++] = 0;
                        }
                        mask <<= 1;
                    }
                }
                // This is the closing guard; the seven entries after it keep their default 0 and
                // form the right quiet zone.
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;
            }
            else {
                // The 81 modules are laid out as follows: a quiet zone at 0-7, a guard at 8-10,
                // four left digits at 11-38 (all from oddPatterns, with no parity row), a centre
                // guard at 39-43, four right digits at 44-71, a guard at 72-74 and a quiet zone at
                // 75-80.
                this.patternSize = 81;
                this.barCodePattern = new byte[this.patternSize];

                i += 8;
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;

                for (int ii = 0; ii < 4; ii++, j++) {
                    int digit;
                    for (digit = 0; ("0123456789".charAt(digit) != '\0')
                            && ("0123456789".charAt(digit) != this.barCodeString
                                    .charAt(j)); digit++) {
                        // empty
                    }
                    byte mask = 1;
                    for (int iii = 0; iii < 7; iii++) {
                        if ((this.oddPatterns[digit].bits & mask) != 0) {
                            this.barCodePattern[i++] = 1;
                        }
                        else {
                            this.barCodePattern[i++] = 0;
                        }
                        mask <<= 1;
                    }
                }
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;

                // j continues from 4, so string indices 4-7 use rightPatterns.
                for (int ii = 0; ii < 4; ii++, j++) {
                    int digit;
                    for (digit = 0; ("0123456789".charAt(digit) != '\0')
                            && ("0123456789".charAt(digit) != this.barCodeString
                                    .charAt(j)); digit++) {
                        // empty
                    }
                    byte mask = 1;
                    for (int iii = 0; iii < 7; iii++) {
                        if ((this.rightPatterns[digit].bits & mask) != 0) {
                            this.barCodePattern[i++] = 1;
                        }
                        else {
                            this.barCodePattern[i++] = 0;
                        }
                        mask <<= 1;
                    }
                }
                this.barCodePattern[i++] = 2;
                this.barCodePattern[i++] = 0;
                this.barCodePattern[i++] = 2;
            }

        }
        catch (final Exception ex) {
            // This catches the lookup overrun from a non-digit and a null s, along with any other
            // failure in the block.
            this.errorNo = ErrorNo.Value;
        }

        // This runs even after a failure, passing on whatever barCodeString holds at that point.
        this.barCodeProp.setInternalValue(this.barCodeString);
    }

    /**
     * Returns the string setValue built, with padding and any check digit, and not the raw input.
     */
    public String getValue() {
        return this.barCodeString;
    }

    /**
     * Picks a zoom so that the whole pattern spans the requested bar width, taking 0.33 mm per
     * module at 100%. For a 13-digit code asking for 37.29: 37.29*100/(113*0.33) = 100. A request
     * of 18 gives 48, which is raised to 50, and results above 200 are cut to 200. A bar width of
     * zero or less returns without calling calcZoom.
     */
    @Override
    protected void calcBarWidth() {
        if (this.barCodeProp.getBarWidth() <= 0.0) {
            return;
        }

        // The module count comes from length and not from patternSize, matching the 81 and 113
        // that setValue allocates.
        double pSize = 81.0;
        if (this.length == 13) {
            pSize = 113.0;
        }
        int zoom = (int) (this.barCodeProp.getInternalBarWidth() * 100.0 / (pSize * 0.33));
        if (zoom < 50) {
            zoom = 50;
        }
        if (zoom > 200) {
            zoom = 200;
        }

        calcZoom(zoom, true);
    }

    /**
     * Draws in pixels when the unit property is Pixel and in millimetres otherwise, with every
     * size scaled by zoom/100. It fills the background, publishes the size, draws each module, and
     * then draws the digits below the short bars. The transform is saved first and restored last,
     * so changes made by super.draw and the drawing helpers do not reach the caller.
     */
    @Override
    protected void draw(final BarCodeGraphics g, final boolean paint) {
        final AffineTransform oldTrans = g.getTransform();

        super.draw(g, paint);

        double dpiX = this.barCodeProp.getDpiX();
        double dpiY = this.barCodeProp.getDpiY();
        Unit unit = Unit.Pixel;
        if (this.barCodeProp.getUnit() != Unit.Pixel) {
            unit = Unit.Millimeter;
        }
        // The charHeight field, in millimetres, is converted to whole pixels and passed to every
        // drawString call.
        int intFontHeight = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, this.charHeight, dpiY);
        double fontRatio = ConvertUnits.convertFromFontSize(g.getGraphics(), this.barCodeProp.getFont());
        double fontSize = this.barCodeProp.getFont().getSize2D() * fontRatio;

        // This local charHeight shadows the field. It is the font height in the drawing unit,
        // taken from the font size times a ratio that depends on the graphics.
        double charHeight = ConvertUnits.convertUnit(Unit.Point, unit, fontSize, dpiY);

        // parityを文字幅にするため、24[point]の幅が14[point]の時の高さに調整する。
        double parityHeight = charHeight / 24.0 * 14.0;

        // メッセージ非表示の場合高さは0
        if (!this.barCodeProp.getShowMessage()) {
            charHeight = 0.0;
        }

        // One module is 0.33 mm scaled by zoom; for example, 0.495 mm at zoom 150.
        double unitWidth = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 0.33 * this.barCodeProp.getZoom()
                / 100.0, dpiX);

        // In pixel mode a module that would truncate to 0 is forced to 1. Larger fractional
        // widths, such as 1.7, are kept as they are.
        if ((unit == Unit.Pixel) && ((int) unitWidth == 0)) {
            unitWidth = 1.0;
        }

        // The default bar height is 22.86 mm at zoom 100, scaled by zoom. A nonzero configured
        // height replaces it below.
        double barHeight = 22.86 * this.barCodeProp.getZoom() / 100.0;

        double unitLongHeight;
        if (this.barCodeProp.getBarHeight() != 0.0) {
            barHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, this.barCodeProp.getInternalBarHeight(),
                    dpiY);
            unitLongHeight = barHeight;
        }
        else {
            barHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barHeight, dpiY);
            unitLongHeight = barHeight;
        }
        // Unless flat height is set, long bars reach zoom/100 mm further down than the others, for
        // example 1 mm at zoom 100.
        if (!this.barCodeProp.getFlatHeight()) {
            unitLongHeight +=
                    ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, this.barCodeProp.getZoom() / 100.0, dpiY);
        }

        // Converted back to millimetres for the reported size. The height adds the text height
        // and, when the message is shown, a 0.3 mm gap scaled by zoom.
        double width = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, this.patternSize * unitWidth, dpiX);
        double height = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, barHeight + charHeight, dpiY);
        if (this.barCodeProp.getShowMessage()) {
            height += 0.3 * this.barCodeProp.getZoom() / 100.0;
        }
        // The background is sized in pixels from the unrotated width and height, because it is
        // built before the swap below.
        final Rectangle2D.Double backRect = new Rectangle2D.Double(0.0, 0.0, ConvertUnits.internalConvertUnit(
                Unit.Millimeter, Unit.Pixel, width, dpiX), ConvertUnits.internalConvertUnit(Unit.Millimeter,
                Unit.Pixel, height, dpiY));

        g.fillRect(this.barCodeProp.getBackColor(), backRect);

        // For 90 and 270 degrees only the reported size is swapped.
        if ((this.barCodeProp.getRotate() == Rotate.Rotate90)
                || (this.barCodeProp.getRotate() == Rotate.Rotate270)) {
            final double d = width;
            width = height;
            height = d;
        }

        this.barCodeSize = new BarCodeSizeD(width, height);
        this.barCodeProp.setBarCodeSize(this.barCodeSize);

        // draw bar
        for (int i = 0; i < this.patternSize; i++) {
            // Each entry is drawn at x = i * unitWidth. Entries matching Bar get barHeight and
            // entries matching LongBar get unitLongHeight; any other value draws nothing.
            if (this.barCodePattern[i] == ElementType.Bar.getValue()) {
                fillRect(g, i * unitWidth, 0.0, unitWidth, barHeight, unit, dpiX, dpiY);
            }
            if (this.barCodePattern[i] == ElementType.LongBar.getValue()) {
                fillRect(g, i * unitWidth, 0.0, unitWidth, unitLongHeight, unit, dpiX, dpiY);
            }
        }

        // draw string
        if (this.barCodeProp.getShowMessage()) {
            // parityHeight stands in as the glyph width when digits are centred. The leading digit
            // is centred inside the 11-module quiet zone; each other digit is centred under its
            // 7-module group.
            if (this.length == 13) {
                double x = ((unitWidth * 11.0) - parityHeight) / 2.0;
                double y = barHeight;
                // The text starts below the short bars, not the long ones, with a gap of 0.3 mm
                // scaled by zoom.
                y += ConvertUnits
                        .internalConvertUnit(Unit.Millimeter, unit, 0.3 * this.barCodeProp.getZoom() / 100.0, dpiY);
                drawString(g, x, y, this.barCodeString.substring(0, 1), unit, dpiX, dpiY, intFontHeight);
                // This centres the digit under modules 14-20; for example, with unitWidth 4 and
                // parityHeight 7, x = 56 + (28 - 7) / 2 = 66.5.
                x = 14 * unitWidth + ((7 * unitWidth) - parityHeight) / 2.0;
                for (int i = 1; i < 7; i++) {
                    drawString(g, x, y, this.barCodeString.substring(i, i + 1), unit, dpiX, dpiY, intFontHeight);
                    x += 7 * unitWidth;
                }
                // After six 7-module steps x sits at the centre guard (module 56 plus the offset);
                // 5 more modules bring it to the first right digit at module 61.
                x += 5 * unitWidth;
                for (int i = 7; i < 13; i++) {
                    drawString(g, x, y, this.barCodeString.substring(i, i + 1), unit, dpiX, dpiY, intFontHeight);
                    x += 7 * unitWidth;
                }
            }
            else {
                // The first left digit starts at module 11. Four digits follow, and then 5 modules
                // skip the centre guard at 39-43 to reach module 44.
                double x = 11.0 * unitWidth;
                double y = barHeight;
                y += ConvertUnits
                        .internalConvertUnit(Unit.Millimeter, unit, 0.3 * this.barCodeProp.getZoom() / 100.0, dpiY);
                drawString(g, x, y, "", unit, dpiX, dpiY, intFontHeight);
                x += ((7 * unitWidth) - parityHeight) / 2.0;
                for (int i = 0; i < 4; i++) {
                    drawString(g, x, y, this.barCodeString.substring(i, i + 1), unit, dpiX, dpiY, intFontHeight);
                    x += 7 * unitWidth;
                }
                x += 5 * unitWidth;
                for (int i = 4; i < 8; i++) {
                    drawString(g, x, y, this.barCodeString.substring(i, i + 1), unit, dpiX, dpiY, intFontHeight);
                    x += 7 * unitWidth;
                }
            }
        }

        // drawDemoString
        drawDemoString(g, unit, dpiX, dpiY);

        // Restores the transform saved on entry.
        g.setTransform(oldTrans);
    }
}
