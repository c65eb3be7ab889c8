package jp.co.renralin.barcode.enums;

/**
 * 描画要素の種類
 * 
 */
public enum ElementType {
	/**
	 * Space
	 */
	Space((byte) 0),
	/**
	 * Bar
	 */
	Bar((byte) 1),
	/**
	 * LongBar
	 */
	LongBar((byte) 2),
	/**
	 * WideSpace
	 */
	WideSpace((byte) 3),
	/**
	 * WideBar
	 */
	WideBar((byte) 4),
	/**
	 * Gap
	 */
	Gap((byte) 5);
	
	/**
	 * getValue returns a byte; the values run 0 to 5 in declaration order.
	 */
	private byte value = 0;

	private ElementType(byte value) {
		this.value = value;
	}
	/**
	 * 値を取得します。
	 * 
	 * @return 値
	 */
	public final byte getValue(){
		return this.value;
	}
}
