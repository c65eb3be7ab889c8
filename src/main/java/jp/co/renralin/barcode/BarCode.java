/*
 * Holds one BarCodeProperties and a list of error listeners, and serves sizes, AWT drawing and
 * SVG/SVGZ output from them. Every public query or drawing call first runs build, which makes a
 * new encoder for the current type, gives it the value, settles the zoom and computes the size.
 * Nothing is cached, so property changes apply on the next call, and each call reports its errors
 * to the listeners again. An encoding error makes sizes come back null and drawing do nothing. A
 * zoom error is reported, but the call continues.
 */
package jp.co.renralin.barcode;

import java.awt.Graphics;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.co.renralin.barcode.enums.BarCodeType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.SvgGraphics;

/**
 * バーコードを生成・描画する公開クラスです。
 * BarCodePropertiesの設定からバーコードの種類ごとのオブジェクトを生成し、サイズの算出と描画を行います。
 */
public class BarCode {

	// バーコードのプロパティ
	private final BarCodeProperties barCodeProp = new BarCodeProperties();

	// エラーリスナー
	private final List<ErrorListener> errorListeners = new ArrayList<ErrorListener>();

	public BarCodeProperties getBarCodeProperties() {
		return barCodeProp;
	}

	public void addErrorListener(ErrorListener listener) {
		errorListeners.add(listener);
	}

	public void removeErrorListener(ErrorListener listener) {
		errorListeners.remove(listener);
	}

	/**
	 * バーコードのサイズ（mm）を取得します。
	 * 
	 * @return サイズ、エラー時はnull
	 */
	public BarCodeSizeD getBarCodeSize() {
		// build is called for its error check and because its calcBarCodeSize fills in the size
		// that the properties then return.
		return build() == null ? null : barCodeProp.getBarCodeSize();
	}

	/**
	 * ピクセルに合わせたスケール後のサイズ（mm）を取得します。
	 * 
	 * @return サイズ、エラー時はnull
	 */
	public BarCodeSizeD getScaleSize() {
		BarCodeBase barCode = build();
		return barCode == null ? null : barCode.getScaleSize();
	}

	/**
	 * バーコードを描画します。
	 * 
	 * @param g 描画先
	 */
	public void draw(Graphics g) {
		BarCodeBase barCode = build();
		if (barCode != null) {
			// The AWT Graphics is wrapped in BarCodeGraphics before the encoder draws on it.
			barCode.draw(new BarCodeGraphics(g), true);
		}
	}

	/**
	 * バーコードをSVGで出力します。
	 * 
	 * @param stream 出力先
	 */
	public void saveSvg(OutputStream stream) {
		SvgGraphics svg = drawSvg();
		if (svg != null) {
			svg.saveSvg(stream);
			// The SVG graphics are disposed only after the stream has been written.
			svg.dispose();
		}
	}

	/**
	 * バーコードをSVGZで出力します。
	 * 
	 * @param stream 出力先
	 */
	public void saveSvgz(OutputStream stream) {
		SvgGraphics svg = drawSvg();
		if (svg != null) {
			svg.saveSvgz(stream);
			svg.dispose();
		}
	}

