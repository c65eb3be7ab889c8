/*
 * Holds one range of the customer code set: a kind byte plus the start and end bounds.
 */
package jp.co.renralin.barcode;

/**
 * カスタマーのコードセットを保持するクラス
 */
final class CustomerEntry {
	public byte kind; // 種類

	public int start; // 範囲の開始
	public int end; // 範囲の終了
	
	public CustomerEntry(CustomerBarCode parent_, byte kind_, int start_, int end_) {
		kind = kind_;
		start = start_;
		end = end_;
	}
	
}
