package jp.co.renralin.barcode;

/**
 * 
 * ガロアフィールド型の値を表す構造体
 *
 */
final class GaloisElement {
	
	// ガロアフィールドの値の対数
	private int log;
	
	// ガロアフィールドの値
	private short value;

	// 指数テーブル
	private static short[] expTable = new short[256];

	/**
	 * コンストラクタ
	 */
	public GaloisElement() {
		// Default is the value 1, whose log is 0.
		log=0;
		value=1;
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param v 値、または対数
	 * @param isValue trueならvを値として、falseなら対数として扱う
	 */
	public GaloisElement(int v, boolean isValue){
		if (isValue) setValue((short)v);
		else setLog(v);
	}
	
	/**
	 * ガロアフィールドの指数テーブルを作成
	 */
	public static void buildTables(){
		// Entry i holds alpha^(i-1), so index 0 stands for zero and logs are stored shifted by
		// one. A value of 0 has log -1. This must run before any element is built, or every value
		// reads as 0.
		int mod0 = 0x011d;
		short i;
		int v = 1;
		
		expTable[0] = 0;
		for (i = 1;i < 256; i++){
			expTable[i] = (short)v;
			v <<= 1;
			// Reduces by 0x11d whenever the value leaves 8 bits.
			if (v >= 0x100) v ^= mod0;
		}
	}
		
	/**
	 * このオブジェクトに代入
	 * 
	 * @param src 代入される値
	 * @return このオブジェクト
	 */
	public GaloisElement assign(GaloisElement src) {
		this.value = src.value;
		this.log = src.log;
		
		return this;
	}

	
	/**
	 * 値を加算
	 * 
	 * @param src　加算元
	 */
	public void add(GaloisElement src){
		int i;
		
		// 加算対象がゼロの場合
		if( src.value == 0 ) return;
		
		// 自分の値がゼロの場合
		if( this.value == 0 ){
			this.value = src.value;
			this.log = src.log;
			return;
		}
		
		// Addition is XOR, and the log is then found by a linear search of the table.
		this.value ^= src.value;
		for (i = 0; i < 256; i++){
			if (this.value==expTable[i]) break;
		}
		
		this.log = i-1;
	}
		
	/**
	 * 値を乗算
	 * 
	 * @param src 乗算元
	 */
	public void multiply(GaloisElement src){
		int vlog;
		
		if ((this.value==0)||(src.value==0)){
			this.value = 0;
			this.log = -1;
			return;
		}
		
		// Logs add modulo 255, so 200 + 100 gives 45.
		vlog = (this.log + src.log) % 255;
		this.value = expTable[ vlog + 1 ];
		this.log = vlog;
	}
		
	/**
	 * 値をゼロに設定する
	 */
	public void setZero() {
		this.value = 0;
		this.log = -1;
	}

	/**
	 * 値をセットし、その対数を求める
	 * 
	 * @param v ガロアフィールドの値となる数値
	 */
	private void setValue(short v) {
		value = v;
		int i;
		
		for (i = 0; i < 256; i++){
			if (v == expTable[i]){
				break;
			}
		}
		
		log = i - 1;
	}
	
	/**
	 * ガロアフィールドの値を取得する
	 * 
	 * @return ガロアフィールドの値
	 */
	public short getValue() {
		return value;
	}

	/**
	 * ガロアフィールドの対数をセットする
	 * 
	 * @param lg ガロアフィールドの対数となる数値
	 */
	public void setLog(int lg) {
		log = lg;
		value = expTable[log + 1];
    }
}
