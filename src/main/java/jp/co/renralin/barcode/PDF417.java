package jp.co.renralin.barcode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.ElementType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSize;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.Tools;

/**
 * PDF417 symbol. Each row of the module matrix is a 17-module start pattern, a left row indicator,
 * the data columns, a right row indicator, a 17-module stop pattern and one final bar. Model 1
 * leaves out the right indicator and the stop pattern. Model 2 requires fixed columns and rows and
 * is the only model that may split data across segments.
 */
public class PDF417 extends BarCodeBase {
	/**
	 * The requested dimensions, where 0 means automatic. columns and lines hold the working values
	 * that are actually encoded.
	 */
	private int setColumns = 16;
	private int setLines = 5;
	private int columns = 16;
	private int lines = 5;
	private int aspectRatio;
	private int macroMode;
	private int segmentCount;
	private boolean truncated;
	private PDF417Encoder codewords = new PDF417Encoder();
	private int[] dataCodewords = null;
	private int codewordCount;
	/**
	 * Indexed as [row][module]. Every cell is 0 or 1 after selectSymbol.
	 */
	private short[][] matrix = null;
	private short[] sourceBytes;
	private int sourceLength;
	private int model = 0;
	private int level = 3;
	/**
	 * 0 means no escape byte. Any other value starts an escape sequence, and doubling it encodes
	 * the byte itself.
	 */
	private byte escCode = 0;
	private int errorCode;
	private BarCodeSize matrixSize = new BarCodeSize();

	/**
	 * The number of error control codewords for each security level.
	 */
	private static final int[] ecCodewordCounts = { 2, 4, 8, 16, 32, 64, 128, 256, 512 };

	/**
	 * Sub-mode switch codes, indexed by the current and the target sub-mode.
	 */
	private static final byte[][] switchTable = { { 0, 27, 28, 29 }, { 27, 0, 28, 29 }, { 28, 27, 0, 29 } };

	/**
	 * Text mode character ordinals (1-based) per sub-mode: upper, lower, mixed,
	 * punctuation. 0 means the character is not in that sub-mode.
	 */
	private static final byte[][] textCharTable = {
			/* 0x00 - 0x0F */
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 13, 13 }, { 0, 0, 0, 16 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 12, 12 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			/* 0x10 - 0x1F */
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			/*		  space !    "     #     $     %     &     '     (     )     *     +     ,     -     .     /	*/
			{ 27, 27, 27, 0 }, { 0, 0, 0, 11 }, { 0, 0, 0, 21 }, { 0, 0, 16, 0 }, { 0, 0, 19, 19 }, { 0, 0, 22, 0 },
			{ 0, 0, 11, 0 }, { 0, 0, 0, 29 }, { 0, 0, 0, 24 }, { 0, 0, 0, 25 }, { 0, 0, 23, 23 }, { 0, 0, 21, 0 },
			{ 0, 0, 14, 14 }, { 0, 0, 17, 17 }, { 0, 0, 18, 18 }, { 0, 0, 20, 20 },
			/*		  0     1     2     3     4     5     6     7     8     9     :     ;     <     =     >     ?	*/
			{ 0, 0, 1, 0 }, { 0, 0, 2, 0 }, { 0, 0, 3, 0 }, { 0, 0, 4, 0 }, { 0, 0, 5, 0 }, { 0, 0, 6, 0 }, { 0, 0, 7, 0 },
			{ 0, 0, 8, 0 }, { 0, 0, 9, 0 }, { 0, 0, 10, 0 }, { 0, 0, 15, 15 }, { 0, 0, 0, 1 }, { 0, 0, 0, 2 }, { 0, 0, 24, 0 },
			{ 0, 0, 0, 3 }, { 0, 0, 0, 26 },
			/*		  @     A - Z	*/
			{ 0, 0, 0, 4 }, { 1, 0, 0, 0 }, { 2, 0, 0, 0 }, { 3, 0, 0, 0 }, { 4, 0, 0, 0 }, { 5, 0, 0, 0 }, { 6, 0, 0, 0 },
			{ 7, 0, 0, 0 }, { 8, 0, 0, 0 }, { 9, 0, 0, 0 }, { 10, 0, 0, 0 }, { 11, 0, 0, 0 }, { 12, 0, 0, 0 },
			{ 13, 0, 0, 0 }, { 14, 0, 0, 0 }, { 15, 0, 0, 0 }, { 16, 0, 0, 0 }, { 17, 0, 0, 0 }, { 18, 0, 0, 0 },
			{ 19, 0, 0, 0 }, { 20, 0, 0, 0 }, { 21, 0, 0, 0 }, { 22, 0, 0, 0 }, { 23, 0, 0, 0 }, { 24, 0, 0, 0 },
			{ 25, 0, 0, 0 }, { 26, 0, 0, 0 },
			/*		  [     \     ]     ^     _     `	*/
			{ 0, 0, 0, 5 }, { 0, 0, 0, 6 }, { 0, 0, 0, 7 }, { 0, 0, 25, 0 }, { 0, 0, 0, 8 }, { 0, 0, 0, 9 },
			/*		  a - z	*/
			{ 0, 1, 0, 0 }, { 0, 2, 0, 0 }, { 0, 3, 0, 0 }, { 0, 4, 0, 0 }, { 0, 5, 0, 0 }, { 0, 6, 0, 0 }, { 0, 7, 0, 0 },
			{ 0, 8, 0, 0 }, { 0, 9, 0, 0 }, { 0, 10, 0, 0 }, { 0, 11, 0, 0 }, { 0, 12, 0, 0 }, { 0, 13, 0, 0 },
			{ 0, 14, 0, 0 }, { 0, 15, 0, 0 }, { 0, 16, 0, 0 }, { 0, 17, 0, 0 }, { 0, 18, 0, 0 }, { 0, 19, 0, 0 },
			{ 0, 20, 0, 0 }, { 0, 21, 0, 0 }, { 0, 22, 0, 0 }, { 0, 23, 0, 0 }, { 0, 24, 0, 0 }, { 0, 25, 0, 0 },
			{ 0, 26, 0, 0 },
			/*		  {     |     }     ~     DEL	*/
			{ 0, 0, 0, 27 }, { 0, 0, 0, 22 }, { 0, 0, 0, 28 }, { 0, 0, 0, 10 }, { 0, 0, 0, 0 } };

	/**
	 * Initializes a new instance of the {@link PDF417} class.
	 */
	public PDF417(BarCodeProperties barCodeProp) {
		super(barCodeProp);
	}

	/**
	 * Sets the value of the current barcode.
	 *
	 * @param value The bytes to encode.
	 */
	public void setValue(byte[] value) {
		errorNo = ErrorNo.NoError;
		errorCode = 0;
		try {
			// The aspect ratio in tenths. When neither columns nor rows are set, it gives ratio
			// 2.0, twice as many rows as columns. Without it, setModel rejects the call with 304.
			int aspectRatio = 0;
			if ((barCodeProp.getPDFColumn() == 0) && (barCodeProp.getPDFRow() == 0)) {
				aspectRatio = 20;
			}

			// Fixed settings here are macroMode 0 and at most 2 segments. Model 2 input that
			// overflows one segment may therefore continue into a second.
			boolean result = setModel(barCodeProp.getPDFModel().getValue(), barCodeProp.getPDFColumn(), barCodeProp.getPDFRow(),
					barCodeProp.getPDFLevel(), aspectRatio, 0, 2);
			if (!result) {
				errorNo = ErrorNo.fromValue(errorCode);
				return;
			}

			// A zero escape code disables escape sequences, so every input byte is data.
			setEscCode((byte) 0);
			result = setSource(value, value.length, false);
			if (!result) {
				errorNo = ErrorNo.fromValue(errorCode);
				return;
			}

			matrixPatternSize = getMatrixPatternSize();
			// The pattern is flattened row-major, one 0/1 module per byte.
			barCodePattern = new byte[matrixPatternSize.getWidth() * matrixPatternSize.getHeight()];
			for (int h = 0; h < matrixPatternSize.getHeight(); h++) {
				for (int w = 0; w < matrixPatternSize.getWidth(); w++) {
					barCodePattern[matrixPatternSize.getWidth() * h + w] = (byte)getMatrixPattern(w, h);
				}
			}

			errorNo = ErrorNo.fromValue(errorCode);
		} catch (Exception ex) {
			// Exception処理
			errorNo = ErrorNo.Value;
		}
	}

