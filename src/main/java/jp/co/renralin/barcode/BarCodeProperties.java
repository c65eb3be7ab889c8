/*
 * Holds the drawing settings for a barcode: data, symbology, sizes, colours, font, and QR and
 * PDF417 options. Validating setters first reset errorNo to NoError, then either store the value
 * or record an ErrorNo and keep the old one, so getErrorNo must be read straight after the call it
 * checks. Lengths are held in the current unit and turned into millimetres with a DPI chosen per
 * axis: widths use dpiX and heights use dpiY, swapped when rotate is a quarter turn. setUnit,
 * setDpiX and setDpiY rescale the stored lengths so their millimetre size is carried over, while
 * setRotate rescales nothing.
 */
package jp.co.renralin.barcode;

import java.awt.Color;
import java.awt.Font;

import jp.co.renralin.barcode.enums.BarCodeType;
import jp.co.renralin.barcode.enums.CheckPattern;
import jp.co.renralin.barcode.enums.Codeset;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.MessageAlign;
import jp.co.renralin.barcode.enums.PDFModel;
import jp.co.renralin.barcode.enums.QRConnect;
import jp.co.renralin.barcode.enums.QRLevel;
import jp.co.renralin.barcode.enums.QRMask;
import jp.co.renralin.barcode.enums.QRModel;
import jp.co.renralin.barcode.enums.QRVersion;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;

//共通バーコード変数クラス
public class BarCodeProperties
{
    /* 共通 */
    //機能：バーコードデータを取得・設定
    private String value = "0123456789";
    /**
     * Null or empty input is rejected with ErrorNo.Value and the previous value, initially
     * "0123456789", is kept; any non-empty string is stored as given, with no check of its
     * characters here.
     */
    public void setValue(String value)
    {
        errorNo = ErrorNo.NoError;

        if (value == null || value.length() == 0)
        {
            errorNo = ErrorNo.Value;
        }
        else
        {
            this.value = value;
        }
    }
    public String getValue() { return this.value; }

    //機能：内部のバーコードデータを取得・設定
    private String internalValue = "0123456789";
    /**
     * Same rule as setValue but for internalValue, which is held apart from value; nothing in this
     * class keeps the two in step.
     */
    public void setInternalValue(String internalValue)
    {
        errorNo = ErrorNo.NoError;

        if (internalValue == null || internalValue.length() == 0)
        {
            errorNo = ErrorNo.Value;
        }
        else
        {
            this.internalValue = internalValue;
        }
    }

    public String getInternalValue() { return this.internalValue; }

    //機能：バイナリデータを取得・設定
    private byte[] binaryValue = null;
    /**
     * Null or zero length sets ErrorNo.Value and keeps the previous array, which starts as null;
     * otherwise a clone is stored, so later writes to the caller's array do not reach this object.
     */
    public void setBinaryValue(byte[] binaryValue)
    {
        errorNo = ErrorNo.NoError;

        if (binaryValue == null || binaryValue.length == 0)
        {
            errorNo = ErrorNo.Value;
        }
        else
        {
            this.binaryValue = binaryValue.clone();
        }
    }
    /**
     * Returns the stored array itself, not a copy, so writes into it change this object's data.
     */
    public byte[] getBinaryValue() { return this.binaryValue; }

    //機能：バーコードタイプを取得・設定
    private BarCodeType type = BarCodeType.JAN13;
    public void setType(BarCodeType type)
    {
        errorNo = ErrorNo.NoError;
        // Accepts only types whose numeric value lies between those of JAN13 and GS1Fixed
        // inclusive, so the check depends on the values assigned in BarCodeType; a null type
        // throws NullPointerException here, after errorNo has already been reset.
        if ((type.getValue() >= BarCodeType.JAN13.getValue() &&
             type.getValue() <= BarCodeType.GS1Fixed.getValue()) )
        {
            this.type = type;
        }
        else
        {
            errorNo = ErrorNo.Type;
        }
    }
    public BarCodeType getType() { return this.type; }

