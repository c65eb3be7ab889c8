/*
 * Builds the cell pattern for an eight-character UPC-E symbol and draws it. setValue pads or cuts
 * the input to eight characters and can replace the last one with a computed check character. It
 * then fills barCodePattern with 65 cells, choosing the odd or even table for each of the six data
 * digits from that last character. draw later reads barCodePattern, patternSize and barCodeString,
 * so setValue must run before draw. calcBarWidth turns a requested bar width into the zoom
 * percentage that draw uses to scale cell width, bar heights and the text gap.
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

public class UPCE extends BarCodeBase
{
    /**
     * Seven-cell encodings for digit indexes 0 to 9, plus an eleventh all-zero entry; setValue
     * reads bit r of an entry's bits as cell r of that digit.
     */
    private final PackedBars[] oddPatterns = new PackedBars[] { new PackedBars(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0) };
    /**
     * Counterpart of oddPatterns, used at the data positions that a parityPatterns row marks as
     * even.
     */
    private final PackedBars[] evenPatterns = new PackedBars[] { new PackedBars(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1), new PackedBars(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0) };

    /**
     * Indexed by the digit value of the eighth character; each row names the table for each of the
     * six data positions in order, e.g. a final '0' takes the first three data digits from
     * evenPatterns and the last three from oddPatterns.
     */
    private final PatternTable[] parityPatterns = new PatternTable[]
    {
        new PatternTable(this, evenPatterns, evenPatterns, evenPatterns, oddPatterns, oddPatterns, oddPatterns), new PatternTable(this, evenPatterns, evenPatterns, oddPatterns, evenPatterns, oddPatterns, oddPatterns), new PatternTable(this, evenPatterns, evenPatterns, oddPatterns, oddPatterns, evenPatterns, oddPatterns), new PatternTable(this, evenPatterns, evenPatterns, oddPatterns, oddPatterns, oddPatterns, evenPatterns),
        new PatternTable(this, evenPatterns, oddPatterns, evenPatterns, evenPatterns, oddPatterns, oddPatterns), new PatternTable(this, evenPatterns, oddPatterns, oddPatterns, evenPatterns, evenPatterns, oddPatterns), new PatternTable(this, evenPatterns, oddPatterns, oddPatterns, oddPatterns, evenPatterns, evenPatterns), new PatternTable(this, evenPatterns, oddPatterns, evenPatterns, oddPatterns, evenPatterns, oddPatterns),
        new PatternTable(this, evenPatterns, oddPatterns, evenPatterns, oddPatterns, oddPatterns, evenPatterns), new PatternTable(this, evenPatterns, oddPatterns, oddPatterns, evenPatterns, oddPatterns, evenPatterns), new PatternTable(this, evenPatterns, evenPatterns, evenPatterns, evenPatterns, evenPatterns, evenPatterns)
    };

    public UPCE(BarCodeProperties barCodeProp)
    {
        super(barCodeProp);
    }

    public void setValue(String value)
    {
        int i;
        int j;
        int checkDigit;
        int r;

        byte m;
        errorNo = ErrorNo.NoError;
        checkChar = 0;
        try
        {
            // The input is forced to exactly eight characters: missing positions become '0' and
            // anything past the eighth is dropped, so "123" becomes "12300000".
            length = 8;
            char[] digits = new char[length];
            for (i = 0; i < length; i++)
            {
                digits[i] = '0';
                if (value.length() > i)
                    digits[i] = value.charAt(i);
            }

            // In check mode the eighth slot is overwritten by a check character computed from the
            // first seven, so any eighth character the caller supplied is discarded.
            if (barCodeProp.getCheckCharMode())
            {
                digits[length - 1] = 0;
                // The check character is calculated from the first seven characters.
                if (checkChar == 0)
                    checkChar = calcCheckChar(new String(digits, 0, length - 1));
                digits[length - 1] = checkChar;
            }

            barCodeString = new String(digits, 0, length);
            for (i = 0; i < barCodeString.length(); i++)
            {
                // A character that matches none of the ten digits runs j to 10, where charAt
                // throws and the catch below records ErrorNo.Value.
                for (j = 0; "0123456789".charAt(j) != 0; j++)
                {
                    if ("0123456789".charAt(j) == barCodeString.charAt(i))
                        break;
                }
                if ("0123456789".charAt(j) != 0)
                    continue;
                errorNo = ErrorNo.Value;
            }

            i = j = 0;
            // The 65 cells are 7 leading blank cells (0-6), the opening guard (7-9), six digits of
            // 7 cells each (10-51), the closing guard (52-57) and 7 trailing blank cells (58-64)
            // that keep the array's default zero.
            patternSize = 65;

            barCodePattern = new byte[patternSize];
            // leading quiet zone
            j += 7;
            // Guard cells are written as 2, distinct from the 1 and 0 used for data cells, which
            // lets draw give them their own height.
            barCodePattern[j++] = 2;
            barCodePattern[j++] = 0;
            barCodePattern[j++] = 2;

            // The eighth character picks the parityPatterns row; it is not encoded as a digit of
            // its own.
            for (checkDigit = 0; "0123456789".charAt(checkDigit) != 0; checkDigit++)
            {
                if ("0123456789".charAt(checkDigit) == barCodeString.charAt(7))
                    break;
            }

            // Skipping index 0 means the first character gets no bars and only appears as text.
            i++;
            for (int g = 0; g < 6; g++, i++)
            {
                int k;
                for (k = 0; "0123456789".charAt(k) != 0; k++)
                {
                    if ("0123456789".charAt(k) == barCodeString.charAt(i))
                        break;
                }

                m = 1;
                // m steps through 1, 2, 4 up to 64, so the lowest bit of bits becomes the leftmost
                // cell of the digit.
                for (r = 0; r < 7; r++, m <<= 1)
                {
                    if ((parityPatterns[checkDigit].patterns[g][k].bits & m) != 0)
                        barCodePattern[j++] = 1;
                    else
                        barCodePattern[j++] = 0;
                }

            } // for(g)
            // The closing guard follows directly after the sixth digit's seven cells.
            barCodePattern[j++] = 0;
            barCodePattern[j++] = 2;
            barCodePattern[j++] = 0;
            barCodePattern[j++] = 2;
            barCodePattern[j++] = 0;
            barCodePattern[j++] = 2;
        }
        catch(Exception ex)
        {
            errorNo = ErrorNo.Value;
        }

        // Runs even after an error and passes on whatever barCodeString holds at that point.
        barCodeProp.setInternalValue(barCodeString);
    }

    public String getValue() { return barCodeString; }

    @Override
    protected void calcBarWidth()
    {
        // A non-positive requested width leaves the current zoom unchanged.
        if (barCodeProp.getBarWidth() <= 0)
            return;

        // Example: an internal width of 21.45 gives 100 percent; 10 gives 46 and is raised to 50;
        // 50 gives 233 and is lowered to 200.
        int barWidthPercent = (int) (barCodeProp.getInternalBarWidth() * 100 / 21.45);
        if (barWidthPercent < 50)
            barWidthPercent = 50;
        if (barWidthPercent > 200)
            barWidthPercent = 200;
        calcZoom(barWidthPercent, true);
    }

    /**
     * This method is used to calc a check character.
     *
     * @param text
     *            This parameter specifies string written in a barcode
     * @return This method will return a charactor to need for a check
     *         character.
     */
    private static char calcCheckChar(String text)
    {
        // Expands the seven characters into an eleven-character string whose layout depends on the
        // seventh character, then returns Tools.modulus10Weight3 of it; only the first eleven
        // slots of upce are used.
        int i;
        int g;
        char[] upce = new char[20];
        upce[0] = text.charAt(0);
        switch (text.charAt(6))
        {
            // Example: "0123450" becomes "01200000345".
            case '0':
            case '1':
            case '2':
                for (i = 1, g = 1; i < 3; i++, g++)
                    upce[i] = text.charAt(g);

                upce[3] = text.charAt(6);

                for (i = 4; i < 8; i++)
                    upce[i] = '0';

                for (i = 8, g = 3; i < 11; i++, g++)
                    upce[i] = text.charAt(g);

                break;

            // Example: "0123453" becomes "01230000045".
            case '3':
                for (i = 1, g = 1; i < 4; i++, g++)
                    upce[i] = text.charAt(g);

                for (i = 4; i < 9; i++)
                    upce[i] = '0';

                for (i = 9, g = 4; i < 11; i++, g++)
                    upce[i] = text.charAt(g);

                break;

            // Example: "0123454" becomes "01234000005".
            case '4':
                for (i = 1, g = 1; i < 5; i++, g++)
                    upce[i] = text.charAt(g);
                for (i = 5; i < 10; i++)
                    upce[i] = '0';
                upce[10] = text.charAt(5);
                break;
            // Example: "0123456" becomes "01234500006".
            default:
                for (i = 1, g = 1; i < 6; i++, g++)
                    upce[i] = text.charAt(g);
                for (i = 6; i < 10; i++)
                    upce[i] = '0';
                upce[10] = text.charAt(6);
                break;
        } // switch
        // The terminator lies past the eleven characters passed on, so it does not enter the
        // checksum.
        upce[11] = '\0';

        return Tools.modulus10Weight3(new String(upce, 0, 11));
    }

    /**
     * This method is used to draw the barcode.
     *
     * @param baseG
     *            Graphics the barcode is drawn on.
     * @param paint
     *            This parameter is passed on to the base class.
     */
    @Override
    protected void draw(BarCodeGraphics baseG, boolean paint)
        {
            // The transform is saved before the base draw, and whatever transform is in place at
            // the end is replaced by it, so the caller's graphics come back unchanged.
            AffineTransform originalTransform = baseG.getTransform();
            super.draw(baseG, paint);

            double dpiX = barCodeProp.getDpiX();
            double dpiY = barCodeProp.getDpiY();

            // Any unit other than pixels is handled in millimetres, so the size math below deals
            // with only two units.
            Unit unit = Unit.Pixel;
            if (barCodeProp.getUnit() != Unit.Pixel)
                unit = Unit.Millimeter;

            int fontHeight = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, charHeight, dpiY);

            double fontRatio = ConvertUnits.convertFromFontSize(baseG.getGraphics(), barCodeProp.getFont());
            double fontSize = barCodeProp.getFont().getSize2D() * fontRatio;
            double textHeight = ConvertUnits.convertUnit(Unit.Point, unit, fontSize, dpiY);
            // The estimated glyph width is 14/24 of the text height (24 high gives 14 wide) and is
            // used only to centre labels.
            double charWidth = textHeight / 24 * 14;

            // Hidden text adds no height, but charWidth was already derived above.
            if (!barCodeProp.getShowMessage())
                textHeight = 0;

            // One cell is 0.33 mm at zoom 100 and 0.165 mm at zoom 50.
            double cellWidth = (0.33 * barCodeProp.getZoom() / 100);
            double internalCellWidth = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, cellWidth, dpiX);
            // Cell widths below one pixel are raised to one so that each cell stays visible.
            if ((unit == Unit.Pixel) && (int) internalCellWidth == 0)
                internalCellWidth = 1;

            double barHeight = 0;
            if (barCodeProp.getBarHeight() != 0)
            {
                barHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalBarHeight(), dpiY);
            }
            else
            {
                // The default bar height is 22.86 mm scaled by zoom.
                double cellHeight = (22.86 * barCodeProp.getZoom() / 100);
                barHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, cellHeight, dpiY);
            }
            double longerHeight = barHeight;
            // Unless flat height is requested, long bars are zoom/100 mm taller than normal bars,
            // which is 1 mm at zoom 100.
            if (!barCodeProp.getFlatHeight())
            {
                double cellHeight = barCodeProp.getZoom() / 100.0;
                longerHeight += ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, cellHeight, dpiY);
            }

            // The width spans all 65 cells, blank margins included; at zoom 100 that is 65 x 0.33
            // = 21.45 mm.
            double fullWidth = internalCellWidth * patternSize;
            double fullHeight = barHeight + textHeight;

            double sizeWidth = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, fullWidth, dpiX);
            double sizeHeight = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, fullHeight, dpiY);

            // Adds the gap between bars and text, 0.3 mm at zoom 100, the same offset used for
            // ymessage below.
            if (barCodeProp.getShowMessage())
                sizeHeight += (0.3 * barCodeProp.getZoom() / 100);

            // The background is filled in pixels before the size is swapped for rotation, so it
            // uses the unrotated width and height.
            Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, sizeWidth, dpiX), ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, sizeHeight, dpiY));
        baseG.fillRect(barCodeProp.getBackColor(), rect);
            // For quarter turns only the reported size is swapped.
            if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270)
            {
                double temp = sizeWidth;
                sizeWidth = sizeHeight;
                sizeHeight = temp;
        }
            barCodeSize = new BarCodeSizeD(sizeWidth, sizeHeight);
            barCodeProp.setBarCodeSize(barCodeSize);

            // Cells holding other values, including the blank margins, draw nothing.
            for (int i = 0; i < patternSize; i++)
            {
                if (barCodePattern[i] == ElementType.Bar.getValue())
                {
                    fillRect(baseG, i * internalCellWidth, 0, internalCellWidth, barHeight, unit, dpiX, dpiY);
                }
                if (barCodePattern[i] == ElementType.LongBar.getValue())
                {
                    fillRect(baseG, i * internalCellWidth, 0, internalCellWidth, longerHeight, unit, dpiX, dpiY);
                }
            }

            if (barCodeProp.getShowMessage())
            {
                double ymessage = barHeight + ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, (0.3 * barCodeProp.getZoom() / 100), dpiY);
                // The first character is centred in the seven leading blank cells: with cells 1
                // wide and charWidth 3, x = (7 - 3) / 2 = 2.
                double xstart = (internalCellWidth * 7 - charWidth) / 2;

                drawString(baseG, xstart, ymessage, barCodeString.substring(0, 1), unit, dpiX, dpiY, fontHeight);

                // Data digits start at cell 10, right after the opening guard, and each is centred
                // in its own seven cells.
                xstart = internalCellWidth * 10;
                xstart = xstart + (internalCellWidth * 7 - charWidth) / 2;
                for (int i = 1; i < 7; i++)
                {
                    drawString(baseG, xstart, ymessage, barCodeString.substring(i, i + 1), unit, dpiX, dpiY, fontHeight);

                    xstart = xstart + internalCellWidth * 7;
                }
                // After six digits xstart sits at cell 52 plus the centring offset; six more cells
                // move it to cell 58, which centres the last character in the trailing blank
                // cells.
                xstart = xstart + internalCellWidth * 6;
                drawString(baseG, xstart, ymessage, barCodeString.substring(7, 8), unit, dpiX, dpiY, fontHeight);
            }

            drawDemoString(baseG, unit, dpiX, dpiY);

            baseG.setTransform(originalTransform);
        }
}
