/*
 * Encodes a digit string as an Interleaved 2 of 5 bar pattern, sizes it in millimetres from the
 * zoom and print resolution, and paints it with optional bearer bars and caption text. setValue
 * builds barCodeString and the barCodePattern array. calcZoom, calcBarWidth, calcBarCodeSize and
 * getScaleSize all read that array and the zoom held in barCodeProp, so a new value has to be set
 * before sizing or drawing. Every width sums narrow elements as one module and wide elements as
 * 2.5 modules, where one module is 1.016 mm at zoom 100.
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

public class ITF extends BarCodeBase
{
    /**
     * One five-element narrow/wide pattern per digit, indexed by the digit's position in
     * "0123456789". Bit i of an entry's bits field makes the i-th bar or space wide.
     */
    private final ITFPattern[] patterns = new ITFPattern[] {
        new ITFPattern( this, (byte)0, (byte)0, (byte)1, (byte)1, (byte)0),
        new ITFPattern( this, (byte)1, (byte)0, (byte)0, (byte)0, (byte)1),
        new ITFPattern( this, (byte)0, (byte)1, (byte)0, (byte)0, (byte)1),
        new ITFPattern( this, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0),
        new ITFPattern( this, (byte)0, (byte)0, (byte)1, (byte)0, (byte)1),
        new ITFPattern( this, (byte)1, (byte)0, (byte)1, (byte)0, (byte)0),
        new ITFPattern( this, (byte)0, (byte)1, (byte)1, (byte)0, (byte)0),
        new ITFPattern( this, (byte)0, (byte)0, (byte)0, (byte)1, (byte)1),
        new ITFPattern( this, (byte)1, (byte)0, (byte)0, (byte)1, (byte)0),
        new ITFPattern( this, (byte)0, (byte)1, (byte)0, (byte)1, (byte)0),
        new ITFPattern( this, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0) };

    /**
     * When true, the encoded length follows the value. When false, the preset length field is
     * kept, and the value is cut off or padded on the right with '0'.
     */
    private boolean free = false;

    public ITF( final BarCodeProperties barCodeProp ) {
        super( barCodeProp );
    }

    public void setFree( final boolean free ) {
        this.free = free;
    }

    public boolean getFree(){
        return free;
    }

    public void setValue( final String value ){
        // checkChar is cleared here, so the check digit is always recomputed from the current
        // digits below.
        this.errorNo = ErrorNo.NoError;
        this.checkChar = (char)0;
        try{
            // Fixed-length path: a value shorter than length gets '0' appended by the copy loop,
            // and a longer one is truncated.
            char[] s = new char[this.length];
            int d = 0;
            if( this.free ){
                // In free mode the length is the value's, the check digit adds a slot, and an odd
                // length gets a leading '0'. E.g. 6 digits plus a check digit is 7, padded to 8.
                this.length = value.length();
                if( this.barCodeProp.getCheckCharMode() ){
                    this.length ++;
                }
                final int iLength = this.length;
                this.length += this.length % 2;
                s = new char[this.length];
                if( iLength % 2 != 0 ){
                    s[d] = '0';
                    d ++;
                }
            }
            // p walks the input while d walks the output, which may already be one ahead because
            // of the leading '0'. E.g. "123456" with check mode on copies '1'..'6' into slots 1..6
            // and a padding '0' into slot 7.
            for( int p = 0; d < this.length; p ++, d ++ ){
                char c = '0';
                if( value.length() > p ){
                    c = value.charAt( p );
                }
                s[d] = c;
            }
            if( this.barCodeProp.getCheckCharMode() ){
                if( this.free ){
                    s[d - 1] = '0';
                }
                // The last slot is the check digit, computed by the Tools helper from the first
                // length-1 digits. E.g. "0123456" plus its check digit.
                s[this.length - 1] = 0;
                if( this.checkChar == (char)0){
                    this.checkChar = Tools.modulus10Weight3( new String( s, 0, this.length - 1 ) );
                }
                s[this.length - 1] = this.checkChar;
            }
            // The character scan below works on this string. A non-digit runs the search index
            // past the ten digits, charAt throws, and the handler reports ErrorNo.Value.
            this.barCodeString = new String( s, 0, this.length );
            //文字チェック
            for( int p = 0; p < this.barCodeString.length(); p ++ ){
                final char c = this.barCodeString.charAt( p );
                int i = 0;
                for( ; "0123456789".charAt( i ) != 0 && "0123456789".charAt( i ) != c; i ++ );
                if( "0123456789".charAt( i ) == 0 ){
                    this.errorNo = ErrorNo.Value;
                }
            }
            int patPointer = 0;
            int barPointer = 0;
            // Each digit pair takes 10 elements, start plus stop take 7, and 20 slots are quiet
            // zone. E.g. length 8 gives 4*10+7+20 = 67 slots. The 10 leading and 10 trailing slots
            // stay 0.
            this.patternSize = this.length / 2 * 10 + 7 + 20;
            this.barCodePattern = new byte[this.patternSize];
            barPointer += 10;
            // start pattern: bar, space, bar, space
            this.barCodePattern[barPointer++] = ELEMENT_BAR;
            this.barCodePattern[barPointer++] = ELEMENT_SPACE;
            this.barCodePattern[barPointer++] = ELEMENT_BAR;
            this.barCodePattern[barPointer++] = ELEMENT_SPACE;
            // Digits are consumed two at a time, and the loop ends through the break once the
            // string is used up. An odd length makes charAt(patPointer + 1) throw, which is caught
            // below.
            while( this.barCodeString.charAt( patPointer ) != 0 ){
                int bitOddIdx = 0;
                for( ; "0123456789".charAt( bitOddIdx ) != 0 && "0123456789".charAt( bitOddIdx ) != this.barCodeString
                    .charAt( patPointer ); bitOddIdx ++ );
                int bitEvenIdx = 0;
                for( ; "0123456789".charAt( bitEvenIdx ) != 0 && "0123456789".charAt( bitEvenIdx ) != this.barCodeString
                    .charAt( patPointer + 1 ); bitEvenIdx ++ );
                byte mask = 1;
                // odd digit is encoded in the bars, even digit in the spaces
                for( int i = 0; i < 5; i ++, mask <<= 1 ){
                    if( (this.patterns[bitOddIdx].bits & mask) != 0 ){
                        this.barCodePattern[barPointer++] = ELEMENT_WIDEBAR;
                    }else{
                        this.barCodePattern[barPointer++] = ELEMENT_BAR;
                    }
                    if( (this.patterns[bitEvenIdx].bits & mask) != 0 ){
                        this.barCodePattern[barPointer++] = ELEMENT_WIDESPACE;
                    }else{
                        this.barCodePattern[barPointer++] = ELEMENT_SPACE;
                    }
                }

                patPointer += 2;
                if( patPointer >= this.barCodeString.length() ){
                    break;
                }
            }
            // stop pattern: wide bar, space, bar
            this.barCodePattern[barPointer++] = ELEMENT_WIDEBAR;
            this.barCodePattern[barPointer++] = ELEMENT_SPACE;
            this.barCodePattern[barPointer] = ELEMENT_BAR;
        } catch( final Exception e ){
            // Any exception in the try, for example from a null or non-digit value, ends encoding
            // with ErrorNo.Value.
            this.errorNo = ErrorNo.Value;
        }
        // Runs even after an error, so the properties always get whatever barCodeString holds at
        // this point.
        this.barCodeProp.setInternalValue( this.barCodeString );
    }

    public String getValue(){
        return this.barCodeString;
    }

    @Override
    protected void calcBarWidth(){
        if( this.barCodeProp.getBarWidth() <= 0 ){
            return;
        }
        int nInc = 0;
        for( int i = 0; i < this.patternSize; i ++ ){
            if( this.barCodePattern[i] == ElementType.WideSpace.getValue()
                || this.barCodePattern[i] == ElementType.WideBar.getValue() ){
                nInc ++;
            }
        }
        final double w = (this.patternSize + nInc * 1.5) * 1.016;
        int nZoom;
        if( (nZoom = (int)(this.barCodeProp.getInternalBarWidth() * 100.0 / w)) < 25 ){
            nZoom = 25;
        }
        if( nZoom > 120 ){
            nZoom = 120;
        }
        calcZoom( nZoom, true );
    }

    @Override
    protected void calcZoom( final int zoom, final boolean zoomError ){
        this.barCodeProp.setZoom( zoom );
        // An out-of-range zoom is clamped and flagged. zoomError chooses whether the flag blames
        // the zoom or the point size.
        if( zoom < 25 || zoom > 120 ){
            this.errorNo = zoomError ? ErrorNo.Zoom : ErrorNo.Point;
            if( zoom < 25 ){
                this.barCodeProp.setZoom( 25 );
            }
            if( zoom > 120 ){
                this.barCodeProp.setZoom( 120 );
            }
        }
        // In pixel output the module must be a whole, even pixel count, so the zoom is snapped to
        // one. Rotated symbols run their bars along Y, hence dpiY.
        if( this.barCodeProp.getUnit() == Unit.Pixel ){
            final double dpi = this.barCodeProp.getRotate() == Rotate.Rotate90 || this.barCodeProp.getRotate() == Rotate.Rotate270 ? this.barCodeProp
                .getDpiY()
                : this.barCodeProp.getDpiX();
            double mag = 1.016 * this.barCodeProp.getZoom() / 100.0;
            // E.g. zoom 100 at 96 dpi: 1.016*96/25.4+0.1 = 3.94, truncated to 3. That is odd with
            // zoom at least 70, so it becomes 2 pixels, and the zoom becomes
            // ceil(2*25.4/96*100/1.016) = 53. At 300 dpi the module is exactly 12 pixels and the
            // zoom stays 100.
            int value = (int)(mag * dpi / 25.4 + 0.1);
            if( value == 0 ){
                value ++;
            }
            if( value % 2 != 0 ){
                if( this.barCodeProp.getZoom() < 70 ){
                    value ++;
                }else{
                    value --;
                }
            }
            mag = 25.4 / dpi;
            // Adds a pixel until the snapped zoom reaches the minimum of 25.
            do{
                this.barCodeProp.setZoom( (int)Math.ceil( value * mag * 100.0 / 1.016 ) );
                if( this.barCodeProp.getZoom() >= 25 ){
                    break;
                }
                value ++;
            }while( true );
        }
        // Point is always zoom/10, so a change to either is reflected in the other.
        this.barCodeProp.setPoint( this.barCodeProp.getZoom() / 10.0 );
    }

    @Override
    protected BarCodeSizeD getScaleSize(){
        // Whole pixels per module at dpiX. The width below is rebuilt from that truncated pixel
        // count, so it matches what is drawn on screen rather than the ideal millimetre width.
        int magX1 = (int)(1.016 * this.barCodeProp.getZoom() / 100.0 * this.barCodeProp.getDpiX() / 25.4);
        double w = this.barCodeProp.getShowBearer() ? 4.8 * this.barCodeProp.getZoom() / 100.0 : 0.0;
        int nInc = 0;
        for( int i = 0; i < this.patternSize; i ++ ){
            if( this.barCodePattern[i] == ElementType.WideSpace.getValue()
                || this.barCodePattern[i] == ElementType.WideBar.getValue() ){
                nInc ++;
            }
        }
        w = (this.patternSize + nInc * 1.5) * magX1 * 25.4 / this.barCodeProp.getDpiX() + w * 2.0;
        double h = this.barCodeSize.getHeight();
        // barCodeSize is stored already swapped when rotated. Its width is the unrotated height
        // here, and the swap below restores screen orientation.
        if( this.barCodeProp.getRotate() == Rotate.Rotate90 || this.barCodeProp.getRotate() == Rotate.Rotate270 ){
            h = this.barCodeSize.getWidth();
        }
        if( this.barCodeProp.getRotate() == Rotate.Rotate90 || this.barCodeProp.getRotate() == Rotate.Rotate270 ){
            final double t = w;
            w = h;
            h = t;
        }
        return new BarCodeSizeD( w, h );
    }

    @Override
    protected boolean calcBarCodeSize(){
        // With nothing encoded and no size yet, a placeholder of 200x100 pixels converted to
        // millimetres is stored, and false tells the caller there is no real symbol.
        if( this.patternSize == 0 && this.barCodeSize.getWidth() == 0.0 ){
            this.barCodeSize = new BarCodeSizeD( ConvertUnits.internalConvertUnit( Unit.Pixel, Unit.Millimeter,
                (double)200, this.barCodeProp.getDpiX() ), ConvertUnits.internalConvertUnit( Unit.Pixel,
                Unit.Millimeter, (double)100, this.barCodeProp.getDpiY() ) );
            return false;
        }
        if( this.barCodeProp.getBarWidth() != 0.0 ){
            calcBarWidth();
        }
        int nInc = 0;
        for( int i = 0; i < this.patternSize; i ++ ){
            if( this.barCodePattern[i] == ElementType.WideSpace.getValue()
                || this.barCodePattern[i] == ElementType.WideBar.getValue() ){
                nInc ++;
            }
        }
        final double dpi = this.barCodeProp.getRotate() == Rotate.Rotate90 || this.barCodeProp.getRotate() == Rotate.Rotate270 ? this.barCodeProp
            .getDpiX()
            : this.barCodeProp.getDpiY();
        double h = this.barCodeProp.getInternalCharSize();
        // 0.352778 mm is one point, so any explicit caption height is at least one point. Zero or
        // less selects 5.72 mm scaled by zoom.
        if( h > 0 && h < 0.352778 ){
            h = 0.352778;
        }
        this.charHeight = h > 0 ? h : 5.720 * this.barCodeProp.getZoom() / 100.0;
        double dFSize = ConvertUnits.internalConvertUnit( Unit.Millimeter, Unit.Point, this.charHeight, dpi );
        // The Font constructor takes a whole size of at least 1. deriveFont then applies the exact
        // fractional point size.
        int nFSize = (int)dFSize == 0 ? 1 : (int)dFSize;
        this.barCodeProp.setFont( new Font( this.barCodeProp.getFont().getName(), this.barCodeProp.getFont().getStyle(), nFSize )
            .deriveFont( (float)dFSize ) );
        // Caption height in mm is the point size converted at the bar-axis dpi, times the font
        // ratio from ConvertUnits.
        final double textHeight = ConvertUnits.internalConvertUnit( Unit.Point, Unit.Millimeter, this.barCodeProp
            .getFont()
            .getSize2D(), dpi )
            * ConvertUnits.convertFromFontSize( null, this.barCodeProp.getFont() );
        final double magX1 = 1.016 * this.barCodeProp.getZoom() / 100;
        // Default bar height is 31.8 mm at zoom 100. The caption, when shown, is added below it.
        h = this.barCodeProp.getBarHeight() != 0.0 ? this.barCodeProp.getInternalBarHeight()
            : 31.8 * this.barCodeProp.getZoom() / 100.0;
        if( this.barCodeProp.getShowMessage() ){
            h += textHeight;
        }
        // A bearer is 4.8 mm at zoom 100 and frames all four sides, so it adds twice to both width
        // and height.
        double bearer = this.barCodeProp.getShowBearer() ? 4.8 * this.barCodeProp.getZoom() / 100.0 : 0.0;
        double w = (this.patternSize + nInc * 1.5) * magX1 + bearer * 2.0;
        h += bearer * 2.0;
        if( this.barCodeProp.getRotate() == Rotate.Rotate90 || this.barCodeProp.getRotate() == Rotate.Rotate270 ){
            final double t = w;
            w = h;
            h = t;
        }
        this.barCodeSize = new BarCodeSizeD( w, h );
        this.barCodeProp.setBarCodeSize( this.barCodeSize );
        return true;
    }

    @Override
    protected void draw( final BarCodeGraphics g2d, final boolean paint ){
        // The transform is restored at the end, so changes made by super.draw do not leak to the
        // caller's graphics.
        final AffineTransform oldMat = g2d.getTransform();
        super.draw( g2d, paint );
        final double dpiX = this.barCodeProp.getDpiX();
        final double dpiY = this.barCodeProp.getDpiY();
        final Unit unit = this.barCodeProp.getUnit() == Unit.Pixel ? Unit.Pixel : Unit.Millimeter;
        int nInc = 0;
        for( int i = 0; i < this.patternSize; i ++ ){
            if( this.barCodePattern[i] == ElementType.WideSpace.getValue()
                || this.barCodePattern[i] == ElementType.WideBar.getValue() ){
                nInc ++;
            }
        }
        final int fontHeight = (int)ConvertUnits.internalConvertUnit( Unit.Millimeter, Unit.Pixel, this.charHeight, dpiY );
        final double fontRatio = ConvertUnits.convertFromFontSize( g2d.getGraphics(), this.barCodeProp.getFont() );
        double textHeight = this.barCodeProp.getFont().getSize2D() * fontRatio;
        textHeight = ConvertUnits.convertUnit( Unit.Point, unit, textHeight, dpiY );
        final double xInc = textHeight / 57.2 * 36.5;
        final double pY = this.barCodeProp.getShowMessage() ? textHeight : 0.0;
        // Module width in the output unit. In pixels a module truncating to 1 or less is widened
        // to 2.
        double module = ConvertUnits.internalConvertUnit( Unit.Millimeter, unit, 1.016 * this.barCodeProp.getZoom() / 100.0, dpiX );
        if( unit == Unit.Pixel && (int)module <= 1 ){
            module = 2.0;
        }
        double barHeight;
        if( this.barCodeProp.getBarHeight() != 0.0 ){
            barHeight = ConvertUnits.internalConvertUnit( Unit.Millimeter, unit, this.barCodeProp.getInternalBarHeight(), dpiY );
        }else{
            barHeight = ConvertUnits.internalConvertUnit( Unit.Millimeter, unit, 31.8 * this.barCodeProp.getZoom() / 100.0, dpiY );
        }
        final double bearerX = this.barCodeProp.getShowBearer() ? ConvertUnits.internalConvertUnit( Unit.Millimeter, unit, 4.8 * this.barCodeProp
            .getZoom() / 100.0, dpiX ) : 0.0;
        final double bearerY = this.barCodeProp.getShowBearer() ? ConvertUnits.internalConvertUnit( Unit.Millimeter, unit, 4.8 * this.barCodeProp
            .getZoom() / 100.0, dpiY ) : 0.0;
        double w = ConvertUnits.internalConvertUnit( unit,
            Unit.Millimeter,
            (this.patternSize + nInc * 1.5) * module + bearerX * 2.0,
            dpiX );
        double h = ConvertUnits.internalConvertUnit( unit, Unit.Millimeter, barHeight + pY + bearerY * 2.0, dpiY );
        // Background covers bars, caption and bearers, sized in pixels from the millimetre totals.
        Rectangle2D.Double r2d = new Rectangle2D.Double( 0, 0, ConvertUnits.internalConvertUnit( Unit.Millimeter,
            Unit.Pixel,
            w,
            dpiX ), ConvertUnits.internalConvertUnit( Unit.Millimeter, Unit.Pixel, h, dpiY ) );
        g2d.fillRect( this.barCodeProp.getBackColor(), r2d );
        if( this.barCodeProp.getRotate() == Rotate.Rotate90 || this.barCodeProp.getRotate() == Rotate.Rotate270 ){
            final double t = w;
            w = h;
            h = t;
        }
        this.barCodeSize = new BarCodeSizeD( w, h );
        this.barCodeProp.setBarCodeSize( this.barCodeSize );

        // Left, top, right and bottom strips, each one bearer thick, forming a frame around the
        // bar area.
        if( this.barCodeProp.getShowBearer() ){
            double barWidth = (this.patternSize + nInc * 1.5) * module;
            fillRect( g2d, 0, 0, bearerX, barHeight + bearerY * 2.0, unit, dpiX, dpiY );
            fillRect( g2d, 0, 0, barWidth + bearerX * 2.0, bearerY, unit, dpiX, dpiY );
            fillRect( g2d, barWidth + bearerX, 0, bearerX, barHeight + bearerY * 2.0, unit, dpiX, dpiY );
            fillRect( g2d, 0, barHeight + bearerY, barWidth + bearerX * 2.0, bearerY, unit, dpiX, dpiY );
        }
        // Each pattern slot starts at its index times one module. wideOffset adds the extra 1.5
        // modules of every earlier wide element, so a wide bar spans 2.5 modules and later
        // elements shift right.
        double wideOffset = 0;
        for( int i = 0; i < this.patternSize; i ++ ){
            switch( this.barCodePattern[i] ){
                case ELEMENT_BAR:
                    fillRect( g2d, bearerX + i * module + wideOffset, bearerY, module, barHeight, unit, dpiX, dpiY );
                    break;
                case ELEMENT_SPACE:
                    break;
                case ELEMENT_WIDEBAR:
                    fillRect( g2d, bearerX + i * module + wideOffset, bearerY, module * 2.5, barHeight, unit, dpiX, dpiY );
                    wideOffset += module * 1.5;
                    break;
                case ELEMENT_WIDESPACE:
                    wideOffset += module * 1.5;
                    break;
                default:
                    break;
            }
        }
        if( this.barCodeProp.getShowMessage() ){
            final int iLen = this.barCodeString.length();
            // One character advance per digit, plus extra advances for group gaps. cnt counts
            // down, and a gap follows the character where cnt-2 is a multiple of 5. E.g. 8 digits
            // get gaps after the 2nd and 7th characters, and barLen = 8 + 11/5 = 10 advances.
            final int barLen = iLen + (iLen + 3) / 5;
            // Centers the caption over the full width. patternSize*module + wideOffset equals the
            // bar width, since wideOffset has by now summed every wide element.
            double offsetX = (this.patternSize * module + wideOffset + bearerX * 2.0 - xInc * barLen) / 2.0;
            // Caption starts below the bars and both bearer strips.
            final double offsetY = barHeight + bearerY * 2.0;
            for( int s = 0, cnt = iLen; s < iLen; s ++, cnt -- ){
                drawString( g2d,
                    offsetX,
                    offsetY,
                    this.barCodeString.substring( s, s + 1 ),
                    unit,
                    dpiX,
                    dpiY,
                    fontHeight );
                offsetX += xInc;
                if( (cnt - 2) % 5 == 0 ){
                    offsetX += xInc;
                }
            }
        }
        // The transform is restored only after the demo string, so that text is drawn in the same
        // coordinate space as the bars.
        drawDemoString( g2d, unit, dpiX, dpiY );
        g2d.setTransform( oldMat );
    }

}