    //機能：単位を設定
    private Unit unit = Unit.Pixel;
    public void setUnit(Unit unit)
    {
        errorNo = ErrorNo.NoError;
        // Converts each non-zero length from the old unit in this.unit to the new one through the
        // nested setters; each of them resets errorNo, so after this method errorNo shows the
        // outcome of the last nested setter that ran, not only the unit check.
        if (unit.getValue() >= Unit.Pixel.getValue() &&
            unit.getValue() <= Unit.Point.getValue())
        {
            //DPIを取得
            double dpi = this.dpiX ;

            // Widths are converted with dpiX, or dpiY after a quarter turn, matching
            // getInternalElement and the other width getters.
            if (this.rotate == Rotate.Rotate90 ||
                this.rotate == Rotate.Rotate270)
            {
                dpi = this.dpiY;
            }

            //エレメント幅
            if (this.element != 0)
                this.setElement(ConvertUnits.convertUnit(this.unit, unit, this.getElement(), dpi));

            //キャラクタ間
            if (this.charGap != 0)
                this.setCharGap(ConvertUnits.convertUnit(this.unit, unit, this.getCharGap(), dpi));

            //クワイエットゾーン
            if (this.quiet != 0)
               this.setQuiet(ConvertUnits.convertUnit(this.unit, unit, this.getQuiet(), dpi));

            //バー幅
            if (this.barWidth != 0)
                this.setBarWidth(ConvertUnits.convertUnit(this.unit, unit, this.getBarWidth(), dpi));

            //DPIを取得
            dpi = this.dpiY ;

            // Heights use the opposite axis: dpiY normally, dpiX for a quarter turn, as in
            // getInternalBarHeight and getInternalCharSize.
            if (this.rotate == Rotate.Rotate90 ||
                this.rotate == Rotate.Rotate270)
            {
                dpi = this.dpiX;
            }

            //バーの高さ
            if (this.barHeight != 0)
                this.setBarHeight(ConvertUnits.convertUnit(this.unit, unit, this.getBarHeight(), dpi));

            //文字のサイズ
            if (this.charSize != 0)
                this.setCharSize(ConvertUnits.convertUnit(this.unit, unit, this.getCharSize(), dpi));

            // Assigned only after the conversions, because each conversion reads this.unit as its
            // source unit; moving this earlier would convert from the new unit to itself.
            this.unit = unit;
        }
        else
        {
            // An out-of-range unit leaves unit and every stored length unchanged.
            errorNo = ErrorNo.Unit;
        }
    }

    public Unit getUnit()
    {
        return unit;
    }

    //機能：拡大率を取得・設定
    private int zoom = 80;

    public void setZoom(int zoom)
    {
        // No range check, and errorNo is left untouched; point is recomputed so the two agree
        // after this call.
        this.zoom = zoom;
        // Zoom 85 gives point 8.5.
        this.point = this.zoom / 10.0;
    }

    public int getZoom() { return zoom; }

    //機能：文字サイズを取得・設定
    private double point = 0;

    public void setPoint(double point)
    {
        this.point = point;
        // The cast truncates toward zero, so setPoint(8.57) stores zoom 85 while getPoint keeps
        // returning 8.57; a later setZoom(85) would then reset point to 8.5.
        this.zoom = (int)(this.point * 10);
    }

    public double getPoint()
    {
        return point;
    }

    //機能：文字サイズを取得・設定(mm指定)
    private double point2 = 0;

    /**
     * Stored as given, with no range check and no link to point or zoom.
     */
    public void setPoint2(double point2)
    {
        this.point2 = point2;
    }

    public double getPoint2()
    {
        return point2;
    }

    //機能：回転角度を設定
    private Rotate rotate = Rotate.Rotate0;
    public void setRotate(Rotate rotate)
    {
        errorNo = ErrorNo.NoError;
        // Changing rotation rescales no length; it only changes which DPI later conversions use,
        // so with unequal dpiX and dpiY the millimetre size of existing lengths shifts when rotate
        // moves to or from a quarter turn.
        if (rotate.getValue() >= Rotate.Rotate0.getValue() &&
            rotate.getValue() <= Rotate.Rotate270.getValue())
        {
            this.rotate = rotate;
        }
        else
        {
            errorNo = ErrorNo.Rotate;
        }
    }
    public Rotate getRotate() { return this.rotate; }

