/*
 * Packs six element values into 4-bit fields of a long, bar1 lowest, so each must fit in 0 to 15:
 * 2,1,2,2,2,2 gives 0x222212.
 */
package jp.co.renralin.barcode;

/**
 * Code128のバー構成を保持するクラス
 */
final class Code128Pattern {
	// 各バーの値を4ビットずつ保持する
	public long bits; // 各バーのパターン

	public Code128Pattern(Code128 parent_, byte bar1, byte bar2, byte bar3, byte bar4, byte bar5,
			byte bar6) {
        bits = bar1 | (long)bar2 << 4 | (long)bar3 << 8 | (long)bar4 << 12 |
                (long)bar5 << 16 | (long)bar6 << 20 ;
	}

}
