package jp.co.renralin.barcode.enums;

/**
 * チェックパターン
 */
public enum CheckPattern {
	/**
	 * Modulus16
	 */
	Modulus16(0),
	/**
	 * Weight2Modulus10
	 */
	Modulus10Weight2(1),
	/**
	 * Weight3Modulus10
	 */
	Modulus10Weight3(2),
	/**
	 * Modulus11
	 */
	Modulus11(3),
	/**
	 * Modulus11Weight
	 */
	Modulus11Weight(4),
	/**
	 * 7CheckDR
	 */
	SevenCheckDR(5),
	/**
	 * Runes
	 */
	Runes(6);

	/**
	 * The number is explicit, so reordering the constants leaves getValue unchanged.
	 */
	private int value = 0;

	private CheckPattern(int value) {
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
