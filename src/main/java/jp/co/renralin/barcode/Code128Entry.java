/*
 * Holds one Code128 table entry with its text, weight and code set; textLength is the text length
 * truncated to a byte, or 0 when text is null.
 */
package jp.co.renralin.barcode;

/**
 * Code128の文字を保持するクラス
 */
final class Code128Entry {
	public String text; // 任意の文字
	public int weight; // 重み付け
	public byte mode; // コードセット
	public byte textLength; // テキストの文字数（ダブルバイトの場合にも「2」ではなく「1」が入っている）
	
	//コンストラクタ
	public Code128Entry(Code128 parent_, String text, int weight, byte mode, byte textLength) {
		this.text = text;
		this.weight = weight;
		this.mode = mode;
		if( text != null )
			this.textLength = (byte)text.length();
		else
			this.textLength = 0;
	}
}
