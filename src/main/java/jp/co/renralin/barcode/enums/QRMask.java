package jp.co.renralin.barcode.enums;

/**
 * マスク種別
 * 
 */
public enum QRMask {
	/**
	 * MaskAuto
	 */
	MaskAuto(0),
	/**
	 * Mask000
	 */
	Mask000(1),
	/**
	 * Mask001
	 */
	Mask001(2),
	/**
	 * Mask010
	 */
	Mask010(3),
	/**
	 * Mask011
	 */
	Mask011(4),
	/**
	 * Mask100
	 */
	Mask100(5),
	/**
	 * Mask101
	 */
	Mask101(6),
	/**
	 * Mask110
	 */
	Mask110(7),
	/**
	 * Mask111
	 */
	Mask111(8);

	/**
	 * Values are shifted by one: MaskAuto is 0, so Mask000 is 1 and Mask111 is 8.
	 */
	private int value = 0;

	private QRMask(int value) {
		this.value = value;
	}

	/**
	 * 値を取得します。
	 * 
	 * @return 値
	 */
	public final int getValue() {
		return value;
	}
}
