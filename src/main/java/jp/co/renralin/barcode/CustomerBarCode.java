package jp.co.renralin.barcode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;

/**
 * This class for drawing the Customer barcode.
 */
public class CustomerBarCode extends BarCodeBase {

	/* Barcode Character Table */
	private final CustomerEntry[] charTable = new CustomerEntry[] {
			/* 0-9 */
			new CustomerEntry(this, (byte) '0', 0, -1),
			new CustomerEntry(this, (byte) '1', 1, -1),
			new CustomerEntry(this, (byte) '2', 2, -1),
			new CustomerEntry(this, (byte) '3', 3, -1),
			new CustomerEntry(this, (byte) '4', 4, -1),
			new CustomerEntry(this, (byte) '5', 5, -1),
			new CustomerEntry(this, (byte) '6', 6, -1),
			new CustomerEntry(this, (byte) '7', 7, -1),
			new CustomerEntry(this, (byte) '8', 8, -1),
			new CustomerEntry(this, (byte) '9', 9, -1),
			new CustomerEntry(this, (byte) '-', 10, -1),
			new CustomerEntry(this, (byte) 0xc1, 11, -1),
			new CustomerEntry(this, (byte) 0xc2, 12, -1),
			new CustomerEntry(this, (byte) 0xc3, 13, -1),
			new CustomerEntry(this, (byte) 0xc4, 14, -1),
			new CustomerEntry(this, (byte) 0xc5, 15, -1),
			new CustomerEntry(this, (byte) 0xc6, 16, -1),
			new CustomerEntry(this, (byte) 0xc7, 17, -1),
			new CustomerEntry(this, (byte) 0xc8, 18, -1),

			/* A */
			new CustomerEntry(this, (byte) 'A', 11, 0),
			/* a */
			new CustomerEntry(this, (byte) 'a', 11, 0),
			/* B */
			new CustomerEntry(this, (byte) 'B', 11, 1),
			/* b */
			new CustomerEntry(this, (byte) 'b', 11, 1),
			/* C */
			new CustomerEntry(this, (byte) 'C', 11, 2),
			/* c */
			new CustomerEntry(this, (byte) 'c', 11, 2),
			/* D */
			new CustomerEntry(this, (byte) 'D', 11, 3),
			/* d */
			new CustomerEntry(this, (byte) 'd', 11, 3),
			/* E */
			new CustomerEntry(this, (byte) 'E', 11, 4),
			/* e */
			new CustomerEntry(this, (byte) 'e', 11, 4),
			/* F */
			new CustomerEntry(this, (byte) 'F', 11, 5),
			/* f */
			new CustomerEntry(this, (byte) 'f', 11, 5),
			/* G */
			new CustomerEntry(this, (byte) 'G', 11, 6),
			/* g */
			new CustomerEntry(this, (byte) 'g', 11, 6),
			/* H */
			new CustomerEntry(this, (byte) 'H', 11, 7),
			/* h */
			new CustomerEntry(this, (byte) 'h', 11, 7),
			/* I */
			new CustomerEntry(this, (byte) 'I', 11, 8),
			/* i */
			new CustomerEntry(this, (byte) 'i', 11, 8),
			/* J */
			new CustomerEntry(this, (byte) 'J', 11, 9),
			/* j */
			new CustomerEntry(this, (byte) 'j', 11, 9),
			/* K */
			new CustomerEntry(this, (byte) 'K', 12, 0),
			/* k */
			new CustomerEntry(this, (byte) 'k', 12, 0),
			/* L */
			new CustomerEntry(this, (byte) 'L', 12, 1),
			/* l */
			new CustomerEntry(this, (byte) 'l', 12, 1),
			/* M */
			new CustomerEntry(this, (byte) 'M', 12, 2),
			/* m */
			new CustomerEntry(this, (byte) 'm', 12, 2),
			/* N */
			new CustomerEntry(this, (byte) 'N', 12, 3),
			/* n */
			new CustomerEntry(this, (byte) 'n', 12, 3),
			/* O */
			new CustomerEntry(this, (byte) 'O', 12, 4),
			/* o */
			new CustomerEntry(this, (byte) 'o', 12, 4),
			/* P */
			new CustomerEntry(this, (byte) 'P', 12, 5),
			/* p */
			new CustomerEntry(this, (byte) 'p', 12, 5),
			/* Q */
			new CustomerEntry(this, (byte) 'Q', 12, 6),
			/* q */
			new CustomerEntry(this, (byte) 'q', 12, 6),
			/* R */
			new CustomerEntry(this, (byte) 'R', 12, 7),
			/* r */
			new CustomerEntry(this, (byte) 'r', 12, 7),
			/* S */
			new CustomerEntry(this, (byte) 'S', 12, 8),
			/* s */
			new CustomerEntry(this, (byte) 's', 12, 8),
			/* T */
			new CustomerEntry(this, (byte) 'T', 12, 9),
			/* t */
			new CustomerEntry(this, (byte) 't', 12, 9),
			/* U */
			new CustomerEntry(this, (byte) 'U', 13, 0),
			/* u */
			new CustomerEntry(this, (byte) 'u', 13, 0),
			/* V */
			new CustomerEntry(this, (byte) 'V', 13, 1),
			/* v */
			new CustomerEntry(this, (byte) 'v', 13, 1),
			/* W */
			new CustomerEntry(this, (byte) 'W', 13, 2),
			/* w */
			new CustomerEntry(this, (byte) 'w', 13, 2),
			/* X */
			new CustomerEntry(this, (byte) 'X', 13, 3),
			/* x */
			new CustomerEntry(this, (byte) 'x', 13, 3),
			/* Y */
			new CustomerEntry(this, (byte) 'Y', 13, 4),
			/* y */
			new CustomerEntry(this, (byte) 'y', 13, 4),
			/* Z */
			new CustomerEntry(this, (byte) 'Z', 13, 5),
			/* z */
			new CustomerEntry(this, (byte) 'z', 13, 5),
			/* end of table */
			new CustomerEntry(this, (byte) 0, 21, -1)};

