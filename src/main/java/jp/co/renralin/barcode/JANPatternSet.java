/*
 * Groups six JANPattern arrays in argument order, code1 at patterns[0] through code6 at
 * patterns[5]. The arrays are stored by reference, so later changes to them show through the set.
 */
package jp.co.renralin.barcode;

/** 
 * JANPatternの配列を6組まとめて保持するクラス
 * */
final class JANPatternSet
{
    public JANPattern patterns[][];
    
    //コンストラクタ
    public JANPatternSet(JANCode parent_,
                         JANPattern code1[], JANPattern code2[], JANPattern code3[],
                         JANPattern code4[], JANPattern code5[], JANPattern code6[])
    {
        patterns = new JANPattern[6][];
        patterns[0] = code1;
        patterns[1] = code2;
        patterns[2] = code3;
        patterns[3] = code4;
        patterns[4] = code5;
        patterns[5] = code6;
    }
}
