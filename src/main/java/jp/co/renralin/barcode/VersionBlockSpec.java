/*
 * Plain value holder for a QR model 2 block layout with two groups of blocks. Each group is given
 * as a block count, codewords per block and data codewords per block, and the constructor stores
 * all six in public, mutable fields in that order.
 */
package jp.co.renralin.barcode;

/**
 * QRコード モデル2のブロック仕様を保持するクラス
 */
final class VersionBlockSpec {
	public int blockCount1; // 1組目のブロック数
	public int blockSize1; // 1組目のブロックのコードワード数
	public int dataPerBlock1; // 1組目のブロックのデータコードワード数
	public int blockCount2; // 2組目のブロック数
	public int blockSize2; // 2組目のブロックのコードワード数
	public int dataPerBlock2; // 2組目のブロックのデータコードワード数

	public VersionBlockSpec(int blockCount1, int blockSize1, int dataPerBlock1,
			int blockCount2, int blockSize2, int dataPerBlock2) {
		this.blockCount1 = blockCount1;
		this.blockSize1 = blockSize1;
		this.dataPerBlock1 = dataPerBlock1;
		this.blockCount2 = blockCount2;
		this.blockSize2 = blockSize2;
		this.dataPerBlock2 = dataPerBlock2;
	}
}
