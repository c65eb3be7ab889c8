/*
 * Holds a row and column pair; both start at zero.
 */
package jp.co.renralin.barcode;

final class QRCodePosition {
	// シンボルの縦の位置
	public int row;
	
	// シンボルの横列
	public int column;

	//　コンストラクタ
	QRCodePosition(QRCode parent_){}
}
