/*
 * Abstract base that holds one barcode's shared state (properties, bar pattern, text and size in
 * millimetres) and the geometry common to its drawing. calcZoom settles the zoom first: it clamps
 * the zoom to a range and, for pixel output, snaps it so one module is a whole number of pixels.
 * calcBarCodeSize then reads that zoom with patternSize to set the font, the bar height and the
 * overall size, and writes the size back into the properties. draw installs a rotation transform
 * on the graphics, and fillRect and drawString then convert millimetre coordinates to pixels and
 * paint in the bar colour.
 */
package jp.co.renralin.barcode;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSize;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;

/**
 * Range problems are recorded in errorNo rather than thrown; in this class only calcZoom sets it.
 */
abstract class BarCodeBase {

	protected BarCodeProperties barCodeProp; // バーコードのプロパティ
	/**
	 * Starts at 0 by 0 so calcBarCodeSize can tell that no size exists yet; when rotated 90 or 270
	 * degrees, the bar height is held in the width.
	 */
	protected BarCodeSizeD barCodeSize = new BarCodeSizeD(0, 0); // バーコードのサイズ（mm）
	
	// バーコードを構成するバーのパターン
	protected byte[] barCodePattern = null;
	protected String barCodeString = ""; // バーコードのコード
	protected String internalString = ""; // 内部処理用のコード
	protected int length = 0; // コードの桁数
	/**
	 * Number of modules across the symbol; times the module width 0.33 mm × zoom / 100 it gives
	 * the symbol's length across the bars.
	 */
	protected int patternSize = 0; // パターン数
	
	// チェック文字
	protected char checkChar = 0;
	protected double charHeight; // 文字サイズ（mm）
	
	protected ErrorNo errorNo = ErrorNo.NoError;
	
	// マトリックスのパターンサイズ
	protected BarCodeSize matrixPatternSize;
	
	// バーの種類
	protected static final byte ELEMENT_SPACE = 0; // 低
	protected static final byte ELEMENT_BAR = 1; // 低
	protected static final byte ELEMENT_LONGBAR = 2; // 高
	protected static final byte ELEMENT_WIDESPACE = 3; // 低
	protected static final byte ELEMENT_WIDEBAR = 4; // 低
	// PDF417の区切りコード
	protected static final byte ELEMENT_GAP = 5;
	
	protected static final int ERROR_INVALIDRANGE = -1; // 無効（パラメータの範囲が無効）
	protected static final int ERROR_NOERROR = 0; // パラメータのエラーなし
	protected static final int ERROR_TYPE = 101; // バーコードタイプが無効
	protected static final int ERROR_CHECKPATTERN = 116; // パターンデータ不正
	protected static final int ERROR_CODESET = 117; // コード変換エラーまたは CID のエラー
	protected static final int ERROR_SETVALUE = 118; // 設定値エラー
	protected static final int ERROR_CHECKDIGIT = 119; // チェック文字エラー
	
	protected static final boolean DEMO = false; //デモ用
	
	
	
	/**
	 * コンストラクタ
	 * 
	 * @param prop
	 */
	public BarCodeBase(BarCodeProperties prop) {
		barCodeProp = prop;
		// Default text height is 2.4 mm at zoom 100 and scales with zoom, so 150 gives 3.6 mm;
		// calcBarCodeSize recomputes it from the character size.
		charHeight = 2.4 * prop.getZoom() / 100.0;
	}
	
	public void setLength(int length) {
		this.length = length;
	}
	
	public int getLength() {
		return length;
	}
	
	public ErrorNo getErrorNo() {
		return errorNo;
	}
	
	/**
	 * バーの長さの計算
	 */
	protected void calcBarWidth() {
		
	}
	
	/**
	 * ズーム率を算出する
	 * 
	 * @param zoomPre
	 * @param zoomError
	 */
	protected void calcZoom(int zoomPre, final boolean zoomError) {
		
		// ズーム率
		barCodeProp.setZoom(zoomPre);
		// Outside 50 to 200 the zoom is flagged, as Zoom or Point depending on zoomError, and is
		// then moved back into range.
		if( zoomPre < 50 || zoomPre > 200 ){
			errorNo = zoomError ? ErrorNo.Zoom : ErrorNo.Point;
			// ズーム率を範囲内に補正
			if( zoomPre < 50 ) barCodeProp.setZoom(50);
			if( zoomPre > 120 ) barCodeProp.setZoom(200);
		}
		
		// ズーム率を適正値に補正
		if( barCodeProp.getUnit() == Unit.Pixel ){
		
			// The module width runs along x normally but along y when rotated 90 or 270 degrees,
			// so the DPI of that axis decides its pixel size.
			double dpi = barCodeProp.getDpiX(); // 横のDPI
			if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
				dpi = barCodeProp.getDpiY();
			}
			final double testVal; // mm
			final double valPix;
			int tempInt;
			
			// Worked example at zoom 100 and 300 dpi: the 0.33 mm module is 3.90 px, truncated to
			// 3, and 3 px back in zoom terms is (int)(76.97 + 0.9) = 77.
			testVal = 0.33 * barCodeProp.getZoom() / 100.0;
			valPix = testVal / (25.4/dpi);
			tempInt = (int)valPix;
			// A module under one pixel is raised to one pixel, so the snapped zoom never maps to
			// zero pixels.
			if (tempInt == 0) tempInt += 1;
			barCodeProp.setZoom((int)(tempInt*(25.4/dpi)*100/0.33+0.9));
		}
		
