package jp.co.renralin.barcode.shared;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import jp.co.renralin.barcode.enums.Unit;

/**
 * 単位の変換を行うクラスです。
 * 
 */
public class ConvertUnits {


	/**
	 * ある解像度のピクセル値を、別の解像度のピクセル値に変換します。
	 * 
	 * @param srcDpi 変換元となる解像度
	 * @param dstDpi 変換先となる解像度
	 * @param size 値
	 * @return 変換された値
	 */
	public double convertPixel(double srcDpi, double dstDpi, double size) {
		// Converts through millimetres. Pixel to Millimeter is exact, but Millimeter to Pixel
		// rounds to a whole pixel. Example: 100 px at 300 dpi is 8.4667 mm, which gives 200 px at
		// 600 dpi.
		double mm = convertUnit(Unit.Pixel, Unit.Millimeter, size, srcDpi);
		return convertUnit(Unit.Millimeter, Unit.Pixel, mm, dstDpi);		
	}

	/**
	 * 内部の単位から、各単位へ値を変換するメソッドです。
	 * 
	 * @param srcUnit 変換の単位
	 * @param dstUnit 目的の単位
	 * @param size 値
	 * @param dpi 解像度
	 * @return 変換された値
	 */
	public static double convertUnit(Unit srcUnit, Unit dstUnit, double size,
			double dpi) {
		// A null unit throws NullPointerException at this switch.
		switch (srcUnit) {
		case Pixel:
			switch (dstUnit) {
			case Millimeter:
				// There are 25.4 mm per inch, and one pixel is 1/dpi inch.
				return size * 25.4 / dpi;
			case Inch:
				return size / dpi;
			case Point:
			    // There are 72 points per inch.
			    return size * 72 / dpi;
			// Reached when the target is also Pixel, so the value is returned unchanged.
			default:
				return size;
			}
		case Millimeter:
			switch (dstUnit) {
			case Pixel:
				// Adding 0.51 and truncating rounds x.49 and above up, and rounds negative values
				// toward zero. Example: 10 mm at 96 dpi is 37.795, which gives 38.
				return (int) (size * dpi / 25.4 + 0.51);
			case Inch:
				return size / 25.4;
			case Point:
				return size * 72 / 25.4;
			default:
				return size;
			}
		case Inch:
			// Inch input shares inchToUnit, which always rounds pixel results.
			return inchToUnit(dstUnit, size, dpi);
		case Point:
			switch (dstUnit) {
			case Pixel:
				return (int) (size * dpi / 72 + 0.51);
			case Millimeter:
				return size * 25.4 / 72;
			case Inch:
				return size / 72;
			default:
				return size;
			}
		default:
			return size;
		}
	}

	/**
	 * 単位の変換を行う内部メソッドです。
	 * 
	 * @param srcUnit 変換元となる単位
	 * @param dstUnit 変換先となる単位
	 * @param size 値
	 * @param dpi 解像度
	 * @return 変換された値
	 */
	public static double internalConvertUnit(Unit srcUnit, Unit dstUnit, double size, double dpi) {
		// This overload always rounds pixel results for Millimeter and Point sources; Pixel input
		// is never rounded.
		switch (srcUnit) {
		case Pixel:
			return pixelToUnit(dstUnit, size, dpi);
		case Millimeter:
			return millimeterToUnit(dstUnit, size, dpi, true);
		case Inch:
			return inchToUnit(dstUnit, size, dpi);
		case Point:
			return pointToUnit(dstUnit, size, dpi, true);
		default:
			return size;
		}
	}

	/**
	 * 単位の変換を行う内部メソッドです。
	 * 
	 * @param srcUnit 変換元となる単位
	 * @param dstUnit 変換先となる単位
	 * @param size 値
	 * @param dpi 解像度
	 * @param roundedFlag ピクセルへの変換時に整数へ丸めるかどうか
	 * @return 変換された値
	 */
	public static double internalConvertUnit(Unit srcUnit, Unit dstUnit,
			double size, double dpi, boolean roundedFlag) {
		switch (srcUnit) {
		case Pixel:
			return pixelToUnit(dstUnit, size, dpi);
		case Millimeter:
			return millimeterToUnit(dstUnit, size, dpi, roundedFlag);
		case Inch:
			return inchToUnit(dstUnit, size, dpi);
		case Point:
			return pointToUnit(dstUnit, size, dpi, roundedFlag);
		default:
			return size;
		}
	}

