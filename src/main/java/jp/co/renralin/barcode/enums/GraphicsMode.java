/*
 * Picks the target BarCodeGraphics draws to: Graphics (0) for an AWT Graphics2D, SVG (1) for
 * SvgGraphics.
 */
package jp.co.renralin.barcode.enums;

/**
 * 描画モードの状態を設定、取得します。
 * 
 */
public enum GraphicsMode {

	/**
	 * グラフィックスオブジェクトで描画します。
	 */
	Graphics(0),
	/**
	 * SVG形式で描画します。
	 */
	SVG(1);

	private int value = 0;

	private GraphicsMode(int value) {
		this.value = value;
	}

	/**
	 * 値を取得します。 
	 * 
	 * @return 値
	 */
	public final int getValue(){
		return this.value;
	}
}
