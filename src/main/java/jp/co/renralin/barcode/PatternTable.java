/*
 * Groups six PackedBars arrays into a six-row table, storing each constructor argument by
 * reference at the index of its number, so patterns[k] is the very array passed as patternsk.
 */
package jp.co.renralin.barcode;

final class PatternTable
{
    public PackedBars[][] patterns = new PackedBars[6][];

    /*
     * コンストラクタ
     *
     * 引数：
     *  patterns0～patterns5   引数で渡されたパターンをメンバに設定
     */
    public PatternTable(UPCE upce, PackedBars[] patterns0, PackedBars[] patterns1, PackedBars[] patterns2, PackedBars[] patterns3, PackedBars[] patterns4, PackedBars[] patterns5)
    {
        patterns[0] = patterns0;
        patterns[1] = patterns1;
        patterns[2] = patterns2;
        patterns[3] = patterns3;
        patterns[4] = patterns4;
        patterns[5] = patterns5;
    }
}
