package jp.co.renralin.barcode;

/**
 * クラスタを表すクラス
 **/
final class PDF417Cluster {
	// クラスタデータ
	public int value;
	
	//　コンストラクタ
	PDF417Cluster(PDF417 parent_){value = 0;}
};
