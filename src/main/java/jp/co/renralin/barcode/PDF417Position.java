package jp.co.renralin.barcode;

/**
 * PDF417の位置(横列・縦行)を表すクラス
 **/
final class PDF417Position {
	// シンボルの縦の位置
	public int row;
	
	// シンボルの横列
	public int column;

	//　コンストラクタ
	PDF417Position(PDF417 parent_){}
};
