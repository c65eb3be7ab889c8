/*
 * Encodes a string as a bar pattern, then sizes and draws it through the inherited BarCodeBase
 * fields and hooks. setValue wraps the input in '*' characters, can insert a modulus-43 check
 * character, and expands each character into ten bytes of element codes in barCodePattern.
 * calcBarWidth, getScaleSize, calcBarCodeSize and draw all read that pattern back, so setValue has
 * to run first. Each of those four methods counts wide elements and gaps the same way and turns
 * the counts into a number of element modules. Lengths are kept in millimetres internally,
 * converted to pixels or to the caller's unit only where needed, and width and height are swapped
 * for 90 and 270 degree rotation.
 */
package jp.co.renralin.barcode;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.ElementType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;

public class Code39 extends BarCodeBase {

    /**
     * Lookup table searched linearly by character; width holds the code value that indexes
     * patterns and that modulus43 sums. Lowercase letters share the value of their uppercase
     * letter, so they encode the same way. The '\0' entry must stay last: every search loop stops
     * on it, and stopping there means the character was not found.
     */
    private final Code39Char[] characters = {
        new Code39Char(this, '0', 0), new Code39Char(this, '1', 1), new Code39Char(this, '2', 2), new Code39Char(this, '3', 3),
        new Code39Char(this, '4', 4), new Code39Char(this, '5', 5), new Code39Char(this, '6', 6), new Code39Char(this, '7', 7),
        new Code39Char(this, '8', 8), new Code39Char(this, '9', 9), new Code39Char(this, 'A', 10), new Code39Char(this, 'a', 10),
        new Code39Char(this, 'B', 11), new Code39Char(this, 'b', 11), new Code39Char(this, 'C', 12), new Code39Char(this, 'c', 12),
        new Code39Char(this, 'D', 13), new Code39Char(this, 'd', 13), new Code39Char(this, 'E', 14), new Code39Char(this, 'e', 14),
        new Code39Char(this, 'F', 15), new Code39Char(this, 'f', 15), new Code39Char(this, 'G', 16), new Code39Char(this, 'g', 16),
        new Code39Char(this, 'H', 17), new Code39Char(this, 'h', 17), new Code39Char(this, 'I', 18), new Code39Char(this, 'i', 18),
        new Code39Char(this, 'J', 19), new Code39Char(this, 'j', 19), new Code39Char(this, 'K', 20), new Code39Char(this, 'k', 20),
        new Code39Char(this, 'L', 21), new Code39Char(this, 'l', 21), new Code39Char(this, 'M', 22), new Code39Char(this, 'm', 22),
        new Code39Char(this, 'N', 23), new Code39Char(this, 'n', 23), new Code39Char(this, 'O', 24), new Code39Char(this, 'o', 24),
        new Code39Char(this, 'P', 25), new Code39Char(this, 'p', 25), new Code39Char(this, 'Q', 26), new Code39Char(this, 'q', 26),
        new Code39Char(this, 'R', 27), new Code39Char(this, 'r', 27), new Code39Char(this, 'S', 28), new Code39Char(this, 's', 28),
        new Code39Char(this, 'T', 29), new Code39Char(this, 't', 29), new Code39Char(this, 'U', 30), new Code39Char(this, 'u', 30),
        new Code39Char(this, 'V', 31), new Code39Char(this, 'v', 31), new Code39Char(this, 'W', 32), new Code39Char(this, 'w', 32),
        new Code39Char(this, 'X', 33), new Code39Char(this, 'x', 33), new Code39Char(this, 'Y', 34), new Code39Char(this, 'y', 34),
        new Code39Char(this, 'Z', 35), new Code39Char(this, 'z', 35), new Code39Char(this, '-', 36), new Code39Char(this, '.', 37),
        new Code39Char(this, ' ', 38), new Code39Char(this, '$', 39), new Code39Char(this, '/', 40), new Code39Char(this, '+', 41),
        new Code39Char(this, '%', 42), new Code39Char(this, '*', 43), new Code39Char(this, '\0', 44)
    };