	/**
	 * Fontの大きさをもとに変換比率を返します。<br/>
	 * 
	 * @param gfx Graphics
	 * @param font Font
	 * @return 変換のレシオ（(Ascent + Descent) / Height）
	 */
	public static double convertFromFontSize(Graphics gfx, Font font) {
		// Without a Graphics, the metrics come from a 1x1 image's default rendering context.
		Graphics g2d = gfx;
		if (g2d == null) {
			BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			g2d =  image.createGraphics();
		}
		FontMetrics fontMetrics = g2d.getFontMetrics(font);
		double height = fontMetrics.getHeight();
		double ascentDescent = fontMetrics.getAscent() + fontMetrics.getDescent();
		if (gfx == null) {
			g2d.dispose();
		}
		// Returns a ratio of 1 to avoid dividing by zero. Example: ascent 12, descent 3 and
		// leading 1 give height 16, so the ratio is 15/16 = 0.9375.
		if (height == 0 || ascentDescent == 0) {
			return 1.0;
		}
		return ascentDescent / height;
	}

	/**
	 * ピクセルから目的の単位に変換するメソッドです。
	 * 
	 * @param dstUnit 目的の単位
	 * @param size 値
	 * @param scale 解像度
	 * @return 変換された値
	 */
	private static double pixelToUnit(Unit dstUnit, double size, double scale) {
		// A scale of 0 gives Infinity or NaN here, because no check is made.
		switch (dstUnit) {
		case Millimeter:
			return size * 25.4 / scale;
		case Inch:
			return size / scale;
		case Point:
			return size * 72 / scale;
		default:
			return size;
		}
	}

	/**
	 * ミリから目的の単位に変換するメソッドです。
	 * 
	 * @param dstUnit 目的の単位
	 * @param size 値
	 * @param scale 解像度
	 * @param rounded ピクセルへの変換時に整数へ丸めるかどうか
	 * @return 変換された値
	 */
	private static double millimeterToUnit(Unit dstUnit, double size, double scale, boolean rounded) {
		switch (dstUnit) {
		case Pixel:
			if (rounded) {
				return (int) (size * scale / 25.4 + 0.51);
			}
			else {
				return size * scale / 25.4;
			}
		case Inch:
			return size / 25.4;
		case Point:
			return size * 72 / 25.4;
		default:
			return size;
		}
	}

	/**
	 * インチから目的の単位に変換するメソッドです。
	 * 
	 * @param dstUnit 目的の単位
	 * @param size 値
	 * @param dpi 解像度
	 * @return 変換された値
	 */
	private static double inchToUnit(Unit dstUnit, double size, double dpi) {
		switch (dstUnit) {
		case Pixel:
			// Rounds unconditionally, because inches have no unrounded path. Example: 0.5 in at
			// 300 dpi is 150, and 150.51 truncates to 150.
			return (int) (size * dpi + 0.51);
		case Millimeter:
			return size * 25.4;
		case Point:
			return size * 72;
		default:
			return size;
		}
	}

	/**
	 * ポイントから目的の単位に変換するメソッドです。
	 * 
	 * @param dstUnit 目的の単位
	 * @param size 値
	 * @param dpi 解像度
	 * @param rounded ピクセルへの変換時に整数へ丸めるかどうか
	 * @return 変換された値
	 */
	private static double pointToUnit(Unit dstUnit, double size,
			double dpi, boolean rounded) {
		switch (dstUnit) {
		case Pixel:
			if (rounded) {
				// Example: 12 pt at 96 dpi is 16.0, and 16.51 truncates to 16 pixels.
				return (int) (size * dpi / 72 + 0.51);
			}
			else {
				return size * dpi / 72;
			}
		case Millimeter:
			return size * 25.4 / 72;
		case Inch:
			return size / 72;
		default:
			return size;
		}
	}
}
