/*
 * Holds one CodaBar character together with its integer width value.
 */
package jp.co.renralin.barcode;

/**
 * CodaBarで定義された文字の内容保持するクラス
 */
final class CodaBarChar {
	public char character; // 文字情報
	int width; // 幅

	public CodaBarChar(CodaBar parent_, char char_, int width_) {
		character = char_;
		width = width_;
	}
}