    /**
     * One entry per code value, 45 in all, indexed by Code39Char.width; setValue reads only the
     * bits field, testing bit j for element j.
     */
    private final Code39Pattern[] patterns = {
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1),
        new Code39Pattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
        new Code39Pattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0)
    };

    /**
     * The pattern is built only by setValue, so sizing or drawing before that sees whatever the
     * base class starts with.
     */
    public Code39(BarCodeProperties constProp) {
        super(constProp);
    }

    /**
     * Builds barCodeString and barCodePattern from the input and sets errorNo. Example without a
     * check character: "AB" gives length 4, barCodeString "*AB*", patternSize 39 and a 40-byte
     * pattern, since each character writes 9 elements plus a gap. The last gap sits at index
     * patternSize, outside the range the other methods loop over, so they count length - 1 gaps.
     * Any exception, such as from a null value, is caught and reported as ErrorNo.Value.
     */
    public void setValue(String value) {

        int i;
        int intPointer;
        int intIndex;
        short bitPlace;
        char[] chValue;

        // Reset first so an earlier failure does not stick once valid input arrives.
        errorNo = ErrorNo.NoError;

        try {
            length = value.length();

            // Two extra slots hold the start and stop '*', and one more holds the check character
            // when it is enabled.
            length += 2;
            if (barCodeProp.getCheckCharMode()) {
                length++;
            }
            chValue = new char[length];
            chValue[0] = '*';
            for (i = 0; i < value.length(); i++) {
                chValue[i + 1] = value.charAt(i);
            }
            if (barCodeProp.getCheckCharMode()) {
                // The check character goes just before the stop '*' and is computed from the raw
                // input only, without the '*' delimiters.
                chValue[length - 2] = modulus43(value);
            }
            chValue[length - 1] = '*';
            barCodeString = new String(chValue, 0, length);

            // Validation pass: an unknown character stops the search on the '\0' entry and sets
            // ErrorNo.Value, but encoding below still goes ahead.
            for (i = 0; i < barCodeString.length(); i++) {
                char chThis = barCodeString.charAt(i);
                for (intPointer = 0; characters[intPointer].character != '\0'
                        && characters[intPointer].character != chThis; intPointer++);
                if (characters[intPointer].character == '\0') {
                    errorNo = ErrorNo.Value;
                }
            }

            intIndex = 0;
            // Ten bytes per character minus one, so patternSize leaves out the gap written after
            // the last character.
            patternSize = length * 10 - 1;
            barCodePattern = new byte[patternSize + 1];
            for (i = 0; i < barCodeString.length(); i++) {
                char chThis = barCodeString.charAt(i);
                for (intPointer = 0; characters[intPointer].character != '\0'
                        && characters[intPointer].character != chThis; intPointer++);
                // For an unknown character this is the '\0' entry's value, 44, the last row of
                // patterns, so the lookup stays within bounds.
                int intWidth = characters[intPointer].width;
                bitPlace = 1;
                // Even j are bars and odd j are spaces, and bit j of bits (bitPlace = 1 << j)
                // selects wide. Each character ends with a gap. draw() switches on the ELEMENT_
                // constants and the size methods count ElementType values, so the two must stay
                // in step.
                for (int j = 0; j < 9; j++) {
                    if (j % 2 == 0) {
                        if ((patterns[intWidth].bits & bitPlace) != 0) {
                            barCodePattern[intIndex++] = ELEMENT_WIDEBAR;
                        } else {
                            barCodePattern[intIndex++] = ELEMENT_BAR;
                        }
                    } else {
                        if ((patterns[intWidth].bits & bitPlace) != 0) {
                            barCodePattern[intIndex++] = ELEMENT_WIDESPACE;
                        } else {
                            barCodePattern[intIndex++] = ELEMENT_SPACE;
                        }
                    }
                    bitPlace <<= 1;
                }
                barCodePattern[intIndex++] = ELEMENT_GAP;
            }
        } catch (Exception e1) {
            errorNo = ErrorNo.Value;
        }

        // Runs even after an error, publishing whatever barCodeString holds at that point.
        barCodeProp.setInternalValue(barCodeString);

    }

    /**
     * Returns the encoded string with its '*' delimiters and any check character, not the raw
     * input.
     */
    public String getValue() {

        return barCodeString;

    }

    //Check digit is modulus 43
    public char modulus43(String value) {

        int i;
        int intPointer;
        int intWidth;
        int intCheck;

        // Sums the code values of the input characters and maps the sum modulo 43 back to a
        // character. Example: "AB" sums 10 + 11 = 21, and 21 % 43 = 21 returns 'L'. The reverse
        // search hits the uppercase entry first because it comes before the lowercase one with the
        // same value. Results lie in 0..42, so '*' (43) is never returned.
        int intLength = value.length();
        int intWideCount = 0;
        for (i = 0; i < intLength; i++) {
            for (intPointer = 0; characters[intPointer].character != '\0'
                    && characters[intPointer].character != value.charAt(i); intPointer++);
            intWidth = characters[intPointer].width;
            intWideCount += intWidth;
        }
        intCheck = intWideCount % 43;
        for (intPointer = 0; characters[intPointer].character != '\0'
                && characters[intPointer].width != intCheck; intPointer++);

        return characters[intPointer].character;

    }

    //Calculate bar code width
    @Override
    protected void calcBarWidth() {

        // Derives the element (narrow module) width from the requested total bar width and stores
        // it through setElement in the caller's unit. It counts the modules the pattern needs,
        // takes out or reserves room for character gaps and quiet zones, divides, and clamps the
        // result so an element is at least one pixel.
        double dbResoX;
        double dbWidth;
        double dbCheck;
        double dbQuiet;

        dbResoX = barCodeProp.getDpiX();

        //Rotate90,270,use DpiY
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            dbResoX = barCodeProp.getDpiY();
        }

        // Treated as millimetres, like the 5.08 and 0.254 limits below.
        dbWidth = barCodeProp.getInternalBarWidth();

        int i;
        int intWideCount = 0;
        int intGapCount = 0;
        // Counts wide elements and gaps over indices 0..patternSize-1; getScaleSize,
        // calcBarCodeSize and draw repeat this same loop.
        for (i = 0; i < patternSize; i++) {
            if (barCodePattern[i] == ElementType.WideSpace.getValue()
                    || barCodePattern[i] == ElementType.WideBar.getValue()) {
                intWideCount++;
            }
            if (barCodePattern[i] == ElementType.Gap.getValue()) {
                intGapCount++;
            }
        }
        // Module count: each non-gap element is one module, and each wide one adds barRatio - 1
        // more. Example: 36 elements, 12 of them wide, at ratio 3.0 give 36 + 12 * 2 = 60.
        dbCheck = (patternSize - intGapCount) + intWideCount * (barCodeProp.getBarRatio() - 1.0);
        if (barCodeProp.getCharGap() == 0.0) {
            // With no explicit gap, each character boundary of internalString costs one extra
            // module; with an explicit gap, its width is taken off the target instead.
            dbCheck += internalString.length() - 1;
        } else {
            dbWidth -= barCodeProp.getInternalCharGap() * (internalString.length() - 1);
        }
        if (barCodeProp.getQuiet() == 0.0) {
            // Default quiet zone test: first tries two 2.54 mm quiet zones. If the element that
            // results is at least 0.254 mm, the quiet zones are counted as 20 modules instead (10
            // elements a side, matching max(2.54, element * 10) in calcBarCodeSize); otherwise the
            // fixed 5.08 mm is subtracted. Example: 50 mm and 60 modules give (50 - 5.08) / 60 ≈
            // 0.749, so 80 modules are used and the element is 0.625 mm.
            dbQuiet = (dbWidth - 5.08) / dbCheck;
            if (dbQuiet < 0.254) {
                dbWidth -= 5.08;
            }
            if (dbQuiet >= 0.254) {
                dbCheck += 20.0;
            }
        } else {
            dbWidth -= barCodeProp.getInternalQuiet() * 2.0;
        }

        double dbElement;
        dbElement = dbWidth / dbCheck;
        // A target too small to hold the gaps and quiet zones gives zero or less, and the element
        // falls back to 0.191 mm.
        if (dbElement <= 0.0) {
            dbElement = 0.191;  //Default is 0.191mm
        } else if (barCodeProp.getUnit() == Unit.Pixel) {   //Pixel
            // Values under one pixel at the device resolution are raised to exactly one pixel, so
            // each bar stays visible.
            if (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, dbElement, dbResoX) < 1) {
                dbElement = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1, dbResoX);
            }
        } else {    //Millimeter/Inch, at least one pixel at 96dpi
            if (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, dbElement, 96.0) < 1) {
                dbElement = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1, 96.0);
            }
        }

        // setElement takes the caller's unit, so the millimetre result is converted here.
        barCodeProp.setElement(ConvertUnits.convertUnit(Unit.Millimeter, barCodeProp.getUnit(), dbElement, dbResoX));
    }

    /**
     * Returns the size, in millimetres, that the bar code has once its widths are snapped to whole
     * device pixels. The element, gap and quiet widths are each truncated to integer pixels, the
     * total is built in pixels and converted back with 25.4 / dpi, and the height comes unchanged
     * from barCodeSize.
     */
    @Override
    protected BarCodeSizeD getScaleSize() {


        double dbResoX;

        dbResoX = barCodeProp.getDpiX();

        //Rotate90,270,use DpiY
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            dbResoX = barCodeProp.getDpiY();
        }

        //Convert to pixel
        int intElement = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalElement(), dbResoX);

        int intCharGap;
        if (barCodeProp.getInternalCharGap() == 0.0) {
            // With no explicit gap, a gap is one element wide, matching calcBarCodeSize and draw.
            intCharGap = intElement;
        } else {
            intCharGap = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalCharGap(), dbResoX);
        }

        int intQuiet;
        if (barCodeProp.getInternalQuiet() == 0.0) {
            // dbResoX * 2.54 / 25.4 is 2.54 mm in pixels, 30 px at 300 dpi; the quiet zone is that
            // or ten elements, whichever is larger.
            intQuiet = (int) Math.max(dbResoX * 2.54 / 25.4, intElement * 10.0);
        } else {
            intQuiet = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalQuiet(), dbResoX);
        }

        int i;
        int intWideCount = 0;
        int intGapCount = 0;
        for (i = 0; i < patternSize; i++) {
            if (barCodePattern[i] == ElementType.WideSpace.getValue()
                    || barCodePattern[i] == ElementType.WideBar.getValue()) {
                intWideCount++;
            }
            if (barCodePattern[i] == ElementType.Gap.getValue()) {
                intGapCount++;
            }
        }

        double dbTemp = (patternSize - intGapCount) + intWideCount * (barCodeProp.getBarRatio() - 1.0);

        double dbWidth;
        // Pixels back to millimetres: 600 px at 300 dpi gives 50.8 mm.
        dbWidth = (dbTemp * intElement + intQuiet * 2.0 + intCharGap * intGapCount) * 25.4 / dbResoX;

        //Scale bar code height
        double dbHeight;
        // barCodeSize is stored already rotated, so for 90 and 270 degrees its width holds the
        // unrotated height; the swap below turns the result back.
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            dbHeight = barCodeSize.getWidth();
        } else {
            dbHeight = barCodeSize.getHeight();
        }

        //Rotate90,270,reverse Width,Height
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            double dbTmpWidth = dbWidth;
            dbWidth = dbHeight;
            dbHeight = dbTmpWidth;
        }

        return new BarCodeSizeD(dbWidth, dbHeight);

    }

    //Set Bar code width,Height
    @Override
    protected boolean calcBarCodeSize() {

        // Computes the layout size in millimetres, with the message text height when it is shown,
        // stores it in barCodeSize and the properties, and sets charHeight and the font that draw
        // uses later. When there is no pattern and no size yet, it stores a 200 by 100 pixel
        // placeholder and returns false.
        if (patternSize == 0 && barCodeSize.getWidth() == 0.0) {
            barCodeSize = new BarCodeSizeD(ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 200.0, barCodeProp.getDpiX()),
                    ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 100.0, barCodeProp.getDpiY()));
            return false;
        }

        // A requested bar width overrides the element: calcBarWidth derives it before the sizes
        // below read it.
        if (barCodeProp.getBarWidth() != 0.0) {
            calcBarWidth();
        }

        int i;
        int intWideCount = 0;
        double dbWidth;
        double dbHeight;
        int intGapCount = 0;
        for (i = 0; i < patternSize; i++) {
            if (barCodePattern[i] == ElementType.WideSpace.getValue()
                    || barCodePattern[i] == ElementType.WideBar.getValue()) {
                intWideCount++;
            }
            if (barCodePattern[i] == ElementType.Gap.getValue()) {
                intGapCount++;
            }
        }

        double dbResoX;
        double dbResoY;
        dbResoX = barCodeProp.getDpiX();
        dbResoY = barCodeProp.getDpiY();
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            dbResoX = barCodeProp.getDpiY();
            dbResoY = barCodeProp.getDpiX();
        }

        //Pixel
        double dbElement = ConvertUnits.internalConvertUnit(barCodeProp.getUnit(), Unit.Pixel, barCodeProp.getElement(), dbResoX);
        if (barCodeProp.getUnit() == Unit.Pixel && !(dbElement <= 0.0)) {
            dbElement = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, dbElement, dbResoX);
        } else {
            dbElement = barCodeProp.getInternalElement();
        }

        //Define CharGap and Quiet
        double dbCharGap;
        double dbQuiet;
        if (barCodeProp.getCharGap() == 0.0) {
            dbCharGap = dbElement;
        } else {
            dbCharGap = barCodeProp.getInternalCharGap();
        }
        if (barCodeProp.getQuiet() == 0.0) {
            // Default quiet zone is ten elements but never less than 2.54 mm.
            dbQuiet = Math.max(2.54, dbElement * 10.0);
        } else {
            dbQuiet = barCodeProp.getInternalQuiet();
        }

        //Convert CharSize to pt
        double dbCharSize;
        dbCharSize = barCodeProp.getInternalCharSize();
        // 0.352778 mm is one point (25.4 / 72), so a positive size under one point is raised to
        // it; zero or a negative size selects the default.
        if (dbCharSize > 0 && dbCharSize < 0.352778) {
            dbCharSize = 0.352778;  //Min CharSize 1.0pt
        }
        if (dbCharSize > 0) {
            charHeight = dbCharSize;
        } else {
            // Default text height is eight elements.
            charHeight = dbElement * 8.0;
        }

        double dbFontSize;
        int intFontSize;
        dbFontSize = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Point, charHeight, dbResoY);
        // Truncation gives 0 for sizes under one point, and the Font constructor takes an integer
        // size, so 1 is used; deriveFont then applies the exact fractional size.
        if ((int) dbFontSize == 0) {
            intFontSize = 1;
        } else {
            intFontSize = (int) dbFontSize;
        }

        //Define Font
        barCodeProp.setFont(new Font(barCodeProp.getFont().getName(), barCodeProp.getFont().getStyle(), intFontSize).deriveFont((float) dbFontSize));

        //Calc string height
        double dbStringHeight = ConvertUnits.internalConvertUnit(Unit.Point, Unit.Millimeter,
                barCodeProp.getFont().getSize2D(), dbResoY);
        double dbScale = ConvertUnits.convertFromFontSize(null, barCodeProp.getFont());
        dbStringHeight *= dbScale;

        //calc bar width
        double dbTmpWidth;
        // Same module count as calcBarWidth, and each gap then adds dbCharGap. Example: 60 modules
        // at 0.5 mm, 2.54 mm quiet zones and 3 gaps of 0.5 mm give 30 + 5.08 + 1.5 = 36.58 mm.
        dbTmpWidth = (patternSize - intGapCount)
                + intWideCount * (barCodeProp.getBarRatio() - 1.0);
        dbWidth = dbTmpWidth * dbElement + dbQuiet * 2.0 + dbCharGap * intGapCount;

        //calc bar height
        if (barCodeProp.getBarHeight() != 0.0) {
            // An explicit bar height is used as given; otherwise the height is 15% of the full
            // width including quiet zones, at least 6.35 mm, so 50 mm wide gives 7.5 mm and 30 mm
            // wide gives 6.35 mm.
            dbHeight = barCodeProp.getInternalBarHeight();
        } else {
            // 15%
            dbHeight = Math.max(6.35, dbWidth * 0.15);      //Min 0.25in 6.35mm
        }

        // The text sits below the bars, so it adds to the height rather than overlapping them.
        if (barCodeProp.getShowMessage()) {
            dbHeight += dbStringHeight;
        }

        //Rotate90,270
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            // The width now lies along Y; the size is stored rotated, and getScaleSize and draw
            // turn it back.
            double dbTmpWidth2 = dbWidth;
            dbWidth = dbHeight;
            dbHeight = dbTmpWidth2;
        }

        //Set bar code width and height
        barCodeSize = new BarCodeSizeD(dbWidth, dbHeight);
        barCodeProp.setBarCodeSize(barCodeSize);

        return true;

    }

    //draw bar code
    @Override
    protected void draw(BarCodeGraphics objGra, boolean paint) {

        // Paints the background, bars and optional text in the unrotated frame, in pixels or
        // millimetres. It works out the same widths as calcBarCodeSize in the drawing unit, stores
        // the resulting size and then places each element by its pattern index. The transform
        // saved here is put back at the end so changes made in between do not reach the caller.
        AffineTransform affSave = objGra.getTransform();

        super.draw(objGra, paint);

        int i;
        int intWideCount = 0;
        int intGapCount = 0;
        double dbResoX;
        double dbResoY;
        int intCharHeight;
        double dbScale;
        double dbStringHeight;
        double dbBarStringSpace;

        dbResoX = barCodeProp.getDpiX();
        dbResoY = barCodeProp.getDpiY();
        // Drawing is in the unrotated frame, so for 90 and 270 degrees widths lie along Y.
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            dbResoX = barCodeProp.getDpiY();
            dbResoY = barCodeProp.getDpiX();
        }
        //Define drawing unit Pixel or Millimeter
        Unit objUnit = Unit.Pixel;
        if (barCodeProp.getUnit() != Unit.Pixel) {
            objUnit = Unit.Millimeter;
        }
        for (i = 0; i < patternSize; i++) {
            if (barCodePattern[i] == ElementType.WideSpace.getValue()
                    || barCodePattern[i] == ElementType.WideBar.getValue()) {
                intWideCount++;
            }
            if (barCodePattern[i] == ElementType.Gap.getValue()) {
                intGapCount++;
            }
        }
        // Text height in pixels, passed to drawString for each character.
        intCharHeight = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, charHeight, dbResoY);

        //Calc string height
        dbScale = ConvertUnits.convertFromFontSize(objGra.getGraphics(), barCodeProp.getFont());
        dbStringHeight = ConvertUnits.convertUnit(Unit.Point, objUnit, barCodeProp.getFont().getSize2D() * dbScale, dbResoY);
        // dbBarStringSpace is five eighths of the text height and is used to centre each character
        // within its pitch; it is computed before the height is zeroed below.
        dbBarStringSpace = dbStringHeight / 8.0 * 5.0;
        //Display message
        if (!barCodeProp.getShowMessage()) {
            // After this point only the background height uses dbStringHeight, so hiding the
            // message shrinks just the background.
            dbStringHeight = 0.0;
        }

        //mm-> drawing unit
        double dbElement = ConvertUnits.internalConvertUnit(Unit.Millimeter, objUnit, barCodeProp.getInternalElement(), dbResoX);
        // Pixel output raises sub-pixel elements and gaps to one pixel so bars never vanish;
        // millimetre output keeps fractional values.
        if (objUnit == Unit.Pixel && (int) dbElement == 0) {
            dbElement = 1.0; //Set Min Element Pixel=1
        }
        double dbCharGap;
        if (barCodeProp.getCharGap() == 0.0) {
            dbCharGap = dbElement;
        } else {
            dbCharGap = ConvertUnits.internalConvertUnit(Unit.Millimeter, objUnit, barCodeProp.getInternalCharGap(), dbResoX);
        }
        if (objUnit == Unit.Pixel && (int) dbCharGap == 0) {
            dbCharGap = 1.0;    //Set Min Gap Pixel=1
        }
        double dbQuiet;
        if (barCodeProp.getQuiet() == 0.0) {
            dbQuiet = Math.max(ConvertUnits.internalConvertUnit(Unit.Millimeter, objUnit, 2.54, dbResoX), dbElement * 10.0);
        } else {
            dbQuiet = ConvertUnits.internalConvertUnit(Unit.Millimeter, objUnit, barCodeProp.getInternalQuiet(), dbResoX);
        }
        double dbWidth;
        double dbTmpWidth = (patternSize - intGapCount)
                + intWideCount * (barCodeProp.getBarRatio() - 1.0);
        // Same formula as calcBarCodeSize, but in the drawing unit.
        dbWidth = dbTmpWidth * dbElement + dbQuiet * 2.0 + dbCharGap * intGapCount;
        double dbHeight;
        if (barCodeProp.getBarHeight() != 0.0) {
            dbHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, objUnit, barCodeProp.getInternalBarHeight(), dbResoY);
        } else {
            dbHeight = Math.max(ConvertUnits.internalConvertUnit(Unit.Millimeter, objUnit, 6.35, dbResoY), dbWidth * 0.15);
        }
        double dbWidthMM;
        //drawing unit->mm
        dbWidthMM = ConvertUnits.internalConvertUnit(objUnit, Unit.Millimeter, dbWidth, dbResoX);

        //Draw back
        double dbBackHeight;
        dbBackHeight = ConvertUnits.internalConvertUnit(objUnit, Unit.Millimeter, dbHeight + dbStringHeight, dbResoY);
        Rectangle2D.Double pageRect;
        pageRect = new Rectangle2D.Double(
                0.0, 0.0,
                ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, dbWidthMM, dbResoX),
                ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, dbBackHeight, dbResoY));
        objGra.fillRect(barCodeProp.getBackColor(), pageRect);

        double dbHeightMM;
        dbHeightMM = dbBackHeight;

        //Rotate90,270,reverse
        if (barCodeProp.getRotate() == Rotate.Rotate90
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            double dbTmpWidthMM = dbWidthMM;
            dbWidthMM = dbHeightMM;
            dbHeightMM = dbTmpWidthMM;
        }

        //Set bar code width and height
        barCodeSize = new BarCodeSizeD(dbWidthMM, dbHeightMM);
        barCodeProp.setBarCodeSize(barCodeSize);

        //Draw bar code
        double dbLeft = 0.0;    //Extra offset from wide elements and gaps
        double dbTmpLeft;
        // Each element nominally starts at quiet + i * element, and dbLeft adds the extra room
        // taken so far by wide elements (element * (ratio - 1)) and gaps (charGap - element, since
        // the gap's own index already counts one element). Example with 1 px elements and ratio 3:
        // a wide bar at index 2 is drawn 3 px wide from quiet + 2, and every later element moves
        // right by 2 px.
        for (i = 0; i < patternSize; i++) {
            switch (barCodePattern[i]) {
                // Spaces and long bars draw nothing and the background shows through, though
                // narrow spaces still advance through their index.
                case ELEMENT_SPACE:
                    break;
                case ELEMENT_BAR:
                    dbTmpLeft = dbLeft + i * dbElement + dbQuiet;
                    fillRect(objGra, dbTmpLeft, 0.0, dbElement, dbHeight, objUnit, dbResoX, dbResoY);
                    break;
                case ELEMENT_LONGBAR:
                    break;
                case ELEMENT_WIDESPACE:
                    dbLeft += dbElement * barCodeProp.getBarRatio() - dbElement;
                    break;
                case ELEMENT_WIDEBAR:
                    dbTmpLeft = dbLeft + i * dbElement + dbQuiet;
                    fillRect(objGra, dbTmpLeft, 0.0, dbElement * barCodeProp.getBarRatio(), dbHeight, objUnit, dbResoX, dbResoY);
                    dbLeft += dbElement * barCodeProp.getBarRatio() - dbElement;
                    break;
                case ELEMENT_GAP:
                    dbLeft += dbCharGap - dbElement;
                    break;
                default:

            }
        }
        //Draw message
        if (barCodeProp.getShowMessage()) {
            int intsLen = barCodeString.length();
            // Total coded width without quiet zones, split evenly among the characters of
            // barCodeString, including the '*' delimiters and any check character. Example: 31.5
            // mm over 4 characters gives a pitch of 7.875 mm.
            double dbPitch = ((patternSize - intGapCount) + intWideCount * (barCodeProp.getBarRatio() - 1.0)) * dbElement + dbCharGap * intGapCount;
            dbPitch = dbPitch / intsLen;
            double dbStartLeft = dbQuiet + (dbPitch - dbBarStringSpace) / 2.0;
            double dbStartTop = dbHeight;
            String strDraw;
            for (i = 0; i < intsLen; i++) {
                // Drawn one character per call so each is centred in its own pitch instead of
                // following the font's advance widths.
                strDraw = barCodeString.substring(i, i + 1);
                drawString(objGra, dbStartLeft, dbStartTop, strDraw, objUnit, dbResoX, dbResoY, intCharHeight);
                dbStartLeft += dbPitch;
            }
        }

        //Draw Demo
        drawDemoString(objGra, objUnit, dbResoX, dbResoY);

        // Restored last, after all drawing, so transforms applied by super.draw or the drawing
        // helpers do not carry over.
        objGra.setTransform(affSave);

    }

}
