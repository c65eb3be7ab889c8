/*
 * Two placements for message text, each with a numeric code: Left is 0, Center is 1.
 */
package jp.co.renralin.barcode.enums;

/**
 * メッセージの描画位置
 * 
 */
public enum MessageAlign {
	/**
	 * Left
	 */
	Left(0),
	/**
	 * Center
	 */
	Center(1);

	private int value = 0;

	private MessageAlign(int value) {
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
