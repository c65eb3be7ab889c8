/*
 * Packs three bar values into 4-bit fields, bar1 lowest, so 1,2,3 gives 0x321.
 */
package jp.co.renralin.barcode;

/**
 * カスタマーコードのバー構成を保持するクラス
 */
final class CustomerPattern {
	public int bits; // 各バーのパターン 

	public CustomerPattern(CustomerBarCode parent_, byte bar1, byte bar2, byte bar3) {
        bits = bar1 | bar2 << 4 | bar3 << 8;
	}

}