	/* Barcode Pattern Table */
	private final CustomerPattern[] patternTable = new CustomerPattern[] {
			/* 0 */
			new CustomerPattern(this, (byte) 1, (byte) 4, (byte) 4),
			/* 1 */
			new CustomerPattern(this, (byte) 1, (byte) 1, (byte) 4),
			/* 2 */
			new CustomerPattern(this, (byte) 1, (byte) 3, (byte) 2),
			/* 3 */
			new CustomerPattern(this, (byte) 3, (byte) 1, (byte) 2),
			/* 4 */
			new CustomerPattern(this, (byte) 1, (byte) 2, (byte) 3),
			/* 5 */
			new CustomerPattern(this, (byte) 1, (byte) 4, (byte) 1),
			/* 6 */
			new CustomerPattern(this, (byte) 3, (byte) 2, (byte) 1),
			/* 7 */
			new CustomerPattern(this, (byte) 2, (byte) 1, (byte) 3),
			/* 8 */
			new CustomerPattern(this, (byte) 2, (byte) 3, (byte) 1),
			/* 9 */
			new CustomerPattern(this, (byte) 4, (byte) 1, (byte) 1),
			/* 10 */
			new CustomerPattern(this, (byte) 4, (byte) 1, (byte) 4),
			/* 11 */
			new CustomerPattern(this, (byte) 3, (byte) 2, (byte) 4),
			/* 12 */
			new CustomerPattern(this, (byte) 3, (byte) 4, (byte) 2),
			/* 13 */
			new CustomerPattern(this, (byte) 2, (byte) 3, (byte) 4),
			/* 14 */
			new CustomerPattern(this, (byte) 4, (byte) 3, (byte) 2),
			/* 15 */
			new CustomerPattern(this, (byte) 2, (byte) 4, (byte) 3),
			/* 16 */
			new CustomerPattern(this, (byte) 4, (byte) 2, (byte) 3),
			/* 17 */
			new CustomerPattern(this, (byte) 4, (byte) 4, (byte) 1),
			/* 18 */
			new CustomerPattern(this, (byte) 1, (byte) 1, (byte) 1),
			/* 19 */
			new CustomerPattern(this, (byte) 0, (byte) 1, (byte) 3),
			/* 20 */
			new CustomerPattern(this, (byte) 3, (byte) 1, (byte) 0),
			/* 21 */
			new CustomerPattern(this, (byte) 0, (byte) 0, (byte) 0)};

	/* Internal value text */
	private String encodedText = "";


