/*
 * Packs bit fields of varying width into up to 16 byte blocks stored as shorts, writing each
 * byte's 0x80 bit first. initialize must run first: it creates block 0 and reserves its leading
 * bits. appendBits writes at bitOffset in the current block, and getRemainingBits reports the
 * space left. addBlock pads the current block and opens the next, and encodeData pads the last
 * block, records the byte length and, in segmented mode, returns to every block to write a 20-bit
 * header.
 */
package jp.co.renralin.barcode;

import jp.co.renralin.barcode.shared.Tools;

/**
 * ビットバッファ．
 */
final class BitBuffer {

    /**
     * ブロックのデータ．最大16個．
     */
    private short[][] blocks = new short[16][];

    /**
     * ブロックの数．
     */
    private int blockCount = 0;

    /**
     * 現在処理中のブロック．
     */
    private short[] currentBlock;

    /**
     * 現在のビットインデックス．
     */
    private int bitOffset;

    /**
     * ブロックのサイズ．
     */
    private int columns;

    /**
     * ブロックのモード．1の場合は先頭4ビットを空ける．
     */
    private int mode;

    /**
     * ブロックごとにヘッダを付けるか否か．
     */
    private boolean segmented;

    /**
     * データのバイト長．
     */
    private int byteLength;

    /**
     * コンストラクタ．
     */
    public BitBuffer() {
        super();
    }

    /**
     * 構成オブジェクトの初期化．
     *
     * @param columns	  ブロックのサイズ．
     * @param blockMode   ブロックのモード．1の場合は先頭4ビットを空ける．
     * @param isSegmental ブロックごとにヘッダを付けるか否か．
     */
    public final void initialize(final int columns, final int blockMode, final boolean isSegmental) {
        this.columns = columns;
        this.mode = blockMode;
        this.segmented = isSegmental;
        this.blockCount = 0;
        this.currentBlock = new short[columns];
        this.blocks[blockCount++] = this.currentBlock;
        // Mode 1 leaves the first 4 bits empty and segmented mode reserves 20 more for the header,
        // so data starts at bit 0, 4, 20 or 24.
        this.bitOffset = (blockMode == 1) ? 4 : 0;

        if (isSegmental) {
            // ヘッダ（20ビット）の領域を空ける．
            this.bitOffset += 20;
        }
    }

    /**
     * ブロックを追加する．
     *
     * @return trueで追加に成功，falseで失敗.
     */
    public final boolean addBlock() {
        boolean ret = true;

        // At 16 blocks false is returned, and the current block is neither padded nor replaced.
        if (blockCount == 16) {
            ret = false;
        } else {
            padCurrentBlock();

            currentBlock = new short[columns];
            // Unlike initialize, every added block reserves the 20 header bits whether or not
            // segmented is set, plus 4 more in mode 1.
            blocks[blockCount++] = currentBlock;
            // ヘッダの領域を空ける.
            bitOffset = (mode == 1) ? 24 : 20;
        }

        return ret;
    }

    /**
     * ブロックに対してビットを追記する．
     *
     * @param bitPattern ビットに写像される値．
     * @param nBits　  ビットパターンの長さ．
     */
    public final void appendBits(final int bitPattern, final int nBits) {
        // Bits are placed from the end of the field backwards, so the lowest bit of the value
        // lands at bitOffset + nBits - 1: appending 5 in 4 bits at offset 0 sets 0x40 and 0x10 in
        // byte 0.
        final short[] bitTable = {0x80, 0x40, 0x20, 0x10, 8, 4, 2, 1};
        
        int srcVal = bitPattern;
        // The loop stops once the remaining value is zero; bits are only OR-ed in, so the high
        // bits of the field keep whatever the block already held.
        for (int i = nBits - 1; i >= 0 && srcVal != 0; i--) {
            if (srcVal % 2 != 0) {
                currentBlock[(bitOffset + i) / 8] |= bitTable[(bitOffset + i) % 8];
            }
            srcVal /= 2;
        }
        
        // The offset advances by the full field width even when the value needed fewer bits.
        bitOffset += nBits;
    }

    /**
     * ブロックデータのエンコードを完了する．
     *
     * @param source    エンコードしたデータ．
     * @param trueLen   データ長.
     * @param separator 制御シーケンスの開始文字（0なら無し）．
     * @return 常にtrue．
     */
    public final boolean encodeData(final short[] source, final int trueLen, final byte separator) {
        padCurrentBlock();

        // Rounds the last block's bit offset up to whole bytes, so 21 bits give 3; this is taken
        // before the headers are rewritten.
        byteLength = (bitOffset + 7) / 8;

        if (segmented) {
            short checkSum = 0;

            // The checksum XORs the source characters, taking both halves when _ismbblead is
            // non-zero; after a separator the listed control letters are left out, and X, Y or Z
            // also skip the six characters that follow.
            for (int i = 0; i < trueLen; ++i) {
                if (Tools._ismbblead(source[i]) != 0) {
                    checkSum ^= source[i];
                    ++i;
                    checkSum ^= source[i];
                } else if (separator != 0 && source[i] == separator) {
                    if (i == trueLen - 1) {
                        // 末尾の開始文字はチェックサムに含めない
                        break;
                    }
                    ++i;
                    if (source[i] == 'X' || source[i] == 'Y' || source[i] == 'Z') {
                        // 続く6文字を読み飛ばす
                        i += 6;
                    } else if (source[i] == 'N' || source[i] == 'A' || source[i] == 'B' || source[i] == '8'
                            || source[i] == 'K' || source[i] == '1' || source[i] == '2' || source[i] == 'S') {
                        // 制御文字はチェックサムに含めない
                    } else {
                        checkSum ^= source[i];
                    }
                } else {
                    checkSum ^= source[i];
                }
            }

            // 各ブロックにヘッダ（3，番号，ブロック数-1，チェックサム）を書き込む
            for (int i = 0; i < this.getBlockCount(); i++) {
                currentBlock = getBlock(i);
                bitOffset = (mode == 1) ? 0x04 : 0x00;
                appendBits(0x03, 4);
                appendBits(i, 4);
                appendBits(this.getBlockCount() - 1, 4);
                appendBits(checkSum, 8);
            }

            return true;
        } else {
            return true;
        }
    }
    
    /**
     * 使用されたブロックの数を返す．
     *
     * @return ブロックの数．
     */
    public final int getBlockCount() {
        return blockCount;
    }

    /**
     * ブロックの値を返す．
     *
     * @param index インデックス．
     * @return ブロックの値．
     */
    public final short[] getBlock(final int index) {
        return blocks[index];
    }

    /**
     * ブロック内の残りビットを返す．
     *
     * @return 残りビット数．
     */
    public final int getRemainingBits() {
        // Columns bytes times 8 bits, minus the offset: 10 columns at offset 24 leave 56 bits.
        return (columns << 3) - bitOffset;
    }

    /**
     * データのバイト長を返す．
     *
     * @return バイト長．
     */
    public final int getByteLength() {
        return byteLength;
    }

    /**
     * 現在のブロックの残りをパディングバイト（236，17の繰り返し）で埋める．
     */
    private void padCurrentBlock() {
        // Padding begins at ceil((bitOffset + 4) / 8), so offset 20 starts at byte 3 and offset 21
        // at byte 4; 236 and 17 then alternate, and an odd remainder ends on 236.
        int j = (bitOffset + 11) / 8;
        
        while (j < columns) {
            currentBlock[j++] = 236;
            if (j == columns) {
                break;
            }
            currentBlock[j++] = 17;
        }
    }
}