		// Point is kept at zoom / 10, so zoom 77 gives 7.7.
		barCodeProp.setPoint( barCodeProp.getZoom() / 10.0 );
	}
	
	/**
	 * スケール後のバーコードサイズを取得する
	 * 
	 * @return
	 */
	protected BarCodeSizeD getScaleSize() {
		
		double width = 0;
		double height = 0;
		
		// バーの太さ（ピクセル）
		int modulePixels = (int)(0.33*barCodeProp.getZoom()/100.0*barCodeProp.getDpiX()/25.4);
		// Width is snapped to whole pixels per module at dpiX: zoom 100 at 300 dpi gives 3 px per
		// module, and 95 modules give 285 px, which is 24.13 mm.
		width = modulePixels * patternSize * 25.4 / barCodeProp.getDpiX();
			
		// When rotated, the stored width holds the bar height, so this picks the height across the
		// bars before the final swap.
		if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
			height = barCodeSize.getWidth();
		} else {
			height = barCodeSize.getHeight();
		}
		
		// バーの方向によってはサイズが 90 度回転している必要がある
		if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
			double temp = width;
			width = height;
			height = temp;
		}
		
		return new BarCodeSizeD(width, height);
		
	}
	
	/**
	 * パターンサイズとバーコードサイズを算出する
	 * 
	 * @return
	 */
	protected boolean calcBarCodeSize() {
		
		// バーコードサイズ
		if( (patternSize == 0) && (barCodeSize.getWidth() == 0.0) ){
			// サイズ指定及びパターン長が０の場合は
			// サイズを横200、縦100ピクセルに設定
			barCodeSize = new BarCodeSizeD( 
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 200, barCodeProp.getDpiX()),
					ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 100, barCodeProp.getDpiY()));
			// False means nothing was sized from a pattern; the fallback area of 200 by 100 pixels
			// is still stored in barCodeSize.
			return false;
		}
		
		// バーの太さの計算
		if (barCodeProp.getBarWidth() != 0) calcBarWidth();
		
		// Y解像度
		double dpi = barCodeProp.getDpiY();
		// Text height lies along y normally and along x when rotated, so that axis's DPI turns
		// millimetres into points.
		if( barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270 ){
			dpi = barCodeProp.getDpiX(); // 回転時はX解像度を使う
		}		
		
		// フォントの大きさ
		double charSize = barCodeProp.getInternalCharSize();
		// A positive size under 0.352778 mm, one typographic point, is raised to that size; zero
		// or a negative size falls back to the zoom-based default below.
		if( charSize > 0 && charSize < 0.352778 ){ // 最小サイズ[mm]より小さい場合
			charSize = 0.352778; // 最小サイズ
		}
		
		charHeight =  charSize > 0 ? charSize : 2.4 * barCodeProp.getZoom() / 100.0;
		final double charHeightPt = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Point, charHeight, dpi);
		// Font takes an integer size, so the font is built with at least 1, and deriveFont then
		// restores the fractional point size.
		int charHeightInt = (int)charHeightPt;
		if( charHeightInt == 0 ) charHeightInt += 1;
		Font font = new Font(barCodeProp.getFont().getName(), barCodeProp.getFont().getStyle(), charHeightInt);
		font = font.deriveFont((float)charHeightPt);
		barCodeProp.setFont(font);
		
		// Height the text will occupy: the point size converted back to millimetres, times the
		// factor convertFromFontSize gives for this font.
		final double paintedTextHeightMM = ConvertUnits.internalConvertUnit(Unit.Point, Unit.Millimeter, barCodeProp.getFont().getSize2D(), dpi) *
				ConvertUnits.convertFromFontSize(null, barCodeProp.getFont());
		
		// バーの大きさ
		final double barWidth = 0.33*barCodeProp.getZoom() / 100.0; // バーの太さ(mm)
		double barHeight;
		// A non-zero bar height setting uses the internal millimetre value; otherwise the height
		// is 22.86 mm at zoom 100, scaled by zoom.
		if (barCodeProp.getBarHeight() != 0) {
			barHeight = barCodeProp.getInternalBarHeight(); // バーの高さ（mm）
		}
		else {
			barHeight = 22.86*barCodeProp.getZoom() / 100.0; // バーの高さ（mm）
		}
		if (barCodeProp.getShowMessage()) {
			// Shown text adds its painted height plus a gap of 0.3 mm × zoom / 100.
			barHeight += paintedTextHeightMM + 0.3*barCodeProp.getZoom() / 100.0;
		}

		double width = 0;
		double height = 0;

		// バーの方向によってはサイズが 90 度回転している必要がある
		if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
			// Rotation swaps the axes: 95 modules at zoom 100 become 31.35 mm tall, and the bar
			// height becomes the width.
			width = barHeight;
			height = patternSize*barWidth;
		} else {
			width = patternSize*barWidth;
			height = barHeight;
		}
		
		// バーコードサイズ
		barCodeSize = new BarCodeSizeD( width, height );
		// Stored in the properties as well, so the size is read the same way from either object.
		barCodeProp.setBarCodeSize(barCodeSize);
		
		return true;
		
	}
	
	/**
	 * バーコードを描く
	 * 
	 * @param graphics
	 * @param paint
	 */
	protected void draw(final BarCodeGraphics graphics, final boolean paint) {
		// Drawing happens in the unrotated frame, so for 90 and 270 degrees the two DPI values are
		// swapped to match its axes.
		double dpiX = barCodeProp.getDpiX();
		double dpiY = barCodeProp.getDpiY();
		if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
			dpiX = barCodeProp.getDpiY();
			dpiY = barCodeProp.getDpiX();
		}
		
		final Unit unit = Unit.Pixel;
		
		AffineTransform trans = new AffineTransform();
		float angle = 0; // 回転角度
		double w = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeSize.getWidth(), dpiX); // バーコード幅
		double h = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeSize.getHeight(), dpiY); // バーコード高さ
		double x = 0; // X方向のオフセット位置
		double y = 0; // Y方向のオフセット位置

		switch (barCodeProp.getRotate()) {
			case Rotate0: // 回転なし
				break;
			case Rotate90: // 90度の回転
				angle = 90;
				w = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeSize.getHeight(), dpiX);
				h = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeSize.getWidth(), dpiY);
				x = h - w;
				break;
			case Rotate180: // 180度の回転
				angle = 180;
				break;
			case Rotate270: // 270度の回転
				angle = 270;
				// 高さと幅の入替
				w = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeSize.getHeight(), dpiX);
				h = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeSize.getWidth(), dpiY);
				y = w - h;
				break;
			default:
				break;
		}
		
		// The pivot ((w + x) / 2, (h + y) / 2) lands the rotated drawing at the origin: for
		// Rotate90 with w = 100 and h = 40, x = -60 and the pivot is (20, 20), so the 100 by 40
		// drawing fills a 40 by 100 box from (0, 0); Rotate270 gets the same box with y = 60 and
		// pivot (50, 50).
		trans.setToRotation(Math.toRadians(angle), (w + x)/2, (h + y)/2);
		graphics.setTransform(trans);
	}
	
	/**
	 * バーを描く
	 * 
	 * @param graphics
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param unit
	 * @param dpiX
	 * @param dpiY
	 */
	protected void fillRect(BarCodeGraphics graphics, double x, double y, double w, double h, Unit unit, double dpiX, double dpiY) {
		// バーの精度調整
		// 中央の白黒比率が100%でない場合に補正が必要
		if( unit == Unit.Millimeter && barCodeProp.getBlackRatio() != 100 ){
			// A ratio above 100 widens the bar and one below 100 narrows it, with the right edge x
			// + w kept fixed: ratio 120 with w = 1.0 mm gives wa = 0.002, so x moves 0.001 mm left
			// and w grows 0.001 mm.
			double wa = w*(barCodeProp.getBlackRatio()-100.0)/10000.0;
			x += wa/2 - wa;
			w += wa/2;
		}
		
		// Only millimetre input is converted, edge by edge, so that bars that meet stay joined.
		// Any other unit is passed to the graphics as given.
		if( unit == Unit.Millimeter ){
			double x2 = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, x + w, dpiX);
			double y2 = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, y + h, dpiY);
			x = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, x, dpiX);
			y = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, y, dpiY);
			w = x2 - x;
			h = y2 - y;
		}
		
		graphics.fillRect(barCodeProp.getBarColor(), x, y, w, h);
	}
	
	/**
	 * 文字列を描く
	 * 
	 * @param graphics
	 * @param x
	 * @param y
	 * @param data
	 * @param unit
	 * @param dpiX
	 * @param dpiY
	 * @param size
	 */
	protected void drawString(BarCodeGraphics graphics, double x, double y, String data, Unit unit, double dpiX, double dpiY, double size) {
		// Size is taken as pixels and turned into points at a fixed 96 dpi, not the output DPI;
		// zero becomes 1, and the result is truncated to whole points.
		Font font = new Font(barCodeProp.getFont().getName(), barCodeProp.getFont().getStyle(), (int)ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Point, size == 0 ? 1 : size, 96));
		
		if (unit == Unit.Millimeter) {
			x = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, x, dpiX);
			y = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, y, dpiY);
		}
		
		// Adding the font size treats y as the top of the text and passes a point one font size
		// lower.
		Point2D.Double point = new Point2D.Double(x, y + font.getSize2D());
		graphics.drawString(data, font, barCodeProp.getBarColor(), point);
		
	}
	
	/**
	 * デモ機能にて付加データを描く
	 * 
	 * @param graphics
	 * @param unit
	 * @param dpiX
	 * @param dpiY
	 */
	protected void drawDemoString(BarCodeGraphics graphics, Unit unit, double dpiX, double dpiY) {
	}
	
	
}
