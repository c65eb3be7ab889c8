/*
 * Builds and draws a UPC-A style barcode from a digit string. setValue pads or cuts the input to
 * 12 characters and can replace the last one with a computed check digit. It checks that every
 * character is a digit and fills barCodePattern with one byte per module. draw later reads that
 * pattern, with patternSize, barCodeString and the zoom set through calcBarWidth, to paint the
 * bars and, if enabled, the digits under them. setValue must run before draw, because draw relies
 * on the pattern and string it builds.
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

/**
 * ＵＰＣ−Ａのバーコードを作成します
 */
public class UPCA extends BarCodeBase {
	/** 左側用パターン */
	private final UPCAPattern[] leftPatterns = new UPCAPattern[]{
			new UPCAPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
			new UPCAPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
	};

	/** 右側用パターン */
	private final UPCAPattern[] rightPatterns = new UPCAPattern[]{
			new UPCAPattern(this, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 1, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
			new UPCAPattern(this, (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 0),
			new UPCAPattern(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
	};

    /**
     * インスタンスを生成します
     * @param prop プロパティ
     */
    public UPCA(BarCodeProperties prop) {
        super(prop);
    }

    /** 
     * バーコードの内容（ＵＰＣ＝１１ケタ／ＥＡＮ＝１２ケタ）
     * @param value バーコードの内容を格納する文字列
     */
    public void setValue(String value) {
        errorNo = ErrorNo.NoError;
        // Cleared on every call, so the check digit is always recomputed from the current input
        // when check-character mode is on.
        checkChar = '\0';

        try {
        	// The input is fixed to 12 characters: shorter input is padded with '0' (for example
        	// "123" becomes "123000000000") and extra characters are ignored.
        	length = 12;
            char[] digits = new char[length];

            for (int i = 0; i < digits.length; i++) {
                char ch = '0';
                if (value.length() > i) {
                    ch = value.charAt(i);
                }
                digits[i] = ch;
            }

            // In check-character mode the 12th input character is ignored, and the check character
            // is computed from the first 11 digits.
            if (barCodeProp.getCheckCharMode()) {
                digits[digits.length - 1] = '\0';
                if (checkChar == '\0') {
                    // Only the first 11 characters are passed in, so the placeholder in the last
                    // slot never affects the result.
                    checkChar = Tools.modulus10Weight3(new String(digits, 0, digits.length - 1));
                }
                digits[digits.length - 1] = checkChar;
            }
            barCodeString = new String(digits, 0, digits.length);
   			// 数値チェック
    		for (int i = 0; i < barCodeString.length(); i++) {
    			// A non-digit never matches, so j reaches 10 and charAt throws; the catch below
    			// turns that into ErrorNo.Value.
    			char chr = barCodeString.charAt(i);	
        		int j = 0;
    			while (true) {
    				if ("0123456789".charAt(j) == '\0' || "0123456789".charAt(j) == chr) {
    					break;
    				}
    				j++;
    			}
    			if ("0123456789".charAt(j) == '\0') {
    				errorNo = ErrorNo.Value;
    			}
    		}
    		
    		// 109 modules in total: 7 quiet, 3 start guard, 7 for the first digit, 5×7 for the
    		// left digits, 5 center, 5×7 for the right digits, 7 for the last digit and 3 end
    		// guard make 102. The last 7 stay 0 from array initialisation and form the trailing
    		// quiet zone.
    		patternSize = 109;
    		byte j = 0;
    		int p = 0;
    		barCodePattern = new byte[patternSize];
    		//フリーゾーン
    		p += 7;
    		//バーのスキャン開始
    		barCodePattern[p++] = 2;
    		barCodePattern[p++] = 0;
    		barCodePattern[p++] = 2;
    		// The first digit is written with value 2 like the guards, while digits 2 to 11 use
    		// value 1; draw chooses the bar height from this value.
    		j = 0;
        	while (true) {
        		if ("0123456789".charAt(j) == '\0' || "0123456789".charAt(j) == barCodeString.charAt(0)) {
        			break;
        		}
        		j++;
        	}
        	// Reads bits 0 to 6 of the pattern's bits field, lowest bit first, so each digit
        	// always takes exactly seven modules.
        	for (int n = 0, mask = 1; ; n++, mask <<= 1) {
        		if ((leftPatterns[j].bits & mask) != 0) {
        			barCodePattern[p++] = 2;
        		} else {
        			barCodePattern[p++] = 0;
        		}
        		if (n >= 6) {
        			break;
        		}
        	}
        	
        	// k runs 0 to 4, encoding characters 1 to 5 with the left-side table.
        	for (int k = 0; ; k++) {
        		j = 0;
        		while (true) {
        			if ("0123456789".charAt(j) == '\0' || "0123456789".charAt(j) == barCodeString.charAt(k + 1)) {
        				break;
        			}
        			j++;
        		}
        		for (int n = 0, mask = 1; ; n++, mask <<= 1) {
        			if ((leftPatterns[j].bits & mask) != 0) {
        				barCodePattern[p++] = 1;
        			} else {
        				barCodePattern[p++] = 0;
        			}
        			if (n >= 6) {
        				break;
        			}
        		}
        		if (k >= 4) {
        			break;
        		}
        	}

        	//センター
        	barCodePattern[p++] = 0;
        	barCodePattern[p++] = 2;
        	barCodePattern[p++] = 0;
        	barCodePattern[p++] = 2;
        	barCodePattern[p++] = 0;

    		// k runs 0 to 4, encoding characters 6 to 10 with the right-side table.
    		for (int k = 0; ; k++) {
    			j = 0;
    			while (true) {
    				if ("0123456789".charAt(j) == '\0' || "0123456789".charAt(j) == barCodeString.charAt(k + 6)) {
    					break;
    				}
    				j++;
    			}
        		for (int n = 0, mask = 1; ; n++, mask <<= 1) {
    				if ((rightPatterns[j].bits & mask) != 0) {
    					barCodePattern[p++] = 1;
    				} else {
    					barCodePattern[p++] = 0;
    				}
    				if (n >= 6) {
    					break;
    				}
    			}
    			if (k >= 4) {
    				break;
    			}
    		}
    		// The last character uses the right-side table but value 2, matching the first digit's
    		// treatment.
    		j = 0;
    		while (true) {
    			if ("0123456789".charAt(j) == '\0' || "0123456789".charAt(j) == barCodeString.charAt(11)) {
    				break;
    			}
    			j++;
    		}
        	for (int n = 0, mask = 1; ; n++, mask <<= 1) {
    			if ((rightPatterns[j].bits & mask) != 0) {
    				barCodePattern[p++] = 2;
    			} else {
    				barCodePattern[p++] = 0;
    			}
				if (n >= 6) {
					break;
				}
    		}

    		//バーのスキャン終了
    		barCodePattern[p++] = 2;
    		barCodePattern[p++] = 0;
    		barCodePattern[p++] = 2;

        } catch (Exception e) {
            // Any failure above, including the out-of-range lookup for a non-digit, reports
            // ErrorNo.Value instead of throwing to the caller.
            errorNo = ErrorNo.Value;
        }
        
        // Runs whether or not an error occurred, so the properties always receive the current
        // barCodeString.
        barCodeProp.setInternalValue(barCodeString);
    }

    /** 
     * バーコードの内容（ＵＰＣ＝１１ケタ／ＥＡＮ＝１２ケタ）
     * @return バーコードの内容（ＵＰＣ＝１１ケタ／ＥＡＮ＝１２ケタ）
     */
    public String getValue() { 
       return barCodeString;
    }
    
    /**
     * バーの幅を計算します
     */
    @Override
    protected void calcBarWidth() { 
        if (barCodeProp.getBarWidth() <= 0) return;
        // Maps the bar width to a percent zoom: 35.97 gives 100 and 71.94 gives 200. The result is
        // clamped to 50–200, so 17.0 gives 47, which becomes 50.
        int zoom = (int)(barCodeProp.getInternalBarWidth() * 100 / 35.97);
        if (zoom < 50) zoom = 50;
        if (zoom > 200) zoom = 200;
        calcZoom(zoom, true);
    }

    /**
     * 描画処理を行います
     * @param g Graphics
     * @param paint 親クラスの描画処理に渡すフラグ
     */
    @Override
    protected void draw(BarCodeGraphics g, boolean paint) {
        
        // Saved before super.draw so the transform that call may change can be restored at the
        // end.
        AffineTransform backup = g.getTransform();
        
        super.draw(g, paint);
        
        double dpiX = barCodeProp.getDpiX();
        double dpiY = barCodeProp.getDpiY();
        
        // Pixel units are kept as they are; every other unit is laid out in millimetres and
        // converted when painted.
        Unit unit = Unit.Pixel;
        if (barCodeProp.getUnit() != Unit.Pixel) {
            unit = Unit.Millimeter;
        }
        // バーコードの内容を表示する高さ
        int fontHeight = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, charHeight, dpiY);
        // バーコードの内容を表示する高さ
        double fontRatio = ConvertUnits.convertFromFontSize(g.getGraphics(), barCodeProp.getFont());
        double fontSize = barCodeProp.getFont().getSize2D() * fontRatio;
        double textHeight = ConvertUnits.convertUnit(Unit.Point, unit, fontSize, dpiY);
        // Digit width is taken as 14/24 of the text height and is used only to centre each digit
        // in its 7-module slot.
        double charWidth = textHeight / 24 * 14;
        if (!barCodeProp.getShowMessage()) textHeight = 0;

        // モジュールの幅
        double moduleWidth = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 
            (0.33 * barCodeProp.getZoom() / 100), dpiX);
        // Keeps a sub-pixel module from truncating to zero width, which would draw no bars.
        if (unit == Unit.Pixel && ((int)moduleWidth == 0)) moduleWidth = 1;

        double barHeight = 0;
        
        if (barCodeProp.getBarHeight() != 0) {
        	barHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 
                barCodeProp.getInternalBarHeight(), dpiY);
        } else {
        	barHeight = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 
        			22.86 * barCodeProp.getZoom() / 100, dpiY);
        }