	// SVGに描画する
	private SvgGraphics drawSvg() {
		BarCodeBase barCode = build();
		if (barCode == null) {
			return null;
		}
		// The size is read after build, because build's calcBarCodeSize has just updated it. The
		// SVG canvas is that size converted from millimetres to pixels with each axis's own dpi.
		BarCodeSizeD size = barCodeProp.getBarCodeSize();
		float dpiX = (float) barCodeProp.getDpiX();
		float dpiY = (float) barCodeProp.getDpiY();
		SvgGraphics svg = new SvgGraphics(Unit.Pixel,
				(float) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, size.getWidth(), dpiX),
				(float) ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, size.getHeight(), dpiY),
				1.1f, dpiX, dpiY);
		barCode.draw(new BarCodeGraphics(svg), true);
		return svg;
	}

	/**
	 * 種類に応じたバーコードを生成し、値の設定とサイズ算出を行います。
	 * バーコードのオブジェクトは毎回新しく生成します。
	 * 
	 * @return バーコード、値のエラー時はnull
	 */
	private BarCodeBase build() {
		String value = barCodeProp.getValue();
		BarCodeType type = barCodeProp.getType();
		BarCodeBase barCode;
		// Switching on a null type would throw NullPointerException, so a type must be set.
		switch (type) {
		case JAN13:
		case JAN8:
			JANCode jan = new JANCode(barCodeProp);
			// JAN13 and JAN8 share JANCode and differ only in the length, 13 or 8.
			jan.setLength(type == BarCodeType.JAN13 ? 13 : 8);
			jan.setValue(value);
			barCode = jan;
			break;
		case UPCA:
			UPCA upca = new UPCA(barCodeProp);
			upca.setValue(value);
			barCode = upca;
			break;
		case UPCE:
			UPCE upce = new UPCE(barCodeProp);
			upce.setValue(value);
			barCode = upce;
			break;
		case ITF6:
		case ITF14:
		case ITF16:
		case ITF:
			ITF itf = new ITF(barCodeProp);
			// Only plain ITF is free-length. ITF6, ITF14 and ITF16 fix the length, while free ITF
			// takes it from the value: "123456" gives 6.
			itf.setFree(type == BarCodeType.ITF);
			itf.setLength(type == BarCodeType.ITF6 ? 6 : type == BarCodeType.ITF14 ? 14
					: type == BarCodeType.ITF16 ? 16 : value.length());
			itf.setValue(value);
			barCode = itf;
			break;
		case CodaBar:
			CodaBar codaBar = new CodaBar(barCodeProp);
			codaBar.setValue(value);
			barCode = codaBar;
			break;
		case Code39:
			Code39 code39 = new Code39(barCodeProp);
			code39.setValue(value);
			barCode = code39;
			break;
		case CustomerBarCode:
			CustomerBarCode customer = new CustomerBarCode(barCodeProp);
			customer.setValue(value);
			barCode = customer;
			break;
		case QRCode:
			QRCode qr = new QRCode(barCodeProp);
			// QR code and PDF417 encode bytes from getBinary, while every other type gets the
			// String value.
			qr.setValue(getBinary());
			barCode = qr;
			break;
		case PDF417:
			PDF417 pdf = new PDF417(barCodeProp);
			pdf.setValue(getBinary());
			barCode = pdf;
			break;
		default: // Code128、GS1、GS1Fixedは種類をCode128が読む
			Code128 code128 = new Code128(barCodeProp);
			code128.setValue(value);
			barCode = code128;
			break;
		}

		// An encoding error is reported and ends the build with null before the zoom or the size
		// is touched.
		if (!report(barCode.getErrorNo())) {
			return null;
		}
		// ズーム率の範囲外はエラーを通知し、補正した値で続ける
		barCode.calcZoom(barCodeProp.getZoom(), true);
		report(barCode.getErrorNo());
		// The size is computed only after calcZoom has settled the zoom.
		barCode.calcBarCodeSize();
		return barCode;
	}

	// QRコード、PDF417のバイナリデータ（未設定時は値をShift_JIS（Windows-31J）で変換）
	private byte[] getBinary() {
		byte[] data = barCodeProp.getBinaryValue();
		return data != null ? data : barCodeProp.getValue().getBytes(Charset.forName("Windows-31J"));
	}

	// エラーをリスナーに通知する
	private boolean report(ErrorNo errorNo) {
		// NoError is the one case that returns true without notifying anyone.
		if (errorNo == ErrorNo.NoError) {
			return true;
		}
		// The message is looked up by the constant's name. One exception object goes to every
		// listener, in the order they were added.
		BarCodeException exception = new BarCodeException(errorNo, Messages.getString(errorNo.name()));
		for (ErrorListener listener : errorListeners) {
			listener.error(exception);
		}
		return false;
	}
}
