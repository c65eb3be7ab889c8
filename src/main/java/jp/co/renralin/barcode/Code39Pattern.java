/*
 * The nine flags go into an int with bar1 as bit 0 through bar9 as bit 8, so 1,0,0,1,0,0,0,0,1
 * gives 0x109.
 */
package jp.co.renralin.barcode;

/**
 * Code39で扱う各文字パターンを構成するクラス
 * 9個の要素の太い or 細いを ビットで表現する
 */
final class Code39Pattern {
	public int bits; // 各バーのパターン（太さ）
	
	public Code39Pattern(Code39 parent_, byte bar1, byte bar2, byte bar3, byte bar4, byte bar5,
			byte bar6, byte bar7, byte bar8, byte bar9) {
        bits = bar1 | bar2 << 1 | bar3 << 2 | bar4 << 3
                | bar5 << 4 | bar6 << 5 | bar7 << 6 | bar8 << 7
                | bar9 << 8;
	}
	
}
