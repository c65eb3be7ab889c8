package jp.co.renralin.barcode;

/**
 * 行を表すクラス
 **/
final class PDF417Block {
	// 行データ
	public int value;
	
	//　コンストラクタ
	PDF417Block(PDF417 parent_){ value = 0;}
};
