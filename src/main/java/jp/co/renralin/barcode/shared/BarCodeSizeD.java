package jp.co.renralin.barcode.shared;

/**
 * BarCodeのサイズ（mm）を表すクラスです。
 * 
 */
public class BarCodeSizeD {
	
	/** 幅を表すDouble型の値 */
	private double width;
	
	/** 高さを表すDouble型の値 */
	private double height;
	
	/**
	 * コンストラクタ
	 * @param width 幅
	 * @param height 高さ
	 */
	public BarCodeSizeD(double width, double height){
		this.width = width;
		this.height = height;
	}
	
	/**
	 * 幅の値を取得します。
	 * @return 幅
	 */
	public double getWidth(){
		return this.width;
	}
	
	/**
	 * 高さの値を取得します。
	 * @return 高さ
	 */
	public double getHeight(){
		return this.height;
	}
}
