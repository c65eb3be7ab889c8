/*
 * Holds one Code39 character together with its integer width value.
 */
package jp.co.renralin.barcode;

/**
 * Code39で定義された文字の内容保持するクラス
 */
final class Code39Char {
	public char character; // 文字
	int width;
	
	public Code39Char(Code39 parent, char ch, int w) {
		character = ch;
		width = w;
	}
	
}