	/**
	 * Create a new {@code CustomerBarCode} instance.
	 * 
	 * @param barCodeProperties {@code BarCodeProperties} instance
	 */
	public CustomerBarCode(BarCodeProperties barCodeProperties) {
		super(barCodeProperties);
	}


	/**
	 * Set barcode text.
	 * 
	 * @param value barcode text
	 */
	public void setValue(String value) {

		errorNo = ErrorNo.NoError;
		this.encodedText = "";

		try {

			int codeCount = 0;

			// From one character on, this holds the start code, 20 data codes, the check and stop
			// codes and the end mark. A null value throws here and an empty one while padding; both
			// end as ErrorNo.Value.
			char[] codes = new char[(value.length() << 2) + 20];
			char code;
			char nextCode = 0;

			// start code
			code = (char) 20;
			codes[codeCount++] = code;

			for (int i = 0; i < value.length(); i++) {
				code = value.charAt(i);
				int j = 0;
				for (; this.charTable[j].kind != 0
						&& this.charTable[j].kind != code; j++) {

				}

				// Each code is one above its patternTable index, so code k draws patternTable[k -
				// 1]. A letter adds a second code. An unmatched character stops on the end entry
				// and adds code 22, whose pattern entry is all zeros and which adds nothing to
				// encodedText.
				codes[codeCount++] = (char) (this.charTable[j].start + 1);
				if (this.charTable[j].end != -1) {
					codes[codeCount++] = (char) (this.charTable[j].end + 1);
				}

			}

			// Fewer than 20 data codes are padded with code 15, which is rendered as "~CC4", so
			// the data part is always exactly 20 codes.
			if ((codeCount - 1) < 20) {
				while (codeCount < 21) {
					codes[codeCount++] = 0xf;
				}
			}

			// More than 20 data codes are cut to the first 20. A letter whose first code lands in
			// slot 20 loses its second code.
			if (codeCount - 1 > 20) {
				codeCount = 21;
			}

			int checkDigit = 0;

			codes[codeCount] = 0x00;

			// The check digit covers the 20 data codes only, using their zero-based values. For
			// "1-" the codes are 1 and 10 plus 18 pads of 14, which sum to 263. 263 % 19 = 16, so
			// the check value is 19 - 16 = 3, stored as code 4.
			for (int i = 1; i < codeCount; i++) {
				checkDigit += codes[i] - 1;
			}
			checkDigit = checkDigit % 19;

			if (checkDigit != 0) {
				checkDigit = 19 - checkDigit;
			}

			codes[codeCount++] = (char) (checkDigit + 1);
			// stop code
			codes[codeCount++] = (char) 21;

			codes[codeCount] = 0x00;

			// The loop starts at 1 to skip the start code. Code 21 appears only as the stop code,
			// so the loop also renders the check digit at index 21.
			for (int i = 1; codes[i] != (char) 21; i++) {
				nextCode = 0;

				code = codes[i];
				if (i < 21) {
					nextCode = codes[i + 1];
				}

				if (code == 0xf) {
					this.encodedText += "~CC4";
				} else if (code > 0x00 && code <= 0xb) {
					// Codes 1 to 11 are the digits and '-', whose charTable index is the code
					// minus 1.
					this.encodedText += new String(
							new char[]{(char) this.charTable[code - 1].kind});
				} else {
					switch (code) {
						case 0xc:
						case 0xd:
						case 0xe: {
							// from position 20 on, the code is written as a control code
							if (i >= 20) {
								if (code == 0xc) {
									this.encodedText += "~CC1";
									break;
								}
								if (code == 0xd) {
									this.encodedText += "~CC2";
									break;
								}
								if (code == 0xe) {
									this.encodedText += "~CC3";
									break;
								}
							}

							// Codes 12 to 14 are the first halves of letters. The following code
							// selects the letter, and i++ consumes it.
							int use = 0;

							// find the character made of this code and the next one
							for (use = 0; this.charTable[use].start != (code - 1)
									|| this.charTable[use].end != (nextCode - 1); use++) {

							}
							this.encodedText += new String(
									new char[]{(char) this.charTable[use].kind});

							i++;
							break;
						}

						case 0x10:
							this.encodedText += "~CC5";
							break;

						case 0x11:
							this.encodedText += "~CC6";
							break;

						case 0x12:
							this.encodedText += "~CC7";
							break;

						case 0x13:
							this.encodedText += "~CC8";
							break;

						default:
							break;
					}
				}
			}

			// barCodeString holds the code sequence, not the input text, and getValue returns it.
			this.barCodeString = new String(codes, 0, codeCount);
			// The 23 codes (start, 20 data, check, stop) each give three bars, and each bar is
			// followed by a space, so 23 * 6 = 138 entries.
			this.patternSize = 138;
			this.barCodePattern = new byte[patternSize];

			int index = 0;

			for (int i = 0; i < this.barCodeString.length(); i++) {
				char k = this.barCodeString.charAt(i);
				int mask = 0x000f;
				// The pattern entry is split into its three 4-bit bar kinds, lowest nibble first,
				// and a 0 (space) is written after each one.
				for (int s = 0; s < 3; s++) {
					byte result = (byte) ((this.patternTable[k - 1].bits & mask)
							>> (s << 2));
					this.barCodePattern[index++] = result;
					this.barCodePattern[index++] = 0;
					mask = mask << 4;
				}
			}

		} catch (Exception e) {
			this.errorNo = ErrorNo.Value;
		}

		// This runs even after an error, so the internal value may be partial or empty.
		this.barCodeProp.setInternalValue(this.encodedText);
	}

