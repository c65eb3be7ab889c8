package jp.co.renralin.barcode;

/**
 * QRコード シンボル仕様を保持するクラス
 */
final class QRSpec {
	public int size; // 一辺のモジュール数
	public int functionBits; // 機能パターンのモジュール数
	public int versionInfoBits; // 形式・型番情報のモジュール数
	public int dataModules; // データ領域のモジュール数
	public int codewordCount; // 総コードワード数
	public int remainderBits; // 残余ビット数
	public int extraBits; // 余りビット数（モデル1）
	public int blockCount1; // 1組目のブロック数
	public int blockSize1; // 1組目のブロックのコードワード数
	public int dataPerBlock1; // 1組目のブロックのデータコードワード数
	public int blockCount2; // 2組目のブロック数
	public int blockSize2; // 2組目のブロックのコードワード数
	public int dataPerBlock2; // 2組目のブロックのデータコードワード数
	public int dataCapacity; // データコードワード数
}