    //機能：DPI_Xを設定
    private double dpiX = 96;
    public void setDpiX(double dpiX)
    {
        errorNo = ErrorNo.NoError;
        // Zero, negatives and values above 32767 are rejected with ErrorNo.DpiX and leave dpiX and
        // the lengths untouched.
        if (dpiX <= 0.0 || dpiX > 32767.0)
        {
            errorNo = ErrorNo.DpiX;
        }
        else if (this.rotate != Rotate.Rotate0 &&
                 this.rotate != Rotate.Rotate180)
        {
            //この場合、各寸法をYで計算したのでXに変換する
            if (this.barHeight != 0)
            {
                //バーの高さをmmで取得
                double mmHeight = this.getInternalBarHeight();

                //DPI変更
                this.setBarHeight(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmHeight, dpiX));
            }

            //文字のサイズ
            if (this.charSize != 0)
            {
                //文字のサイズをmmで取得
                double mmSize = this.getInternalCharSize();

                //DPI変更
                this.setCharSize(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmSize, dpiX));
            }
            // dpiX is replaced only after the getInternal calls above, since they read the old
            // dpiX to get millimetres; the new dpiX is used only to convert back into the current
            // unit.
            this.dpiX = dpiX;
        }
        else
        {
            //エレメント幅
            if (this.element != 0)
            {
                //エレメント幅をmmに変換後、DPI変更してXに戻す
                double mmElement = this.getInternalElement();

                // If the rescaled width falls outside setElement's range it is refused and the old
                // width stays; each nested setter resets errorNo, so the value left after setDpiX
                // comes from the last one that ran.
                this.setElement(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmElement, dpiX));
            }
            //キャラクタ間
            if (this.charGap != 0)
            {
                //キャラクタ間をmmに変換後、DPI変更してXに戻す
                double mmGap = this.getInternalCharGap();

                this.setCharGap(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmGap, dpiX));
            }
            //クワイエットゾーン
            if (this.quiet != 0)
            {
                //クワイエットゾーンをmmに変換後、DPI変更してXに戻す
                double mmQuiet = this.getInternalQuiet();

                this.setQuiet(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmQuiet, dpiX));
            }
            //バー幅
            if (this.barWidth != 0)
            {
                //バー幅をmmに変換後、DPI変更してXに戻す
                double mmWidth = this.getInternalBarWidth();

                this.setBarWidth(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmWidth, dpiX));
            }
            // Same ordering as the rotated branch: the old dpiX must still be in place while the
            // widths are read in millimetres.
            this.dpiX = dpiX;
        }
    }

    public double getDpiX() { return this.dpiX; }

    //機能：DPI_Yを設定
    private double dpiY = 96;
    public void setDpiY(double dpiY)
    {
        errorNo = ErrorNo.NoError;
        if (dpiY <= 0.0 || dpiY > 32767.0)
        {
            // Same limits as dpiX: 0 or less, or above 32767, sets ErrorNo.DpiY and changes
            // nothing.
            errorNo = ErrorNo.DpiY;
        }
        else if (this.rotate != Rotate.Rotate0 &&
                 this.rotate != Rotate.Rotate180)
        {
            //この場合、各寸法をXで計算したのでYに変換する
            //エレメント幅
            if (this.element != 0)
            {
                //エレメント幅をmmに変換後、DPI変更する
                double mmElement = this.getInternalElement();

                this.setElement(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmElement, dpiY));
            }

            //キャラクタ間
            if (this.charGap != 0)
            {
                //キャラクタ間をmmに変換後、DPI変更してYに戻す
                double mmGap = this.getInternalCharGap();

                this.setCharGap(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmGap, dpiY));
            }

            //クワイエットゾーン
            if (this.quiet != 0)
            {
                //クワイエットゾーンをmmに変換後、DPI変更してYに戻す
                double mmQuiet = this.getInternalQuiet();

                this.setQuiet(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmQuiet, dpiY));
            }

            //バー幅
            if (this.barWidth != 0)
            {
                //バー幅をmmに変換後、DPI変更してYに戻す
                double mmWidth = this.getInternalBarWidth();

                this.setBarWidth(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmWidth, dpiY));
            }
            // As in setDpiX, dpiY changes only after the lengths have been read in millimetres
            // with the old value.
            this.dpiY = dpiY;
        }
        else
        {
            // Not rotated: only the heights depend on dpiY, so only barHeight and charSize are
            // rescaled.
            if (this.barHeight != 0)
            {
                //バーの高さをmmで取得
                double mmHeight = this.getInternalBarHeight();

                //DPI変更
                this.setBarHeight(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmHeight, dpiY));
            }

            //文字のサイズ
            if (this.charSize != 0)
            {
                //文字のサイズをmmで取得
                double mmSize = this.getInternalCharSize();

                //DPI変更
                this.setCharSize(ConvertUnits.convertUnit(Unit.Millimeter, this.unit, mmSize, dpiY));
            }
            this.dpiY = dpiY;
        }
    }

    public double getDpiY() { return this.dpiY; }

    //機能：黒ビット倍率を取得・設定
    private int blackRatio = 100;
    public void setBlackRatio(int blackRatio)
    {
        errorNo = ErrorNo.NoError;
        // Accepts 50 to 150 inclusive; 49 or 151 sets ErrorNo.BlackRatio and keeps the old ratio,
        // initially 100.
        if (blackRatio < 50 || blackRatio > 150)
        {
            errorNo = ErrorNo.BlackRatio;
        }
        else
        {
            this.blackRatio = blackRatio;
        }
    }
    public int getBlackRatio() { return blackRatio; }

    //機能：バーコードの高さを取得・設定
    private double barHeight = 0;

    public void setBarHeight(double barHeight)
    {
        errorNo = ErrorNo.NoError;
        // Zero is allowed and is also the initial value; setUnit and the DPI setters skip zero
        // heights, so a zero stays zero.
        if (barHeight < 0.0 || barHeight > 32767.0)
        {
            errorNo = ErrorNo.BarHeight;
        }
        else
        {
            this.barHeight = barHeight;
        }
    }

    public double getBarHeight()
    {
        return this.barHeight;
    }

    //機能：mmを単位とする内部のバーコードの高さを取得
    public double getInternalBarHeight()
    {
        // Bar height is measured along Y, so dpiY is used, switched to dpiX when a quarter turn
        // puts the height along the device's X axis.
        double dpi = this.dpiY ;

        if (this.rotate == Rotate.Rotate90 ||
            this.rotate == Rotate.Rotate270)
        {
            dpi = this.dpiX;
        }

        return ConvertUnits.convertUnit(this.unit,
                                        Unit.Millimeter,
                                        this.barHeight,
                                        dpi);
    }

    //機能：バーコードの幅を取得・設定
    private double barWidth = 0;

    public void setBarWidth(double barWidth)
    {
        errorNo = ErrorNo.NoError;
        if (barWidth < 0.0 || barWidth > 32767.0)
        {
            errorNo = ErrorNo.BarWidth;
        }
        else
        {
            this.barWidth = barWidth;
        }
    }
    public double getBarWidth()
    {
        return this.barWidth;
    }

    //機能：mmを単位とする内部のバーコードの幅を取得
    public double getInternalBarWidth()
    {
        // Widths use dpiX, or dpiY after a quarter turn; setDpiX rescales this value in the
        // unrotated case and setDpiY in the rotated one, matching this choice.
        double dpi = this.dpiX ;

        if (this.rotate == Rotate.Rotate90 ||
            this.rotate == Rotate.Rotate270)
        {
            dpi = this.dpiY;
        }

        return ConvertUnits.convertUnit(this.unit, Unit.Millimeter, this.barWidth, dpi);
    }

    //機能：チェックデジットの有無を取得・設定
    private boolean checkCharMode = true;
    public void setCheckCharMode(boolean checkCharMode) { this.checkCharMode = checkCharMode; }
    public boolean getCheckCharMode() { return this.checkCharMode; }

    //機能：文字の表示を取得・設定
    private boolean showMessage = true;
    public void setShowMessage(boolean showMessage) { this.showMessage = showMessage; }
    public boolean getShowMessage() { return this.showMessage; }

    //機能：文字の位置揃えを取得・設定
    private MessageAlign messageAlign = MessageAlign.Center;
    public void setMessageAlign(MessageAlign messageAlign) { this.messageAlign = messageAlign; }
    public MessageAlign getMessageAlign() { return this.messageAlign; }

    //機能：段数0のとき低い段を出力するか否かを設定
    private boolean flatHeight = false;
    public void setFlatHeight(boolean flatHeight) { this.flatHeight = flatHeight; }
    public boolean getFlatHeight() { return this.flatHeight; }

    //機能：2段目以降のバーを表示するか否かを設定
    private boolean showBearer = true;
    public void setShowBearer(boolean showBearer) { this.showBearer = showBearer; }
    public boolean getShowBearer() { return this.showBearer; }


    //機能：エレメント幅を取得・設定
    private double element = 0;
    public void setElement(double element)
    {
        errorNo = ErrorNo.NoError;

        // Unlike the other lengths, zero is rejected here, so element stays positive; the
        // constructor's 2.0 gives it a non-zero start.
        if (element <= 0.0 || element > 32767.0)
        {
            errorNo = ErrorNo.Element;
        }
        else
        {
            this.element = element;
        }
    }

    public double getElement()
    {
        return this.element;
    }

    //機能：mmを単位とする内部のエレメント幅を取得
    public double getInternalElement()
    {
        double dpi = this.dpiX ;

        if (this.rotate == Rotate.Rotate90 ||
            this.rotate == Rotate.Rotate270)
        {
            dpi = this.dpiY;
        }

        return ConvertUnits.convertUnit(this.unit, Unit.Millimeter, this.element, dpi);
    }

    //機能：クワイエットゾーンを取得・設定
    private double quiet = 0;
    public void setQuiet(double quiet)
    {
        errorNo = ErrorNo.NoError;

        // Zero is accepted for the quiet zone, as for bar width and bar height.
        if (quiet < 0.0 || quiet > 32767.0)
        {
            errorNo = ErrorNo.Quiet;
        }
        else
        {
            this.quiet = quiet;
        }
    }

    public double getQuiet()
    {
        return this.quiet;
    }


    //機能：mmを単位とする内部のクワイエットゾーンの幅を取得
    public double getInternalQuiet()
    {
        double dpi = this.dpiX ;

        if (this.rotate == Rotate.Rotate90 ||
            this.rotate == Rotate.Rotate270)
        {
            dpi = this.dpiY;
        }

        return ConvertUnits.convertUnit(this.unit, Unit.Millimeter, this.quiet, dpi);
    }

    //機能：バーコード比を取得・設定
    private double barRatio = 2;
    public void setBarRatio(double barRatio)
    {
        errorNo = ErrorNo.NoError;
        // Range is 2.0 to 3.0 inclusive; below 2.2 with an element narrower than 0.508 mm the
        // ratio is raised to 2.2, so setBarRatio(2.1) stores 2.2 with a 0.4 mm element and 2.1
        // with a 0.6 mm element.
        if (barRatio < 2.0 || barRatio > 3.0)
        {
            errorNo = ErrorNo.BarRatio;
        }
        else if (barRatio < 2.2 && this.getInternalElement() < 0.508)
        {
            this.barRatio = 2.2;
        }
        else
        {
            this.barRatio = barRatio;
        }
    }

    public double getBarRatio()
    {
        return this.barRatio;
    }

    //機能：キャラクタ間を取得・設定
    private double charGap = 0;

    public void setCharGap(double charGap)
    {
        errorNo = ErrorNo.NoError;
        // Zero is accepted, and setUnit and the DPI setters leave a zero gap as zero.
        if (charGap < 0.0 || charGap > 32767.0)
        {
            errorNo = ErrorNo.CharGap;
        }
        else
        {
            this.charGap = charGap;
        }
    }
    public double getCharGap()
    {
        return this.charGap;
    }

    //機能：mmを単位とするキャラクタ間の幅を取得
    public double getInternalCharGap()
    {
        double dpi = this.dpiX ;

        if (this.rotate == Rotate.Rotate90 ||
            this.rotate == Rotate.Rotate270)
        {
            dpi = this.dpiY;
        }

        return ConvertUnits.convertUnit(this.unit, Unit.Millimeter, this.charGap, dpi);
    }

    //機能：文字サイズを取得・設定
    private double charSize;
    /**
     * charSize has no initialiser and so starts at 0.0; like barHeight it converts with dpiY, or
     * dpiX after a quarter turn.
     */
    public void setCharSize(double charSize)
    {
        errorNo = ErrorNo.NoError;
        if (charSize < 0.0 || charSize > 32767.0)
        {
            errorNo = ErrorNo.CharSize;
        }
        else
        {
            this.charSize = charSize;
        }
    }

    public double getCharSize()
    {
        return this.charSize;
    }

    //機能：mmを単位とする内部のキャラクタサイズを取得
    public double getInternalCharSize()
    {
        double dpi = this.dpiY ;

        if (this.rotate == Rotate.Rotate90 ||
            this.rotate == Rotate.Rotate270)
        {
            dpi = this.dpiX;
        }

        return ConvertUnits.convertUnit(this.unit, Unit.Millimeter, this.charSize, dpi);
    }

    //機能：スタート文字を取得・設定
    private char startChar = 'a';

    public void setStartChar(char startChar)
    {
        // Resets to 'a' first, so any character outside the twelve listed cases leaves 'a' rather
        // than the previous start character; no errorNo is set for such input.
        this.startChar = 'a';

        switch (startChar)
        {
        case '*':
            this.startChar = '*';
            break;
        case 'a':
            this.startChar = 'a';
            break;
        case 'b':
            this.startChar = 'b';
            break;
        case 'c':
            this.startChar = 'c';
            break;
        case 'd':
            this.startChar = 'd';
            break;
        case 'A':
            this.startChar = 'A';
            break;
        case 'B':
            this.startChar = 'B';
            break;
        case 'C':
            this.startChar = 'C';
            break;
        case 'D':
            this.startChar = 'D';
            break;
        case 'n':
            this.startChar = 'n';
            break;
        case 't':
            this.startChar = 't';
            break;
        case 'e':
            this.startChar = 'e';
            break;
        }
    }

    public char getStartChar()
    {
        return this.startChar;
    }

    //機能：ストップ文字を取得・設定
    private char stopChar = 'a';

    public void setStopChar(char stopChar)
    {
        // Same rule as setStartChar: unlisted characters fall back to 'a' with no error recorded.
        this.stopChar = 'a';

        switch (stopChar)
        {
        case '*':
            this.stopChar = '*';
            break;
        case 'a':
            this.stopChar = 'a';
            break;
        case 'b':
            this.stopChar = 'b';
            break;
        case 'c':
            this.stopChar = 'c';
            break;
        case 'd':
            this.stopChar = 'd';
            break;
        case 'A':
            this.stopChar = 'A';
            break;
        case 'B':
            this.stopChar = 'B';
            break;
        case 'C':
            this.stopChar = 'C';
            break;
        case 'D':
            this.stopChar = 'D';
            break;
        case 'n':
            this.stopChar = 'n';
            break;
        case 't':
            this.stopChar = 't';
            break;
        case 'e':
            this.stopChar = 'e';
            break;
        }
    }
    public char getStopChar()
    {
        return this.stopChar;
    }

    //機能：チェックパターンを設定
    private CheckPattern checkPattern = CheckPattern.Modulus16;
    public void setCheckPattern(CheckPattern checkPattern)
    {
        errorNo = ErrorNo.NoError;

        // Accepts by numeric value between Modulus16 and Runes inclusive, so the check relies on
        // the values assigned in CheckPattern.
        if (checkPattern.getValue() >= CheckPattern.Modulus16.getValue() &&
            checkPattern.getValue() <= CheckPattern.Runes.getValue())
        {
             this.checkPattern = checkPattern;
        }
        else
        {
            errorNo = ErrorNo.CheckPattern;
        }
    }

    public CheckPattern getCheckPattern()
    {
        return this.checkPattern;
    }

    //機能：コードセットを取得・設定
    private Codeset codeset = Codeset.Auto;
    public void setCodeset(Codeset codeset)
    {
        errorNo = ErrorNo.NoError;

        if (codeset.getValue() >= Codeset.Auto.getValue() &&
            codeset.getValue() <= Codeset.CodesetC.getValue())
        {
            this.codeset = codeset;
        }
        else
        {
            errorNo = ErrorNo.CodeSet;
        }
    }

    public Codeset getCodeset()
    {
        return this.codeset;
    }

    //機能：グラフィック解像度の補正値を取得・設定
    private int blackBarRevision = 0;
    public void setBlackBarRevision(int blackBarRevision) { this.blackBarRevision = blackBarRevision; }
    public int getBlackBarRevision() { return this.blackBarRevision;  }

    //機能：グラフィック解像度の補正値を取得・設定
    private int whiteBarRevision = 0;
    public void setWhiteBarRevision(int whiteBarRevision) { this.whiteBarRevision = whiteBarRevision; }
    public int getWhiteBarRevision() { return this.whiteBarRevision;  }

    //機能：QRコードモデルの種類を取得・設定
    private QRModel qrModel = QRModel.Model1;

    public void setQRModel(QRModel qrModel)
    {
        errorNo = ErrorNo.NoError;

        if ((qrModel.getValue() >= QRModel.Model1.getValue()) &&
            (qrModel.getValue() <= QRModel.Model2.getValue()))
        {
            //モデル 1 のバージョンの最大値は、バージョン14
            if ((qrModel.getValue() == QRModel.Model1.getValue()) &&
                (qrVersion.getValue() > QRVersion.Version14.getValue()))
            {
                errorNo = ErrorNo.QRModel;
            }
            else
            {
                this.qrModel = qrModel;
            }
        }
        else
        {
            errorNo = ErrorNo.QRModel;
        }
    }

    public QRModel getQRModel()
    {
        return this.qrModel;
    }

    //機能：QRコードシンボルバージョンの種類を取得・設定
    private QRVersion qrVersion = QRVersion.VersionAuto;

    public void setQRVersion(QRVersion qrVersion)
    {
        errorNo = ErrorNo.NoError;

        if ((qrVersion.getValue() >= QRVersion.VersionAuto.getValue()) &&
            (qrVersion.getValue() <= QRVersion.Version40.getValue()) )
        {
            //モデル 1 のバージョンの最大値は、バージョン14
            if ((this.qrModel == QRModel.Model1) &&
                (qrVersion.getValue() > QRVersion.Version14.getValue()))
            {
                errorNo = ErrorNo.QRVersion;
            }
            else
            {
                this.qrVersion = qrVersion;
            }
        }
        else
        {
            errorNo = ErrorNo.QRVersion;
        }
    }

    public QRVersion getQRVersion()
    {
        return this.qrVersion;
    }

    //機能：QRコードライブラリ内部用シンボルバージョンの種類を取得・設定
    private int internalQRVersion = 0;
    public void setInternalQRVersion(int internalQRVersion) { this.internalQRVersion = internalQRVersion; }
    public int getInternalQRVersion() { return this.internalQRVersion; }

    //機能：QRコード誤り訂正レベルの種類を取得・設定
    private QRLevel qrLevel = QRLevel.LevelM;

    public void setQRLevel(QRLevel qrLevel)
    {
        errorNo = ErrorNo.NoError;

        if ((qrLevel.getValue() < QRLevel.LevelL.getValue()) ||
            (qrLevel.getValue() > QRLevel.LevelH.getValue()) )
        {
            errorNo = ErrorNo.QRLevel;
        }
        else
        {
            this.qrLevel = qrLevel;
        }
    }

    public QRLevel getQRLevel()
    {
        return this.qrLevel;
    }

    //機能：QRコードマスクパタンの種類を取得・設定
    private QRMask qrMask = QRMask.MaskAuto;

    public void setQRMask(QRMask qrMask)
    {
        errorNo = ErrorNo.NoError;

        if ((qrMask.getValue() < QRMask.MaskAuto.getValue()) ||
            (qrMask.getValue() > QRMask.Mask111.getValue()) )
        {
            errorNo = ErrorNo.QRMask;
        }
        else
        {
            this.qrMask = qrMask;
        }
    }

    public QRMask getQRMask()
    {
        return this.qrMask;
    }

    //機能：QRコード接続の種類を取得・設定
    private QRConnect qrConnect = QRConnect.NotConnect;

    public void setQRConnect(QRConnect qrConnect)
    {
        errorNo = ErrorNo.NoError;

        if ((qrConnect.getValue() < QRConnect.NotConnect.getValue()) ||
            (qrConnect.getValue() > QRConnect.ManualConnect.getValue())  )
        {
            errorNo = ErrorNo.QRConnect;
        }
        else
        {
            this.qrConnect = qrConnect;
        }
    }

    public QRConnect getQRConnect()
    {
        return this.qrConnect;
    }

    //機能：QRコードシンボル数を取得・設定
    private int qrSymbolNumber = 0;

    public void setQRSymbolNumber(int qrSymbolNumber)
    {
        errorNo = ErrorNo.NoError;

        // Accepts 0 to 15 inclusive; 16 or a negative count sets ErrorNo.QRSymbolOver.
        if ((qrSymbolNumber < 0) ||
            (qrSymbolNumber > 15))
        {
            errorNo = ErrorNo.QRSymbolOver;
        }
        else
        {
            this.qrSymbolNumber = qrSymbolNumber;
        }
    }

    public int getQRSymbolNumber()
    {
        return this.qrSymbolNumber;
    }

    //機能：QRコードエスケープコードを取得・設定
    private byte qrEscapeCode = 0;
    public void setQREscapeCode(byte qrEscapeCode) { this.qrEscapeCode = qrEscapeCode; }
    public byte getQREscapeCode() { return this.qrEscapeCode; }

    //機能：PDF417バージョンの種類を取得・設定
    private PDFModel pdfModel = PDFModel.Default;

    public void setPDFModel(PDFModel pdfModel)
    {
        errorNo = ErrorNo.NoError;

        if ((pdfModel.getValue() < PDFModel.Default.getValue()) ||
            (pdfModel.getValue() > PDFModel.Truncated.getValue()) )
        {
            errorNo = ErrorNo.PDFModel;
        }
        else
        {
            this.pdfModel = pdfModel;
        }
    }

    public PDFModel getPDFModel()
    {
        return this.pdfModel;
    }

    //機能：PDF417のカラム数を取得・設定
    private int pdfColumn = 0;
    public void setPDFColumn(int pdfColumn)
    {
        errorNo = ErrorNo.NoError;

        // Accepts 0 to 30 columns inclusive; 31 sets ErrorNo.PDFColumn.
        if ((pdfColumn < 0) ||
            (pdfColumn > 30))
        {
            errorNo = ErrorNo.PDFColumn;
        }
        else
        {
            this.pdfColumn = pdfColumn;
        }
    }

    public int getPDFColumn()
    {
        return this.pdfColumn;
    }

    //機能：PDF417のロー数を取得・設定
    private int pdfRow = 0;
    public void setPDFRow(int pdfRow)
    {
        errorNo = ErrorNo.NoError;

        // Zero is accepted besides 3 to 90, so 0, 3 and 90 are stored while 1, 2 and 91 set
        // ErrorNo.PDFRow.
        if ((pdfRow != 0) &&
            ((pdfRow < 3) || (pdfRow > 90)))
        {
            errorNo = ErrorNo.PDFRow;
        }
        else
        {
            this.pdfRow = pdfRow;
        }
    }

    public int getPDFRow()
    {
        return this.pdfRow;
    }

    //機能：PDF417のレベルを取得・設定
    private int pdfLevel = 0;
    public void setPDFLevel(int pdfLevel)
    {
        errorNo = ErrorNo.NoError;

        // Accepts levels 0 to 8 inclusive.
        if ((pdfLevel < 0) ||
            (pdfLevel > 8))
        {
            errorNo = ErrorNo.PDFLevel;
        }
        else
        {
            this.pdfLevel = pdfLevel;
        }
    }

    public int getPDFLevel()
    {
        return this.pdfLevel;
    }

    //機能：PDF417の初期シンボル指定を取得・設定
    private boolean pdfInitialSymbol = false;
    public void setPDFInitialSymbol(boolean pdfInitialSymbol) { this.pdfInitialSymbol = pdfInitialSymbol;}
    public boolean getPDFInitialSymbol() { return this.pdfInitialSymbol; }

    //機能：PDF417アスペクト比を取得・設定
    private double pdfRatio = 7.5;
    public void setPDFRatio(double pdfRatio)
    {
        errorNo = ErrorNo.NoError;

        // Accepts 1.0 to 10.0 inclusive; the default is 7.5.
        if ((pdfRatio < 1.0) ||
            (pdfRatio > 10.0))
        {
            errorNo = ErrorNo.PDFAspectRatio;
        }
        else
        {
            this.pdfRatio = pdfRatio;
        }
    }

    public double getPDFRatio()
    {
        return this.pdfRatio;
    }

    //機能：エラー番号を取得
    private ErrorNo errorNo = ErrorNo.NoError;
    /**
     * Reports only the outcome of the most recent validating setter, including setters called
     * inside setUnit and the DPI setters; setters without checks leave it unchanged.
     */
    public ErrorNo getErrorNo() { return this.errorNo; }

    //機能：各部のサイズ取得
    private BarCodeSizeD barCodeSize;
    /**
     * Stored by reference with no check; the field has no initialiser, so it is null until set.
     */
    public void setBarCodeSize(BarCodeSizeD barCodeSize) { this.barCodeSize = barCodeSize; }
    public BarCodeSizeD getBarCodeSize() { return this.barCodeSize; }

    //機能：バーコードの色を取得・設定
    private Color barColor = Color.BLACK;
    public void setBarColor(Color barColor) { this.barColor = barColor; }
    public Color getBarColor() { return this.barColor; }

    //機能：バーコードの背景色を取得・設定
    private Color backColor = Color.WHITE;
    public void setBackColor(Color backColor) { this.backColor = backColor; }
    public Color getBackColor() { return this.backColor; }

    //機能：バーコードのフォントを取得・設定
    private Font font;
    /**
     * No null check; the constructor supplies the starting font.
     */
    public void setFont(Font font) { this.font = font; }
    public Font getFont() { return this.font; }

    //コンストラクタ
    public BarCodeProperties()
    {
        // As in setZoom, the default zoom 80 gives 8.0. Field initialisers have already run, so
        // zoom and dpiY hold 80 and 96 here.
        point = zoom / 10.0;

        // Set on the field directly, bypassing setElement, so errorNo stays NoError; 2.0 is in the
        // default unit, Pixel.
        element = 2.0;

        // The size is 2.4 mm scaled by zoom/100, 1.92 mm for the default zoom 80, converted to
        // points by ConvertUnits and truncated by the int cast; AWT substitutes a default family
        // when the named font is missing.
        font = new Font("ＭＳ ゴシック", Font.PLAIN,
                       (int)ConvertUnits.convertUnit(Unit.Millimeter,
                                                     Unit.Point,
                                                     2.4 * zoom / 100.0,
                                                     dpiY));
    }
}
