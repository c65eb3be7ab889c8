/*
 * Two PDF417 model choices, read through getValue: Default has code 0, Truncated code 1.
 */
package jp.co.renralin.barcode.enums;

/**
 * PDF417 のモデルを指定する定数です。
 * 
 */
public enum PDFModel {
	Default(0),
	Truncated(1);

	private int value = 0;

	private PDFModel(int value) {
		this.value = value;
	}

	/**
	 * 値を取得します。
	 * @return 値
	 */
	public final int getValue() {
		return this.value;
	}
}