	@Override
	protected boolean calcBarCodeSize() {
		// バーコードサイズ未設定
		if ((matrixPatternSize.getWidth() == 0) && (matrixPatternSize.getHeight() == 0) && (barCodeSize.getWidth() == 0)) {
			// Nothing has been encoded and no size is set, so a placeholder of 200 x 100 pixels is
			// reported and sizing is skipped.
			barCodeSize = new BarCodeSizeD(ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 200, barCodeProp.getDpiX()),
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 100, barCodeProp.getDpiY()));
			return false;
		}

		// バー幅設定あり
		if (barCodeProp.getBarWidth() != 0.0) {
			// A requested bar width overrides the element width by dividing that width across the
			// modules.
			calcBarWidth();
		}

		// バーコードサイズ算出
		double width;
		double height;
		// エレメント幅
		double element = barCodeProp.getInternalElement();
		// The row height is the element width times the ratio, because a row is taller than one
		// module.
		height = element * barCodeProp.getPDFRatio();

		// クワイエットゾーン
		double quiet = 0;
		if (barCodeProp.getQuiet() == 0) {
			// The default quiet zone is two elements on each side. It widens the symbol but not
			// its height.
			quiet = element * 2;
		} else {
			quiet = barCodeProp.getInternalQuiet();
		}

		// バーコード全幅
		width = (element * matrixPatternSize.getWidth()) + (quiet * 2);
		// バーコード全高さ
		height = height * matrixPatternSize.getHeight();

		// 回転
		if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			double tmp;
			tmp = width;
			width = height;
			height = tmp;
		}

		// Example: 239 modules at 0.25 mm with a 0.5 mm quiet zone gives 59.75 + 1.0 = 60.75 mm
		// wide.
		barCodeSize = new BarCodeSizeD(width, height);
		barCodeProp.setBarCodeSize(barCodeSize);

		return true;
	}

	/**
	 * 基本バー幅(エレメント)算出
	 */
	@Override
	protected void calcBarWidth() {
		// In a rotated symbol the modules run along the device's other axis, so the vertical
		// resolution applies.
		double dpi = barCodeProp.getDpiX();
		if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			dpi = barCodeProp.getDpiY();
		}
		double wid = barCodeProp.getInternalBarWidth();
		if (barCodeProp.getQuiet() != 0) {
			wid = (wid - (barCodeProp.getInternalQuiet() * 2)) / matrixPatternSize.getWidth();
		} else {
			// With no quiet zone set, 5.08 mm is reserved, which is 2.54 mm for each side.
			wid = (wid - 5.08) / matrixPatternSize.getWidth();
		}
		if (wid <= 0) {
			// If nothing is left after the quiet zones, the element falls back to 0.191 mm.
			wid = 0.191;
		} else if (barCodeProp.getUnit() == Unit.Pixel) {
			// In pixel units the element is at least one device pixel.
			if (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, wid, dpi) < 1) {
				wid = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1, dpi);
			}
		} else {
			// Other units are clamped to one pixel at 96 dpi, not at the device resolution.
			if (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, wid, 96f) < 1) {
				wid = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1, 96f);
			}
		}
		barCodeProp.setElement(ConvertUnits.convertUnit(Unit.Millimeter, barCodeProp.getUnit(), wid, dpi));
	}

	/**
	 * スケールサイズ取得
	 *
	 * @return サイズ(ミリメートル単位)
	 */
	@Override
	protected BarCodeSizeD getScaleSize() {
		int element = 0;
		int quiet = 0;
		int ratio = 0;
		double dpi_x = barCodeProp.getDpiX();
		double dpi_y = barCodeProp.getDpiY();
		double width = 0.0;
		double height = 0.0;

		// 回転
		if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			dpi_x = barCodeProp.getDpiY();
			dpi_y = barCodeProp.getDpiX();
		}

		// The element and row height are truncated to whole pixels so the scaled size matches what
		// is drawn. Example: 0.25 mm at 300 dpi is 2.95 px, which becomes 2 px.
		element = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalElement(), dpi_x);
		if (barCodeProp.getInternalQuiet() == 0) {
			quiet = element << 1;
		} else {
			quiet = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalQuiet(), dpi_x);
		}
		width = (element * matrixPatternSize.getWidth());
		width += (quiet << 1);
		width = (width * 25.4) / dpi_x;

		ratio = (int) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalElement() * barCodeProp.getPDFRatio(),
				dpi_y);
		height = ratio * matrixPatternSize.getHeight();
		height = (height * 25.4) / dpi_y;

		// 回転
		if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			double tmp = width;
			width = height;
			height = tmp;
		}

		return new BarCodeSizeD(width, height);
	}

	/**
	 * Sets key properties of the encoding process.
	 *
	 * @param model       The encoding mode.
	 * @param columns     The number of data columns in the symbol.
	 * @param lines       The number of logical rows in the symbol.
	 * @param level       The amount of redundancy to use for error correction.
	 * @param aspectRatio The symbol's aspect ratio x10.
	 * @param macroMode   1 to allow explicit segment breaks, 0 to start a new
	 *                    segment automatically when the current one is full.
	 * @param maxSegments Maximum number of segments in a block of symbols.
	 * @return {@code true} if all arguments were valid; otherwise, {@code false}.
	 */
	public boolean setModel(int model, int columns, int lines, int level, int aspectRatio, int macroMode, int maxSegments) {
		if (model < 0 || model > 2) {
			errorCode = ErrorNo.PDFModel.getValue();
			return false;
		}

		if (columns < 0 || columns > 30) {
			errorCode = ErrorNo.PDFColumn.getValue();
			return false;
		}

		// 0 lines means the count is chosen automatically. Otherwise it must be 3..90.
		if (lines != 0 && (lines < 3 || lines > 90)) {
			errorCode = ErrorNo.PDFRow.getValue();
			return false;
		}

		if (level < 0 || level > 8) {
			errorCode = ErrorNo.PDFLevel.getValue();
			return false;
		}

		// The aspect ratio is in tenths, from 0 to 50. When both dimensions are automatic, a ratio
		// is required to derive them.
		if (aspectRatio < 0 || aspectRatio > 50 || (columns == 0 && lines == 0 && aspectRatio == 0)) {
			errorCode = ErrorNo.PDFAspectRatio.getValue();
			return false;
		}

		if (macroMode < 0 || macroMode > 1) {
			errorCode = 400;
			return false;
		}

		if (maxSegments <= 0 || maxSegments > 20) {
			errorCode = 401;
			return false;
		}

		// Model 2 needs both dimensions fixed.
		if (model == 2 && (columns == 0 || lines == 0)) {
			errorCode = 402;
			return false;
		}

		// If our aspect ratio was specified...
		if (aspectRatio != 0) {
			// Check to see if we should calculate the number of columns or lines.
			if (columns != 0 && lines == 0) {
				// Lines are derived from the columns and the ratio in tenths. Example: 10 columns
				// at ratio 15 gives 15 lines.
				lines = (columns * aspectRatio / 10);

				if (lines < 3 || lines > 90) {
					errorCode = ErrorNo.PDFAspectRatio.getValue();
					return false;
				}
			}
			// This also runs right after lines was derived above. Columns is then recomputed from
			// lines, which can lower it by truncation. Example: 7 columns at ratio 15 gives 10
			// lines, and then 6 columns.
			if (columns != 0 && lines != 0) {
				columns = (lines * 10 / aspectRatio);

				if (columns <= 0 || columns > 30) {
					errorCode = ErrorNo.PDFAspectRatio.getValue();
					return false;
				}
			}
		}

		this.model = model;
		this.setColumns = columns;
		this.setLines = lines;
		this.level = level;
		this.aspectRatio = aspectRatio;
		this.macroMode = macroMode;
		this.segmentCount = maxSegments;

		// The working dimensions start as the requested ones. setSource replaces zeros with
		// derived values.
		this.columns = this.setColumns;
		this.lines = this.setLines;

		return true;
	}

	/**
	 * Sets the data--in bytes.
	 *
	 * @param source    A byte array to be encoded.
	 * @param length    The number of bytes to encode; if 0, all bytes are
	 *                  encoded.
	 * @param truncated {@code true} if the segment should be truncated;
	 *                  otherwise, {@code false}.
	 * @return {@code true} if the source was valid; otherwise, {@code false}.
	 */
	public boolean setSource(byte[] source, int length, boolean truncated) {
		if (length == 0)
			length = source.length;

		// An empty array with length 0 is rejected with 305. A null source throws instead.
		if (length == 0) {
			errorCode = ErrorNo.PDFSourceIsEmpty.getValue();
			return false;
		}

		// Bytes are widened to 0..255 so they can be compared with character codes and used as
		// table indexes. Only the first length bytes are encoded.
		sourceBytes = new short[source.length];
		for (int i = 0; i < source.length; i++) {
			sourceBytes[i] = (short) (source[i] & 0xff); // force to 0-255
		}

		this.sourceLength = length;
		this.truncated = truncated;

		// If either the number of columns or lines weren't specified, choose the
		// maximum to get the best fit. We'll adjust these values below.
		if (setColumns == 0 || setLines == 0) {
			if (setColumns == 0)
				columns = 30;
			if (setLines == 0)
				lines = 90;
		}

		// Get the codeword ordinals for the source data.
		if (!encodeSource())
			return false;

		// Now that we have the codeword ordinals, we can determine the number of
		// columns and lines we need to allocate based on the codeword list size.
		if (setColumns == 0 || setLines == 0) {
			// Find the smallest symbol that will hold the number of codewords we need.
			int total = codewords.getFinalLength() + ecCodewordCounts[level];

			// Neither dimension is fixed, so the aspect ratio is non-zero here, which setModel
			// guarantees. Columns grow until columns * lines holds every codeword. Example: ratio
			// 20 and 100 codewords end at 8 columns by 16 lines, since 7 by 14 holds only 98.
			if (setColumns == 0 && setLines == 0) {
				// Grow the column count, deriving the lines from the aspect ratio,
				// until the symbol holds all codewords.
				for (columns = 1; columns <= 30; columns++) {
					lines = columns * aspectRatio / 10;

					if (columns * lines >= total)
						break;
				}

				if (columns > 30) {
					columns = 30;
					// This is ceiling division. Example: 1000 codewords over 30 columns needs 34
					// lines.
					lines = (total - 1) / columns + 1;
				}
				if (lines > 90) {
					// When lines overflow 90, the symbol falls back to 30 lines and the columns
					// are recomputed. The range check below reports 311 if that still overflows.
					lines = 30;
					columns = (total - 1) / lines + 1;
				}
			} else {
				// If one dimension is fixed, the other is the ceiling of total over it. Example:
				// 100 codewords with 6 columns fixed needs 17 lines.
				if (setColumns != 0)
					lines = (total - 1) / setColumns + 1;
				if (setLines != 0)
					columns = (total - 1) / setLines + 1;
			}

			// Make sure we have at least three lines.
			if (lines < 3)
				lines = 3;

			// If the number of columns or lines are out of range, report an error.
			if (columns > 30 || lines > 90) {
				// Code 311 is reported when the data cannot fit within 30 columns and 90 lines.
				errorCode = ErrorNo.PDFSymbolOver.getValue();
				return false;
			}

			// Calculate the ordinals one more time, using the updated number of columns
			// and lines created above.
			if (!encodeSource())
				return false;
		}

		// Resize our data codewords array if its size differs from columns * lines.
		if (codewordCount != columns * lines) {
			// The buffer holds data and EC codewords for every cell. It is reallocated only when
			// the cell count changes.
			codewordCount = columns * lines;
			dataCodewords = new int[codewordCount];
		}

		// Now that we have our dimensions, let's see if we need to resize our pattern
		// array. Each row holds a start pattern and a left row indicator, the data
		// columns, a right row indicator and a stop pattern unless the model is 1,
		// plus a termination bar.
		BarCodeSize size = new BarCodeSize();
		// Every codeword, start pattern and stop pattern is 17 modules wide. Example with 10 data
		// columns: model 0 gives (10 + 4) * 17 + 1 = 239 modules, and model 1 gives (10 + 2) * 17
		// + 1 = 205.
		size.setWidth((columns + (model == 1 ? 2 : 4)) * 17 + 1);
		size.setHeight(lines);

		// If the size of the pattern has changed, resize our matrix accordingly.
		if (size.getWidth() != matrixSize.getWidth() || size.getHeight() != matrixSize.getHeight()) {
			// Copy the size values.
			matrixSize.setWidth(size.getWidth());
			// The matrix is reallocated only when its size changes. Reuse keeps no stale modules
			// because selectSymbol writes every cell of every row.
			matrixSize.setHeight(size.getHeight());

			// Recreate our matrix.
			matrix = new short[matrixSize.getHeight()][];
			for (int i = 0; i < matrixSize.getHeight(); i++) {
				matrix[i] = new short[matrixSize.getWidth()];
			}
		}

		// Finally, perform the initial encoding.
		return selectSymbol(0);
	}

	/**
	 * Causes the specified symbol to be encoded into the matrix.
	 *
	 * @param index The zero-based index of the symbol to encode.
	 * @return {@code true} if the symbol was selected; otherwise, {@code false} .
	 */
	public boolean selectSymbol(int index) {
		// Only the upper bound is checked here. Index 0 is always requested first, by setSource.
		if (index >= codewords.getSegmentCount()) {
			errorCode = 403;
			return false;
		}

		// Copy the data codewords into the dataCodewords array.
		int dataCount = (columns * lines) - ecCodewordCounts[level];
		System.arraycopy(codewords.getSegment(index), 0, dataCodewords, 0, dataCount);

		// Create the error correction codewords for PDF417 symbols, and write them to
		// the end of the data array.

		// This always equals ecCodewordCounts[level] because dataCount was derived from it. For
		// level 3 there are 16 EC codewords.
		int ecLen = columns * lines - dataCount;
		// 513 entries hold the largest generator, which has 512 EC codewords at level 8 plus the
		// leading coefficient.
		int[] genPoly = new int[513];
		int[] erasPoly = new int[513];
		int[] workarray = new int[513];

		// The generator polynomial starts as x - 3 (926 is -3 mod 929). Each later pass multiplies
		// it by (x - 3^i), so its roots are 3^1..3^ecLen. Example for two EC codewords: (x - 3)(x
		// - 9) = x^2 - 12x + 27, which is stored as [27, 917, 1].
		genPoly[0] = 926;
		genPoly[1] = 1;
		for (int i = 2; i <= ecLen; i++) {
			for (int j = i; j > 0; j--) {
				workarray[j] = genPoly[j - 1];
			}
			workarray[0] = 0;
			// factor ends as 3^i mod 929 and is then negated mod 929. For i = 2 this gives 9, then
			// 920.
			int factor = 1;
			for (int j = 0; j < i; j++) {
				factor *= 3;
				factor %= 929;
			}
			factor = 929 - factor;
			for (int j = 0; j < i; j++) {
				// workarray already holds x * genPoly shifted up by one place. Adding factor *
				// genPoly completes the product with (x - 3^i), and every coefficient is kept in
				// 0..928.
				workarray[j] += genPoly[j] * factor;
				workarray[j] %= 929;
			}
			for (int j = 0; j < i + 1; j++) {
				genPoly[j] = workarray[j];
			}
		}
		for (int i = 0; i < ecLen; i++) {
			erasPoly[i] = 0;
		}

		// This is polynomial division of the data codewords by the generator. erasPoly holds the
		// running remainder, and its highest coefficient feeds back on each step. The data must
		// already be in dataCodewords[0..dataCount).
		for (int dcntr = 0; dcntr < dataCount; dcntr++) {
			int v1 = (dataCodewords[dcntr] + erasPoly[ecLen - 1]) % 929;
			for (int i = ecLen - 1; i > 0; i--) {
				int v2 = (v1 * genPoly[i]) % 929;
				erasPoly[i] = (929 - v2 + erasPoly[i - 1]) % 929;
			}
			int v2 = (v1 * genPoly[0]) % 929;
			erasPoly[0] = (929 - v2) % 929;
		}

		// The remainder is written highest coefficient first and negated mod 929. This makes the
		// full codeword sequence divisible by the generator, which is what the reader's syndrome
		// check relies on.
		for (int i = 0, u = ecLen - 1; i < ecLen; i++, u--) {
			dataCodewords[dataCount + i] = (929 - erasPoly[u]) % 929;
		}

		// Now we can create our pattern for the given codewords using the cluster
		// tables. Codeword patterns are strings of character values 0 and 1, and
		// the start and stop patterns are arrays of integers.
		int[] startPattern = new int[17];
		startPattern[0] = 1;
		startPattern[1] = 1;
		startPattern[2] = 1;
		startPattern[3] = 1;
		startPattern[4] = 1;
		startPattern[5] = 1;
		startPattern[6] = 1;
		startPattern[7] = 1;
		startPattern[9] = 1;
		startPattern[11] = 1;
		startPattern[13] = 1;
		int[] stopPattern = new int[17];
		stopPattern[0] = 1;
		stopPattern[1] = 1;
		stopPattern[2] = 1;
		stopPattern[3] = 1;
		stopPattern[4] = 1;
		stopPattern[5] = 1;
		stopPattern[6] = 1;
		stopPattern[8] = 1;
		stopPattern[12] = 1;
		stopPattern[14] = 1;

		for (int row = 0; row < matrixSize.getHeight(); row++) {
			// The cluster cycles 0, 3, 6 by row. It selects both the pattern table (cluster / 3)
			// and the content of the row indicators.
			int cluster = (row % 3) * 3;

			int leftCodeword = 0;
			int rightCodeword = 0;

			switch (cluster) {
				case 0:
					// Row indicators carry (lines - 1) / 3, level * 3 + (lines - 1) % 3 and
					// columns - 1 in a rotation that depends on the cluster, plus 30 for each
					// completed group of three rows. Example with lines 10, columns 5, level 3,
					// row 4: the cluster is 3, the left indicator is 30 + 9 + 0 = 39 and the right
					// indicator is 30 + 3 = 33.
					leftCodeword = row / 3 * 30 + (lines - 1) / 3;
					rightCodeword = row / 3 * 30 + columns - 1;
					break;
				case 3:
					leftCodeword = row / 3 * 30 + level * 3 + (lines - 1) % 3;
					rightCodeword = row / 3 * 30 + (lines - 1) / 3;
					break;
				case 6:
					leftCodeword = row / 3 * 30 + columns - 1;
					rightCodeword = row / 3 * 30 + level * 3 + (lines - 1) % 3;
					break;
			}

			// Initialize our position within the row array.
			int patternIndex = 0;

			// Start the row with a Start Symbol.
			for (int bit = 0; bit < 17; bit++) {
				matrix[row][patternIndex++] = (short) startPattern[bit];
			}

			String codewordPattern = getCodewordPattern(cluster, leftCodeword);
			for (int bit = 0; bit < codewordPattern.length(); bit++) {
				// Patterns hold the char values 0 and 1, not the digits '0' and '1'. The cast
				// therefore stores 0 for a space and 1 for a bar.
				matrix[row][patternIndex++] = (short) codewordPattern.charAt(bit);
			}

			for (int dataCodeword = 0; dataCodeword < columns; dataCodeword++) {
				// Data codewords are laid out row-major, with columns codewords per row.
				codewordPattern = getCodewordPattern(cluster, (dataCodewords[(row * columns) + dataCodeword]));
				for (int bit = 0; bit < codewordPattern.length(); bit++) {
					matrix[row][patternIndex++] = (short) codewordPattern.charAt(bit);
				}
			}

			if (model != 1) {
				// Add the right row indicator codeword.
				codewordPattern = getCodewordPattern(cluster, rightCodeword);
				for (int bit = 0; bit < codewordPattern.length(); bit++) {
					matrix[row][patternIndex++] = (short) codewordPattern.charAt(bit);
				}

				// Terminate the row with a Stop Pattern.
				for (int bit = 0; bit < 17; bit++) {
					matrix[row][patternIndex++] = (short) stopPattern[bit];
				}
			}

			// End the row with a single terminator (black) bar.
			matrix[row][patternIndex] = 1;
		}

		return true;
	}

	/**
	 * Gets the bar pattern scalar value at the specified column and row.
	 *
	 * @param col The column in the symbol to access.
	 * @param row The row in the symbol to access.
	 * @return The bar pattern scalar value at the specified {@code col} and
	 * {@code row} , or -1 if they are out of range.
	 */
	public int getMatrixPattern(int col, int row) {
		return ((col >= 0) && (col < matrixSize.getWidth()) && (row >= 0) && (row < matrixSize.getHeight())) ? matrix[row][col] : -1;
	}

	/**
	 * The encoding mode.
	 *
	 * @return the mode
	 */
	public int getModel() {
		return model;
	}

	/**
	 * The requested number of columns to use in the symbol.
	 *
	 * @return the columns
	 */
	public int getSetColumns() {
		return setColumns;
	}

	/**
	 * The requested number of logical rows to use in the symbol.
	 *
	 * @return the lines
	 */
	public int getSetLines() {
		return setLines;
	}

	/**
	 * The number of data columns in the symbol.
	 *
	 * @return the columns
	 */
	public int getColumns() {
		return columns;
	}

	/**
	 * The number of logical rows in the symbol.
	 *
	 * @return the lines
	 */
	public int getLines() {
		return lines;
	}

	/**
	 * The amount of redundancy to use for error correction--greater values
	 * indicate a greater degree of redundancy.
	 *
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Gets the size of the matrix pattern.
	 *
	 * @return the {@link BarCodeSize} object containing the matrix pattern
	 * dimensions.
	 */
	public BarCodeSize getMatrixPatternSize() {
		return matrixSize;
	}

	public int getError() {
		return errorCode;
	}

	/**
	 * A code that is used to escape an unused character value used by the
	 * encoder.
	 *
	 * @param escCode the escape code
	 */
	public void setEscCode(byte escCode) {
		this.escCode = escCode;
	}

	/**
	 * A code that is used to escape an unused character value used by the
	 * encoder.
	 *
	 * @return the escape code
	 */
	public byte getEscCode() {
		return escCode;
	}

	/**
	 * Computes the codeword ordinals for the source data based on its mode and
	 * data values.
	 *
	 * @return {@code true} if the text was valid; otherwise, {@code false} .
	 */
	private boolean encodeSource() {
		// Working columns and lines are used here, so the first auto-size pass measures data at
		// the maximum 30 x 90 capacity.
		int dataLen = columns * lines - ecCodewordCounts[level];

		// Capacity can be zero or negative when EC codewords exceed the cells. For example, 3 x 3
		// = 9 cells at level 3 needs 16 EC codewords. This reuses code 303.
		if (dataLen <= 0) {
			errorCode = ErrorNo.PDFLevel.getValue();
			return false;
		}

		codewords.start(dataLen, model, segmentCount, truncated);

		if (codewords.getRemainingCapacity() <= 0) {
			errorCode = ErrorNo.PDFSymbolOver.getValue();
			return false;
		}

		// pos is a shared cursor. The compaction methods advance pos.value past every byte they
		// consume, including skipped escape bytes.
		PDF417Cluster pos = new PDF417Cluster(this);

		while (pos.value < sourceLength) {
			boolean forcedRun = false;
			PDF417Position segment = new PDF417Position(this);

			if (!determineSegment(pos.value, segment))
				return false;

			// An escape sequence is the escape byte followed by a command letter: S, G, N, T or B.
			// Both bytes are consumed here.
			if (segment.row == 4) {
				pos.value++;

				switch (sourceBytes[pos.value++]) {
					case 'S':
						// Start a new segment.
						if (model != 2 || macroMode != 1) {
							errorCode = 405;
							return false;
						}
						if (!codewords.newSegment()) {
							errorCode = 406;
							return false;
						}
						continue;

					case 'G':
						// Append a six-digit value as codewords 927, 926 or 925.
						if (pos.value > sourceLength - 6) {
							errorCode = 404;
							return false;
						}
						int val = 0;
						for (int i = 0; i < 6; i++) {
							if (Tools.isdigit(sourceBytes[pos.value]) == 0) {
								errorCode = ErrorNo.PDFGLIValue.getValue();
								return false;
							}
							val = val * 10 + sourceBytes[pos.value++] - '0';
						}
						// The six digits are split into ranges. Below 900 the output is 927 and
						// the value. Up to 810899 the output is 926 and two base-900 digits of
						// value - 900. Up to 811799 the output is 925 and value - 810900. Example:
						// 1000 becomes 926, 0, 100.
						if (val < 0 || val >= 811800) {
							errorCode = ErrorNo.PDFGLIValue.getValue();
							return false;
						}
						// This counts only the value codewords. It fits because the marker
						// codeword plus values makes 2 or 3 in every branch.
						int numCodewords = 2;
						if (val >= 900 && val < 810900)
							numCodewords = 3;
						if (numCodewords > codewords.getRemainingCapacity()) {
							// Starting a new segment automatically when space runs out is allowed
							// only in model 2 with macroMode 0. Every other setting reports 311.
							if (model != 2 || macroMode != 0) {
								errorCode = ErrorNo.PDFSymbolOver.getValue();
								return false;
							}

							if (!codewords.newSegment()) {
								errorCode = 406;
								return false;
							}
						}

						if (val < 900)
							codewords.appendCodeword(927);
						else if (val < 810900) {
							codewords.appendCodeword(926);
							codewords.appendCodeword((val - 900) / 900);
							val = (val - 900) % 900;
						} else {
							codewords.appendCodeword(925);
							val -= 810900;
						}
						codewords.appendCodeword(val);
						continue;

					case 'N':
						segment.row = 0;
						forcedRun = true;
						break;

					case 'T':
						segment.row = 1;
						forcedRun = true;
						break;

					case 'B':
						segment.row = 2;
						forcedRun = true;

						break;

					default:
						errorCode = 404;
						return false;
				}

				int runPos;
				// This counts the characters of a forced-mode run up to the next escape sequence.
				// N accepts only digits (error 308). T accepts digits and text (error 309). A
				// doubled escape counts as one character.
				for (segment.column = 0, runPos = pos.value; runPos < sourceLength; runPos++) {
					PDF417Block nextBlock = new PDF417Block(this);

					if (!classifyChar(runPos, nextBlock))
						return false;
					if (nextBlock.value == 4) {
						break;
					}
					if (segment.row == 0 && nextBlock.value != 0) {
						errorCode = ErrorNo.PDFNumChar.getValue();
						return false;
					} else if (segment.row == 1 && (nextBlock.value != 0 && nextBlock.value != 1)) {
						errorCode = ErrorNo.PDFTextChar.getValue();
						return false;
					} else if (escCode != 0 && sourceBytes[runPos] == escCode) {
						// Skip the escape char.
						runPos++;
					}
					segment.column++;
				}
				// If no bytes follow after the sub-mode changer, just continue.
				if (segment.column == 0) {
					continue;
				}
			}

			// Each compaction method returns how many characters it encoded. A count below the
			// requested one means the segment filled up.
			while (segment.column != 0) {
				int encodedCount = 0;
				switch (segment.row) {
					case 0:
						encodedCount = numericCompact(segment.column, pos);
						break;
					case 1:
						encodedCount = textCompact(segment.column, pos);
						break;
					case 2:
						encodedCount = byteCompact(segment.column, pos);
						break;
				}

				if (encodedCount == segment.column)
					break;

				if (model != 2 || macroMode != 0) {
					errorCode = ErrorNo.PDFSymbolOver.getValue();
					return false;
				}

				if (!codewords.newSegment()) {
					errorCode = 406;
					return false;
				}

				// A forced run (N, T or B) continues with its remainder in the new segment. An
				// automatically found segment instead breaks out, and the outer loop re-classifies
				// from the cursor.
				segment.column -= encodedCount;

				if (forcedRun)
					continue;

				break;
			}
		}

		codewords.finish();

		return true;
	}

	/**
	 * Determines the compaction mode and the length of the segment that starts at
	 * the given position of the source data.
	 *
	 * @param start   The index of the first source byte of the segment.
	 * @param segment Receives the segment mode (row) and length (column).
	 * @return {@code true} on success; {@code false} on an invalid escape
	 * sequence.
	 */
	private boolean determineSegment(int start, PDF417Position segment) {
		PDF417Block block = new PDF417Block(this);
		if (!classifyChar(start, block))
			return false;

		// A sub-mode changer forms a segment of its own.
		if (block.value == 4) {
			segment.row = 4;
			segment.column = 1;
			return true;
		}

		segment.row = block.value;
		segment.column = 0;
		// Scanning starts again at start, so the first character is classified twice.
		// segment.column counts logical characters, while currentPosition also steps over the
		// first byte of each doubled escape.
		int currentPosition = start;
		while (true) {
			endOfSegment: {
				// Reaching the end of the source, or an escape sequence (class 4), ends the
				// segment as it stands.
				if (currentPosition < sourceLength) {
					if (!classifyChar(currentPosition, block))
						return false;

					if (block.value != 4) {
						// Numeric segment rules. Digits extend the run. A run of 13 or more digits
						// ends at the first non-digit. A byte character after 5 or more digits
						// ends the segment in text mode. Otherwise the segment takes the class of
						// the current character, and that character is processed again below under
						// the new class.
						if (segment.row == 0) {
							// Numeric segment: keep collecting digits.
							if (block.value == 0) {
								if (escCode != 0 && sourceBytes[currentPosition] == escCode)
									currentPosition++;
								segment.column++;
								currentPosition++;
								continue;
							}

							// At least 13 digits stay a numeric segment.
							if (segment.column >= 13)
								break;

							if (block.value == 2 && segment.column >= 5) {
								segment.row = 1;
								break;
							}
							segment.row = block.value;
						}

						// Only reached when the segment is text or byte. A run of 13 digits ahead
						// ends the segment before the digits so they can become a numeric segment.
						// A shorter run is absorbed, into a text segment here or into a byte
						// segment below.
						if (block.value == 0) {
							// Look ahead for a run of 13 digits, which ends this segment.
							int digitCount = 0;
							int nextPosition = currentPosition;
							for (; nextPosition < sourceLength && digitCount < 13; digitCount++, nextPosition++) {
								PDF417Block nextBlock = new PDF417Block(this);
								if (!classifyChar(nextPosition, nextBlock))
									return false;
								if (nextBlock.value != 0)
									break;
								// if an escape code is found, skip the character.
								if (escCode != 0 && sourceBytes[nextPosition] == escCode)
									nextPosition++;
							}

							// This jumps past the rest of the block to the final fix-up, so the
							// current segment ends with its length unchanged.
							if (digitCount == 13)
								break endOfSegment;

							if (segment.row == 1) {
								// Too few digits: keep them in the text segment.
								currentPosition = nextPosition;
								segment.column += digitCount;
								continue;
							}
						}

						// Text segment rules. Text characters extend the run. A byte character
						// ends a run of 5 or more. A shorter run turns into a byte segment, and
						// the byte character is then counted by the block below.
						if (segment.row == 1) {
							// Text segment: keep collecting text characters.
							if (block.value == 1) {
								if (escCode != 0 && sourceBytes[currentPosition] == escCode)
									currentPosition++;
								segment.column++;
								currentPosition++;
								continue;
							}

							if (segment.column >= 5)
								break;

							segment.row = block.value;
						}

						// In a byte segment both digits and byte characters are counted. Only a
						// text character triggers the look-ahead.
						if (block.value != 1) {
							if (escCode != 0 && sourceBytes[currentPosition] == escCode)
								currentPosition++;
							segment.column++;
							currentPosition++;
							continue;
						}

						// Look ahead for a run of five text characters, which ends this
						// byte segment.
						int textCount = 0;
						int nextPosition = currentPosition;
						for (; nextPosition < sourceLength && textCount < 5; textCount++, nextPosition++) {
							PDF417Block nextBlock = new PDF417Block(this);
							if (!classifyChar(nextPosition, nextBlock))
								return false;
							// Digits count toward the text run because text mode can encode them
							// through its mixed sub-mode.
							if (nextBlock.value != 0 && nextBlock.value != 1)
								break;
							// if an escape code is found, skip the character
							if (escCode != 0 && sourceBytes[nextPosition] == escCode)
								nextPosition++;
						}

						// A run of five text-capable characters ends the byte segment. A shorter
						// run is absorbed into it.
						if (textCount != 5) {
							currentPosition = nextPosition;
							segment.column += textCount;
							continue;
						}
					}
				}
			}

			// fewer than 13 digits are encoded in text mode
			if (segment.row == 0 && segment.column < 13)
				segment.row = 1;
			// Example: the input "ABC1234567890123XYZ" yields a text segment of 3, because 13
			// digits follow. A lone "12345" is encoded as text because it has fewer than 13
			// digits.
			break;
		}

		return true;
	}

	/**
	 * Classifies the source character at the specified index.
	 *
	 * @param idx   The index of the character in the source data.
	 * @param block Receives the class: 0 digit, 1 text, 2 byte, 4 escape
	 *              sequence.
	 * @return {@code true} if the character was classified; {@code false} on an
	 * invalid escape sequence.
	 */
	private boolean classifyChar(int idx, PDF417Block block) {
		short ord = sourceBytes[idx];

		// if this is an escape character, and the escape character code is
		// initialized...
		if (escCode != 0 && ord == escCode) {
			// An escape byte needs a following byte. A trailing lone escape is reported as error
			// 404.
			if (idx > sourceLength - 2) {
				errorCode = 404;
				return false;
			} else if (sourceBytes[idx + 1] != escCode) {
				// a doubled escape code is classified as a regular character
				block.value = 4;
				return true;
			}
		}

		int value;

		// otherwise, calculate row
		if (Tools.isdigit(ord) != 0)
			value = 0;
		else if (ord < 128
				&& (textCharTable[ord][0] != 0 || textCharTable[ord][1] != 0 || textCharTable[ord][2] != 0 || textCharTable[ord][3] != 0))
			value = 1;
		else
			value = 2;

		block.value = value;
		return true;
	}

	/**
	 * Encodes a byte sequence in Byte mode.
	 *
	 * @param maxSlice The maximum number of characters to encode.
	 * @param pos      Position marker within the source data.
	 * @return Returns the number of characters encoded.
	 */
	private int byteCompact(int maxSlice, PDF417Cluster pos) {
		int chunkSize = 6;
		int bytesWritten = 0;
		int pendLen;
		int remainingCapacity;

		short[] chunk = new short[6];
		int[] grouping = new int[5];
		if (codewords.getRemainingCapacity() < 2)
			return bytesWritten;

		// 924 marks a byte run whose length is a multiple of 6. 901 marks any other length.
		codewords.appendCodeword(maxSlice % 6 == 0 ? 924 : 901);

		for (int start = 0; start < maxSlice; start += chunkSize) {
			pendLen = start < maxSlice - chunkSize ? chunkSize : maxSlice - start;

			remainingCapacity = codewords.getRemainingCapacity();

			// With fewer than 5 codewords left, the chunk is cut to the remaining capacity. It
			// then goes through the one-codeword-per-byte path and ends the run. A full 6-byte
			// chunk with exactly 5 left still fits.
			if (remainingCapacity < 5)
				if (pendLen > remainingCapacity)
					pendLen = remainingCapacity;

			bytesWritten += pendLen;

			for (int pbytes = 0; pbytes < pendLen; pbytes++) {
				// A doubled escape stands for one data byte. The first byte of the pair is
				// skipped.
				if (escCode != 0 && sourceBytes[pos.value] == escCode)
					pos.value++;
				chunk[pbytes] = sourceBytes[pos.value++];
			}

			// Only the last chunk can be shorter than 6. It is written one codeword per byte, and
			// the loop ends.
			if (pendLen >= 6) {
				for (int j = 0; j < 5; j++)
					grouping[j] = 0;

				// Convert six base-256 digits into five base-900 codewords.
				int k;
				// Repeated division of the six-byte big-endian number by 900 yields its base-900
				// digits, least significant first. 256^6 is less than 900^5, so five codewords
				// always suffice. Example: the bytes 0,0,0,0,3,132 (value 900) give the codewords
				// 0,0,0,1,0.
				for (k = 0; k < 5; k++) {
					int j = 0;
					int carry = 0;
					while (j < pendLen) {
						int t = (carry << 8) + chunk[j];
						chunk[j] = (short) (t / 900);
						carry = t % 900;
						j++;
					}
					grouping[k] = carry;
				}
				for (k -= 1; k >= 0; k--)
					codewords.appendCodeword(grouping[k]);
			} else {
				// Fewer than six bytes are written one codeword each.
				for (int j = 0; j < pendLen; j++)
					codewords.appendCodeword(chunk[j]);
				break;
			}
		}
		return bytesWritten;
	}

	/**
	 * Encodes a numeric string in Numeric Mode.
	 *
	 * @param maxSlice The maximum number of characters to encode.
	 * @param pos      Position marker within the source data.
	 * @return The number of digits encoded.
	 */
	private int numericCompact(int maxSlice, PDF417Cluster pos) {
		int digitsWritten = 0;
		int sizePend;
		int groupSize = 44;
		int mod = 900;
		short[] digits = new short[groupSize + 1];
		int[] tmp = new int[16];

		if (codewords.getRemainingCapacity() < 2)
			return digitsWritten;

		codewords.appendCodeword(902);

		for (int pend = 0; pend < maxSlice; pend += groupSize) {
			// Groups are 44 digits. With the leading 1, a full group is below 2 * 10^44, which is
			// under 900^15, so it fits in 15 codewords.
			sizePend = pend < maxSlice - groupSize ? groupSize : maxSlice - pend;

			if (codewords.getRemainingCapacity() < 15) {
				// Each codeword carries roughly 2.93 digits, so a near-full segment takes fewer
				// digits. Example: 4 codewords left allows 11 digits.
				int maxLen = codewords.getRemainingCapacity() * 293 / 100;
				if (sizePend > maxLen)
					sizePend = maxLen;
			}

			digitsWritten += sizePend;

			// a leading 1 keeps leading zeros of the digit string
			digits[0] = 1;
			for (int offset = 1; offset <= sizePend; offset++) {
				if (escCode != 0 && sourceBytes[pos.value] == escCode)
					pos.value++;
				digits[offset] = (short) (sourceBytes[pos.value++] - '0');
			}

			for (int tmpIdx = 0; tmpIdx < 16; tmpIdx++) {
				tmp[tmpIdx] = 0;
			}

			int index = 0;

			while (true) {
				int offset = 0;
				while (offset <= sizePend && digits[offset] == 0) {
					offset++;
				}
				// If all numbers are zero, break from the while
				// loop.
				if (offset > sizePend)
					break;

				int remainder = 0;
				// This is long division of the decimal digit array by 900. The quotient replaces
				// the digits, and the remainder is the next base-900 digit, least significant
				// first.
				for (offset = 0; offset <= sizePend; offset++) {
					int temp = remainder * 10 + digits[offset];
					digits[offset] = (short) (temp / mod);
					remainder = temp % mod;
				}

				// store the base-900 remainder; the quotient stays in the digit array.
				tmp[index++] = remainder;
			}

			// A full group always emits exactly 15 codewords. Unused high entries of tmp were
			// cleared to 0 above.
			if (sizePend == groupSize)
				index = 15;

			for (int tmpIdx = index - 1; tmpIdx >= 0; tmpIdx--) {
				codewords.appendCodeword(tmp[tmpIdx]);
			}
			// A short group is the last one, either because the run ended or because capacity was
			// cut.
			if (sizePend != groupSize)
				return digitsWritten;

		}

		return digitsWritten;
	}

	/**
	 * Encodes text in Text Compaction mode.
	 *
	 * @param maxSlice The maximum number of characters to encode.
	 * @param pos      Position marker within the source data.
	 * @return Returns the number of characters encoded.
	 */
	private int textCompact(int maxSlice, PDF417Cluster pos) {
		int code2 = 0;
		int previous = 0;
		int sidx = 0;
		int vals = 0;
		int bytesWritten = 0;

		if (codewords.getRemainingCapacity() < 2)
			return bytesWritten;
		// A text run needs the 900 latch plus at least one codeword. With fewer than 2 codewords
		// left, it returns 0.
		codewords.appendCodeword(900);
		for (sidx = 0; sidx < maxSlice; sidx++) {
			if (escCode != 0 && sourceBytes[pos.value] == escCode)
				++pos.value;

			short ord = sourceBytes[pos.value];
			int idx = 0;
			// find the first sub-mode that contains the character
			while ((idx < 4) && (textCharTable[ord][idx] == 0)) {
				++idx;
			}

			// a space needs no switch; any other character outside the current
			// sub-mode is preceded by a switch code.
			if (ord != 32 && idx != previous) {
				// Two values share one codeword as first * 30 + second. A switch code takes a
				// value slot like a character does. Example: "Ab" produces 900, 27, 59.
				if (vals == 0) {

					vals = 1;

					// if the current character doesn't match the
					// current mode, add a change mode byte
					code2 = (switchTable[previous][idx]) * 30;
				} else {
					// With one codeword left, the switch fills it, but the character would need
					// another codeword, so encoding stops here. The cursor steps back over a
					// skipped escape byte so the doubled escape stays unconsumed.
					if (codewords.getRemainingCapacity() == 1) {
						if (ord != 0 && ord == escCode)
							--pos.value;
						break;
					}
					code2 += (switchTable[previous][idx]);
					codewords.appendCodeword(code2);

					vals = 0;
				}

				// The sub-mode is not changed for a switch to punctuation or from lower to upper.
				// The code treats both as applying to one character only.
				if ((previous != 1) || (idx != 0))
					if (idx != 3)
						previous = idx;
			}

			++bytesWritten;
			++pos.value;
			if (vals == 0) {
				vals = 1;
				// Table ordinals are 1-based, so 1 is subtracted to get the value 0..29.
				code2 = (textCharTable[ord][idx] - 1) * 30;
			} else {
				code2 += (textCharTable[ord][idx] - 1);
				codewords.appendCodeword(code2);

				vals = 0;
				// Returning here means the encoder has no room left. The caller compares the count
				// it gets back with the run length.
				if (codewords.getRemainingCapacity() == 0) {
					return bytesWritten;
				}
			}
		}

		// if there is a trailing nibble.
		if (vals != 0) {
			// An odd value count is padded with 29 to fill the last codeword.
			code2 += 29;
			codewords.appendCodeword(code2);
		}

		return bytesWritten;
	}

	/**
	 * Graphic draw.
	 *
	 * @param gr       A Graphics object in which the drawing occurs.
	 * @param paint    True if called as part of an autosize, otherwise false.
	 */
	@Override
	protected void draw(BarCodeGraphics gr, boolean paint) {
		// バーコード
		// 座標系を退避
		AffineTransform af = gr.getTransform();

		super.draw(gr, paint);
		double dpi_x = barCodeProp.getDpiX();
		double dpi_y = barCodeProp.getDpiY();
		Unit unit = Unit.Pixel;
		if (barCodeProp.getUnit() != Unit.Pixel) {
			unit = Unit.Millimeter;
		}

		// 各値・サイズVALUE取得
		double element = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalElement(), dpi_x);
		// A sub-pixel element would draw nothing, so it is raised to one pixel.
		if ((unit == Unit.Pixel) && ((int) element == 0)) {
			element = 1.0;
		}

		// クワイエットゾーン幅
		double leftMargin = 0.0;
		if (barCodeProp.getQuiet() == 0) {
			leftMargin = element * 2;
		} else {
			leftMargin = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalQuiet(), dpi_x);
		}

		double height = element * barCodeProp.getPDFRatio();
		double width_mm = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter,
				(element * matrixPatternSize.getWidth()) + (leftMargin * 2), dpi_x);
		double height_mm = ConvertUnits.internalConvertUnit(unit, Unit.Millimeter, height * matrixPatternSize.getHeight(), dpi_y);

		// 背景全体塗りつぶし
		Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, width_mm, dpi_x),
				ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, height_mm, dpi_y));
		gr.fillRect(barCodeProp.getBackColor(), rect);

		// 回転
		double tmp;
		if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
			tmp = width_mm;
			width_mm = height_mm;
			height_mm = tmp;
		}

		barCodeSize = new BarCodeSizeD(width_mm, height_mm);
		barCodeProp.setBarCodeSize(barCodeSize);

		for (int row = 0; row < matrixPatternSize.getHeight(); row++) {
			for (int col = 0; col < matrixPatternSize.getWidth(); col++) {
				// Only bar modules are drawn. Spaces show the background.
				if (barCodePattern[matrixPatternSize.getWidth() * row + col] == ElementType.Bar.getValue()) {
					fillRect(gr, (col * element) + leftMargin, row * height, element, height, unit, dpi_x, dpi_y);
				}
			}
		}

		// デモ文字列
		drawDemoString(gr, unit, dpi_x, dpi_y);

		// 座標系を復元
		gr.setTransform(af);
	}

	/**
	 * 特定のクラスタのコードワードのパターンを取得します。
	 *
	 * @param cluster  取得するクラスタの表現の 0、3、6 の数値。
	 * @param codeword 取得するコードワードの値
	 * @return 指定されたクラスタの指定されたコードワードのパターンを表す、値 1 と 0 の文字からなる文字列。
	 */
	private static String getCodewordPattern(int cluster, int codeword) {
		int position = 17;

		char[] array = new char[17];

		// Each table entry holds eight decimal digits, and each digit is a run width. Runs are
		// read from the last digit and fill the 17 modules from the right.
		int patval = codewordPatterns[cluster / 3][codeword];
		int runWidth;

		for (int i = 0; i < 8; i++) {
			runWidth = patval % 10;
			patval /= 10;
			for (int j = 0; j < runWidth; j++, position--) {
				// Even runs, counted from the right, are spaces (0) and odd runs are bars (1). The
				// eight runs must add up to 17.
				array[position - 1] = (char) (i % 2 != 0 ? 1 : 0);
			}
		}

		return new String(array, 0, 17);
	}

	/**
	 * クラスタとコードワードの値に基づくパターン。
	 */
	private static final int[][] codewordPatterns = { { 31111136, 41111144, 51111152, 31111235, 41111243, 51111251, 21111326, 31111334, 21111425,
			11111516, 21111524, 11111615, 21112136, 31112144, 41112152, 21112235, 31112243, 41112251, 11112326,
			21112334, 11112425, 11113136, 21113144, 31113152, 11113235, 21113243, 31113251, 11113334, 21113342,
			11114144, 21114152, 11114243, 21114251, 11115152, 51116111, 31121135, 41121143, 51121151, 21121226,
			31121234, 41121242, 21121325, 31121333, 11121416, 21121424, 31121432, 11121515, 21121523, 11121614,
			21122135, 31122143, 41122151, 11122226, 21122234, 31122242, 11122325, 21122333, 31122341, 11122424,
			21122432, 11123135, 21123143, 31123151, 11123234, 21123242, 11123333, 21123341, 11124143, 21124151,
			11124242, 11124341, 21131126, 31131134, 41131142, 21131225, 31131233, 41131241, 11131316, 21131324,
			31131332, 11131415, 21131423, 11131514, 11131613, 11132126, 21132134, 31132142, 11132225, 21132233,
			31132241, 11132324, 21132332, 11132423, 11132522, 11133134, 21133142, 11133233, 21133241, 11133332,
			11134142, 21141125, 31141133, 41141141, 11141216, 21141224, 31141232, 11141315, 21141323, 31141331,
			11141414, 21141422, 11141513, 21141521, 11142125, 21142133, 31142141, 11142224, 21142232, 11142323,
			21142331, 11142422, 11142521, 21143141, 11143331, 11151116, 21151124, 31151132, 11151215, 21151223,
			31151231, 11151314, 21151322, 11151413, 21151421, 11151512, 11152124, 11152223, 11152322, 11161115,
			31161131, 21161222, 21161321, 11161511, 32111135, 42111143, 52111151, 22111226, 32111234, 42111242,
			22111325, 32111333, 42111341, 12111416, 22111424, 12111515, 22112135, 32112143, 42112151, 12112226,
			22112234, 32112242, 12112325, 22112333, 12112424, 12112523, 12113135, 22113143, 32113151, 12113234,
			22113242, 12113333, 12113432, 12114143, 22114151, 12114242, 12115151, 31211126, 41211134, 51211142,
			31211225, 41211233, 51211241, 21211316, 31211324, 41211332, 21211415, 31211423, 41211431, 21211514,
			31211522, 22121126, 32121134, 42121142, 21212126, 22121225, 32121233, 42121241, 21212225, 31212233,
			41212241, 11212316, 12121415, 22121423, 32121431, 11212415, 21212423, 11212514, 12122126, 22122134,
			32122142, 11213126, 12122225, 22122233, 32122241, 11213225, 21213233, 31213241, 11213324, 12122423,
			11213423, 12123134, 22123142, 11214134, 12123233, 22123241, 11214233, 21214241, 11214332, 12124142,
			11215142, 12124241, 11215241, 31221125, 41221133, 51221141, 21221216, 31221224, 41221232, 21221315,
			31221323, 41221331, 21221414, 31221422, 21221513, 21221612, 22131125, 32131133, 42131141, 21222125,
			22131224, 32131232, 11222216, 12131315, 31222232, 32131331, 11222315, 12131414, 22131422, 11222414,
			21222422, 22131521, 12131612, 12132125, 22132133, 32132141, 11223125, 12132224, 22132232, 11223224,
			21223232, 22132331, 11223323, 12132422, 12132521, 12133133, 22133141, 11224133, 12133232, 11224232,
			12133331, 11224331, 11225141, 21231116, 31231124, 41231132, 21231215, 31231223, 41231231, 21231314,
			31231322, 21231413, 31231421, 21231512, 21231611, 12141116, 22141124, 32141132, 11232116, 12141215,
			22141223, 32141231, 11232215, 21232223, 31232231, 11232314, 12141413, 22141421, 11232413, 21232421,
			11232512, 12142124, 22142132, 11233124, 12142223, 22142231, 11233223, 21233231, 11233322, 12142421,
			11233421, 11234132, 11234231, 21241115, 31241123, 41241131, 21241214, 31241222, 21241313, 31241321,
			21241412, 21241511, 12151115, 22151123, 32151131, 11242115, 12151214, 22151222, 11242214, 21242222,
			22151321, 11242313, 12151412, 11242412, 12151511, 12152123, 11243123, 11243222, 11243321, 31251122,
			31251221, 21251411, 22161122, 12161213, 11252213, 11252312, 11252411, 23111126, 33111134, 43111142,
			23111225, 33111233, 13111316, 23111324, 33111332, 13111415, 23111423, 13111514, 13111613, 13112126,
			23112134, 33112142, 13112225, 23112233, 33112241, 13112324, 23112332, 13112423, 13112522, 13113134,
			23113142, 13113233, 23113241, 13113332, 13114142, 13114241, 32211125, 42211133, 52211141, 22211216,
			32211224, 42211232, 22211315, 32211323, 42211331, 22211414, 32211422, 22211513, 32211521, 23121125,
			33121133, 43121141, 22212125, 23121224, 33121232, 12212216, 13121315, 32212232, 33121331, 12212315,
			22212323, 23121422, 12212414, 13121513, 12212513, 13122125, 23122133, 33122141, 12213125, 13122224,
			32213141, 12213224, 22213232, 23122331, 12213323, 13122422, 12213422, 13123133, 23123141, 12214133,
			13123232, 12214232, 13123331, 13124141, 12215141, 31311116, 41311124, 51311132, 31311215, 41311223,
			51311231, 31311314, 41311322, 31311413, 41311421, 31311512, 22221116, 32221124, 42221132, 21312116,
			22221215, 41312132, 42221231, 21312215, 31312223, 41312231, 21312314, 22221413, 32221421, 21312413,
			31312421, 22221611, 13131116, 23131124, 33131132, 12222116, 13131215, 23131223, 33131231, 11313116,
			12222215, 22222223, 32222231, 11313215, 21313223, 31313231, 23131421, 11313314, 12222413, 22222421,
			11313413, 13131611, 13132124, 23132132, 12223124, 13132223, 23132231, 11314124, 12223223, 222223231,
			11314223, 21314231, 13132421, 12223421, 13133132, 12224132, 13133231, 11315132, 12224231, 31321115,
			41321123, 51321131, 31321214, 41321222, 31321313, 41321321, 31321412, 31321511, 22231115, 32231123,
			42231131, 21322115, 22231214, 41322131, 21322214, 31322222, 32231321, 21322313, 22231412, 21322412,
			22231511, 21322511, 13141115, 23141123, 33141131, 12232115, 13141214, 23141222, 11323115, 12232214,
			22232222, 23141321, 11323214, 21323222, 13141412, 11323313, 12232412, 13141511, 12232511, 13142123,
			23142131, 12233123, 13142222, 11324123, 12233222, 13142321, 11324222, 12233321, 13143131, 11325131,
			31331114, 41331122, 31331213, 41331221, 31331312, 31331411, 22241114, 32241122, 21332114, 22241213,
			32241221, 21332213, 31332221, 21332312, 22241411, 21332411, 13151114, 23151122, 12242114, 13151213,
			23151221, 11333114, 12242213, 22242221, 11333213, 21333221, 13151411, 11333312, 12242411, 11333411,
			12243122, 11334122, 11334221, 41341121, 31341311, 32251121, 22251212, 22251311, 13161113, 12252113,
			11343113, 13161311, 12252311, 24111125, 14111216, 24111224, 14111315, 24111323, 34111331, 14111414,
			24111422, 14111513, 24111521, 14112125, 24112133, 34112141, 14112224, 24112232, 14112323, 24112331,
			14112422, 14112521, 14113133, 24113141, 14113232, 14113331, 14114141, 23211116, 33211124, 43211132,
			23211215, 33211223, 23211314, 33211322, 23211413, 33211421, 23211512, 14121116, 24121124, 34121132,
			13212116, 14121215, 33212132, 34121231, 13212215, 23212223, 33212231, 13212314, 14121413, 24121421,
			13212413, 23212421, 14121611, 14122124, 24122132, 13213124, 14122223, 24122231, 13213223, 23213231,
			13213322, 14122421, 14123132, 13214132, 14123231, 13214231, 32311115, 42311123, 52311131, 32311214,
			42311222, 32311313, 42311321, 32311412, 32311511, 23221115, 33221123, 22312115, 23221214, 33221222,
			22312214, 32312222, 33221321, 22312313, 23221412, 22312412, 23221511, 22312511, 14131115, 24131123,
			13222115, 14131214, 33222131, 12313115, 13222214, 23222222, 24131321, 12313214, 22313222, 14131412,
			12313313, 13222412, 14131511, 13222511, 14132123, 24132131, 13223123, 14132222, 12314123, 13223222,
			14132321, 12314222, 13223321, 14133131, 13224131, 12315131, 41411114, 51411122, 41411213, 51411221,
			41411312, 41411411, 32321114, 42321122, 31412114, 41412122, 42321221, 31412213, 41412221, 31412312,
			32321411, 31412411, 23231114, 33231122, 22322114, 23231213, 33231221, 21413114, 22322213, 32322221,
			21413213, 31413221, 23231411, 21413312, 22322411, 21413411, 14141114, 24141122, 13232114, 14141213,
			24141221, 12323114, 13232213, 23232221, 11414114, 12323213, 22323221, 14141411, 11414213, 21414221,
			13232411, 11414312, 14142122, 13233122, 14142221, 12324122, 13233221, 11415122, 12324221, 11415221,
			41421113, 51421121, 41421212, 41421311, 32331113, 42331121, 31422113, 41422121, 31422212, 32331311,
			31422311, 23241113, 33241121, 22332113, 23241212, 21423113, 22332212, 23241311, 21423212, 22332311,
			21423311, 14151113, 24151121, 13242113, 23242121, 12333113, 13242212, 14151311, 11424113, 12333212,
			13242311, 11424212, 12333311, 11424311, 13243121, 11425121, 41431211, 31432112, 31432211, 22342112,
			21433112, 21433211, 13252112, 12343112, 11434112, 11434211, 15111116, 15111215, 25111223, 15111314,
			15111413, 15111512, 15112124, 15112223, 15112322, 15112421, 15113132, 15113231, 24211115, 24211214,
			34211222, 24211313, 34211321, 24211412, 24211511, 15121115, 25121123, 14212115, 24212123, 25121222,
			14212214, 24212222, 14212313, 24212321, 14212412, 15121511, 14212511, 15122123, 25122131, 14213123,
			24213131, 14213222, 15122321, 14213321, 15123131, 14214131, 33311114, 33311213, 33311312, 33311411,
			24221114, 23312114, 33312122, 34221221, 23312213, 33312221, 23312312, 24221411, 23312411, 15131114,
			14222114, 15131213, 25131221, 13313114, 14222213, 15131312, 13313213, 14222312, 15131411, 13313312,
			14222411, 15132122, 14223122, 15132221, 13314122, 14223221, 13314221, 42411113, 42411212, 42411311,
			33321113, 32412113, 42412121, 32412212, 33321311, 32412311, 24231113, 34231121, 23322113, 33322121,
			22413113, 23322212, 24231311, 22413212, 23322311, 22413311, 15141113, 25141121, 14232113, 24232121,
			13323113, 14232212, 15141311, 12414113, 13323212, 14232311, 12414212, 13323311, 15142121, 14233121,
			13324121, 12415121, 51511112, 51511211, 42421112, 41512112, 42421211, 41512211, 33331112, 32422112,
			33331211, 31513112, 32422211, 31513211, 24241112, 23332112, 24241211, 22423112, 23332211, 21514112},
			{ 51111125, 61111133, 41111216, 51111224, 61111232, 41111315, 51111323, 61111331, 41111414, 51111422,
					41111513, 51111521, 41111612, 41112125, 51112133, 61112141, 31112216, 41112224, 51112232, 31112315,
					41112323, 51112331, 31112414, 41112422, 31112513, 41112521, 31112612, 31113125, 41113133, 51113141,
					21113216, 31113224, 41113232, 21113315, 31113323, 41113331, 21113414, 31113422, 21113513, 31113521,
					21113612, 21114125, 31114133, 41114141, 11114216, 21114224, 31114232, 11114315, 21114323, 31114331,
					11114414, 21114422, 11114513, 21114521, 11115125, 21115133, 31115141, 11115224, 21115232, 11115323,
					21115331, 11115422, 11116133, 21116141, 11116232, 11116331, 41121116, 51121124, 61121132, 41121215,
					51121223, 61121231, 41121314, 51121322, 41121413, 51121421, 41121512, 41121611, 31122116, 41122124,
					51122132, 31122215, 41122223, 51122231, 31122314, 41122322, 31122413, 41122421, 31122512, 31122611,
					21123116, 31123124, 41123132, 21123215, 31123223, 41123231, 21123314, 31123322, 21123413, 31123421,
					21123512, 21123611, 11124116, 21124124, 31124132, 11124215, 21124223, 31124231, 11124314, 21124322,
					11124413, 21124421, 11124512, 11125124, 21125132, 11125223, 21125231, 11125322, 11125421, 11126132,
					11126231, 41131115, 51131123, 61131131, 41131214, 51131222, 41131313, 51131321, 41131412, 41131511,
					31132115, 41132123, 51132131, 31132214, 41132222, 31132313, 41132321, 31132412, 31132511, 21133115,
					31133123, 41133131, 21133214, 31133222, 21133313, 31133321, 21133412, 21133511, 11134115, 21134123,
					31134131, 11134214, 21134222, 11134313, 21134321, 11134412, 11134511, 11135123, 21135131, 11135222,
					11135321, 11136131, 41141114, 51141122, 41141213, 51141221, 41141312, 41141411, 31142114, 41142122,
					31142213, 41142221, 31142312, 31142411, 21143114, 31143122, 21143213, 31143221, 21143312, 21143411,
					11144114, 21144122, 11144213, 21144221, 11144312, 11144411, 11145122, 11145221, 41151113, 51151121,
					41151212, 41151311, 31152113, 41152121, 31152212, 31152311, 21153113, 31153121, 21153212, 21153311,
					11154113, 21154121, 11154212, 11154311, 41161112, 41161211, 31162112, 31162211, 21163112, 21163211,
					42111116, 52111124, 62111132, 42111215, 52111223, 62111231, 42111314, 52111322, 42111413, 52111421,
					42111512, 42111611, 32112116, 42112124, 52112132, 32112215, 42112223, 52112231, 32112314, 42112322,
					32112413, 42112421, 32112512, 32112611, 22113116, 32113124, 42113132, 22113215, 32113223, 42113231,
					22113314, 32113322, 22113413, 32113421, 22113512, 22113611, 12114116, 22114124, 32114132, 12114215,
					22114223, 32114231, 12114314, 22114322, 12114413, 22114421, 12114512, 12115124, 22115132, 12115223,
					22115231, 12115322, 12115421, 12116132, 12116231, 51211115, 61211123, 11211164, 51211214, 61211222,
					11211263, 51211313, 61211321, 11211362, 51211412, 51211511, 42121115, 52121123, 62121131, 41212115,
					42121214, 61212131, 41212214, 51212222, 52121321, 41212313, 42121412, 41212412, 42121511, 41212511,
					32122115, 42122123, 52122131, 31213115, 32122214, 42122222, 31213214, 41213222, 42122321, 31213313,
					32122412, 31213412, 32122511, 31213511, 22123115, 32123123, 42123131, 21214115, 22123214, 32123222,
					21214214, 31214222, 32123321, 21214313, 22123412, 21214412, 22123511, 21214511, 12124115, 22124123,
					32124131, 11215115, 12124214, 22124222, 11215214, 21215222, 22124321, 11215313, 12124412, 11215412,
					12124511, 12125123, 22125131, 11216123, 12125222, 11216222, 12125321, 11216321, 12126131, 51221114,
					61221122, 11221163, 51221213, 61221221, 11221262, 51221312, 11221361, 51221411, 42131114, 52131122,
					41222114, 42131213, 52131221, 41222213, 51222221, 41222312, 42131411, 41222411, 32132114, 42132122,
					31223114, 32132213, 42132221, 31223213, 41223221, 31223312, 32132411, 31223411, 22133114, 32133122,
					21224114, 22133213, 32133221, 21224213, 31224221, 21224312, 22133411, 21224411, 12134114, 22134122,
					11225114, 12134213, 22134221, 11225213, 21225221, 11225312, 12134411, 11225411, 12135122, 11226122,
					12135221, 11226221, 51231113, 61231121, 11231162, 51231212, 11231261, 51231311, 42141113, 52141121,
					41232113, 51232121, 41232212, 42141311, 41232311, 32142113, 42142121, 31233113, 32142212, 31233212,
					32142311, 31233311, 22143113, 32143121, 21234113, 31234121, 21234212, 22143311, 21234311, 12144113,
					22144121, 11235113, 12144212, 11235212, 12144311, 11235311, 12145121, 11236121, 51241112, 11241161,
					51241211, 42151112, 41242112, 42151211, 41242211, 32152112, 31243112, 32152211, 31243211, 22153112,
					21244112, 22153211, 21244211, 12154112, 11245112, 12154211, 11245211, 51251111, 42161111, 41252111,
					32162111, 31253111, 22163111, 21254111, 43111115, 53111123, 63111131, 43111214, 53111222, 43111313,
					53111321, 43111412, 43111511, 33112115, 43112123, 53112131, 33112214, 43112222, 33112313, 43112321,
					33112412, 33112511, 23113115, 33113123, 43113131, 23113214, 33113222, 23113313, 33113321, 23113412,
					23113511, 13114115, 23114123, 33114131, 13114214, 23114222, 13114313, 23114321, 13114412, 13114511,
					13115123, 23115131, 13115222, 13115321, 13116131, 52211114, 62211122, 12211163, 52211213, 62211221,
					12211262, 52211312, 12211361, 52211411, 43121114, 53121122, 42212114, 43121213, 53121221, 42212213,
					52212221, 42212312, 43121411, 42212411, 33122114, 43122122, 32213114, 33122213, 43122221, 32213213,
					42213221, 32213312, 33122411, 32213411, 23123114, 33123122, 22214114, 23123213, 33123221, 22214213,
					32214221, 22214312, 23123411, 22214411, 13124114, 23124122, 12215114, 13124213, 23124221, 12215213,
					22215221, 12215312, 13124411, 12215411, 13125122, 12216122, 13125221, 12216221, 61311113, 11311154,
					21311162, 61311212, 11311253, 21311261, 61311311, 11311352, 11311451, 52221113, 62221121, 12221162,
					51312113, 61312121, 11312162, 12221261, 51312212, 52221311, 11312261, 51312311, 43131113, 53131121,
					42222113, 43131212, 41313113, 51313121, 43131311, 41313212, 42222311, 41313311, 33132113, 43132121,
					32223113, 33132212, 31314113, 32223212, 33132311, 31314212, 32223311, 31314311, 23133113, 33133121,
					22224113, 23133212, 21315113, 22224212, 23133311, 21315212, 22224311, 21315311, 13134113, 23134121,
					12225113, 13134212, 11316113, 12225212, 13134311, 11316212, 12225311, 11316311, 13135121, 12226121,
					61321112, 11321153, 21321161, 61321211, 11321252, 11321351, 52231112, 12231161, 51322112, 52231211,
					11322161, 51322211, 43141112, 42232112, 43141211, 41323112, 42232211, 41323211, 33142112, 32233112,
					33142211, 31324112, 32233211, 31324211, 23143112, 22234112, 23143211, 21325112, 22234211, 21325211,
					13144112, 12235112, 13144211, 11326112, 12235211, 11326211, 61331111, 11331152, 11331251, 52241111,
					51332111, 43151111, 42242111, 41333111, 33152111, 32243111, 31334111, 23153111, 22244111, 21335111,
					13154111, 12245111, 11336111, 11341151, 44111114, 54111122, 44111213, 54111221, 44111312, 44111411,
					34112114, 44112122, 34112213, 44112221, 34112312, 34112411, 24113114, 34113122, 24113213, 34113221,
					24113312, 24113411, 14114114, 24114122, 14114213, 24114221, 14114312, 14114411, 14115122, 14115221,
					53211113, 63211121, 13211162, 53211212, 13211261, 53211311, 44121113, 54121121, 43212113, 44121212,
					43212212, 44121311, 43212311, 34122113, 44122121, 33213113, 34122212, 33213212, 34122311, 33213311,
					24123113, 34123121, 23214113, 24123212, 23214212, 24123311, 23214311, 14124113, 24124121, 13215113,
					14124212, 13215212, 14124311, 13215311, 14125121, 13216121, 62311112, 12311153, 22311161, 62311211,
					12311252, 12311351, 53221112, 13221161, 52312112, 53221211, 12312161, 52312211, 44131112, 43222112,
					44131211, 42313112, 43222211, 42313211, 34132112, 33223112, 34132211, 32314112, 33223211, 32314211,
					24133112, 23224112, 24133211, 22315112, 23224211, 22315211, 14134112, 13225112, 14134211, 12316112,
					13225211, 12316211, 11411144, 21411152, 11411243, 21411251, 11411342, 11411441, 62321111, 12321152,
					61412111, 11412152, 12321251, 11412251, 53231111, 52322111, 51413111, 44141111, 43232111, 42323111,
					41414111, 34142111, 33233111, 32324111, 31415111, 24143111, 23234111, 22325111, 21416111, 14144111,
					13235111, 12326111, 11421143, 21421151, 11421242, 11421341, 12331151, 11422151, 11431142, 11431241,
					11441141, 45111113, 45111212, 45111311, 35112113, 45112121, 35112212, 35112311, 25113113, 35113121,
					25113212, 25113311, 15114113, 25114121, 15114212, 15114311, 15115121, 54211112, 14211161, 54211211,
					45121112, 44212112, 45121211, 44212211, 35122112, 34213112, 35122211, 34213211, 25123112, 24214112,
					25123211, 24214211, 15124112, 14215112, 15124211, 14215211, 63311111, 13311152, 13311251, 54221111,
					53312111, 45131111, 44222111, 43313111, 35132111, 34223111, 33314111, 25133111, 24224111, 23315111,
					15134111, 14225111, 13316111, 12411143, 22411151, 12411242, 12411341, 13321151, 12412151, 11511134,
					21511142, 11511233, 21511241, 11511332, 11511431, 12421142, 11512142, 12421241, 11512241, 11521133,
					21521141, 11521232, 11521331, 12431141, 11522141, 11531132, 11531231, 11541131, 36112112, 36112211,
					26113112, 26113211, 16114112, 16114211, 45212111, 36122111, 35213111, 26123111, 25214111, 16124111,
					15215111, 14311151, 13411142, 13411241, 12511133, 22511141, 12511232, 12511331, 13421141, 12512141,
					11611124, 21611132, 11611223, 21611231, 11611322, 11611421, 12521132, 11612132, 12521231, 11612231,
					11621123, 21621131, 11621222, 11621321, 12531131, 11622131, 11631122, 11631221, 14411141, 13511132,
					13511231, 12611123, 22611131, 12611222, 12611321, 13521131, 12612131, 12621122, 12621221},
			{ 21111155, 31111163, 11111246, 21111254, 31111262, 11111345, 21111353, 31111361, 11111444, 21111452,
					11111543, 61112114, 11112155, 21112163, 61112213, 11112254, 21112262, 61112312, 11112353, 21112361,
					61112411, 11112452, 51113114, 61113122, 11113163, 51113213, 61113221, 11113262, 51113312, 11113361,
					51113411, 41114114, 51114122, 41114213, 51114221, 41114312, 41114411, 31115114, 41115122, 31115213,
					41115221, 31115312, 31115411, 21116114, 31116122, 21116213, 31116221, 21116312, 11121146, 21121154,
					31121162, 11121245, 21121253, 31121261, 11121344, 21121352, 11121443, 21121451, 11121542, 61122113,
					11122154, 21122162, 61122212, 11122253, 21122261, 61122311, 11122352, 11122451, 51123113, 61123121,
					11123162, 51123212, 11123261, 51123311, 41124113, 51124121, 41124212, 41124311, 31125113, 41125121,
					31125212, 31125311, 21126113, 31126121, 21126212, 21126311, 11131145, 21131153, 31131161, 11131244,
					21131252, 11131343, 21131351, 11131442, 11131541, 61132112, 11132153, 21132161, 61132211, 11132252,
					11132351, 51133112, 11133161, 51133211, 41134112, 41134211, 31135112, 31135211, 21136112, 21136211,
					11141144, 21141152, 11141243, 21141251, 11141342, 11141441, 61142111, 11142152, 11142251, 51143111,
					41144111, 31145111, 11151143, 21151151, 11151242, 11151341, 11152151, 11161142, 11161241, 12111146,
					22111154, 32111162, 12111245, 22111253, 32111261, 12111344, 22111352, 12111443, 22111451, 12111542,
					62112113, 12112154, 22112162, 62112212, 12112253, 22112261, 62112311, 12112352, 12112451, 52113113,
					62113121, 12113162, 52113212, 12113261, 52113311, 42114113, 52114121, 42114212, 42114311, 32115113,
					42115121, 32115212, 32115311, 22116113, 32116121, 22116212, 22116311, 21211145, 31211153, 41211161,
					11211236, 21211244, 31211252, 11211335, 21211343, 31211351, 11211434, 21211442, 11211533, 21211541,
					11211632, 12121145, 22121153, 32121161, 11212145, 12121244, 22121252, 11212244, 21212252, 22121351,
					11212343, 12121442, 11212442, 12121541, 11212541, 62122112, 12122153, 22122161, 61213112, 62122211,
					11213153, 12122252, 61213211, 11213252, 12122351, 11213351, 52123112, 12123161, 51214112, 52123211,
					11214161, 51214211, 42124112, 41215112, 42124211, 41215211, 32125112, 31216112, 32125211, 31216211,
					22126112, 22126211, 11221136, 21221144, 31221152, 11221235, 21221243, 31221251, 11221334, 21221342,
					11221433, 21221441, 11221532, 11221631, 12131144, 22131152, 11222144, 12131243, 22131251, 11222243,
					21222251, 11222342, 12131441, 11222441, 62132111, 12132152, 61223111, 11223152, 12132251, 11223251,
					52133111, 51224111, 42134111, 41225111, 32135111, 31226111, 22136111, 11231135, 21231143, 31231151,
					11231234, 21231242, 11231333, 21231341, 11231432, 11231531, 12141143, 22141151, 11232143, 12141242,
					11232242, 12141341, 11232341, 12142151, 11233151, 11241134, 21241142, 11241233, 21241241, 11241332,
					11241431, 12151142, 11242142, 12151241, 11242241, 11251133, 21251141, 11251232, 11251331, 12161141,
					11252141, 11261132, 11261231, 13111145, 23111153, 33111161, 13111244, 23111252, 13111343, 23111351,
					13111442, 13111541, 63112112, 13112153, 23112161, 63112211, 13112252, 13112351, 53113112, 13113161,
					53113211, 43114112, 43114211, 33115112, 33115211, 23116112, 23116211, 12211136, 22211144, 32211152,
					12211235, 22211243, 32211251, 12211334, 22211342, 12211433, 22211441, 12211532, 12211631, 13121144,
					23121152, 12212144, 13121243, 23121251, 12212243, 22212251, 12212342, 13121441, 12212441, 63122111,
					13122152, 62213111, 12213152, 13122251, 12213251, 53123111, 52214111, 43124111, 42215111, 33125111,
					32216111, 23126111, 21311135, 31311143, 41311151, 11311226, 21311234, 31311242, 11311325, 21311333,
					31311341, 11311424, 21311432, 11311523, 21311531, 11311622, 12221135, 22221143, 32221151, 11312135,
					12221234, 22221242, 11312234, 21312242, 22221341, 11312333, 12221432, 11312432, 12221531, 11312531,
					13131143, 23131151, 12222143, 13131242, 11313143, 12222242, 13131341, 11313242, 12222341, 11313341,
					13132151, 12223151, 11314151, 11321126, 21321134, 31321142, 11321225, 21321233, 31321241, 11321324,
					21321332, 11321423, 21321431, 11321522, 11321621, 12231134, 22231142, 11322134, 12231233, 22231241,
					11322233, 21322241, 11322332, 12231431, 11322431, 13141142, 12232142, 13141241, 11323142, 12232241,
					11323241, 11331125, 21331133, 31331141, 11331224, 21331232, 11331323, 21331331, 11331422, 11331521,
					12241133, 22241141, 11332133, 12241232, 11332232, 12241331, 11332331, 13151141, 12242141, 11333141,
					11341124, 21341132, 11341223, 21341231, 11341322, 11341421, 12251132, 11342132, 12251231, 11342231,
					11351123, 21351131, 11351222, 11351321, 12261131, 11352131, 11361122, 11361221, 14111144, 24111152,
					14111243, 24111251, 14111342, 14111441, 14112152, 14112251, 54113111, 44114111, 34115111, 24116111,
					13211135, 23211143, 33211151, 13211234, 23211242, 13211333, 23211341, 13211432, 13211531, 14121143,
					24121151, 13212143, 14121242, 13212242, 14121341, 13212341, 14122151, 13213151, 12311126, 22311134,
					32311142, 12311225, 22311233, 32311241, 12311324, 22311332, 12311423, 22311431, 12311522, 12311621,
					13221134, 23221142, 12312134, 13221233, 23221241, 12312233, 13221332, 12312332, 13221431, 12312431,
					14131142, 13222142, 14131241, 12313142, 13222241, 12313241, 21411125, 31411133, 41411141, 11411216,
					21411224, 31411232, 11411315, 21411323, 31411331, 11411414, 21411422, 11411513, 21411521, 11411612,
					12321125, 22321133, 32321141, 11412125, 12321224, 22321232, 11412224, 21412232, 22321331, 11412323,
					12321422, 11412422, 12321521, 11412521, 13231133, 23231141, 12322133, 13231232, 11413133, 12322232,
					13231331, 11413232, 12322331, 11413331, 14141141, 13232141, 12323141, 11414141, 11421116, 21421124,
					31421132, 11421215, 21421223, 31421231, 11421314, 21421322, 11421413, 21421421, 11421512, 11421611,
					12331124, 22331132, 11422124, 12331223, 22331231, 11422223, 21422231, 11422322, 12331421, 11422421,
					13241132, 12332132, 13241231, 11423132, 12332231, 11423231, 11431115, 21431123, 31431131, 11431214,
					21431222, 11431313, 21431321, 11431412, 11431511, 12341123, 22341131, 11432123, 12341222, 11432222,
					12341321, 11432321, 13251131, 12342131, 11433131, 11441114, 21441122, 11441213, 21441221, 11441312,
					11441411, 12351122, 11442122, 12351221, 11442221, 11451113, 21451121, 11451212, 11451311, 12361121,
					11452121, 15111143, 25111151, 15111242, 15111341, 15112151, 14211134, 24211142, 14211233, 24211241,
					14211332, 14211431, 15121142, 14212142, 15121241, 14212241, 13311125, 23311133, 33311141, 13311224,
					23311232, 13311323, 23311331, 13311422, 13311521, 14221133, 24221141, 13312133, 14221232, 13312232,
					14221331, 13312331, 15131141, 14222141, 13313141, 12411116, 22411124, 32411132, 12411215, 22411223,
					32411231, 12411314, 22411322, 12411413, 22411421, 12411512, 12411611, 13321124, 23321132, 12412124,
					13321223, 23321231, 12412223, 22412231, 12412322, 13321421, 12412421, 14231132, 13322132, 14231231,
					12413132, 13322231, 12413231, 21511115, 31511123, 41511131, 21511214, 31511222, 21511313, 31511321,
					21511412, 21511511, 12421115, 22421123, 32421131, 11512115, 12421214, 22421222, 11512214, 21512222,
					22421321, 11512313, 12421412, 11512412, 12421511, 11512511, 13331123, 23331131, 12422123, 13331222,
					11513123, 12422222, 13331321, 11513222, 12422321, 11513321, 14241131, 13332131, 12423131, 11514131,
					21521114, 31521122, 21521213, 31521221, 21521312, 21521411, 12431114, 22431122, 11522114, 12431213,
					22431221, 11522213, 21522221, 11522312, 12431411, 11522411, 13341122, 12432122, 13341221, 11523122,
					12432221, 11523221, 21531113, 31531121, 21531212, 21531311, 12441113, 22441121, 11532113, 12441212,
					11532212, 12441311, 11532311, 13351121, 12442121, 11533121, 21541112, 21541211, 12451112, 11542112,
					12451211, 11542211, 16111142, 16111241, 15211133, 25211141, 15211232, 15211331, 16121141, 15212141,
					14311124, 24311132, 14311223, 24311231, 14311322, 14311421, 15221132, 14312132, 15221231, 14312231,
					13411115, 23411123, 33411131, 13411214, 23411222, 13411313, 23411321, 13411412, 13411511, 14321123,
					24321131, 13412123, 23412131, 13412222, 14321321, 13412321, 15231131, 14322131, 13413131, 22511114,
					32511122, 22511213, 32511221, 22511312, 22511411, 13421114, 23421122, 12512114, 22512122, 23421221,
					12512213, 13421312, 12512312, 13421411, 12512411, 14331122, 13422122, 14331221, 12513122, 13422221,
					12513221, 31611113, 41611121, 31611212, 31611311, 22521113, 32521121, 21612113, 22521212, 21612212,
					22521311, 21612311, 13431113, 23431121, 12522113, 13431212, 11613113, 12522212, 13431311, 11613212,
					12522311, 11613311, 14341121, 13432121, 12523121, 11614121, 31621112, 31621211, 22531112, 21622112,
					22531211, 21622211, 13441112, 12532112, 13441211, 11623112, 12532211, 11623211, 31631111, 22541111,
					21632111, 13451111, 12542111, 11633111, 16211132, 16211231, 15311123, 25311131, 15311222, 15311321,
					16221131, 15312131, 14411114, 24411122, 14411213, 24411221, 14411312, 14411411, 15321122, 14412122,
					15321221, 14412221, 23511113, 33511121, 23511212, 23511311, 14421113, 24421121, 13512113, 23512121,
					13512212, 14421311, 13512311, 15331121, 14422121, 13513121, 32611112, 32611211, 23521112, 22612112,
					23521211, 22612211, 14431112, 13522112, 14431211, 12613112, 13522211, 12613211, 32621111, 23531111,
					22622111, 14441111, 13532111, 12623111, 16311122, 16311221, 15411113, 25411121, 15411212, 15411311,
					16321121, 15412121, 24511112, 24511211, 15421112, 14512112, 15421211, 14512211, 33611111}, };
}
