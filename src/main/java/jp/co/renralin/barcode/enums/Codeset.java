package jp.co.renralin.barcode.enums;

/**
 * Codeset の設定値を指定する定数です。
 * 
 */
public enum Codeset {
	/**
	 * 自動切替
	 */
	Auto(0),
	/**
	 * CodesetA
	 */
	CodesetA(1),
	/**
	 * CodesetB
	 */
	CodesetB(2),
	/**
	 * CodesetC
	 */
	CodesetC(3);

	/**
	 * Auto is 0, and CodesetA to CodesetC map to 1 to 3.
	 */
	private int value = 0;

	private Codeset(int value) {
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
