package jp.co.renralin.barcode.enums;

/**
 * イメージの回転を設定・取得します。
 * 
 */
public enum Rotate {
	/**
	 * 回転しません。(0度) 
	 */
	Rotate0(0),
	/**
	 * 90度の回転を行います。 
	 */
	Rotate90(1),
	/**
	 * 180度回転します。 
	 */
	Rotate180(2),
	/**
	 * 270度回転します。 
	 */
	Rotate270(3);

	/**
	 * Values count quarter turns, not degrees: Rotate90 is 1 and Rotate270 is 3.
	 */
	private int value = 0;

	private Rotate(int value) {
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
