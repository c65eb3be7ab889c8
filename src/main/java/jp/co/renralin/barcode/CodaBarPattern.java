/*
 * Packs seven element flags into one byte, bar1 as bit 0 through bar7 as bit 6, so each flag must
 * be 0 or 1.
 */
package jp.co.renralin.barcode;

/**
 * CodaBarのバー構成を保持するクラス
 */
final class CodaBarPattern {
	public byte bits; // 各バーのパターン（太さ）

	public CodaBarPattern(CodaBar parent_, byte bar1, byte bar2, byte bar3, byte bar4, byte bar5,
			byte bar6, byte bar7) {
        bits = (byte) ( bar1|(bar2<<1)|(bar3<<2)|(bar4<<3) |
                                           (bar5<<4)|(bar6<<5)|(bar7<<6) );
		
	}

}
