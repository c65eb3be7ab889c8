/*
 * Packs six bar bits into one byte: bit1 to bit6 are shifted to positions 1 to 6 and OR-ed, so
 * bit1=1 and bit3=1 give 0b1010, which is 10.
 */
package jp.co.renralin.barcode;

final class PackedBars
{
    /*
     * bit1～bit6 を1～6ビット目にパックしたもの。0ビット目と7ビット目は常に0。
     */
    public byte bits;    //1byte

    /*
     * コンストラクタ
     *
     * 引数：
     *  bit1～bit6   引数で渡されたビット列をbits内にビットパックする（bit0は使用しない）
     */
    public PackedBars(UPCE upce,byte bit0, byte bit1, byte bit2, byte bit3, byte bit4, byte bit5,byte bit6)
    {
        //ビットパック
        bits = (byte)((bit1 << 1) | (bit2 << 2)
                | (bit3 << 3) | (bit4 << 4) | (bit5 << 5) | (bit6 << 6)
         );
    }
}
