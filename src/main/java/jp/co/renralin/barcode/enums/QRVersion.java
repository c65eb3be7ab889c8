package jp.co.renralin.barcode.enums;

/**
 * QRコードのバージョンを指定する定数です。
 * 
 */
public enum QRVersion {
	/**
	 * バージョン自動選択
	 */
	VersionAuto(0),
	/**
	 * バージョン1
	 */
	Version1(1),
	/**
	 * バージョン2
	 */
	Version2(2),
	/**
	 * バージョン3
	 */
	Version3(3),
	/**
	 * バージョン4
	 */
	Version4(4),
	/**
	 * バージョン5
	 */
	Version5(5),
	/**
	 * バージョン6
	 */
	Version6(6),
	/**
	 * バージョン7
	 */
	Version7(7),
	/**
	 * バージョン8
	 */
	Version8(8),
	/**
	 * バージョン9 
	 */
	Version9(9),
	/**
	 * バージョン10
	 */	
	Version10(10),
	/**
	 * バージョン11 
	 */
	Version11(11),
	/**
	 * バージョン12
	 */
	Version12(12),
	/**
	 * バージョン13 
	 */
	Version13(13),
	/**
	 * バージョン14 
	 */
	Version14(14),
	/**
	 * バージョン15
	 */
	Version15(15),
	/**
	 * バージョン16
	 */
	Version16(16),
	/**
	 * バージョン17
	 */
	Version17(17),
	/**
	 * バージョン18 
	 */
	Version18(18),
	/**
	 * バージョン19
	 */
	Version19(19),
	/**
	 * バージョン20
	 */
	Version20(20),
	/**
	 * バージョン21
	 */
	Version21(21),
	/**
	 * バージョン22
	 */
	Version22(22),
	/**
	 * バージョン23 
	 */
	Version23(23),
	/**
	 * バージョン24 
	 */
	Version24(24),
	/**
	 * バージョン25
	 */
	Version25(25),
	/**
	 * バージョン26
	 */
	Version26(26),
	/**
	 * バージョン27
	 */
	Version27(27),
	/**
	 * バージョン28
	 */
	Version28(28),
	/**
	 * バージョン29
	 */
	Version29(29),
	/**
	 * バージョン30 
	 */
	Version30(30),
	/**
	 * バージョン31 
	 */
	Version31(31),
	/**
	 * バージョン32
	 */
	Version32(32),
	/**
	 * バージョン33
	 */
	Version33(33),
	/**
	 * バージョン34
	 */
	Version34(34),
	/**
	 * バージョン35 
	 */
	Version35(35),
	/**
	 * バージョン36
	 */
	Version36(36),
	/**
	 * バージョン37 
	 */
	Version37(37),
	/**
	 * バージョン38 
	 */
	Version38(38),
	/**
	 * バージョン39
	 */
	Version39(39),
	/**
	 * バージョン40
	 */
	Version40(40);

	/**
	 * VersionAuto is 0, and Version1 to Version40 carry their own number, so getValue equals
	 * ordinal() for every constant.
	 */
	private int value = 0;

	private QRVersion(int value) {
		this.value = value;
	}

	/**
	 * 値を取得します。
	 * 
	 * @return 値
	 */
	public final int getValue() {
		// 0 is not a real version number, so callers handle it before using the result as a
		// version.
		return this.value;
	}
}
