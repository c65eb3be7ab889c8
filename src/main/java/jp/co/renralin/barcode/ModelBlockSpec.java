/*
 * Plain value holder for one QR model 1 block layout. The constructor copies its four arguments
 * into public, mutable fields in the same order.
 */
package jp.co.renralin.barcode;

/**
 * QRコード モデル1のブロック仕様を保持するクラス
 */
final class ModelBlockSpec {
	public int blockCount; // ブロック数
	public int blockSize; // ブロックのコードワード数
	public int dataPerBlock; // ブロックのデータコードワード数
	public int extraBits; // 余りビット数

	public ModelBlockSpec(int blockCount, int blockSize, int dataPerBlock, int extraBits) {
		this.blockCount = blockCount;
		this.blockSize = blockSize;
		this.dataPerBlock = dataPerBlock;
		this.extraBits = extraBits;
	}
}
