package jp.co.renralin.barcode.enums;

/**
 * QR コードのエラー訂正レベルを指定する定数です。
 * 
 */
public enum QRLevel {
	/**
	 * エラー訂正 7% 
	 */
	LevelL(0),
	/**
	 * エラー訂正 15% 
	 */
	LevelM(1),
	/**
	 * エラー訂正 25% 
	 */
	LevelQ(2),
	/**
	 * エラー訂正 30% 
	 */
	LevelH(3);

	/**
	 * Values 0 to 3 run from the lowest correction (L, 7%) to the highest (H, 30%).
	 */
	private int value = 0;

	private QRLevel(int value) {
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
