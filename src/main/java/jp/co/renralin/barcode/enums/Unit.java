package jp.co.renralin.barcode.enums;

/**
 * 単位の種類
 * 
 */
public enum Unit {
	/**
	 * Pixel
	 */
	Pixel(0),
	/**
	 * Millimeter
	 */
	Millimeter(1),
	/**
	 * Inch
	 */
	Inch(2),
	/**
	 * Point
	 */
	Point(3);

	/**
	 * Pixel is 0, and Millimeter, Inch and Point follow as 1 to 3.
	 */
	private int value = 0;

	private Unit(int value) {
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