        double longBarHeight = barHeight;
        if (!barCodeProp.getFlatHeight()) {
        	// Modules with the long-bar value extend 1 mm further at zoom 100, unless flat height
        	// is set.
        	longBarHeight = barHeight + ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 
        			barCodeProp.getZoom() / 100.0, dpiY);
        }
        
        
        double width = ConvertUnits.internalConvertUnit(
        		unit, Unit.Millimeter, patternSize * moduleWidth, dpiX);
        double height = ConvertUnits.internalConvertUnit(
        		unit, Unit.Millimeter, barHeight + textHeight, dpiY);
        
        if (barCodeProp.getShowMessage()) {				
        	// Adds the same 0.3 mm × zoom/100 gap that separates the bars from the text below.
        	height += ((0.3 * barCodeProp.getZoom()) / 100);
        }
        
        Rectangle2D.Double area = new Rectangle2D.Double(0, 0, 
                ConvertUnits.internalConvertUnit(
                Unit.Millimeter, Unit.Pixel, width, dpiX), 
                ConvertUnits.internalConvertUnit(
                Unit.Millimeter, Unit.Pixel, height, dpiY));
        // Paints the background over the unrotated area in pixels before any bars are drawn.
        g.fillRect(barCodeProp.getBackColor(), area);
        
        // バーコードのサイズ(最小)を取得（mm）
        if (barCodeProp.getRotate() == Rotate.Rotate90 
                || barCodeProp.getRotate() == Rotate.Rotate270) {
            // For 90 and 270 degree rotation the reported size swaps width and height; the drawing
            // area above is not swapped.
            double tempD = width; width = height; height = tempD;
        }
        barCodeSize = new BarCodeSizeD(width, height);
        barCodeProp.setBarCodeSize(barCodeSize);

        // Each module is drawn one moduleWidth wide at x = i × moduleWidth; modules of value 0 are
        // left as background.
        for (int i = 0; i < patternSize; i++) {
            if (barCodePattern[i] == ElementType.Bar.getValue()) {
                fillRect(g, i * moduleWidth, 0, moduleWidth, barHeight, unit, dpiX, dpiY);
            }
            if (barCodePattern[i] == ElementType.LongBar.getValue()) {
                fillRect(g, i * moduleWidth, 0, moduleWidth, longBarHeight, unit, dpiX, dpiY);
            }
        }
        
        if (barCodeProp.getShowMessage()) {
            // コードの文字
            double y = barHeight + ConvertUnits.internalConvertUnit(
            			Unit.Millimeter, unit, 
            		    (0.3 * barCodeProp.getZoom()) / 100, dpiY);
            // The first digit is centred in the leading 7-module quiet zone.
            double x1 = (moduleWidth * 7 - charWidth) / 2;
            // Module 17 is where the second digit starts: 7 quiet, 3 guard and 7 for the first
            // digit.
            double x = moduleWidth * 17 + (moduleWidth * 7 - charWidth) / 2;
            drawString(g, x1, y, barCodeString.substring(0, 1), 
                    unit, dpiX, dpiY, fontHeight);
        	
        	for (int i = 1; i < 6; i++) {
        		drawString(g, x, y, barCodeString.substring(i, i + 1),
                        unit, dpiX, dpiY, fontHeight);
        		x += moduleWidth * 7;
        	}
        	// Skips the 5 center modules, so x reaches module 57, where the right half starts.
        	x += moduleWidth * 5;
        	for (int i = 6; i < 11; i++) {
        		drawString(g, x, y, barCodeString.substring(i, i + 1),
                        unit, dpiX, dpiY, fontHeight);
        		x += moduleWidth * 7;
        	}
        	// Skips 7 last-digit modules and 3 end-guard modules, so x reaches module 102 and the
        	// last digit sits in the trailing quiet zone.
        	x += moduleWidth * 10;
        	drawString(g, x, y, barCodeString.substring(11, 12),
                unit, dpiX, dpiY, fontHeight); 
        }
        
        // デモ用の文字列を描く
        drawDemoString(g, unit, dpiX, dpiY);
        
        // Restores the caller's transform so rotation applied during drawing does not leak out.
        g.setTransform(backup);
    }
}
