/*
 * QR model choices; unlike the other enums shown, codes start at 1, so Model1 is 1.
 */
package jp.co.renralin.barcode.enums;

/**
 * QR コードのモデルを設定、取得します。
 * 
 */
public enum QRModel {
	Model1(1),
	Model2(2);

	private int value = 0;

	private QRModel(int value) {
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
