/*
 * Collects PDF417 codewords row by row into fixed-width rows, up to 98 of them. start must run
 * first: it opens row 0 and writes the column count, plus 921 when ECI is on. appendCodeword adds
 * to the current row, and newSegment fills that row with 900 and opens the next. finish fills the
 * last row and, for model 2, overwrites the tail of every row with control data;
 * getRemainingCapacity leaves room for exactly that tail.
 */
package jp.co.renralin.barcode;

import java.util.Date;
import java.util.Random;

/**
 * データの入力処理を行なうクラス
 */
final class PDF417Encoder {

	// 一行のコードワード数
	private int columns;
	
	// モード（2の場合は各行の末尾に制御情報を付加する）
	private int model;
	
	// 制御情報に含めるランダム値の数
	private int randomCount;
	private boolean eciEnabled;
	
	/**
	 * 行ごとのコードワードを保持するバッファ．
	 */
	private int[][] segments = new int[99][];

	// 現在処理中の行
	private int[] current;
	
	// 使用された行の数
	private int segmentCount = 0;
	
	/**
	 * 完了時の最後の行のコードワード数．
	 */
	private int finalLength;

	// 現在のコードワードのインデックス
	private int codewordCount;
	
	/**
	 * コンストラクタ．
	 */
	public PDF417Encoder() {
		super();
	}
	
	/**
	 * 初期化して最初の行を作成する．
	 */
	public void start(int colInitial, int modelInitial, int randCount, boolean eciMode) {
		columns = colInitial;
		model = modelInitial;
		randomCount = randCount;
		eciEnabled = eciMode;
		
		segmentCount = 0;
		
		current = new int[columns];
		segments[segmentCount++] = current;
		codewordCount = 0;
		// 先頭に列の数を挿入．
		appendCodeword(columns);
		
		if (eciMode) {
			appendCodeword(921);
		}
	}

	/**
	 * 次の行を追加する．
	 * @return 追加できた場合はtrue，行数が上限に達した場合はfalse．
	 */
	public boolean newSegment() {
		boolean ret = true;
		
		// The limit is 98 rows; at the limit false is returned and the current row is left
		// unfilled.
		if (segmentCount == 98) {
			ret = false;
		} else {
			fillRemainder();

			current = new int[columns];
			segments[segmentCount++] = current;
			codewordCount = 0;

			// 先頭に列の数を挿入．
			appendCodeword(columns);

			if (eciEnabled) {
				appendCodeword(921);
			}
		}

		return ret;
	}

	/**
	 * 行にコードワードを追加する．
	 * @param codeword コードワード．
	 */
	public void appendCodeword(int codeword) {
		if (codeword == 900) {
			// A 900 is dropped when it would be the first data codeword of a row, that is, right
			// after the column count, or after 921 when ECI is on.
			if (codewordCount == 1 || (eciEnabled && codewordCount == 2)) {
				return; // 行の先頭のデータ位置には900を追加しない
			}
		}

		current[codewordCount++] = codeword;
	}


	/**
	 * データの入力を完了する．
     *
     * モードが2の場合は各行の末尾に制御情報を書き込む．
	 */
	public void finish() {
		fillRemainder();
		// The number of codewords actually written to the last row, captured before any model 2
		// tail overwrites slots.
		finalLength = codewordCount;
		
		if( model == 2 ){

			int[] randomKey = new int[randomCount];
			
			// 現在時刻をシード値としてランダム値を作成する
            final Random random = new Random((int) (new Date().getTime()));
			for(int i=0; i<randomCount; i++) {
				// nextInt gives 0 to 65534, and reducing it modulo 900 keeps each value in 0 to
				// 899.
				randomKey[i] = random.nextInt(65535) % 900;
			}
			
			// 各行の末尾に制御情報を設定する
			for(int segIndex=0; segIndex < segmentCount; segIndex++)
			{
				current = segments[segIndex];
				
				// The tail fills the last randomCount + 7 slots with 928, two row-number
				// codewords, the random values, 923, 1 and two row-count codewords; numbers are
				// offset by 100000 and split in base 900, so row 2 gives 111 and 102.
				int temp = columns - randomCount - 7;
				
				current[temp++] = 928;
				current[temp++] = (segIndex+100000) / 900; // 行番号
				current[temp++] = (segIndex+100000) % 900; // 行番号
				
				for(int i=0; i<randomCount; i++)
					current[temp++] = randomKey[i]; // ランダム値
				
				current[temp++] = 923;
				current[temp++] = 1;
				current[temp++] = (segmentCount + 100000) / 900; // 行数
				current[temp] = (segmentCount + 100000) % 900; // 行数
			}
		}
	}

	/**
	 * 現在の行に追加できるコードワード数を返す．
	 * @return 追加できるコードワード数．
	 */
	public int getRemainingCapacity() {
		// Model 2 holds back the randomCount + 7 tail slots that finish writes.
		if( model == 2 ){
			return ((columns) - codewordCount) - (randomCount + 6 + 1);
		}
		else{
			return (columns) - codewordCount;
		}
	}

	/**
	 * 行の数を返す．
	 * @return 行の数.
	 */
	public int getSegmentCount() {
		return segmentCount;
	}

	/**
	 * 行の値を返す．
     *
	 * @param index インデックス．
	 * @return 行の値．
	 */
	public int[] getSegment(int index) {
		return segments[index];
	}

	/**
	 * 完了時の最後の行のコードワード数を返す．
	 * @return コードワード数
	 */
	public int getFinalLength() {
		return finalLength;
	}
	
	/**
	 * 行の空いている部分を900で埋める
	 **/
	private void fillRemainder() {
		for (int i = codewordCount; i < columns; i++) {
			current[i] = 900;
		}
	}
}
