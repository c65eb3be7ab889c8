package jp.co.renralin.barcode.shared;

/**
 * BarCodeのサイズを表すクラスです。
 * 
 */
public class BarCodeSize {
	
	/** 幅を表すInt型の値 */
	private int width;
	
	/** 高さを表すInt型値 */
	private int height;
	
	/**
	 * コンストラクタ
	 */
	public BarCodeSize(){}
	
	/**
	 * コンストラクタ
	 * @param width 幅
	 * @param height 高さ
	 */
	public BarCodeSize(int width, int height){
		// No range check is made, so zero or negative sizes are stored as given. The no-argument
		// constructor leaves both at 0.
		this.width = width;
		this.height = height;
	}
	
	/**
	 * 幅の値を設定します。
	 * @param width 幅
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * 幅の値を取得します。
	 * @return 幅
	 */
	public int getWidth(){
		return this.width;
	}
	
	/**
	 * 高さの値を設定します。
	 * @param height 高さ
	 */
	public void setHeight(int height){
		this.height = height;
	}
	
	/**
	 * 高さの値を取得します。
	 * @return 高さ
	 */
	public int getHeight(){
		return this.height;
	}
}
