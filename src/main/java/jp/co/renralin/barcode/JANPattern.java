/*
 * Packs seven element flags into one byte, bar1 as bit 0 through bar7 as bit 6, so 0,0,0,1,1,0,1
 * gives 0x58.
 */
package jp.co.renralin.barcode;

/** JANのバー構成を保持するクラス **/
final class JANPattern
{
    // 7要素のパターン
    public byte bits;

    public JANPattern(JANCode parent_, byte bar1, byte bar2, byte bar3, byte bar4,
                      byte bar5, byte bar6, byte bar7)
    {
        bits = (byte)( bar1 | (bar2<<1) | (bar3<<2) | (bar4<<3) |
                             (bar5<<4)  | (bar6<<5) | (bar7<<6) );
    }
}