	/**
	 * Get barcode text.
	 * 
	 * @return {@code value} barcode text
	 */
	public String getValue() {
		return this.barCodeString;
	}

	/**
	 * Calculate the display size.
	 */
	@Override
	protected boolean calcBarCodeSize() {

		// Barcode Height
		double height;
		// Barcode width
		double width;
		// 1 character length
		double barLen;

		// Calculate the barcode size if [setValue] function is not called
		// Because [patternSize] is still 0 and [barCodeSize] width is 0
		if ((this.patternSize == 0) && (this.barCodeSize.getWidth() == 0)) {

			// for tuning, x200, y100 pixels are set for MM size
			this.barCodeSize = new BarCodeSizeD(
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter,
							200, this.barCodeProp.getDpiX()),
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter,
							100, this.barCodeProp.getDpiY()));
			// Until setValue has filled the pattern, a 200 x 100 pixel placeholder is used and
			// false is returned.
			return false;
		}

		if (this.barCodeProp.getBarWidth() != 0) {
			calcBarWidth();
		}

		// length of 1 character
		barLen = ConvertUnits.internalConvertUnit(Unit.Point,
				Unit.Millimeter,
				this.barCodeProp.getPoint() / 6.0,
				0);

		// Height
		height = barLen * 6;

		// Width
		width = barLen * this.patternSize;

		// Width is 138 units and height is 6 units, swapped for 90 and 270 degree rotation.
		if (this.barCodeProp.getRotate() == Rotate.Rotate90
				|| this.barCodeProp.getRotate() == Rotate.Rotate270) {
			double value = width;
			width = height;
			height = value;
		}

		// Update barcode size
		this.barCodeSize = new BarCodeSizeD(width, height);
		this.barCodeProp.setBarCodeSize(this.barCodeSize);

		return true;
	}



	/**
	 * Calculate the zoom from the bar width.
	 */
	@Override
	protected void calcBarWidth() {

		// Calculated Zoom
		int zoom;
		// double value bar width is equal to 10 point
		double barWidth;

		if (this.barCodeProp.getBarWidth() <= 0) {
			return;
		}

		// Device dependence:
		// convert 1 character width in this barcode from [Point] to [Millimeter] to calculate
		barWidth = ConvertUnits.internalConvertUnit(Unit.Point,
				Unit.Millimeter, 10,
				0);

		// width of the 23 characters of the barcode in [Millimeter]
		barWidth *= 23;

		// Calculate this barcode Zoom of 1 [Point]
		// barWidth eq to (this.barCodeProp.getInternalBarWidth()/barWidth)
		// Zoom ratio unit [Point]
		zoom = (int) (this.barCodeProp.getInternalBarWidth() * 100.0 / barWidth);

		// Zoom is kept within 80..200, which is a point size of 8 to 20. A bar width equal to 23
		// characters of 10 point gives zoom 100.
		if (zoom < 80) {
			zoom = 80;
		}

		if (zoom > 200) {
			zoom = 200;
		}
		calcZoom(zoom, false);

	}

	/**
	 * Calculate the Zoom ratio.
	 * 
	 * @param zoom Zoom ratio
	 * @param fromZoom true to report a zoom error, false to report a point error
	 */
	@Override
	protected void calcZoom(int zoom, boolean fromZoom) {

		// DPI used in case of pixel units
		double dpi;
		// The length of zoom in case of pixel units
		double length;

		this.barCodeProp.setZoom(zoom);

		// An out-of-range zoom is recorded as an error, but it is still clamped to 80..200 and
		// used.
		if (this.barCodeProp.getZoom() < 80
				|| this.barCodeProp
				.getZoom() > 200) {
			this.errorNo = (fromZoom ? ErrorNo.Zoom : ErrorNo.Point);

			if (this.barCodeProp.getZoom() < 80) {
				this.barCodeProp.setZoom(80);
			}

			if (this.barCodeProp.getZoom() > 120) {
				this.barCodeProp
						.setZoom(200);
			}
		}

		// Convert the point to the pixel
		if (this.barCodeProp.getUnit() == Unit.Pixel) {
			// Change rate according to rotation
			dpi = barCodeProp.getDpiX();

			if (this.barCodeProp.getRotate() == Rotate.Rotate90
					|| this.barCodeProp
					.getRotate() == Rotate.Rotate270) {
				dpi = barCodeProp.getDpiY();
			}

			// Convert point to pixel
			length = ConvertUnits.internalConvertUnit(Unit.Point,
					Unit.Pixel,
					this.barCodeProp.getZoom() / 10d, dpi);

			// The bar height in pixels is rounded up to a multiple of 6 so that each of the six
			// height units is a whole pixel count. For example, 13 px becomes 18 px.
			if ((int) length % 6 != 0) {
				length += 6
						- ((int) length % 6);
			}

			// Convert the pixel to point length
			length = ConvertUnits.internalConvertUnit(Unit.Pixel,
					Unit.Point, (int) length, dpi);

			// If rounding up pushes the height past 20 points, it is rounded down instead, so 13
			// px becomes 12 px.
			if (length > 20) {
				length = ConvertUnits.internalConvertUnit(Unit.Point,
						Unit.Pixel,
						this.barCodeProp.getZoom() / 10d, dpi);
				if ((int) length % 6 != 0) {
					length -= (int) length % 6;
				}

				// Convert Length to Point
				length = ConvertUnits.internalConvertUnit(Unit.Pixel,
						Unit.Point, (int) length, dpi);
			}

			this.barCodeProp.setPoint2(length);
			// Zoom is always the point size times 10, truncated to an int.
			this.barCodeProp.setZoom((int) (length * 10));
		}

		this.barCodeProp.setPoint(this.barCodeProp.getZoom() / 10.0);
	}

	/**
	 * Get the rectangular size when it is the same as the actual image (72DPI).
	 * This parent is expected because it may be different depends on each kind
	 * of barcode.
	 */
	@Override
	protected BarCodeSizeD getScaleSize() {
		double displayWidth = 0;
		double displayheight = 0;

		// 432 is 72 * 6, so one unit is point2 / 6 points converted to millimetres at 72 per inch,
		// and the height is six units.
		if (this.barCodeProp.getPoint2() != 0) {
			// Calculate by 25.4mm & 72DPI
			displayWidth = (float) ((this.barCodeProp.getPoint2() * 25.4)
					/ 432 * this.patternSize);
			displayheight = (float) ((this.barCodeProp.getPoint2() * 25.4)
					/ 72);
		} else {
			// Calculate by 25.4mm & 72DPI
			int dpi = (int) (this.barCodeProp.getPoint() * this.barCodeProp
					.getDpiX()) / 432;
			// The unit width is truncated to whole pixels first. At point 10 and 96 dpi this gives
			// 960 / 432 = 2 px, so the width is 2 * 138 * 25.4 / 96 ≈ 73.0 mm and the height is
			// 3.175 mm.
			displayWidth = dpi * this.patternSize * 25.4
					/ this.barCodeProp.getDpiX();
			dpi = (int) (this.barCodeProp.getPoint() * this.barCodeProp
					.getDpiY()) / 432;
			displayheight = dpi * 6.0
					* 25.4 / this.barCodeProp.getDpiY();
		}

		// Rotation
		if (this.barCodeProp.getRotate() == Rotate.Rotate90
				|| this.barCodeProp.getRotate() == Rotate.Rotate270) {
			double value = displayWidth;
			displayWidth = displayheight;
			displayheight = value;
		}

		return new BarCodeSizeD(displayWidth, displayheight);
	}

	/**
	 * Draw a barcode.
	 * 
	 * @param graphics barcode graphics
	 * @param paint flag passed on to the base class
	 */
	@Override
	protected void draw(BarCodeGraphics graphics, boolean paint) {

		AffineTransform afTrans = null;
		// Barcode character length
		double length;
		// Barcode width
		double width;
		// Barcode height
		double height;
		// Character Height
		double barLen;
		// Barcode length
		double barWidth;

		double comWidth;
		double comHeight;

		Unit unit = Unit.Pixel;
		Rectangle2D.Double rect;
		// Save previous matrix
		afTrans = graphics.getTransform();

		super.draw(graphics, paint);

		double dpiX = barCodeProp.getDpiX();
		double dpiY = barCodeProp.getDpiY();

		unit = barCodeProp.getUnit() != Unit.Pixel ? Unit.Millimeter
				: Unit.Pixel;

		double val = ConvertUnits.internalConvertUnit(Unit.Point, unit,
				barCodeProp.getPoint() / 6.0, dpiX);
		// At least one pixel per unit is kept so that bars never collapse to zero width.
		if (unit == Unit.Pixel && (int) val == 0) {
			val = 1;
		}
		barWidth = val;
		height = barLen = val * 6;


		comWidth = ConvertUnits.internalConvertUnit(unit,
				Unit.Millimeter,
				(val * this.patternSize), dpiX);

		comHeight = ConvertUnits.internalConvertUnit(unit,
				Unit.Millimeter,
				(barWidth * 6), dpiY);

		width = ConvertUnits.internalConvertUnit(Unit.Millimeter,
				Unit.Pixel, comWidth, dpiX);
		height = ConvertUnits.internalConvertUnit(Unit.Millimeter,
				Unit.Pixel, comHeight, dpiY);


		length = val;

		rect = new Rectangle2D.Double(0, 0, width, height);

		// Draw a background
		graphics.fillRect(barCodeProp.getBackColor(), rect);

		if (barCodeProp.getRotate() == Rotate.Rotate90
				|| barCodeProp.getRotate() == Rotate.Rotate270) {
			width = comHeight;
			height = comWidth;
		} else {
			width = comWidth;
			height = comHeight;
		}

		// The stored size is in millimetres and swapped for rotation, while the background
		// rectangle is filled in unrotated pixels.
		this.barCodeSize = new BarCodeSizeD(width, height);
		barCodeProp.setBarCodeSize(this.barCodeSize);

		// Kind 1 is full height, 2 is the top 4 of 6 units, 3 is 4 units starting at unit 2, and 4
		// is the middle 2 units. Kind 0 is a space left as background. Here 6 / 3 is integer 2, so
		// at 1 px per unit the bars span 0-6, 0-4, 2-6 and 2-4.
		for (int i = 0; i < this.patternSize; i++) {
			switch (this.barCodePattern[i]) {
				// full bar
				case 1:
					fillRect(graphics, i * length, 0, length, barWidth * 6,
							unit, dpiX, dpiY);
					break;

				// top bar
				case 2:
					fillRect(graphics, i * length, 0, length, (2 * barWidth)
							* (6 / 3), unit, dpiX, dpiY);
					break;

				// bottom bar
				case 3:
					fillRect(graphics, i * length, (barLen
							/ 3), length, (2 * barWidth) * (6 / 3),
							unit, dpiX, dpiY);
					break;

				// center bar
				case 4:
					fillRect(graphics, i * length, (barLen
							/ 3), length, barWidth * (6 / 3),
							unit, dpiX, dpiY);
					break;

				default:
					break;
			}
		}

		drawDemoString(graphics, unit, dpiX, dpiY);

		// This restores the matrix saved before super.draw, so later drawing on graphics keeps its
		// earlier transform.
		graphics.setTransform(afTrans);

	}

	 // end of CustomerBarCode
}
