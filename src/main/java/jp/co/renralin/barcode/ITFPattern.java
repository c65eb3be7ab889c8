/*
 * Packs five width flags into one byte, bar1 as bit 0 through bar5 as bit 4.
 */
package jp.co.renralin.barcode;

/**
 * ITFのバー構成を保持するクラス
 */
final class ITFPattern {
	public byte bits; // 各バーのパターン（太さ） 0 or 1
	
	public ITFPattern(ITF parent_, byte bar1, byte bar2, byte bar3, byte bar4, byte bar5) {
        bits = (byte)( bar1 | (bar2<<1) | (bar3<<2) | (bar4<<3) |
                (bar5<<4) );
	}
	
}
