/*
 * Turns a string into a Codabar bar/space pattern, works out its module and overall size, and
 * paints it. setValue wraps the value in the start and stop characters, with an optional check
 * character, and expands each character into eight elements in barCodePattern. calcBarCodeSize,
 * which may call calcBarWidth first, getScaleSize and draw all count wide elements and gaps in
 * that array up to patternSize. They therefore depend on setValue having run first. charHeight and
 * barCodeSize are shared between sizing and drawing.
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
import jp.co.renralin.barcode.shared.Tools;

public class CodaBar extends BarCodeBase {

	/**
	 * Maps each accepted character to an index into bitPatterns, which is also its value in the
	 * modulus-16 check. Aliases share an index, e.g. 'a', 't', 'A' and 'T' all give 16. Lookups
	 * scan until the character matches or the '\0' entry is reached, so any unknown character
	 * resolves to index 20.
	 */
	private final CodaBarChar [] charEntries = {
		new CodaBarChar(this, '0', 0),
		new CodaBarChar(this, '1', 1),
		new CodaBarChar(this, '2', 2),
		new CodaBarChar(this, '3', 3),
		new CodaBarChar(this, '4', 4),
		new CodaBarChar(this, '5', 5),
		new CodaBarChar(this, '6', 6),
		new CodaBarChar(this, '7', 7),
		new CodaBarChar(this, '8', 8),
		new CodaBarChar(this, '9', 9),
		new CodaBarChar(this, '-', 10),
		new CodaBarChar(this, '$', 11),
		new CodaBarChar(this, '\\', 11),
		new CodaBarChar(this, ':', 12),
		new CodaBarChar(this, '/', 13),
		new CodaBarChar(this, '.', 14),
		new CodaBarChar(this, '+', 15),
		new CodaBarChar(this, 'a', 16),
		new CodaBarChar(this, 't', 16),
		new CodaBarChar(this, 'A', 16),
		new CodaBarChar(this, 'T', 16),
		new CodaBarChar(this, 'b', 17),
		new CodaBarChar(this, 'n', 17),
		new CodaBarChar(this, 'B', 17),
		new CodaBarChar(this, 'N', 17),
		new CodaBarChar(this, 'c', 18),
		new CodaBarChar(this, '*', 18),
		new CodaBarChar(this, 'C', 18),
		new CodaBarChar(this, 'd', 19),
		new CodaBarChar(this, 'e', 19),
		new CodaBarChar(this, 'D', 19),
		new CodaBarChar(this, 'E', 19),
		new CodaBarChar(this, '\0', 20)
	};

	/**
	 * One entry per index used by charEntries. Bit a of an entry's bits value marks element a (0
	 * to 6) of the character as wide.
	 */
	private final CodaBarPattern bitPatterns[] = {
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1 ,(byte) 1),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
		new CodaBarPattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
		new CodaBarPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
		new CodaBarPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1),
		new CodaBarPattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
		new CodaBarPattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 1),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0),
		new CodaBarPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0)
	};

	public CodaBar(BarCodeProperties prop) {
		super(prop);
	}

	/**
	 * Builds barCodeString as start char + value + optional check char + stop char and expands it
	 * into barCodePattern. Any bad character or exception sets errorNo to Value instead of
	 * throwing.
	 */
	public void setValue(String value) {
		int i;
		int index;

		// The error is reset here so that only problems in this value are reported.
		super.errorNo = ErrorNo.NoError;
		try	{
			this.length = value.length();
			// Two extra slots are for the start and stop characters; check mode adds a third, e.g.
			// "123" gives 5, or 6 with a check.
			this.length += 2;
			if(barCodeProp.getCheckCharMode()){	this.length++; }

			char newBarstr[] = new char[this.length];
			newBarstr[0] = this.barCodeProp.getStartChar();
			for(i = 0; i < value.length(); i++)	{ newBarstr[i + 1] = value.charAt(i); }
			if(this.barCodeProp.getCheckCharMode())	{
				// The check character sits just before the stop character. Every case except the
				// default takes only the value; the default also sums the start and stop
				// characters.
				index = this.length - 2;
				switch(this.barCodeProp.getCheckPattern()) {
				case Modulus10Weight2:
					checkChar = Tools.modulus10Weight2(value);
					break;
				case Modulus10Weight3:
					checkChar = Tools.modulus10Weight3(value);
					break;
				case Modulus11:
					checkChar = Tools.modulus11(value);
					break;
				case Modulus11Weight:
					checkChar = this.computeModulus11WeightCheckChar(value);
					break;
				case SevenCheckDR:
					checkChar = Tools.sevenCheckDR(value);
					break;
				case Runes:
					checkChar = Tools.runes(value);
					break;
				default:
					checkChar = this.computeCheckChar(value);
					break;
				}
				newBarstr[index] = this.checkChar;
			}
			// The stop character always takes the last slot, so its position does not depend on
			// whether a check character was added.
			newBarstr[length - 1] = this.barCodeProp.getStopChar();

			barCodeString = new String(newBarstr,0,length);
			i = 0;
			// Validation pass: characters reaching the '\0' sentinel flag an error, but encoding
			// still goes ahead and uses pattern 20 for them.
			while(i < barCodeString.length())	{
				char c = barCodeString.charAt(i);
				index = 0;
				while(this.charEntries[index].character != 0 && this.charEntries[index].character != c) { index++; }
				if(this.charEntries[index].character == 0) { errorNo = ErrorNo.Value; }
				i++;
			}

			i = 0;
			// Each character fills 8 elements (7 plus a gap), so the array holds length*8 bytes.
			// patternSize is one less, so the trailing gap after the stop character is excluded
			// from every later loop. For example, 5 characters give 40 bytes and patternSize 39.
			patternSize = (length << 3) - 1;
			barCodePattern = new byte[patternSize + 1];
			int charPtr = 0;
			while(charPtr < barCodeString.length())	{
				char c = barCodeString.charAt(charPtr);
				index = 0;
				while(this.charEntries[index].character != 0 && this.charEntries[index].character != c)	{ index++; }
				// The width field holds the bitPatterns index, not a physical width.
				int patternIndex = this.charEntries[index].width;
				byte bitmask = 1;
				// even positions are bars (4 wide / 1 narrow), odd positions are spaces (3 wide / 0 narrow)
				for(int a = 0 ; a < 7; a++) {
					if ((a % 2) == 0) {
						if ((bitPatterns[patternIndex].bits & bitmask) != 0) { barCodePattern[i++] = ELEMENT_WIDEBAR; }
						else { barCodePattern[i++] = ELEMENT_BAR; }
					}
					else {
						if ((bitPatterns[patternIndex].bits & bitmask) != 0) { barCodePattern[i++] = ELEMENT_WIDESPACE; }
						else { barCodePattern[i++] = ELEMENT_SPACE; }
					}
					// Moves on to the bit for the next element position.
					bitmask <<= 1;
				}
				// inter-character gap
				barCodePattern[i++] = ELEMENT_GAP;
				charPtr++;
			}
		}
		catch(Exception e)     { errorNo = ErrorNo.Value; }
		// Runs even after an exception, publishing whatever barCodeString holds at that point.
		barCodeProp.setInternalValue(this.barCodeString);
	}


	public String getValue() { return this.barCodeString; }

	// Weighted modulus 11 check digit; values longer than 12 characters fall back to modulus 16.
	private char computeModulus11WeightCheckChar(String value) {
		int weights1[] = {6, 3, 5, 9, 10, 7, 8, 4, 5, 3, 6, 2};
		int weights2[] = {5, 8, 6, 2, 10, 4, 3, 7, 6, 8, 5, 9};
		int len = value.length();
		// Only 12 weights exist, so longer values use the modulus-16 check instead.
		if (len > 12) { return this.computeCheckChar(value); }

		char digits[] = new char[len + 1];
		int count = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Non-digits are dropped, and count keeps only the digits.
			if (c >= '0' && c <= '9') { digits[count++] = c; }
		}
		digits[count] = '\0';
		// A value with no digits gets '0'.
		if (digits[0] == '\0') { return '0'; }

		int sum = 0;
		int n = 0;
		// The rightmost digit takes weights1[11] (2), the next weights1[10] (6), and so on. For
		// "12": 2*2 + 1*6 = 10, 10 % 11 = 10, and the result is '0' + 1 = '1'.
		for (int i = count; i > 0; i--) {
			sum += (digits[i - 1] - '0') * weights1[11 - n];
			n++;
		}
		int check = sum % 11;
		if (check == 0) { return '0'; }
		// A remainder of 1 would give 10, so the sum is recomputed with weights2.
		if (check == 1) {
			sum = 0;
			n = 0;
			for (int i = count; i > 0; i--) {
				sum += (digits[i - 1] - '0') * weights2[11 - n];
				n++;
			}
			check = sum % 11;
			if (check == 0) { return '0'; }
			// If the second remainder is also 1, this yields '0'+10, which is ':', a character
			// that charEntries accepts.
			return (char) (11 - check + '0');
		}
		return (char) (11 - check + '0');
	}

	/**
	 * Modulus-16 check: sums the charEntries indices of the value, start and stop characters, then
	 * returns the character whose index brings the total to a multiple of 16. For example, start
	 * 'a' (16) + "123" (6) + stop 'a' (16) = 38; 38 % 16 = 6, so check 10 gives '-'.
	 */
	private char computeCheckChar(String value) {
		int check;
		int i;
		int checksum;

		checksum = 0;
		for (i = 0; i < value.length(); i++) {
			int index = 0;
			// An unknown character adds the sentinel value 20.
			while(this.charEntries[index].character != 0 && this.charEntries[index].character != value.charAt(i)) { index++; }
			checksum = checksum + this.charEntries[index].width;
		}

		int position = 0;
		while(this.charEntries[position].character != 0 && this.charEntries[position].character != barCodeProp.getStartChar()) { position++; }
		checksum += this.charEntries[position].width;

		position = 0;
		while(this.charEntries[position].character != 0 && this.charEntries[position].character != barCodeProp.getStopChar()) { position++; }
		checksum += this.charEntries[position].width;

		check = checksum % 16;
		if (check != 0) { check = 16 - check; }

		position = 0;
		// Check is always 0 to 15, so a match is found before the sentinel. Index 11 returns '$',
		// because it comes before '\\'.
		while(this.charEntries[position].character != 0 && this.charEntries[position].width != check) { position++; }
		return this.charEntries[position].character;
	}

	/**
	 * Derives the narrow element width from the requested total bar width. It counts modules
	 * (narrow = 1, wide = ratio), subtracts explicit gaps and quiet zones, and divides.
	 */
	@Override
	protected void calcBarWidth() {
		int wide = 0;
		int gap = 0;
		double barwidth;
		double dpi;
		int i;
		double w;

		dpi = barCodeProp.getDpiX();
		if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) { dpi = barCodeProp.getDpiY(); }
		barwidth = barCodeProp.getInternalBarWidth();

		for(i = 0; i < this.patternSize; i++) {
			if ((this.barCodePattern[i] == ElementType.WideSpace.getValue()) || (this.barCodePattern[i] == ElementType.WideBar.getValue())) { wide++; }
			if (this.barCodePattern[i] == ElementType.Gap.getValue()) { gap++; }
		}

		// Wide elements add ratio-1 modules over their narrow count. Gaps are removed here because
		// they are handled below.
		w = (patternSize - gap) + (wide * (barCodeProp.getBarRatio() - 1));

		// With no explicit gap, each inter-character gap counts as one module. Otherwise their
		// total length is taken from the available width.
		if(barCodeProp.getCharGap() == 0) { w += (internalString.length() - 1); }
		else { barwidth = barwidth - (barCodeProp.getInternalCharGap() * (internalString.length() - 1.0)); }

		// With no quiet zone set, a trial module below 0.254 mm takes two fixed 2.54 mm zones.
		// Otherwise 10 modules per side are added. For example, 50 mm over 100 modules gives 0.449
		// mm, so w becomes 120 and the module 0.4167 mm.
		if(barCodeProp.getQuiet() == 0) {
			double module = (barwidth - 5.08d) / w;
			if(module < 0.254) { barwidth -= 5.08d; }
			if(module >= 0.254) { w += 20; }
		}
		else  { barwidth = barwidth - (barCodeProp.getInternalQuiet() * 2.0d); }

		barwidth = barwidth / w;
		// A non-positive result, from too little width, falls back to 0.191 mm.
		if(barwidth <= 0) {
			barwidth = 0.191d;
		} else {
			// Keeps the element at least one pixel wide: at the device DPI for pixel units, and at
			// 96 DPI otherwise.
			if(barCodeProp.getUnit() == Unit.Pixel)	{
				w = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barwidth, dpi);
				if(w < 1.0) {
					barwidth =ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1.0, dpi);
				}
			}
			else {
				w = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barwidth, 96);
				if(w < 1.0) {
					barwidth = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1.0, 96);
				}
			}
		}
		// The element is stored back in the user's unit.
		barCodeProp.setElement(ConvertUnits.convertUnit(Unit.Millimeter, barCodeProp.getUnit(), barwidth, dpi));
	}

	/**
	 * Returns the overall size in millimetres with every element rounded down to whole pixels, as
	 * drawn at device resolution. Height comes from the current barCodeSize.
	 */
	@Override
	protected BarCodeSizeD getScaleSize() {
		double barWidth;
		double barHeight;
		double dpi;
		int width;
		int wide = 0;
		int gap = 0;
		int i;
		dpi = barCodeProp.getDpiX();
		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) { dpi = barCodeProp.getDpiY(); }

		width = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalElement(), dpi);
		int charGap = barCodeProp.getInternalCharGap() == 0 ? width : (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalCharGap(), dpi);
		// With no explicit quiet zone, each side is the larger of 2.54 mm in pixels and 10 narrow
		// elements.
		int quiet = barCodeProp.getInternalQuiet() == 0 ? (int) Math.max(dpi * 2.54 / 25.4, width * 10.0) : (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel,barCodeProp.getInternalQuiet(), dpi);

		for(i = 0; i < patternSize; i++) {
			if ((barCodePattern[i] == ElementType.WideSpace.getValue()) || (barCodePattern[i] == ElementType.WideBar.getValue())) { wide++; }
			if (barCodePattern[i] == ElementType.Gap.getValue()) { gap++; }
		}

		barWidth = (((patternSize - gap) + wide * (barCodeProp.getBarRatio() - 1.0d)) * width + quiet * 2.0d + charGap * gap) * 25.4d / dpi;
		// barCodeSize is stored already rotated, so the height is taken back from its width before
		// the final swap.
		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) { barHeight = barCodeSize.getWidth(); }
		else { barHeight = barCodeSize.getHeight(); }

		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			double tempBWidth = barWidth;
			barWidth = barHeight;
			barHeight = tempBWidth;
		}
		return new BarCodeSizeD(barWidth, barHeight);
	}

	/**
	 * Computes the total size in millimetres, sets the font to the character height and stores the
	 * size. It returns false, leaving a 200x100 pixel placeholder, when there is no pattern and no
	 * size yet.
	 */
	@Override
	protected boolean calcBarCodeSize() {
		int wide = 0;
		int gap = 0;
		double barWidth;
		double barHeight;
		double gapWidth;
		double quiet;
		double internalCharHeight;
		double grHeight;
		double fontPt;
		double dpi;
		double textHeight;
		int i;
		int fontPx;

		if((patternSize == 0) && (barCodeSize.getWidth() == 0)) {
			barCodeSize = new BarCodeSizeD(
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 200, this.barCodeProp.getDpiX()),
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 100, this.barCodeProp.getDpiY()));
			return false;
		}

		// An explicit total bar width makes calcBarWidth derive the element first.
		if((barCodeProp.getBarWidth() != 0)) { this.calcBarWidth(); }

		for(i = 0; i < patternSize; i++) {
			if ((barCodePattern[i] == ElementType.WideSpace.getValue()) || (barCodePattern[i] == ElementType.WideBar.getValue())) { wide++; }
			if (barCodePattern[i] == ElementType.Gap.getValue()) { gap++; }
		}
		dpi = barCodeProp.getDpiX();
		// grHeight temporarily holds the DPI across the bars; font sizes are converted with it.
		grHeight = barCodeProp.getDpiY();

		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			dpi = barCodeProp.getDpiY();
			grHeight = barCodeProp.getDpiX();
		}
		barWidth = ConvertUnits.internalConvertUnit(barCodeProp.getUnit(), Unit.Pixel, barCodeProp.getElement(), dpi);
		// In pixel units the element is round-tripped through pixels, so sizing matches the
		// whole-pixel width drawn later.
		double el = (barCodeProp.getUnit() == Unit.Pixel && !(barWidth <= 0)) ? ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, barWidth, dpi) : barCodeProp.getInternalElement();

		gapWidth = (barCodeProp.getCharGap() == 0.0) ? el : barCodeProp.getInternalCharGap();
		quiet = (barCodeProp.getQuiet() == 0.0) ? Math.max(2.54d, el * 10.0) : barCodeProp.getInternalQuiet();

		internalCharHeight = this.barCodeProp.getInternalCharSize();
		// The character height is clamped to at least one point (25.4/72 mm). An unset height
		// defaults to 8 narrow elements.
		if(internalCharHeight > 0 && internalCharHeight < 0.352778) { internalCharHeight = 0.352778; }
		charHeight = (internalCharHeight <= 0) ? 8.0 * el : internalCharHeight;
		fontPt = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Point, charHeight, grHeight);
		// Font needs an integer size of at least 1; deriveFont then restores the fractional point
		// size.
		fontPx = ((int)fontPt == 0) ? 1 : (int)fontPt;
		barCodeProp.setFont(
				new Font(barCodeProp.getFont().getName(), barCodeProp.getFont().getStyle(), fontPx).deriveFont((float)fontPt));

		// internalCharHeight is reused as the factor from convertFromFontSize. The text height is
		// the font size in mm times that factor.
		internalCharHeight = ConvertUnits.convertFromFontSize(null, this.barCodeProp.getFont());
		grHeight = ConvertUnits.internalConvertUnit(Unit.Point, Unit.Millimeter, this.barCodeProp.getFont().getSize2D(), grHeight);
		textHeight = grHeight * internalCharHeight;

		barWidth = ((patternSize - gap) + (wide * (barCodeProp.getBarRatio() - 1.0))) * el + quiet * 2.0 + gapWidth * gap;
		// With no explicit bar height, height is 15% of the total width but at least 5 mm. Text
		// height is added when the message is shown.
		barHeight = (barCodeProp.getBarHeight() != 0) ? barCodeProp.getInternalBarHeight() : Math.max(5.0, barWidth * 0.15);
		if(barCodeProp.getShowMessage()) { barHeight += textHeight; }

		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			double tempBWidth = barWidth;
			barWidth = barHeight;
			barHeight = tempBWidth;
		}
		barCodeSize = new BarCodeSizeD(barWidth, barHeight);
		barCodeProp.setBarCodeSize(barCodeSize);
		return true;
	}

	/**
	 * Paints the background, bars and optional text in the unrotated frame, then restores the
	 * transform saved at entry. It also recomputes and stores barCodeSize.
	 */
	@Override
	protected void draw(BarCodeGraphics grfx, boolean paint) {
		int wide = 0;
		int gap = 0;
		int i;
		int charHeightPx;
		double barWidth;
		double totalWidth;
		double offset;
		double dpi;
		double charWidth;
		double quiet;
		double barHeight;
		double fontHeight;
		double fontHeightPt;
		Unit unit;
		double dpi2;
		double glyphWidth;
		double fontSize;
		// コンテキスト保存
		AffineTransform afm = grfx.getTransform();

		super.draw(grfx, paint);

		dpi = barCodeProp.getDpiX();
		dpi2 = barCodeProp.getDpiY();
		// Drawing is in the unrotated frame, so for 90 and 270 degrees widths lie along Y.
		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			dpi = barCodeProp.getDpiY();
			dpi2 = barCodeProp.getDpiX();
		}
		final double resoX = dpi;
		final double resoY = dpi2;

		unit = (this.barCodeProp.getUnit() == Unit.Pixel) ? Unit.Pixel : Unit.Millimeter;

		for(i =0; i < patternSize; i++) {
			if((barCodePattern[i] == ElementType.WideSpace.getValue()) || (barCodePattern[i] == ElementType.WideBar.getValue())) { wide++; }
			if(barCodePattern[i] == ElementType.Gap.getValue()) { gap++; }
		}

		charHeightPx = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, charHeight, dpi2);
		fontSize = ConvertUnits.convertFromFontSize(grfx.getGraphics(), this.barCodeProp.getFont());
		fontHeightPt = this.barCodeProp.getFont().getSize2D() * fontSize;
		fontHeight = ConvertUnits.convertUnit(Unit.Point, unit, fontHeightPt, dpi2);
		// Glyph width is estimated as 5/8 of the font height and is used to centre each character.
		glyphWidth = fontHeight / 8 * 5;
		// Without a message no text band is reserved, though glyphWidth keeps the real estimate.
		fontHeight = this.barCodeProp.getShowMessage() ? fontHeight : 0;

		barWidth = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalElement(), dpi);
		// In pixel units the narrow element is never less than one pixel.
		if((unit == Unit.Pixel) && ((int)barWidth == 0)) { barWidth = 1; }

		charWidth = (barCodeProp.getCharGap() == 0.0) ? barWidth : ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalCharGap(), dpi);
		if((unit == Unit.Pixel) && ((int)charWidth == 0)) { charWidth = 1; }

		quiet = (barCodeProp.getQuiet() == 0.0) ? Math.max(ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 2.54d, dpi), barWidth * 10.0d) : ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalQuiet(), dpi);
		totalWidth = barWidth * (patternSize - gap + wide * (barCodeProp.getBarRatio() - 1)) + quiet * 2 + charWidth * gap;
		barHeight = barCodeProp.getBarHeight() != 0 ? ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalBarHeight(), dpi2) : Math.max(ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 5.0d, dpi2), totalWidth * 0.15d);

		// dpi and dpi2 are reused from here on to hold the total width and height in millimetres.
		dpi =  ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, totalWidth, dpi);
		dpi2 = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, barHeight + fontHeight, dpi2);
		Rectangle2D.Double r = new Rectangle2D.Double(
				0, 0,
				ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, dpi, resoX),
				ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, dpi2, resoY)
			);
		grfx.fillRect(this.barCodeProp.getBackColor(), r);
		// After the background is filled, the size is swapped into the rotated orientation before
		// it is stored.
		if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			double c = dpi;
			dpi = dpi2;
			dpi2 = c;
		}

		barCodeSize = new BarCodeSizeD(dpi, dpi2);
		barCodeProp.setBarCodeSize(barCodeSize);
		offset = 0.0;
		// Element i starts at quiet + i*barWidth plus offset, the accumulated extra width of
		// earlier wide elements and gaps. Narrow spaces draw nothing. With ratio 3 and 1-pixel
		// elements, a wide bar at i=0 spans 3 pixels, and element 1 starts at quiet+3.
		for(i = 0; i < patternSize; i++) {
			switch(barCodePattern[i])
			{
			case ELEMENT_BAR:
				fillRect(grfx, offset + (i * barWidth) + quiet, 0, barWidth, barHeight,
						unit, resoX, resoY);
				break;
			case ELEMENT_WIDESPACE:
				offset += ((barWidth * this.barCodeProp.getBarRatio()) - barWidth);
				break;
			case ELEMENT_WIDEBAR:
				fillRect(grfx, offset + (i * barWidth) + quiet, 0, barWidth * this.barCodeProp.getBarRatio(), barHeight,
						unit, resoX, resoY);
				offset += ((barWidth * this.barCodeProp.getBarRatio()) - barWidth);
				break;
			case ELEMENT_GAP:
				// A gap occupies charWidth rather than one narrow element.
				offset += (charWidth - barWidth);
				break;
			case ELEMENT_SPACE:
			case ELEMENT_LONGBAR:
			default:
				break;
			}
		}

		if(this.barCodeProp.getShowMessage()) {
			int strlen = this.barCodeString.length();
			// charWidth now becomes each character's share of the bar area, excluding the quiet
			// zones. This includes the start and stop characters.
			charWidth = ((patternSize - gap + wide * (this.barCodeProp.getBarRatio() - 1)) * barWidth + charWidth * gap) / strlen;
			// The text starts after the left quiet zone, centred in its share, and sits directly
			// below the bars.
			dpi =  quiet + (charWidth - glyphWidth) / 2.0;
			dpi2 = barHeight;
			for(i = 0; i < strlen; i++) {
				drawString(grfx, dpi, dpi2,
						barCodeString.substring(i, i + 1),
						unit, resoX, resoY, charHeightPx);
				dpi += charWidth;
			}
		}
		// Drawn at device DPI before the saved transform is restored.
		this.drawDemoString(grfx, unit, this.barCodeProp.getDpiX(), this.barCodeProp.getDpiY());
		// コンテキスト復元
		grfx.setTransform(afm);
	}
}
