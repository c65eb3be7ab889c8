package jp.co.renralin.barcode;

/**
 * ITFのバー構成を保持するクラス
 */
final class ITFPattern {
	public byte bits; // 各バーのパターン（太さ） 0 or 1
	
	public ITFPattern(ITF parent_, byte bar1, byte bar2, byte bar3, byte bar4, byte bar5) {
        // Five 0/1 widths sit in bits 0..4 with bar1 lowest. Larger values would overlap.
        bits = (byte)( (byte)bar1 | (byte)(bar2<<1) | (byte)(bar3<<2) | (byte)(bar4<<3) |
                (byte)(bar5<<4) );
	}
	
}
