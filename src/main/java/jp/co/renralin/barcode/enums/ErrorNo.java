/*
 * Error codes for barcode settings and input, each paired with an int: 0 means no error, and the
 * others fall into blocks starting at 100, 200 and 300, where the 200 and 300 blocks carry the QR
 * and PDF prefixes. fromValue turns a stored number back into a constant.
 */
package jp.co.renralin.barcode.enums;

/**
 * エラー定数
 * 
 */
public enum ErrorNo {
	/**
	 * エラーなし
	 */
	NoError(0),
	Type(101),
	Unit(102),
	Zoom(103),
	Point(104),
	Rotate(105),
	DpiX(106),
	DpiY(107),
	BlackRatio(108),
	BarHeight(109),
	BarWidth(110),
	Element(111),
	Quiet(112),
	BarRatio(113),
	CharGap(114),
	CharSize(115),
	CheckPattern(116),
	CodeSet(117),
	Value(118),
	CheckDigit(119),
	QRModel(200),
	QRVersion(201),
	QRLevel(202),
	QRConnectAct(203),
	QRConnect(204),
	QRSourceIsEmpty(205),
	QRSourceIsLarge(206),
	QRConnectPos(207),
	QREscSeq(208),
	QRECIAssin(209),
	QRKanji(210),
	QRNumChar(211),
	QRAnkChar(212),
	QRByteChar(213),
	QRKanjiChar(214),
	QRSymbolOver(215),
	QRConnectMode(216),
	QRTooManySymbol(217),
	QRMask(218),
	PDFModel(300),
	PDFColumn(301),
	PDFRow(302),
	PDFLevel(303),
	PDFAspectRatio(304),
	PDFSourceIsEmpty(305),
	PDFSourceIsLarge(306),
	PDFGLIValue(307),
	PDFNumChar(308),
	PDFTextChar(309),
	PDFByteChar(310),
	PDFSymbolOver(311);

	/**
	 * Enum constants are single shared instances, so this number belongs to the whole JVM, not to
	 * one caller.
	 */
	private int value = 0;

	private ErrorNo(int value) {
		this.value = value;
	}
	/**
	 * 値を設定します。
	 * 
	 * @param value 値
	 */
	public final void setValue(int value) {
		// A change here is seen by every user of the constant and by fromValue.
		this.value = value;
	}
	/**
	 * 番号からエラー定数を取得します。
	 * 
	 * @param value 番号
	 * @return その番号のエラー定数、該当がなければValue
	 */
	public static ErrorNo fromValue(int value) {
		// Scans in declaration order and returns the first match, so if two constants share a
		// number the earlier one wins; fromValue(200) gives QRModel.
		for (ErrorNo errorNo : values()) {
			if (errorNo.value == value) return errorNo;
		}
		// An unknown number such as 999 falls back to Value (118), not NoError.
		return Value;
	}
	/**
	 * 値を取得します。
	 * 
	 * @return 値
	 */
	public final int getValue() {
		return this.value;
	}
}
