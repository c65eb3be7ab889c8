package jp.co.renralin.barcode;

/**
 * 2つの整数値を保持するクラス．
 */
final class IntPair {
    /**
     * 1つ目の値．
     */
    private int first;
    
    /**
     * 2つ目の値．
     */
    private int second;

    /**
     * コンストラクタ．
     */
    public IntPair() {
        // Both values start at 0 until set. The instance is mutable, so sharing it shares later
        // changes.
        super();
    }

    /**
     * Setter．1つ目の値をセットする．
     *
     * @param first 1つ目の値．
     */
    public final void setFirst(final int first) {
        this.first = first;
    }

    /**
     * Getter．1つ目の値を返す．
     *
     * @return 1つ目の値．
     */
    public final int getFirst() {
        return first;
    }

    /**
     * Setter．2つ目の値をセットする．
     *
     * @param second 2つ目の値．
     */
    public final void setSecond(final int second) {
        this.second = second;
    }

    /**
     * Getter．2つ目の値を返す．
     *
     * @return 2つ目の値．
     */
    public final int getSecond() {
        return second;
    }
}
