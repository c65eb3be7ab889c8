package jp.co.renralin.barcode.enums;

/**
 * バーコードの種類を設定、取得します。
 * 
 */
public enum BarCodeType {
	/**
	 * JAN13
	 */
	JAN13(0),
	/**
	 * JAN8
	 */
	JAN8(1),
	/**
	 * UPCA
	 */
	UPCA(2),
	/**
	 * UPCE
	 */
	UPCE(3),
	/**
	 * ITF6
	 */
	ITF6(4),
	/**
	 * ITF14
	 */
	ITF14(5),
	/**
	 * ITF16
	 */
	ITF16(6),
	/**
	 * ITF
	 */
	ITF(7),
	/**
	 * CodaBar。
	 */
	CodaBar(8),
	/**
	 * Code39
	 */
	Code39(9),
	/**
	 * Code128。
	 */
	Code128(10),
	/**
	 * GS1-128
	 */
	GS1(11),
	/**
	 * カスタマーバーコード
	 */
	CustomerBarCode(12),
	/**
	 * QRコード
	 */
	QRCode(13),
	/**
	 * PDF417
	 */
	PDF417(14),
	/**
	 * GS1 固定長
	 */
	GS1Fixed(15);

	/**
	 * The number is set explicitly, so reordering the constants does not change what getValue
	 * returns for any type.
	 */
	private int value = 0;

	private BarCodeType(int value) {
		this.value = value;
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
