package jp.co.renralin.barcode.enums;

/**
 * QRコードの構造的結合モードを設定、取得します。
 * 
 */
public enum QRConnect {
	/**
	 * 構造的結合モードを使用しない。 
	 */
	NotConnect(0),
	/**
	 * 構造的結合モードを使用 (自動) 
	 */
	AutoConnect(1),
	/**
	 * 構造的結合モードを使用 (手動) 
	 */
	ManualConnect(2);

	/**
	 * 0 means no structured append; 1 is automatic and 2 is manual connection.
	 */
	private int value = 0;

	private QRConnect(int value) {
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
