/*
 * Encodes a byte string into a QR Code module matrix (model 1 or 2, versions 1-40, four
 * error-correction levels), then sizes and draws it through BarCodeBase. setValue sets the order
 * of calls. setModel checks and stores the settings. setSource turns the input into segments in
 * bitStream and, for automatic version, picks the version. selectSymbol adds Reed-Solomon
 * codewords, interleaves them, lays out function patterns and data, chooses a mask and writes
 * format information into matrix. The finished matrix is copied into barCodePattern, which
 * calcBarCodeSize, getScaleSize and draw read together with matrixPatternSize. Failures are
 * recorded in errorCode and mapped to errorNo rather than thrown, and spec, codewords and matrix
 * must be rebuilt in that order whenever model, version or data change.
 */
package jp.co.renralin.barcode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.ElementType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.QRVersion;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSize;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.Tools;

/**
 * Cells of matrix use a working code while a symbol is built: 0xff marks a module not yet
 * assigned, 0 and 1 are light and dark function modules that masking leaves alone, and 0xf0 and
 * 0xf1 are light and dark data modules whose low bit the mask flips. patternSize,
 * matrixPatternSize, barCodePattern, barCodeSize, errorNo and barCodeProp are not declared here
 * and come from the superclass chain.
 */
public class QRCode extends BarCodeBase {

    // QRコードシンボルバージョン設定値（0:自動、1〜40）
    private int selectedVersion = 20;
    // 実際に使うシンボルVer （1〜40）
    private int resolvedVersion = 20;
    // キャラクタカウント長の区分（0:Ver1〜9 1:Ver10〜26 2:Ver27〜40）
    private int versionRange = 1;
    // 連結モード 0:連結なし 1:連結可 2:連結継続
    private int appendMode;
    // QRSシンボル仕様
    private QRSpec spec = new QRSpec();
    // データビットストリーム
    private BitBuffer bitStream = new BitBuffer();
    // データコードワード
    private short[] codewords = null;
    // コードワード数
    private int codewordCount = 0;
    // マスクパターンタイプ
    private int maskPattern;
    // 強制パターン
    private int forcedMask = -1;
    // バーコードパターン
    private short[][] matrix = null;
    // バイトモード指定中（エスケープコードを通常の文字として扱う）
    private boolean byteMode;
    // 印刷データ
    private short[] inputData;
    //　印刷データ数
    private int inputLength;

    // QRCodeモデル 1:モデル1 2:モデル2
    private int model = 2;
    // 誤り訂正レベル 0:L:7% 1:M:15% 2:Q:25% 3:H:30%
    private int errorLevel = 0;
    // エスケープコード
    private byte escapeCode = 0;
    // エラーコード
    private int errorCode;

    // モデルスペックテーブル
    private static ModelBlockSpec[][] modelSpecTable = {
        {
            new ModelBlockSpec(1,26,19,0),  // Model1,Ver1,L
            new ModelBlockSpec(1,26,16,0),  // Model1,Ver1,M
            new ModelBlockSpec(1,26,13,0),  // Model1,Ver1,Q
            new ModelBlockSpec(1,26,9,0)  // Model1,Ver1,H
        },{
            new ModelBlockSpec(1,46,36,0),  // Model1,Ver2,L
            new ModelBlockSpec(1,46,30,0),  // Model1,Ver2,M
            new ModelBlockSpec(1,46,24,0),  // Model1,Ver2,Q
            new ModelBlockSpec(1,46,16,0)  // Model1,Ver2,H
        },{
            new ModelBlockSpec(1,72,57,0),  // Model1,Ver3,L
            new ModelBlockSpec(1,72,44,0),  // Model1,Ver3,M
            new ModelBlockSpec(1,72,36,0),  // Model1,Ver3,Q
            new ModelBlockSpec(1,72,24,0)  // Model1,Ver3,H
        },{
            new ModelBlockSpec(1,100,80,0),  // Model1,Ver4,L
            new ModelBlockSpec(1,100,60,0),  // Model1,Ver4,M
            new ModelBlockSpec(1,100,50,0),  // Model1,Ver4,Q
            new ModelBlockSpec(1,100,34,0)  // Model1,Ver4,H
        },{
            new ModelBlockSpec(1,134,108,0),  // Model1,Ver5,L
            new ModelBlockSpec(1,134,82,0),  // Model1,Ver5,M
            new ModelBlockSpec(1,134,68,0),  // Model1,Ver5,Q
            new ModelBlockSpec(2,67,23,0)  // Model1,Ver5,H
        },{
            new ModelBlockSpec(1,170,136,0),  // Model1,Ver6,L
            new ModelBlockSpec(2,85,53,0),  // Model1,Ver6,M
            new ModelBlockSpec(2,85,43,0),  // Model1,Ver6,Q
            new ModelBlockSpec(2,85,29,0)  // Model1,Ver6,H
        },{
            new ModelBlockSpec(1,212,170,0),  // Model1,Ver7,L
            new ModelBlockSpec(2,106,66,0),  // Model1,Ver7,M
            new ModelBlockSpec(2,106,54,0),  // Model1,Ver7,Q
            new ModelBlockSpec(3,70,24,2)  // Model1,Ver7,H
        },{
            new ModelBlockSpec(2,128,104,0),  // Model1,Ver8,L
            new ModelBlockSpec(2,128,80,0),  // Model1,Ver8,M
            new ModelBlockSpec(2,128,64,0),  // Model1,Ver8,Q
            new ModelBlockSpec(3,85,29,1)  // Model1,Ver8,H
        },{
            new ModelBlockSpec(2,153,123,0),  // Model1,Ver9,L
            new ModelBlockSpec(2,153,93,0),  // Model1,Ver9,M
            new ModelBlockSpec(3,102,52,0),  // Model1,Ver9,Q
            new ModelBlockSpec(3,102,34,0)  // Model1,Ver9,H
        },{
            new ModelBlockSpec(2,179,145,0),  // Model1,Ver10,L
            new ModelBlockSpec(2,179,111,0),  // Model1,Ver10,M
            new ModelBlockSpec(3,119,61,1),  // Model1,Ver10,Q
            new ModelBlockSpec(4,89,31,2)  // Model1,Ver10,H
        },{
            new ModelBlockSpec(2,208,168,0),  // Model1,Ver11,L
            new ModelBlockSpec(4,104,64,0),  // Model1,Ver11,M
            new ModelBlockSpec(4,104,52,0),  // Model1,Ver11,Q
            new ModelBlockSpec(5,83,29,1)  // Model1,Ver11,H
        },{
            new ModelBlockSpec(2,238,192,0),  // Model1,Ver12,L
            new ModelBlockSpec(4,119,73,0),  // Model1,Ver12,M
            new ModelBlockSpec(4,119,61,0),  // Model1,Ver12,Q
            new ModelBlockSpec(5,95,33,1)  // Model1,Ver12,H
        },{
            new ModelBlockSpec(3,180,144,2),  // Model1,Ver13,L
            new ModelBlockSpec(4,135,83,2),  // Model1,Ver13,M
            new ModelBlockSpec(4,135,69,2),  // Model1,Ver13,Q
            new ModelBlockSpec(6,90,32,2)  // Model1,Ver13,H
        },{
            new ModelBlockSpec(3,203,163,1),  // Model1,Ver14,L
            new ModelBlockSpec(4,152,92,2),  // Model1,Ver14,M
            new ModelBlockSpec(5,122,62,0),  // Model1,Ver14,Q
            new ModelBlockSpec(6,101,35,4)  // Model1,Ver14,H
        }
    };

    // バージョンスペックテーブル
    private static VersionBlockSpec[][] versionSpecTable ={
        {
            new VersionBlockSpec(1,26,19,0,0,0),  // Model2,Ver1,L
            new VersionBlockSpec(1,26,16,0,0,0),  // Model2,Ver1,M
            new VersionBlockSpec(1,26,13,0,0,0),  // Model2,Ver1,Q
            new VersionBlockSpec(1,26,9,0,0,0)  // Model2,Ver1,H
        },{
            new VersionBlockSpec(1,44,34,0,0,0),  // Model2,Ver2,L
            new VersionBlockSpec(1,44,28,0,0,0),  // Model2,Ver2,M
            new VersionBlockSpec(1,44,22,0,0,0),  // Model2,Ver2,Q
            new VersionBlockSpec(1,44,16,0,0,0)  // Model2,Ver2,H
        },{
            new VersionBlockSpec(1,70,55,0,0,0),  // Model2,Ver3,L
            new VersionBlockSpec(1,70,44,0,0,0),  // Model2,Ver3,M
            new VersionBlockSpec(2,35,17,0,0,0),  // Model2,Ver3,Q
            new VersionBlockSpec(2,35,13,0,0,0)  // Model2,Ver3,H
        },{
            new VersionBlockSpec(1,100,80,0,0,0),  // Model2,Ver4,L
            new VersionBlockSpec(2,50,32,0,0,0),  // Model2,Ver4,M
            new VersionBlockSpec(2,50,24,0,0,0),  // Model2,Ver4,Q
            new VersionBlockSpec(4,25,9,0,0,0)  // Model2,Ver4,H
        },{
            new VersionBlockSpec(1,134,108,0,0,0),  // Model2,Ver5,L
            new VersionBlockSpec(2,67,43,0,0,0),  // Model2,Ver5,M
            new VersionBlockSpec(2,33,15,2,34,16),  // Model2,Ver5,Q
            new VersionBlockSpec(2,33,11,2,34,12)  // Model2,Ver5,H
        },{
            new VersionBlockSpec(2,86,68,0,0,0),  // Model2,Ver6,L
            new VersionBlockSpec(4,43,27,0,0,0),  // Model2,Ver6,M
            new VersionBlockSpec(4,43,19,0,0,0),  // Model2,Ver6,Q
            new VersionBlockSpec(4,43,15,0,0,0)  // Model2,Ver6,H
        },{
            new VersionBlockSpec(2,98,78,0,0,0),  // Model2,Ver7,L
            new VersionBlockSpec(4,49,31,0,0,0),  // Model2,Ver7,M
            new VersionBlockSpec(2,32,14,4,33,15),  // Model2,Ver7,Q
            new VersionBlockSpec(4,39,13,1,40,14)  // Model2,Ver7,H
        },{
            new VersionBlockSpec(2,121,97,0,0,0),  // Model2,Ver8,L
            new VersionBlockSpec(2,60,38,2,61,39),  // Model2,Ver8,M
            new VersionBlockSpec(4,40,18,2,41,19),  // Model2,Ver8,Q
            new VersionBlockSpec(4,40,14,2,41,15)  // Model2,Ver8,H
        },{
            new VersionBlockSpec(2,146,116,0,0,0),  // Model2,Ver9,L
            new VersionBlockSpec(3,58,36,2,59,37),  // Model2,Ver9,M
            new VersionBlockSpec(4,36,16,4,37,17),  // Model2,Ver9,Q
            new VersionBlockSpec(4,36,12,4,37,13)  // Model2,Ver9,H
        },{
            new VersionBlockSpec(2,86,68,2,87,69),  // Model2,Ver10,L
            new VersionBlockSpec(4,69,43,1,70,44),  // Model2,Ver10,M
            new VersionBlockSpec(6,43,19,2,44,20),  // Model2,Ver10,Q
            new VersionBlockSpec(6,43,15,2,44,16)  // Model2,Ver10,H
        },{
            new VersionBlockSpec(4,101,81,0,0,0),  // Model2,Ver11,L
            new VersionBlockSpec(1,80,50,4,81,51),  // Model2,Ver11,M
            new VersionBlockSpec(4,50,22,4,51,23),  // Model2,Ver11,Q
            new VersionBlockSpec(3,36,12,8,37,13)  // Model2,Ver11,H
        },{
            new VersionBlockSpec(2,116,92,2,117,93),  // Model2,Ver12,L
            new VersionBlockSpec(6,58,36,2,59,37),  // Model2,Ver12,M
            new VersionBlockSpec(4,46,20,6,47,21),  // Model2,Ver12,Q
            new VersionBlockSpec(7,42,14,4,43,15)  // Model2,Ver12,H
        },{
            new VersionBlockSpec(4,133,107,0,0,0),  // Model2,Ver13,L
            new VersionBlockSpec(8,59,37,1,60,38),  // Model2,Ver13,M
            new VersionBlockSpec(8,44,20,4,45,21),  // Model2,Ver13,Q
            new VersionBlockSpec(12,33,11,4,34,12)  // Model2,Ver13,H
        },{
            new VersionBlockSpec(3,145,115,1,146,116),  // Model2,Ver14,L
            new VersionBlockSpec(4,64,40,5,65,41),  // Model2,Ver14,M
            new VersionBlockSpec(11,36,16,5,37,17),  // Model2,Ver14,Q
            new VersionBlockSpec(11,36,12,5,37,13)  // Model2,Ver14,H
        },{
            new VersionBlockSpec(5,109,87,1,110,88),  // Model2,Ver15,L
            new VersionBlockSpec(5,65,41,5,66,42),  // Model2,Ver15,M
            new VersionBlockSpec(5,54,24,7,55,25),  // Model2,Ver15,Q
            new VersionBlockSpec(11,36,12,7,37,13)  // Model2,Ver15,H
        },{
            new VersionBlockSpec(5,122,98,1,123,99),  // Model2,Ver16,L
            new VersionBlockSpec(7,73,45,3,74,46),  // Model2,Ver16,M
            new VersionBlockSpec(15,43,19,2,44,20),  // Model2,Ver16,Q
            new VersionBlockSpec(3,45,15,13,46,16)  // Model2,Ver16,H
        },{
            new VersionBlockSpec(1,135,107,5,136,108),  // Model2,Ver17,L
            new VersionBlockSpec(10,74,46,1,75,47),  // Model2,Ver17,M
            new VersionBlockSpec(1,50,22,15,51,23),  // Model2,Ver17,Q
            new VersionBlockSpec(2,42,14,17,43,15)  // Model2,Ver17,H
        },{
            new VersionBlockSpec(5,150,120,1,151,121),  // Model2,Ver18,L
            new VersionBlockSpec(9,69,43,4,70,44),  // Model2,Ver18,M
            new VersionBlockSpec(17,50,22,1,51,23),  // Model2,Ver18,Q
            new VersionBlockSpec(2,42,14,19,43,15)  // Model2,Ver18,H
        },{
            new VersionBlockSpec(3,141,113,4,142,114),  // Model2,Ver19,L
            new VersionBlockSpec(3,70,44,11,71,45),  // Model2,Ver19,M
            new VersionBlockSpec(17,47,21,4,48,22),  // Model2,Ver19,Q
            new VersionBlockSpec(9,39,13,16,40,14)  // Model2,Ver19,H
        },{
            new VersionBlockSpec(3,135,107,5,136,108),  // Model2,Ver20,L
            new VersionBlockSpec(3,67,41,13,68,42),  // Model2,Ver20,M
            new VersionBlockSpec(15,54,24,5,55,25),  // Model2,Ver20,Q
            new VersionBlockSpec(15,43,15,10,44,16)  // Model2,Ver20,H
        },{
            new VersionBlockSpec(4,144,116,4,145,117),  // Model2,Ver21,L
            new VersionBlockSpec(17,68,42,0,0,0),  // Model2,Ver21,M
            new VersionBlockSpec(17,50,22,6,51,23),  // Model2,Ver21,Q
            new VersionBlockSpec(19,46,16,6,47,17)  // Model2,Ver21,H
        },{
            new VersionBlockSpec(2,139,111,7,140,112),  // Model2,Ver22,L
            new VersionBlockSpec(17,74,46,0,0,0),  // Model2,Ver22,M
            new VersionBlockSpec(7,54,24,16,55,25),  // Model2,Ver22,Q
            new VersionBlockSpec(34,37,13,0,0,0)  // Model2,Ver22,H
        },{
            new VersionBlockSpec(4,151,121,5,152,122),  // Model2,Ver23,L
            new VersionBlockSpec(4,75,47,14,76,48),  // Model2,Ver23,M
            new VersionBlockSpec(11,54,24,14,55,25),  // Model2,Ver23,Q
            new VersionBlockSpec(16,45,15,14,46,16)  // Model2,Ver23,H
        },{
            new VersionBlockSpec(6,147,117,4,148,118),  // Model2,Ver24,L
            new VersionBlockSpec(6,73,45,14,74,46),  // Model2,Ver24,M
            new VersionBlockSpec(11,54,24,16,55,25),  // Model2,Ver24,Q
            new VersionBlockSpec(30,46,16,2,47,17)  // Model2,Ver24,H
        },{
            new VersionBlockSpec(8,132,106,4,133,107),  // Model2,Ver25,L
            new VersionBlockSpec(8,75,47,13,76,48),  // Model2,Ver25,M
            new VersionBlockSpec(7,54,24,22,55,25),  // Model2,Ver25,Q
            new VersionBlockSpec(22,45,15,13,46,16)  // Model2,Ver25,H
        },{
            new VersionBlockSpec(10,142,114,2,143,115),  // Model2,Ver26,L
            new VersionBlockSpec(19,74,46,4,75,47),  // Model2,Ver26,M
            new VersionBlockSpec(28,50,22,6,51,23),  // Model2,Ver26,Q
            new VersionBlockSpec(33,46,16,4,47,17)  // Model2,Ver26,H
        },{
            new VersionBlockSpec(8,152,122,4,153,123),  // Model2,Ver27,L
            new VersionBlockSpec(22,73,45,3,74,46),  // Model2,Ver27,M
            new VersionBlockSpec(8,53,23,26,54,24),  // Model2,Ver27,Q
            new VersionBlockSpec(12,45,15,28,46,16)  // Model2,Ver27,H
        },{
            new VersionBlockSpec(3,147,117,10,148,118),  // Model2,Ver28,L
            new VersionBlockSpec(3,73,45,23,74,46),  // Model2,Ver28,M
            new VersionBlockSpec(4,54,24,31,55,25),  // Model2,Ver28,Q
            new VersionBlockSpec(11,45,15,31,46,16)  // Model2,Ver28,H
        },{
            new VersionBlockSpec(7,146,116,7,147,117),  // Model2,Ver29,L
            new VersionBlockSpec(21,73,45,7,74,46),  // Model2,Ver29,M
            new VersionBlockSpec(1,53,23,37,54,24),  // Model2,Ver29,Q
            new VersionBlockSpec(19,45,15,26,46,16)  // Model2,Ver29,H
        },{
            new VersionBlockSpec(5,145,115,10,146,116),  // Model2,Ver30,L
            new VersionBlockSpec(19,75,47,10,76,48),  // Model2,Ver30,M
            new VersionBlockSpec(15,54,24,25,55,25),  // Model2,Ver30,Q
            new VersionBlockSpec(23,45,15,25,46,16)  // Model2,Ver30,H
        },{
            new VersionBlockSpec(13,145,115,3,146,116),  // Model2,Ver31,L
            new VersionBlockSpec(2,74,46,29,75,47),  // Model2,Ver31,M
            new VersionBlockSpec(42,54,24,1,55,25),  // Model2,Ver31,Q
            new VersionBlockSpec(23,45,15,28,46,16)  // Model2,Ver31,H
        },{
            new VersionBlockSpec(17,145,115,0,0,0),  // Model2,Ver32,L
            new VersionBlockSpec(10,74,46,23,75,47),  // Model2,Ver32,M
            new VersionBlockSpec(10,54,24,35,55,25),  // Model2,Ver32,Q
            new VersionBlockSpec(19,45,15,35,46,16)  // Model2,Ver32,H
        },{
            new VersionBlockSpec(17,145,115,1,146,116),  // Model2,Ver33,L
            new VersionBlockSpec(14,74,46,21,75,47),  // Model2,Ver33,M
            new VersionBlockSpec(29,54,24,19,55,25),  // Model2,Ver33,Q
            new VersionBlockSpec(11,45,15,46,46,16)  // Model2,Ver33,H
        },{
            new VersionBlockSpec(13,145,115,6,146,116),  // Model2,Ver34,L
            new VersionBlockSpec(14,74,46,23,75,47),  // Model2,Ver34,M
            new VersionBlockSpec(44,54,24,7,55,25),  // Model2,Ver34,Q
            new VersionBlockSpec(59,46,16,1,47,17)  // Model2,Ver34,H
        },{
            new VersionBlockSpec(12,151,121,7,152,122),  // Model2,Ver35,L
            new VersionBlockSpec(12,75,47,26,76,48),  // Model2,Ver35,M
            new VersionBlockSpec(39,54,24,14,55,25),  // Model2,Ver35,Q
            new VersionBlockSpec(22,45,15,41,46,16)  // Model2,Ver35,H
        },{
            new VersionBlockSpec(6,151,121,14,152,122),  // Model2,Ver36,L
            new VersionBlockSpec(6,75,47,34,76,48),  // Model2,Ver36,M
            new VersionBlockSpec(46,54,24,10,55,25),  // Model2,Ver36,Q
            new VersionBlockSpec(2,45,15,64,46,16)  // Model2,Ver36,H
        },{
            new VersionBlockSpec(17,152,122,4,153,123),  // Model2,Ver37,L
            new VersionBlockSpec(29,74,46,14,75,47),  // Model2,Ver37,M
            new VersionBlockSpec(49,54,24,10,55,25),  // Model2,Ver37,Q
            new VersionBlockSpec(24,45,15,46,46,16)  // Model2,Ver37,H
        },{
            new VersionBlockSpec(4,152,122,18,153,123),  // Model2,Ver38,L
            new VersionBlockSpec(13,74,46,32,75,47),  // Model2,Ver38,M
            new VersionBlockSpec(48,54,24,14,55,25),  // Model2,Ver38,Q
            new VersionBlockSpec(42,45,15,32,46,16)  // Model2,Ver38,H
        },{
            new VersionBlockSpec(20,147,117,4,148,118),  // Model2,Ver39,L
            new VersionBlockSpec(40,75,47,7,76,48),  // Model2,Ver39,M
            new VersionBlockSpec(43,54,24,22,55,25),  // Model2,Ver39,Q
            new VersionBlockSpec(10,45,15,67,46,16)  // Model2,Ver39,H
        },{
            new VersionBlockSpec(19,148,118,6,149,119),  // Model2,Ver40,L
            new VersionBlockSpec(18,75,47,31,76,48),  // Model2,Ver40,M
            new VersionBlockSpec(34,54,24,34,55,25),  // Model2,Ver40,Q
            new VersionBlockSpec(20,45,15,61,46,16)  // Model2,Ver40,H
        }
    };

    // キャラクタカウントのビット数定義
    private static int charCountBits[][] = {
        {10,9,8,8},{12,11,16,10},{14,13,16,12}
    };

    // 数字テーブルの余りテーブル
    private static int[] numericTailBits = new int[4];

    // 英数字2値化テーブル
    private static byte[] alnumValueTable = new byte[256];

    static{
        // Bits needed for a trailing group of n digits in numeric mode, indexed by n: one digit
        // takes 4 bits, two take 7, three take 10. Index 0 stays 0, so a run whose length is a
        // multiple of three adds nothing to the cost estimate in chooseSegmentMode.
        numericTailBits[1] = 4;
        numericTailBits[2] = 7;
        numericTailBits[3] = 10;

        // Each alphanumeric character maps to its alphanumeric value plus one, so the default 0
        // marks bytes outside the set. classifyChar treats 0 as byte mode and the encoder
        // subtracts 1 again: 'A' is stored as 11 and encoded as 10, ':' is stored as 45 and
        // encoded as 44. The 256 entries let any unsigned input byte index the table.
        alnumValueTable[' '] = 37;
        alnumValueTable['$'] = 38;
        alnumValueTable['%'] = 39;
        alnumValueTable['*'] = 40;
        alnumValueTable['+'] = 41;
        alnumValueTable['-'] = 42;
        alnumValueTable['.'] = 43;
        alnumValueTable['/'] = 44;
        // Digits map to 1-10, so they are non-zero here like the letters; classifyChar separates
        // them from the other alphanumerics with isdigit.
        alnumValueTable['0'] = 1;
        alnumValueTable['1'] = 2;
        alnumValueTable['2'] = 3;
        alnumValueTable['3'] = 4;
        alnumValueTable['4'] = 5;
        alnumValueTable['5'] = 6;
        alnumValueTable['6'] = 7;
        alnumValueTable['7'] = 8;
        alnumValueTable['8'] = 9;
        alnumValueTable['9'] = 10;
        alnumValueTable[':'] = 45;
        alnumValueTable['A'] = 11;
        alnumValueTable['B'] = 12;
        alnumValueTable['C'] = 13;
        alnumValueTable['D'] = 14;
        alnumValueTable['E'] = 15;
        alnumValueTable['F'] = 16;
        alnumValueTable['G'] = 17;
        alnumValueTable['H'] = 18;
        alnumValueTable['I'] = 19;
        alnumValueTable['J'] = 20;
        alnumValueTable['K'] = 21;
        alnumValueTable['L'] = 22;
        alnumValueTable['M'] = 23;
        alnumValueTable['N'] = 24;
        alnumValueTable['O'] = 25;
        alnumValueTable['P'] = 26;
        alnumValueTable['Q'] = 27;
        alnumValueTable['R'] = 28;
        alnumValueTable['S'] = 29;
        alnumValueTable['T'] = 30;
        alnumValueTable['U'] = 31;
        alnumValueTable['V'] = 32;
        alnumValueTable['W'] = 33;
        alnumValueTable['X'] = 34;
        alnumValueTable['Y'] = 35;
        alnumValueTable['Z'] = 36;
    }

    /**
     * buildTables runs on every construction, before any GaloisElement arithmetic in selectSymbol.
     * The initial spec reflects the field defaults (model 2, version 20, level index 0) until
     * setModel or setSource replaces it.
     */
    public QRCode(BarCodeProperties barCodeProp) {
        super(barCodeProp);
        GaloisElement.buildTables();
        this.spec = this.calcSpec(model, resolvedVersion, errorLevel);
    }

    /**
     * setModel must run first because setSource reads model, selectedVersion, errorLevel and
     * appendMode. setSource must run before selectSymbol because it fills bitStream, spec,
     * codewords and matrix. Each failing step leaves its code in errorCode and the method returns
     * at once, so barCodePattern keeps whatever it held before.
     */
    public void setValue(byte[] data) {
        // Both error holders are reset so a failure from an earlier call does not carry over.
        errorNo = ErrorNo.NoError;
        errorCode = 0;
        try {
            // エラーチェック
            boolean result = setModel(barCodeProp.getQRModel().getValue(),
                                        barCodeProp.getQRVersion().getValue(),
                                        barCodeProp.getQRLevel().getValue(),
                                        barCodeProp.getQRConnect().getValue());
            if (!result) {
                errorNo = ErrorNo.fromValue(errorCode);
                return;
            }
            setEscCode(barCodeProp.getQREscapeCode());
            setForceMaskNo(barCodeProp.getQRMask().getValue() - 1); // MaskAuto(0)は-1（自動）
            // setSource already builds symbol 0. The selectSymbol call that follows rebuilds the
            // matrix for the symbol number in the properties, which matters when connection split
            // the data over several blocks. A number at or beyond the block count fails with
            // QRConnectPos.
            result = setSource(data, data.length);
            if (!result){
                errorNo = ErrorNo.fromValue(errorCode);
                return;
            }
            result = this.selectSymbol(barCodeProp.getQRSymbolNumber());
            if (!result) {
                errorNo = ErrorNo.fromValue(errorCode);
                return;
            }
            // The matrix is square with side patternSize, and barCodePattern stores it row by row,
            // so module (x, y) sits at x + y * width. draw reads it with the same formula.
            matrixPatternSize = getMatrixPatternSize();
            barCodePattern = new byte[matrixPatternSize.getWidth() * matrixPatternSize.getHeight()];
            for (int y = 0; y < matrixPatternSize.getHeight(); ++y) {
                for (int x = 0; x < matrixPatternSize.getWidth(); ++x) {
                    barCodePattern[x + y * matrixPatternSize.getWidth()] =
                            (byte) getMatrixPattern(x, y);
                }
            }
            // For automatic version, the version chosen by setSource is written back to the
            // properties only when no error was recorded.
            if( barCodeProp.getQRVersion() == QRVersion.VersionAuto ) {
                errorNo = ErrorNo.fromValue(errorCode);
                if (errorNo == ErrorNo.NoError) {
                    barCodeProp.setInternalQRVersion(resolvedVersion);
                }
            }
            errorNo = ErrorNo.fromValue(errorCode);
        } catch(Exception e) {
            errorNo = ErrorNo.Value;
        }
    }

    /**
     * Returns false with a placeholder size of 200 by 100 pixels, converted to millimetres, while
     * patternSize is still 0 and no size was set. Otherwise the size is the module count times the
     * module size, plus a quiet zone on both sides.
     */
    @Override
    protected boolean calcBarCodeSize() {
        if (patternSize == 0 && barCodeSize.getWidth() == 0) {
            barCodeSize = new BarCodeSizeD(
                ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter , 200.0, barCodeProp.getDpiX()),
                ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter , 100.0, barCodeProp.getDpiY()));
            return false;
        }

        // A non-zero bar width takes precedence: calcBarWidth derives the module size from it and
        // stores it through setElement, ahead of the element read below.
        if (barCodeProp.getBarWidth() != 0) {
            calcBarWidth();
        }

        double element = barCodeProp.getInternalElement();
        double quiet = 0;
        // A quiet setting of 0 means four modules per side. Example: 21 modules at 0.5 mm with the
        // default quiet zone give 21 * 0.5 + 2 * 2.0 = 14.5 mm per side.
        if (barCodeProp.getQuiet() == 0) {
            quiet = element * 4.0;
        } else {
            quiet = barCodeProp.getInternalQuiet();
        }
        int height = matrixPatternSize.getHeight();
        int width = matrixPatternSize.getWidth();

        double size1 = width * element + quiet  * 2 ;
        double size2 = height * element  +  quiet * 2;

        // Quarter turns swap the reported width and height.
        if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
            double temp = size1;
            size1 = size2;
            size2 = temp;
        }

        barCodeSize = new BarCodeSizeD(size1, size2);
        // The computed size is also stored in the properties so callers can read it there.
        barCodeProp.setBarCodeSize(barCodeSize);

        return true;
    }

    // バーコード幅算出処理
    // 指定されたバー幅とクワイエットゾーンから１モジュールのサイズを求める。
    // 算出値が0以下の場合は0.191とし、1ピクセルを下回る場合は1ピクセルに補正する

    @Override
    protected void calcBarWidth() {
        // After a quarter turn the symbol's width lies along the device's vertical axis, so the
        // vertical resolution is used for the pixel checks and for the final unit conversion.
        double dpi_x = barCodeProp.getDpiX();
        if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
            dpi_x = barCodeProp.getDpiY();
        }
        // Elementサイズ算出
        double value = barCodeProp.getInternalBarWidth();
        // With an explicit quiet zone, that zone is taken off both sides before dividing by the
        // module count. With the default, four modules per side are added to the divisor instead.
        // Example: a 25 mm bar width on a 21-module symbol with the default quiet zone gives 25 /
        // (21 + 8) ≈ 0.862 mm per module.
        if (barCodeProp.getQuiet() != 0 ) {
            value = (value - (barCodeProp.getInternalQuiet() * 2)) / matrixPatternSize.getWidth();
        } else {
            value /= matrixPatternSize.getWidth() + 8;
        }
        if (value <= 0) {
            value = 0.191;
        } else {
            if (barCodeProp.getUnit() == Unit.Pixel) {
                double wk = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, value, dpi_x);
                if (wk < 1.0) {
                    value = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1.0, dpi_x);
                }
            } else {
                // Pixel以外の単位では、96dpi換算で1ピクセルを下回らないようにする
                double wk = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, value, 96.0);
                if (wk < 1.0) {
                    value = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1.0, 96.0);
                }
            }
        }
        // value is in millimetres up to here. It is converted into the unit configured in the
        // properties before being stored as the element size.
        value = ConvertUnits.convertUnit(Unit.Millimeter, barCodeProp.getUnit(), value, dpi_x);
        barCodeProp.setElement(value);
    }

    /**
     * Computes the size once each module is rounded down to whole pixels, converting the pixel
     * totals back to millimetres with 25.4 / dpi. The quiet zone is computed once from the
     * horizontal resolution and reused for the height. Example: a 5-pixel module on a 21-module
     * symbol at 300 dpi with the default quiet zone gives 21 * 5 + 2 * 20 = 145 pixels, 145 * 25.4
     * / 300 ≈ 12.28 mm.
     */
    @Override
    protected BarCodeSizeD getScaleSize() {
        double dpi_x = barCodeProp.getDpiX();
        double dpi_y = barCodeProp.getDpiY();
        int dot;
        if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
            dpi_x = barCodeProp.getDpiY();
            dpi_y = barCodeProp.getDpiX();
        }
        // The int cast truncates, so a module of 5.9 pixels counts as 5. This rounding is the
        // difference between this size and the one from calcBarCodeSize.
        dot = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalElement(), dpi_x);
        int quiet;
        if (barCodeProp.getInternalQuiet() == 0 ) {
            quiet = dot << 2;
        } else {
            quiet = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalQuiet(), dpi_x);
        }
        double scaleWidth = (matrixPatternSize.getWidth() * dot) + (2.0 * quiet);
        scaleWidth = scaleWidth *25.4/dpi_x;

        // The module is recomputed with the vertical resolution, so pixels of different width and
        // height give a different dot count for the height.
        dot = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, barCodeProp.getInternalElement(), dpi_y);
        double scaleHeight = (matrixPatternSize.getHeight() * dot) + (2.0 * quiet);
        scaleHeight = scaleHeight * 25.4/dpi_y;

        if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
            double temp = scaleWidth;
            scaleWidth = scaleHeight;
            scaleHeight = temp;
        }

        return new BarCodeSizeD(scaleWidth, scaleHeight);
    }

    /**
     * QRコードモデル、バージョン、信頼レベルを設定します
     * @param model モデルの設定値 1:モデル1、2:モデル2
     * @param version バージョンの設定値 0:自動、１から４０以下
     * @param level 誤り訂正レベルの設定値 0:L、1:M,2:Q,3:H
     * @param connect 文字列連結の設定値 0:連結なし、1:連結可、2:連結継続
     */
    public boolean setModel(int model, int version, int level, int connect) {
        // The checks run in a fixed order and the first failure wins, leaving every field
        // unchanged. Model 1 allows versions up to 14 only. Automatic version (0) is refused with
        // any connection mode other than 0.
        if (model != 1 && model != 2) {
            errorCode = ErrorNo.QRModel.getValue();
            return false;
        }
        if (version < 0 || version > 40) {
            errorCode = ErrorNo.QRVersion.getValue();
            return false;
        }
        if (model == 1 && version > 14) {
            errorCode = ErrorNo.QRVersion.getValue();
            return false;
        }
        if (level < 0 || level > 3) {
            errorCode = ErrorNo.QRLevel.getValue();
            return false;
        }
        if (connect < 0 || connect > 2) {
            errorCode = ErrorNo.QRConnectAct.getValue();
            return false;
        }
        if (version == 0 && connect != 0) {
            errorCode = ErrorNo.QRConnect.getValue();
            return false;
        }
        this.model = model;
        this.selectedVersion = version;
        this.errorLevel = level;
        this.appendMode = connect;

        // For a fixed version, the version range and spec are settled here. For version 0 they
        // wait for setSource. versionRange selects the row of charCountBits: versions 1-9 give 0,
        // 10-26 give 1, 27-40 give 2. For example, version 9 uses a 10-bit numeric count field and
        // version 10 a 12-bit one.
        if (version != 0) {
            resolvedVersion = version;
            versionRange = (resolvedVersion < 10) ? 0 :
                                ((resolvedVersion < 27) ? 1 : 2);
            this.spec = this.calcSpec(model, resolvedVersion, level);
        }

        return true;
    }

    /**
     * ソースデータを設定します
     * @param source ソースデータ
     * @param length ソースデータ長
     */
    public boolean setSource(byte[] source, int length) {
        // A length of 0 means the whole array. If that is still 0, the source is empty and the
        // method fails with QRSourceIsEmpty.
        if( length == 0 ) {
            length = source.length;
        }

        if( length == 0 ) {
            errorCode = ErrorNo.QRSourceIsEmpty.getValue();
            return false;
        }

        // Bytes are widened to unsigned values 0-255, so bytes from 0x80 up stay positive when
        // they index alnumValueTable or are combined into two-byte kanji codes.
        inputData = new short[source.length];

        for( int i = 0; i < source.length ; i++ ) {
            inputData[i] = (short) (source[i] & 0xff);
        }

        this.inputLength = length;

        // For automatic version, the first encoding uses the model's highest version (14 or 40),
        // whose version range has the widest count fields, so the stream can be measured before a
        // version is chosen.
        if (selectedVersion == 0) {
            resolvedVersion = model == 1 ? 14 : 40;
            versionRange = (resolvedVersion < 10) ? 0 :
                            (resolvedVersion < 27) ? 1 : 2;
            spec = this.calcSpec(model, resolvedVersion, errorLevel);
        }

        // When connection was requested but the data fit in a single block, the stream is encoded
        // again with appendMode 0, which also changes the flag given to bitStream.initialize. Any
        // error code left by the first attempt is then cleared.
        boolean result = encodeSource();
        if (appendMode != 0 && bitStream.getBlockCount() == 1) {
            appendMode = 0;
            result = encodeSource();
            if (!result) {
                return false;
            }
            errorCode = 0;
        }
        if (!result) {
            return false;
        }

        // Searches for the smallest version whose data capacity holds the encoded byte length. If
        // the stream fills more than 90% of that version, the next version is taken instead.
        // Example, model 2, level L, 50 bytes: version 2 holds 34, version 3 holds 55 but 50 >
        // 49.5, so version 4 (80) is chosen. If no version below the maximum fits, i ends at the
        // maximum.
        if (selectedVersion == 0) {
            int version = model == 1 ? 14 : 40;
            int i;
            for( i = 1 ; i < version ; i++ ) {
                QRSpec spec = calcSpec(model, i, errorLevel);
                if (bitStream.getByteLength() <= spec.dataCapacity) {
                    if (bitStream.getByteLength() > spec.dataCapacity * 0.9) {
                        ++i;
                    }
                    break;
                }
            }
            resolvedVersion = i;
            versionRange = (resolvedVersion < 10) ? 0 :
                                ((resolvedVersion < 27) ? 1 : 2);
            this.spec = calcSpec(model, resolvedVersion, errorLevel);
            // The data is encoded again because the count-field widths depend on versionRange and
            // the block limits depend on spec, so the bits measured at the highest version may
            // differ.
            if (!encodeSource()) {
                return false;
            }
        }

        // codewords and matrix are reallocated only when the spec's codeword count or side length
        // changes. Otherwise the previous arrays are reused and overwritten by selectSymbol.
        if( codewordCount != spec.codewordCount ) {
            codewordCount = spec.codewordCount;
            codewords = new short[codewordCount];
        }

        if( spec.size != patternSize ) {
            patternSize = spec.size;
            matrix = new short[patternSize][];
            for( int i = 0 ; i < patternSize ; i++ ) {
                matrix[i] = new short[patternSize];
            }
        }
        // Only symbol 0 is built here. A caller who needs another block of a connected sequence
        // calls selectSymbol again afterwards, as setValue does.
        return selectSymbol(0);
    }

    /**
     * シンボルを選択します
     * @param symbolNumber シンボル番号
     * @return true:成功 false:シンボル番号エラー
     */
    public boolean selectSymbol(int symbolNumber) {
        // Builds the complete matrix for one block of bitStream: Reed-Solomon codewords per block,
        // interleaving into codewords, function patterns, data placement, mask choice and format
        // information. It relies on spec, codewords and matrix already matching the current
        // version, as setSource leaves them.
        if (symbolNumber >= bitStream.getBlockCount()) {
            errorCode = ErrorNo.QRConnectPos.getValue();
            return false;
        }
        // data holds the data codewords of one symbol and is consumed block by block: first
        // blockCount1 blocks of dataPerBlock1 codewords, then blockCount2 blocks of dataPerBlock2.
        short[] data = bitStream.getBlock(symbolNumber);

        int dataPos = 0;
        int blockCount = spec.blockCount1 + spec.blockCount2;
        for (int blk = 0; blk < blockCount; blk++) {
            int blkSize = blk < spec.blockCount1
                                ? spec.blockSize1 : spec.blockSize2;
            int dataLen = blk < spec.blockCount1
                                ? spec.dataPerBlock1 : spec.dataPerBlock2;
            int ecLen = blkSize - dataLen;
            // The 300 entries exceed the largest block size in either table (238, model 1 version
            // 12-L), so the data and EC codewords of any block fit.
            short[] work = new short[300];

            int i;
            for (i = 0; i < dataLen; i++) {
                work[i] = data[dataPos + i];
            }
            dataPos += dataLen;

            // リードソロモン誤り訂正コードワードの生成
            {
                // Reed-Solomon step: build the generator polynomial of degree ecLen, then divide
                // the block's data by it. The remainder becomes the EC codewords. The 100-entry
                // arrays bound ecLen + 1; the largest ecLen in the tables is 68 (model 1 Ver9-H).
                GaloisElement[] newGP = new GaloisElement[100];
                GaloisElement[] oldGP = new GaloisElement[100];

                for (i = 0; i < 100; i++) {
                    newGP[i] = new GaloisElement();
                    oldGP[i] = new GaloisElement();
                }

                GaloisElement[] tempG = new GaloisElement[100];
                for (i = 0; i < 100; i++) {
                    tempG[i] = new GaloisElement();
                }

                // The generator starts with two coefficients, both set from logarithm 0.
                newGP[0].setLog(0);
                newGP[1].setLog(0);
                int j;
                // Each pass multiplies newGP by one more first-degree factor built from j. After
                // the loop newGP holds ecLen + 1 coefficients, with the highest at index ecLen.
                for (j = 1; j < ecLen; j++) {
                    // tempG first receives newGP shifted up one degree (multiplication by x). Then
                    // each old coefficient times the element built from j is added, which
                    // multiplies the polynomial by one first-degree factor. For ecLen 7, the loop
                    // runs for j = 1..6 and leaves 8 coefficients.
                    for (i = j + 1; i > 0; i--) {
                        tempG[i].assign(newGP[i - 1]);
                    }
                    tempG[0].setZero();
                    for (i = 0; i <= j; i++) {
                        GaloisElement g = new GaloisElement(j, false);
                        g.multiply(newGP[i]);
                        tempG[i].add(g);
                    }
                    for (i = 0; i <= j + 1; i++) {
                        newGP[i].assign(tempG[i]);
                    }
                }

                // oldGP is the running remainder and is cleared before the data codewords are fed
                // in.
                for (j = 0; j < ecLen; j++) {
                    oldGP[j].setZero();
                }

                // The division works as a shift register. Each data codeword is added to the
                // current highest remainder term to give the feedback p. Each remainder term then
                // moves up one place while adding p times the matching generator coefficient, and
                // the lowest term becomes p times the constant coefficient.
                for (j = 0; j < dataLen; j++) {
                    GaloisElement p, b;
                    p = new GaloisElement(work[j], true);
                    p.add(oldGP[ecLen - 1]);

                    for (i = ecLen - 1; i > 0; i--) {
                        b = new GaloisElement();
                        b.assign(p);
                        b.multiply(newGP[i]);
                        oldGP[i].assign(oldGP[i - 1]);
                        oldGP[i].add(b);
                    }
                    oldGP[0].assign(p);
                    oldGP[0].multiply(newGP[0]);
                }

                // The remainder is read from its highest term down, so the first EC codeword is
                // oldGP[ecLen - 1].
                for (i = 0; i < ecLen; i++) {
                    work[dataLen + i] = oldGP[ecLen - 1 - i].getValue();
                }
            }

            // Model 1 stores blocks one after another: all data codewords block by block, then all
            // EC codewords block by block starting at dataCapacity. Example, model 1 version 5-H,
            // with 2 blocks of 23 data and 44 EC codewords: block 1's data starts at 23 and its EC
            // at 46 + 44 = 90.
            if( model == 1 ) {
                for (i = 0; i < dataLen; i++) {
                    codewords[blk * dataLen + i] = work[i];
                }
                for (i = 0; i < ecLen; i++) {
                    codewords[spec.dataCapacity + blk * ecLen + i] =
                                work[dataLen + i];
                }
            } else {
                // Model 2 interleaves: codeword i of block blk goes to blockCount * i + blk. The
                // longer blocks carry one extra data codeword that has no partner in the shorter
                // blocks, so in that column the index is pulled back by blockCount1. Example,
                // version 5-Q, with two blocks of 15 and two of 16 (62 data codewords): indices
                // 0-59 hold the first 15 codewords of each block, and the two extra codewords land
                // at 4 * 15 + 2 - 2 = 60 and 61.
                for (i = 0; i < dataLen; i++) {
                    if (i < spec.dataPerBlock1) {
                        codewords[blockCount * i + blk] = work[i];
                    } else {
                        codewords[blockCount * i + blk - spec.blockCount1] =
                                    work[i];
                    }
                }

                // EC codewords interleave the same way after the data region, with no adjustment.
                // This works because both block sizes of a row have the same EC length, as in
                // version 5-Q where 33 - 15 = 34 - 16 = 18.
                for (i = 0; i < ecLen; i++) {
                    codewords[spec.dataCapacity + blockCount * i + blk] =
                                work[dataLen + i];
                }
            }
        }

        // Every module is first set to 0xff so later steps can tell free cells from taken ones.
        // Data placement writes only into cells that still hold 0xff.
        int x, y, i;
        //	パターン領域クリア、マーカリスト生成
        for (y = 0; y < patternSize; y++) {
            for (x = 0; x < patternSize; x++) {
                matrix[y][x] = 0xff;
            }
        }

        IntPair[] firstMarkersXY = new IntPair[] {
            new IntPair(),
            new IntPair(),
            new IntPair()
        };

        // Top-left corners of the three finder patterns as (x, y): top left, top right and bottom
        // left. The bottom-right corner has none.
        firstMarkersXY[0].setFirst(0);
        firstMarkersXY[0].setSecond(0);
        firstMarkersXY[1].setFirst(patternSize - 7);
        firstMarkersXY[1].setSecond(0);
        firstMarkersXY[2].setFirst(0);
        firstMarkersXY[2].setSecond(patternSize - 7);

        // Each 7x7 finder gets a dark outer ring, a light ring inside it and a dark 3x3 centre. At
        // origin (0, 0): a cell with x or y equal to 0 or 6 is dark, a cell with both x and y in
        // 2..4 is dark, and every other cell is light.
        for (i = 0; i < 3; i++) {
            for (y = firstMarkersXY[i].getSecond(); y < 7 + firstMarkersXY[i].getSecond(); y++) {
                for (x = firstMarkersXY[i].getFirst(); x < 7 + firstMarkersXY[i].getFirst(); x++) {
                    if (x == firstMarkersXY[i].getFirst() || x == 6 + firstMarkersXY[i].getFirst() ||
                            y == firstMarkersXY[i].getSecond() || y == 6 + firstMarkersXY[i].getSecond() ||
                        (x >= 2 + firstMarkersXY[i].getFirst() && x <= 4 + firstMarkersXY[i].getFirst() &&
                            y >= 2 + firstMarkersXY[i].getSecond() && y <= 4 + firstMarkersXY[i].getSecond()) ) {
                        //	マーカ
                        matrix[y][x] = 1;
                    } else {
                        //	ハロー
                        matrix[y][x] = 0;
                    }
                }
            }
        }

        // The one-module border around each finder becomes light where it is still unassigned. The
        // range runs from one before to one after the 7x7 box, and the bounds check drops cells
        // outside the symbol, such as x = -1 for the left-hand finders.
        for (i = 0; i < 3; i++) {
            for (y = firstMarkersXY[i].getSecond() - 1 ; y <= 7 + firstMarkersXY[i].getSecond(); y++) {
                for (x = firstMarkersXY[i].getFirst() -1 ; x <= 7 + firstMarkersXY[i].getFirst(); x++) {
                    if (x >= 0 && x < patternSize && y >= 0 && y < patternSize) {
                        if (matrix[y][x] == 0xff) {
                            matrix[y][x] = 0;
                        }
                    }
                }
            }
        }

        //	タイミングマーカ
        for (i = 8; i < patternSize - 8; i++) {
            // Timing modules run from 8 to patternSize - 9 along row 6 and column 6, dark on even
            // indices. For 21 modules that is 8 to 12, dark at 8, 10 and 12.
            matrix[6][i] = (short) (i % 2 != 0 ? 0 : 1);
        }
        for (i = 8; i < patternSize - 8; i++) {
            matrix[i][6] = (short) (i % 2 != 0 ? 0 : 1);
        }

        //	アライメントマーカ
        if (model == 2 && resolvedVersion > 1) {
            // nca is the number of alignment coordinates per axis. nci is the spacing between the
            // later coordinates, rounded up to an even number. The first coordinate is 6 and the
            // second takes up what the even spacing leaves over. Example, version 7 (45 modules):
            // nca = 31 / 28 + 2 = 3, nci = 33 / 2 = 16, coordinates 6, 22, 38. Version 2 (25
            // modules) gives nca 2 and coordinates 6, 18.
            int nca = ((patternSize - 7 - 6) - 1) / 28 + 2;
            int nci = (patternSize - 7 - 6 + (nca - 1) / 2) / (nca - 1);
            nci += nci % 2;

            // Seven slots are enough: version 40 has 177 modules, giving nca = 163 / 28 + 2 = 7.
            int[] alignmentXY = new int[7];
            alignmentXY[0] = 6;
            alignmentXY[1] = alignmentXY[0] + (patternSize - 7 - 6) - nci * (nca - 2);
            for (i = 2; i < nca; i++) {
                alignmentXY[i] = alignmentXY[i - 1] + nci;
            }

            // Every pair of coordinates gets a 5x5 pattern with a dark border, a light ring and a
            // dark centre. The three pairs that fall on the finders are skipped: (first, first),
            // (first, last) and (last, first).
            for (x = 0; x < nca; x++) {
                for (y = 0; y < nca; y++) {
                    if ((x == 0 && y == 0) ||
                        (x == 0 && y == nca - 1) ||
                        (x == nca - 1 && y == 0)) {
                        continue;
                    }
                    for (int yi = alignmentXY[y] - 2; yi < alignmentXY[y] + 3; yi++) {
                        for (int xi = alignmentXY[x] - 2; xi < alignmentXY[x] + 3; xi++) {
                            if (xi == alignmentXY[x] - 2 || xi == alignmentXY[x] + 2 ||
                                yi == alignmentXY[y] - 2 || yi == alignmentXY[y] + 2 ||
                            (xi == alignmentXY[x] && yi == alignmentXY[y])) {
                                //	マーカ
                                matrix[yi][xi] = 1;
                            } else {
                                //	ハロー
                                matrix[yi][xi] = 0;
                            }
                        }
                    }
                }
            }
        }

        //	モデル１専用：モード情報紋様
        if (model == 1) {
            // Model 1 places fixed modules in the last two rows and columns: a 2x2 corner group,
            // plus 4-module runs every 8 modules from patternSize - 12 down to 12 along both
            // edges. Because they are written before data placement, placement skips these cells.
            matrix[patternSize - 2][patternSize - 2] = 0;
            matrix[patternSize - 2][patternSize - 1] = 0;
            matrix[patternSize - 1][patternSize - 2] = 0;
            matrix[patternSize - 1][patternSize - 1] = 1;

            for (x = patternSize - 12; x >= 12; x -= 8) {
                for (i = 0; i < 4; i++) {
                    matrix[patternSize - 2][x + i] = 0;
                    matrix[patternSize - 1][x + i] = 1;
                }
            }
            for (x = patternSize - 12; x >= 12; x -= 8) {
                for (i = 0; i < 4; i++) {
                    matrix[x + i][patternSize - 2] = 0;
                    matrix[x + i][patternSize - 1] = 1;
                }
            }
        }

        //	フォーマット情報領域
        drawFormatInfo((byte) 0);

        //	データコードビット領域
        final byte bitMasks[] = {
            (byte) 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01
        };
        // Data bits go into cells that still hold 0xff, with the most significant bit of each
        // codeword first (bitMasks). drawFormatInfo(0) has already reserved the format cells with
        // 0, including the cell at (8, patternSize - 8), so placement passes over them.
        int dx;
        int goingUp;
        //	モデル１の場合：全て水平
        if (model == 1) {
            // 配置幅（2または4モジュール）ごとに左へ進み、幅の端で上の行へ移る
            int colWidth = 2;
            // Placement starts near the bottom-right corner, above the two model 1 mode rows. When
            // a band passes the top row, it wraps to the bottom row of the next band. Column 6 is
            // skipped, and the band width becomes 4 away from the edges.
            dx = 0;
            x = patternSize - 1;
            y = patternSize - 3;
            for (i = 4; i < spec.codewordCount << 3; i++) {
                while (matrix[y][x] != 0xff) {
                    x--;
                    if (++dx >= colWidth) {
                        if (y > 0) {
                            y--;
                            x += colWidth;
                        } else {
                            y = patternSize - 1;
                            if (x == 6) {
                                x = 5;
                            }
                            colWidth = x > 8 && x < patternSize - 4 ? 4 : 2;
                        }
                        dx = 0;
                    }
                }
                matrix[y][x] = (codewords[i / 8] & bitMasks[i % 8]) != 0 ? (short) 0xf1 : (short)0xf0;
            }
        } else {
            // Model 2 moves in two-column strips from the bottom-right corner. dx = 1 means the
            // right cell of the pair is current, so the search for the next free cell steps left,
            // then up or down and back right. At the top or bottom edge the strip moves left and
            // reverses direction. When turning at the top, a strip that would start at column 6,
            // the vertical timing column, shifts to column 5.
            dx = 1;
            goingUp = 1;
            x = patternSize - 1;
            y = patternSize - 1;
            // After 8 bits per codeword, remainderBits further cells are filled light (0xf0) so
            // the mask still reaches them. Example: version 2 has 44 codewords and 7 remainder
            // bits, 359 cells in all.
            for (i = 0; i < (spec.codewordCount << 3) + spec.remainderBits; i++) {
                while (matrix[y][x] != 0xff) {
                    if (dx != 0) {
                        x--;
                        dx = 0;
                    } else {
                        if (goingUp != 0) {
                            if (y > 0) {
                                y--;
                                x++;
                                dx = 1;
                            } else {
                                --x;
                                dx = 1;
                                goingUp = 0;
                                if (x == 6) {
                                    --x;
                                }
                            }
                        } else {
                            if (y < patternSize - 1) {
                                y++;
                                x++;
                                dx = 1;
                            } else {
                                --x;
                                dx = 1;
                                goingUp = 1;
                            }
                        }
                    }
                }
                if (i < spec.codewordCount << 3) {
                    matrix[y][x] = (codewords[i / 8] & bitMasks[i % 8]) != 0 ? (short) 0xf1 : (short)0xf0;
                } else {
                    matrix[y][x] = 0xf0;
                }
            }
        }

        //	マスクパターン評価
        int minPenalty = Integer.MAX_VALUE;

        // All 8 masks are scored and the lowest penalty wins. On a tie the lower mask number is
        // kept because the comparison is strict.
        int maskNumber = 0;
        for (int mask = 0; mask < 8; mask++) {
            int penalty;

            penalty = 0;
            // In the row scan, cnt is the length of the current same-colour run. A run reaching 5
            // adds 3 and each further module adds 1, so a run of 7 costs 3 + 1 + 1 = 5. A module
            // equal to its left, upper and upper-left neighbours closes a 2x2 block and adds 3.
            for (y = 0; y < patternSize; y++) {
                int cnt = 0;
                for (x = 0; x < patternSize; x++) {
                    int value = getMaskedBit(x, y, mask);
                    if (x > 0 && value == getMaskedBit(x - 1, y, mask)) {
                        cnt++;
                        if (cnt >= 5) {
                            penalty += (cnt == 5) ? 3 : 1;
                        }
                        if (y > 0 && value == getMaskedBit(x - 1, y - 1, mask) && value == getMaskedBit(x, y - 1, mask)) {
                            penalty += 3;
                        }
                        // When the last three modules are dark and form a run of exactly three,
                        // the check looks for dark, light, three dark, light, dark, with light or
                        // the symbol edge at both outer ends. That is the 1:1:3:1:1 finder shape,
                        // and it adds 40. The x <= patternSize - 3 limit keeps x + 2 inside the
                        // row.
                        if (value != 0 && cnt == 3 &&
                            x >= 4 && x <= patternSize - 3 &&
                            (x == 4 || getMaskedBit(x - 5, y, mask) == 0) &&
                            getMaskedBit(x - 4, y, mask) != 0 &&
                            getMaskedBit(x - 3, y, mask) == 0 &&
                            getMaskedBit(x + 1, y, mask) == 0 &&
                            getMaskedBit(x + 2, y, mask) != 0 &&
                            (x == patternSize - 3 ||
                            getMaskedBit(x + 3, y, mask) == 0)) {
                            penalty += 40;
                        }
                    } else {
                        cnt = 1;
                    }
                }
            }

            // The column scan repeats the run and finder-shape checks vertically and also counts
            // dark modules for the balance score. 2x2 blocks are counted only in the row scan, so
            // they are not added twice.
            int density = 0;
            for (x = 0; x < patternSize; x++) {
                int cnt = 0;
                for (y = 0; y < patternSize; y++) {
                    int value = getMaskedBit(x, y, mask);
                    if (value != 0) {
                        density++;
                    }
                    if (y > 0 && value == getMaskedBit(x, y - 1, mask)) {
                        cnt++;
                        if (cnt >= 5) {
                            penalty += (cnt == 5) ? 3 : 1;
                        }
                        if (value != 0 && cnt == 3 &&
                            y >= 4 && y <= patternSize - 3 &&
                            (y == 4 || getMaskedBit(x, y - 5, mask) == 0) &&
                            getMaskedBit(x, y - 4, mask) != 0 &&
                            getMaskedBit(x, y - 3, mask) == 0 &&
                            getMaskedBit(x, y + 1, mask) == 0 &&
                            getMaskedBit(x, y + 2, mask) != 0 &&
                            (y == patternSize - 3 ||
                            getMaskedBit(x, y + 3, mask) == 0)) {
                            penalty += 40;
                        }
                    } else {
                        cnt = 1;
                    }
                }
            }

            // density becomes the percentage of dark modules, truncated, and every full 5 points
            // away from 50 adds 10. Example: 58% dark gives 8 / 5 = 1 step and 10 points, while
            // 54% adds nothing.
            density = 100 * density / (patternSize * patternSize);

            penalty += ((Tools.abs(density - 50)) / 5) * 10;

            if (penalty < minPenalty) {
                minPenalty = penalty;
                maskNumber = mask;
            }
        }

        maskPattern = maskNumber;

        // A forced mask replaces the chosen one after scoring, so the evaluation still runs but
        // its result is discarded.
        if (forcedMask != -1) {
            maskPattern = forcedMask;
        }

        // The chosen mask is applied to the matrix: data cells become their masked 0 or 1, and
        // function cells already holding 0 or 1 pass through unchanged.
        for (y = 0; y < patternSize; y++) {
            for (x = 0; x < patternSize; x++) {
                matrix[y][x] = (short) (getMaskedBit(x, y, maskPattern));
            }
        }
        // The second pass writes the real format bits (fmt & 1) into the reserved cells and sets
        // the cell at (8, patternSize - 8) to 1. It runs after masking because the format word
        // encodes maskPattern, and masking would not touch these 0/1 cells anyway.
        drawFormatInfo((byte) 1);

        return true;
    }

    /**
     * マトリックスパターンを取得します
     * @param x x位置座標
     * @param y y位置座標
     * @return -1:指定座標の範囲外
     */
    public int getMatrixPattern(int x, int y) {
        // Coordinates outside the square return -1 instead of throwing. Inside it, the stored cell
        // value is returned.
        if (x < 0 || x >= this.patternSize || y < 0 || y >= this.patternSize) {
            return -1;
        }
        return matrix[y][x];
    }

    /**
     * QRスペックを計算します
     * @param model QRモデルの設定値 1:Model1、2:Model2
     * @param version QRバージョンの設定値 1から40以下
     * @param level 誤り訂正レベルの設定値 0:L、1:M,2:Q,3:H
     * @return QRスペック結果
     */
    public QRSpec calcSpec(int model, int version, int level) {
        // Derives a symbol's module budget from its version. The side length minus function
        // modules and version/format modules gives the data modules; their whole bytes are the
        // codewords and the leftover bits are remainderBits. Block layout comes from the model's
        // table at [version - 1][level]. Example, model 2 version 1: 441 - (192 + 10) - 31 = 208
        // modules, 26 codewords and no remainder, matching the table's block size of 26.
        QRSpec spc = new QRSpec();
        // Example: version 20 gives 21 + 76 = 97 modules per side, and version 40 gives 177.
        spc.size = 21 + ((version - 1) << 2);
        spc.functionBits = 8 * 3 * 8; /* Finder patterns and format information */
        // Each timing line covers the side minus 16 modules taken by the finder areas at its ends,
        // e.g. 2 * (25 - 16) = 18 for version 2.
        spc.functionBits += ( (spc.size - 16) << 1 ); /* Timing patterns */
        if( model == 2 && version > 1 ){
            // nca is the same alignment coordinate count that selectSymbol uses. For nca = 3 at
            // version 7, the two terms add 40 + 100 = 140 modules.
            int nca = ((spc.size - 7 - 6) - 1) / 28 + 2;
            spc.functionBits += (20 * (nca - 2)) << 1; /* Alignment patterns */
            spc.functionBits += 25 * (nca - 1) * (nca - 1); /* Alignment patterns */
        }
        // Model 1 adds 4 modules plus 16 for every two versions, with version / 2 rounding down.
        // Version 5 adds 4 + 32.
        if( model == 1 ){
            spc.functionBits += 4;
            spc.functionBits += ((version / 2) << 3) << 1; /* Alignment pattern */
        }
        // drawFormatInfo tests for the value 67 to decide whether to draw version information.
        // Other symbols set aside 31 modules.
        spc.versionInfoBits = (model == 2 && version >= 7) ? 18 * 3 + 13 : 31;
        spc.dataModules =
            (spc.size * spc.size) -
            spc.functionBits -
            spc.versionInfoBits;
        {
            int temp = spc.dataModules;
            // Model 1 counts 4 more modules before splitting into bytes. Model 1 version 1 has 204
            // data modules, so 204 + 4 = 208 gives 26 codewords.
            if( model == 1 ) {
                temp += 4;
            }
            spc.codewordCount = temp >> 3;
            spc.remainderBits = temp - (spc.codewordCount << 3);
        }
        // Only the first block group and extraBits are filled from the model 1 table. Model 2 rows
        // also supply a second group with one more data codeword per block.
        if( model == 1 ) {
            spc.extraBits = modelSpecTable[version - 1][level].extraBits;
            spc.blockCount1 = modelSpecTable[version - 1][level].blockCount;
            spc.blockSize1 = modelSpecTable[version - 1][level].blockSize;
            spc.dataPerBlock1 = modelSpecTable[version - 1][level].dataPerBlock;
        } else {
            spc.blockCount1 = versionSpecTable[version - 1][level].blockCount1;
            spc.blockSize1 = versionSpecTable[version - 1][level].blockSize1;
            spc.dataPerBlock1 = versionSpecTable[version - 1][level].dataPerBlock1;
            spc.blockCount2 = versionSpecTable[version - 1][level].blockCount2;
            spc.blockSize2 = versionSpecTable[version - 1][level].blockSize2;
            spc.dataPerBlock2 = versionSpecTable[version - 1][level].dataPerBlock2;
        }
        // dataCapacity is the number of data codewords, e.g. version 5-Q: 2 * 15 + 2 * 16 = 62.
        // setSource compares the encoded byte length against it when choosing a version.
        spc.dataCapacity =
            spc.blockCount1 * spc.dataPerBlock1 +
            spc.blockCount2 * spc.dataPerBlock2;
        return spc;
    }

    /**
     * QRコードモデルを取得します
     * @return モデルの設定値 1:モデル1、2:モデル2
     */
    public int getModel() {
        return model;
    }
    /**
     * QRコードのシンボルバージョン設定値を取得します
     * @return シンボルバージョンの設定値 0:自動、１から４０以下
     */
    public int getSetType() {
        // Returns the requested version, where 0 means automatic, whereas getType returns the
        // version actually in use.
        return selectedVersion;
    }
    /**
     * QRコードの実際使うバージョン値を取得します
     * @return 1から40
     */
    public int getType() {
        return resolvedVersion;
    }

    /**
     * QRコードの誤り訂正レベルを取得します
     * @return 誤り訂正レベルの設定値 0:L、1:M,2:Q,3:H
     */
    public int getLevel() {
        return errorLevel;
    }
    /**
     * QRコードのサイズを取得します
     * @return QRコードサイズ
     */
    public BarCodeSize getMatrixPatternSize() {
        return new BarCodeSize(patternSize, patternSize);
    }

    /**
     * QRスペックを取得します
     * @return QRスペック
     */
    public QRSpec getQRSpec() {
        return spec;
    }

    /**
     * エラーコードを取得します
     * @return エラーコード
     */
    public int getError() {
        // errorCode holds ErrorNo values; setValue converts it into errorNo after each step.
        return errorCode;
    }

    /**
     * 制御コードを設定します。
     * @param value　制御コード値 1-255
     * @note この文字はそのものとしてではなく、コントロールとして取り扱われる
     */
    public void setEscCode(byte value) {
        // The escape byte followed by a command byte forms a control sequence, and a doubled
        // escape stands for one literal escape byte. A value of 0 turns escapes off, because every
        // escape check also requires escapeCode != 0.
        escapeCode = value;
    }

    /**
     * 制御コードを取得します
     * @return 制御コード値 1-255
     */
    public byte getEscCode() {
        return escapeCode;
    }

    /**
     * マスクパターンを設定します
     * @param value パターン番号 0-7
     */
    public void setForceMaskNo(int value) {
        // -1 lets selectSymbol keep the mask with the lowest penalty; any other value is used
        // directly as the mask number.
        forcedMask = value;
    }

    /**
     * マスクパターンを取得します
     * @return パターン番号 0-7
     */
    public int getForceMaskNo() {
        return forcedMask;
    }

    /* private */

    /**
     * ビットストリームを生成します。厳密な区切りで失敗した場合は緩和した区切りで再試行します
     * @return true:成功、false:失敗
     */
    private boolean encodeSource() {
        // The strict pass splits segments at every change of character class. If it fails,
        // errorCode is cleared and a relaxed pass lets wider modes absorb lower classes, which can
        // give longer segments. The relaxed pass's result and its error code are final.
        if (!encodeSegmentsPass(true)) {
            errorCode = 0;
            return encodeSegmentsPass(false);
        }
        return true;
    }

    /**
     * 入力データをビットストリームへエンコードします
     * @param strict true:同一文字種のみでセグメントを区切る
     * @return true:成功、false:失敗
     */
    private boolean encodeSegmentsPass(boolean strict) {
        // Each pass starts from an empty stream sized to the current spec, with byteMode off,
        // because a pass can be repeated after the version or append mode changes.
        bitStream.initialize(spec.dataCapacity, model, appendMode != 0 );
        byteMode = false;
        int dataPos = 0;
        // d is the starting depth handed to chooseSegmentMode. It cycles 0-9 from one segment to
        // the next and resets to 0 after each control sequence.
        int d = 0;
        while (dataPos < inputLength) {
            QRCodePosition segment = new QRCodePosition(this);
            boolean forcedRun = false;

            d %= 10;
            if( !chooseSegmentMode(dataPos, -1, segment, d++, strict) ) {
                return false;
            }

            // In a control sequence the escape byte is skipped and the next byte is the command.
            // 'S' moves on to the next symbol and is allowed only with appendMode 2. '1', '2',
            // 'X', 'Y' and 'Z' write header bits. 'N', 'A', 'B', '8' and 'K' force numeric,
            // alphanumeric, byte or kanji mode for the text that follows.
            if (segment.row == 4) { /* change mode subgroup */
                d = 0;
                dataPos++;
                short ch = inputData[dataPos++];
                if (ch == 'S') {
                    // 次のシンボルへ連結
                    if (appendMode != 2) {
                        errorCode = ErrorNo.QRConnectMode.getValue();
                        return false;
                    }
                    if (!bitStream.addBlock()) {
                        errorCode = ErrorNo.QRTooManySymbol.getValue();
                        return false;
                    }
                    continue;
                }
                if (ch != 'N' && ch != 'A' && ch != 'B' && ch != 'K' && ch != '8') {
                    int modeIndicator;
                    switch ((char) ch) {
                    case '1':
                        modeIndicator = 5;
                        break;
                    case '2':
                        modeIndicator = 9;
                        break;
                    case 'X':
                        modeIndicator = 7;
                        break;
                    case 'Y':
                        modeIndicator = 14;
                        break;
                    case 'Z':
                        modeIndicator = 15;
                        break;
                    default:
                        errorCode = ErrorNo.QREscSeq.getValue();
                        return false;
                    }
                    // Plain commands write only the 4-bit value from the switch. X, Y and Z also
                    // append the six digits as a designator whose width grows with its value.
                    // Example: 000026 is written in 8 bits, 001000 in 16 bits as 0x83E8, and
                    // values from 16384 up in 24 bits with 0xC00000 set.
                    int headerBits = 4;
                    int designator = 0;
                    int designatorBits = 0;
                    if (ch == 'X' || ch == 'Y' || ch == 'Z') {
                        // 6桁の数値指定を読み取る
                        if (dataPos > inputLength - 6) {
                            errorCode = ErrorNo.QREscSeq.getValue();
                            return false;
                        }
                        for (int i = 0; i < 6; i++) {
                            if (Tools.isdigit(inputData[dataPos]) == 0) {
                                errorCode = ErrorNo.QRECIAssin.getValue();
                                return false;
                            }
                            designator = designator * 10 + inputData[dataPos++] - '0';
                        }
                        // 'Y' needs a designator of at least 900; smaller values fail with
                        // QRECIAssin.
                        if (ch == 'Y' && designator < 900) {
                            errorCode = ErrorNo.QRECIAssin.getValue();
                            return false;
                        }
                        if (designator < 128) {
                            designatorBits = 8;
                        } else if (designator < 16384) {
                            designatorBits = 16;
                            designator |= 0x8000;
                        } else {
                            designatorBits = 24;
                            designator |= 0xc00000;
                        }
                        headerBits = designatorBits + 4;
                    }
                    // If the header does not fit in the current block, only appendMode 1 may open
                    // a new block. In any other mode the symbol overflows with QRSymbolOver.
                    if (headerBits > bitStream.getRemainingBits()) {
                        if (appendMode != 1) {
                            errorCode = ErrorNo.QRSymbolOver.getValue();
                            return false;
                        }
                        if (!bitStream.addBlock()) {
                            errorCode = ErrorNo.QRTooManySymbol.getValue();
                            return false;
                        }
                    }
                    bitStream.appendBits(modeIndicator, 4);
                    if (ch != 'X' && ch != 'Y' && ch != 'Z') {
                        continue;
                    }
                    bitStream.appendBits(designator, designatorBits);
                    continue;
                }
                segment.row =
                    (ch == 'N') ? 0 :
                    ((ch == 'A') ? 1 :
                        ((ch == 'B' || ch == '8') ? 2 : 3) );
                // 'B' turns byteMode on for the rest of the pass, so later escape bytes count as
                // data rather than control. '8' selects byte mode without doing that.
                if ((segment.row == 2) && (ch == 'B')) {
                    byteMode = true;
                }
                // forcedRun makes the loop below write the whole counted segment, spreading it
                // over chunks and blocks, instead of stopping after one chunk.
                forcedRun = true;
                /* segMode and segLength check */
                segment.column = 0;
                // Counts the forced segment up to the next control sequence and rejects characters
                // its mode cannot hold. A doubled escape counts once, each kanji takes two bytes,
                // and byte mode accepts every class. A count of 0 writes nothing.
                for (int i = dataPos; i < inputLength; i++) {
                    QRCodeCounter charClass = new QRCodeCounter(this);
                    if (!classifyChar(i, charClass)) {
                        return false;
                    }
                    if (charClass.value == 4) {
                        break;
                    }
                    if (!byteMode && escapeCode != 0 && inputData[i] == escapeCode) {
                        ++i; /* embedded special character */
                    }

                    if (segment.row == 0 && charClass.value != 0) {
                        errorCode = ErrorNo.QRNumChar.getValue();
                        return false;
                    }
                    if (segment.row == 1 && charClass.value != 0 && charClass.value != 1) {
                        errorCode = ErrorNo.QRAnkChar.getValue();
                        return false;
                    }
                    if (segment.row == 3) {
                        if (charClass.value != 3) {
                            errorCode = ErrorNo.QRKanjiChar.getValue();
                            return false;
                        }
                        ++i;
                    }
                    segment.column++;
                }
                if (segment.column == 0) {
                    continue;
                }
            }

            /* normal process */
            while (segment.column != 0) {
                int chunkLength;
                int remain = 0;
                int fitLength = 0;
                // remainBits is what remains in the current block after a 4-bit mode indicator and
                // this mode's count field for the current version range.
                int remainBits = bitStream.getRemainingBits();
                remainBits = remainBits - 4 - charCountBits[versionRange][segment.row];
                // fitLength is the number of characters that fit. Numeric fits 3 digits per 10
                // bits, plus one for 4-6 leftover bits or two for 7-9, so 27 bits hold 8 digits.
                // Alphanumeric fits 2 per 11 bits, plus one for 6-10 left, so 30 bits hold 5. Byte
                // takes 8 bits each and kanji 13.
                if( remainBits > 0 ) {
                    switch (segment.row) {
                    case 0: /* numeric mode */
                        fitLength = remainBits / 10 * 3;
                        remain = remainBits % 10;
                        fitLength += (remain >= 4) ? 1 : 0;
                        fitLength += (remain >= 7) ? 1 : 0;
                        break;
                    case 1: /* alphabet-numeric mode */
                        fitLength = (remainBits / 11) << 1;
                        remain = remainBits % 11;
                        fitLength += (remain >= 6) ? 1 : 0;
                        break;
                    case 2: /* byte mode */
                        fitLength = remainBits >> 3;
                        break;
                    case 3: /* Kanji mode */
                        fitLength = remainBits / 13;
                        break;
                    }
                }
                // When nothing fits, appendMode 1 opens a new block and retries the same segment.
                // Any other mode fails with QRSymbolOver.
                if (fitLength == 0) {
                    if (appendMode == 1) {
                        if (!bitStream.addBlock()) {
                            errorCode = ErrorNo.QRTooManySymbol.getValue();
                            return false;
                        }
                    } else {
                        errorCode = ErrorNo.QRSymbolOver.getValue();
                        return false;
                    }
                    continue;
                }

                // A segment longer than fitLength is cut. For a forced run, the rest is written on
                // the next turn of this loop; otherwise the outer loop analyses it again.
                if (segment.column <= fitLength) {
                    chunkLength = segment.column;
                } else {
                    chunkLength = fitLength;
                }

                // The mode indicator is 1, 2, 4 or 8 for numeric, alphanumeric, byte and kanji. It
                // is followed by the character count in the width taken from charCountBits.
                bitStream.appendBits(
                    segment.row == 0 ? 1 :
                        (segment.row == 1 ? 2 :
                            (segment.row == 2 ? 4 : 8)), 4);
                bitStream.appendBits(chunkLength, charCountBits[versionRange][segment.row]);

                switch (segment.row) {
                case 0: /* numeric mode */
                    {
                        int pos;
                        // Digits are packed in groups of three as one decimal number, and a last
                        // group of one or two digits uses 4 or 7 bits. Example: "12345" writes 123
                        // in 10 bits and then 45 in 7.
                        for (pos = 0; pos < chunkLength; pos += 3) {
                            int bits = 0;
                            int len;
                            for (len = 0; len < 3 && pos + len < chunkLength; len++) {
                                if (!byteMode && escapeCode != 0 && inputData[dataPos] == escapeCode) {
                                    dataPos++;
                                }
                                bits = bits * 10 + inputData[dataPos++] - '0';
                            }
                            bitStream.appendBits(bits, numericTailBits[len]);
                        }
                    }
                    break;
                case 1: /* alphabet-numeric mode */
                    {
                        int pos;
                        // Each pair becomes first * 45 + second, using table values minus one, and
                        // is written in 11 bits; a last single character takes 6 bits. Example:
                        // "AC" gives 10 * 45 + 12 = 462.
                        for (pos = 0; pos < chunkLength; pos += 2) {
                            int bits = 0;
                            int len;
                            for (len = 0; len < 2 && pos + len < chunkLength; len++) {
                                if (!byteMode && escapeCode != 0 && inputData[dataPos] == escapeCode) {
                                    dataPos++;
                                }
                                bits = bits * 45 + alnumValueTable[inputData[dataPos++]] - 1;
                            }
                            bitStream.appendBits(bits, (len == 2) ? 11 : 6);
                        }
                    }
                    break;
                case 2: /* byte mode */
                    for (int i = 0; i < chunkLength; i++) {
                        // A doubled escape byte is written once: the first byte is skipped and the
                        // second is encoded as data.
                        if (!byteMode && escapeCode != 0 && inputData[dataPos] == escapeCode) {
                            dataPos++;
                        }
                        bitStream.appendBits(inputData[dataPos++], 8);
                    }
                    break;
                case 3: /* Kanji mode */
                    {
                        for (int i = 0; i < chunkLength; i++) {
                            if (!byteMode && escapeCode != 0 && inputData[dataPos] == escapeCode) {
                                dataPos++;
                            }
                            // Two input bytes form one kanji code, which must lie in 0x8140-0x9FFC
                            // or 0xE040-0xEBBF. It is shifted down by 0x8140 or 0xC140, then high
                            // byte * 0xC0 plus low byte gives a 13-bit value. Example: 0x935F -
                            // 0x8140 = 0x121F, and 0x12 * 0xC0 + 0x1F = 3487.
                            int code = inputData[dataPos++] << 8;
                            code += inputData[dataPos++];
                            if ((code < 0x8140 || code > 0x9ffc) && 
                                (code < 0xe040 || code > 0xebbf)) {
                                errorCode = ErrorNo.QRKanji.getValue();
                                return false;
                            }
                            code = code - ((code < 0xe000) ? 0x8140 : 0xc140);

                            int value = (code / 256) * 0xc0 + code % 256;

                            bitStream.appendBits(value, 13);
                        }
                    }
                    break;
                }
                // A segment that was not forced writes only one chunk per decision, and the outer
                // loop then chooses the mode again from the new dataPos.
                segment.column -= chunkLength;
                if( forcedRun == false ) {
                    break;
                }
            } //end while (segment.column != 0)
        } //end while (dataPos < inputLength)

        // Once every segment is written, the bit buffer receives the raw input, its length and the
        // escape byte.
        bitStream.encodeData(inputData, inputLength, escapeCode);
        return true;
    }

    /**
     * セグメントモードを選択します
     * @param bytePos 判定開始位置
     * @param segMode 直前のセグメントモード（-1:なし）
     * @param segment 選択結果（モードと文字数）
     * @param d 再帰の深さ
     * @param strict true:同一文字種のみでセグメントを区切る
     * @return true:成功 false：失敗
     */
    private boolean chooseSegmentMode(int bytePos, int segMode, QRCodePosition segment, int d, boolean strict) {
        {
            // A control sequence at bytePos is returned as row 4 with length 1, so
            // encodeSegmentsPass handles it before any mode is chosen.
            QRCodeCounter ret = new QRCodeCounter(this); 
            if( !classifyChar(bytePos, ret) ) {
                return false;
            }

            if (ret.value == 4) {
                segment.row = 4;
                segment.column = 1;
                return true;
            }

            segment.column = 0;
            int pos;
            // Counts the run starting at bytePos. Strict mode stops at any class change. Relaxed
            // mode lets a run absorb lower classes: alphanumeric takes digits, byte takes anything
            // except kanji and control sequences. A doubled escape and a kanji character each count
            // as one character but use two bytes.
            for (pos = bytePos; pos < inputLength; pos++) {
                QRCodeCounter next = new QRCodeCounter(this);
                if (!classifyChar(pos, next)) {
                    return false;
                }

                boolean cond;
                if (strict) {
                    cond = (next.value != ret.value);
                } else {
                    cond = ret.value == 0 && next.value != 0 ||
                        ret.value == 1 && next.value != 0 && next.value != 1 ||
                        ret.value == 2 && next.value >= 3 ||
                        ret.value == 3 && next.value != 3;
                }
                if (cond) {
                    break;
                }
                if (!byteMode && escapeCode != 0 && inputData[pos] == escapeCode) {
                    ++pos; /* embedded special character */
                }
                if (ret.value == 3) {
                    ++pos;
                }
                segment.column++;
            }

            // A kanji run is taken as it is, without any cost comparison.
            if (ret.value == 3) {
                segment.row = 3;
                return true;
            }

            // Only modes at least as wide as the run's class are priced; narrower ones get
            // MAX_VALUE. Each cost is a new header unless the mode continues segMode, plus the
            // data bits, plus a header for the next segment when that one switches mode. Example,
            // version 1, five digits after nothing: numeric 14 + 10 + 7 = 31, alphanumeric 13 + 22
            // + 6 = 41, byte 12 + 40 = 52, so numeric wins.
            int[] costs = new int[3];
            QRCodePosition nextSeg[] = {
                new QRCodePosition(this),
                new QRCodePosition(this),
                new QRCodePosition(this)
            };
            for (int i = 0; i <= 2; i++) {
                if (i < ret.value) {
                    costs[i] = Integer.MAX_VALUE;
                    continue;
                }

                nextSeg[i].row = -1;

                // The next segment is chosen recursively with this mode as its predecessor. Once
                // the depth reaches 10, a byte segment of length 0 is assumed instead, so the cost
                // still counts a switch away from numeric or alphanumeric.
                if (pos < inputLength) {
                    if (d < 10) {
                        if (!chooseSegmentMode(pos, i, nextSeg[i], ++d, strict)) {
                            return false;
                        }
                    } else {
                        // 再帰アルゴリズムの無限ループ防止
                        nextSeg[i].row = 2;
                        nextSeg[i].column = 0;
                    }
                }

                costs[i] = 0;
                if (i != segMode) {
                    costs[i] = 4 + charCountBits[versionRange][i];
                }
                switch (i) {
                case 0: /* numeric mode */
                    costs[i] += 10 * (segment.column / 3);
                    costs[i] += numericTailBits[segment.column % 3];
                    break;
                case 1: /* alphabet-numeric mode */
                    costs[i] += 11 * (segment.column / 2);
                    costs[i] += 6 * (segment.column % 2);
                    break;
                case 2: /* byte mode */
                    costs[i] += 8 * segment.column;
                    break;
                }

                if (nextSeg[i].row >= 0 && nextSeg[i].row <= 2 && i != nextSeg[i].row) {
                    costs[i] += 4 + charCountBits[versionRange][nextSeg[i].row];
                }
            }

            // On ties alphanumeric beats numeric, and byte is chosen only when it is strictly
            // cheaper than the other winner.
            segment.row = (costs[0] < costs[1]) ? 0 : 1;
            if (costs[2] < costs[segment.row]) {
                segment.row = 2;
            }

            // If the chosen next segment keeps the same mode, its length is merged in, so the
            // whole stretch is written under one header.
            if (segment.row == nextSeg[segment.row].row) {
                segment.column += nextSeg[segment.row].column;
            }
        }
        return true;
    }

    /**
     * 指定位置の文字種別を判定します
     * @param pos 判定位置
     * @param ret 判定結果 0:数字 1:英数字 2:バイト 3:漢字 4:制御
     * @return true:成功 false:エスケープコードの位置が不正
     */
    private boolean classifyChar(int pos, QRCodeCounter ret) {
        // An escape byte followed by anything other than another escape is control (4). An escape
        // in the last position cannot start a sequence and fails with QREscSeq. A doubled escape
        // is classified by the escape byte itself. After that a valid two-byte kanji code wins
        // over the single-byte classes, and the alnum table then splits digits, other
        // alphanumerics and bytes.
        short c = inputData[pos];

        if (!byteMode && escapeCode != 0 && c == escapeCode) {
            if (pos > inputLength-2 ) {
                errorCode = ErrorNo.QREscSeq.getValue();
                return false;
            }
            if (inputData[pos+1] != escapeCode) {
                ret.value = 4;
                return true;
            }
        }

        // Kanji needs a lead byte, a trail byte that is still inside the input, and a combined
        // code in the kanji ranges. The same ranges are checked again when the code is encoded.
        if ((Tools._ismbblead(c) != 0) && inputLength > pos + 1 && Tools._ismbbtrail(inputData[pos + 1]) != 0) {
            int code = (inputData[pos] << 8);
            code += inputData[pos + 1];
            if (code >= 0x8140 && (code <= 0x9FFC || code >= 0xE040) && code <= 0xEBBF) {
                ret.value = 3;
                return true;
            }
        }

        if (alnumValueTable[c] == 0) {
            ret.value = 2;
        } else {
            ret.value = (Tools.isdigit(c) == 0) ? 1 : 0;
        }

        return true;
    }

    /**
     * フォーマット情報を描画します
     * @param mode 0:領域の確保 1:情報の書き込み
     */
    private void drawFormatInfo(byte mode) {
        // Draws the 15-bit format word twice around the finders. For symbols whose versionInfoBits
        // is 67, it also draws the 18-bit version word in two 6x3 blocks. With mode 0 every format
        // bit is ANDed to 0, which only reserves the cells; with mode 1 the real bits are written.
        // Version bits are written as they are in both passes.
        int fmt;

        // lvl turns the level index (0 L, 1 M, 2 Q, 3 H) into the 2-bit value in the format word:
        // L 1, M 0, Q 3, H 2.
        final byte lvl[] = {
            1, 0, 3, 2
        };

        // Five bits (level << 3 | mask) get 10 check bits from bchEncode, and the 15-bit result is
        // XORed with a constant that depends on the model.
        fmt = bchEncode((lvl[errorLevel] << 3) | maskPattern, 10, 0x537);
        fmt ^= (model == 1) ? 0x2825 : 0x5412;

        //	Upper left format information
        int y = 0;
        // Bits go out least significant first. On row 8, bits 0-7 take x = patternSize - 1 down to
        // patternSize - 8, and bits 8-14 take x = 7 and then 5 down to 0, skipping column 6. On
        // column 8, bits 0-5 take y = 0-5, bits 6-7 take y = 7-8 (skipping row 6), and bits 8-14
        // take the last seven rows. At bit 8, the cell (8, patternSize - 8) receives mode itself.
        int x = patternSize - 1;
        int i = 0;
        while(i < 15 ) {
            if( i == 6 ) {
                y = 7;
            }
            if( i == 8 ) {
                y = patternSize - 8;
                matrix[y++][8] = mode;
                x = 7;
            }
            if( i == 9 ) {
                x = 5;
            }
            matrix[8][x] = (short)(fmt & mode);
            matrix[y][8] = (short)(fmt & mode);
            fmt >>= 1;
            ++y;
            --x;
            ++i;
        }

        // The version word holds the version plus 12 check bits, written least significant first
        // into rows 0-5 of columns patternSize - 11 to patternSize - 9. Swapping the indices
        // mirrors the same bits into the bottom-left block.
        if (spec.versionInfoBits == 67) {
            fmt = bchEncode(resolvedVersion, 12, 0x1F25);
            for (int y1 = 0; y1 < 6; y1++) {
                for (int x1 = patternSize - 11; x1 < patternSize - 8; x1++) {
                    matrix[y1][x1] = (short)(fmt & 1);
                    matrix[x1][y1] = (short)(fmt & 1);
                    fmt >>= 1;
                }
            }
        }
    }

    /**
     * パターンに従ったビットを取得します
     * @param x
     * @param y
     * @param mask パターン番号 0-7
     * @return パターンに従ったビット
     */
    private int getMaskedBit(int x, int y, int mask) {
        // Values below 2 are function modules or final bits and are returned unmasked. Data cells
        // return their low bit XOR the mask condition, with x as the column and y as the row.
        // Example: mask 0 at (3, 5) has (3 + 5) % 2 == 0, so a dark data cell 0xf1 comes out as 0.
        if (matrix[y][x] < 2) {
            return matrix[y][x];
        }

        int maskBit = 0;
        switch (mask) {
        case 0:
            maskBit = ((x + y) % 2 == 0) ? 1 : 0;
            break;
        case 1:
            maskBit = (y % 2 == 0) ? 1 : 0;
            break;
        case 2:
            maskBit = (x % 3 == 0) ? 1 : 0;
            break;
        case 3:
            maskBit = ((x + y) % 3 == 0) ? 1 : 0;
            break;
        case 4:
            maskBit = ((x / 3 + y / 2) % 2 == 0) ? 1 : 0;
            break;
        case 5:
            maskBit = (((x * y) % 2) + ((x * y) % 3) == 0) ? 1 : 0;
            break;
        case 6:
            maskBit = ((((x * y) % 2) + ((x * y) % 3)) % 2 == 0) ? 1 : 0;
            break;
        case 7:
            maskBit = ((((x * y) % 3) + ((x + y) % 2)) % 2 == 0) ? 1 : 0;
            break;
        }
        // & binds tighter than ^, so this evaluates as (cell & 0xf) ^ maskBit.
        return matrix[y][x] & 0xf ^ maskBit;
    }

    /**
     * BCHにエンコードします
     * @param data データ値
     * @param shift シフト値
     * @param h　生成多項式
     */
    private static int bchEncode(int data, int shift, int h) {
        // Appends the remainder of data shifted left by shift, divided by h as a binary
        // polynomial. Each turn finds the bit length s of the part above the low shift bits and
        // XORs h aligned to its top bit, until nothing remains above those bits. Example: data 1,
        // shift 10, h 0x537: o = 0x400, s = 1, o ^= 0x537 gives 0x137, then s = 0 and the result
        // is 0x400 | 0x137 = 0x537. Data 0 returns 0.
        int o = data << shift;
        for (;;) {
            int t = o >> shift;
            int s = 0;
            while (t != 0) {
                ++s;
                t >>= 1;
            }
            if (s == 0) {
                return (data << shift) | o;
            }
            o ^= h << (s - 1);
        }
    }

    @Override
    protected void draw(BarCodeGraphics g, boolean paint) {
        // The graphics transform is saved first and restored at the end, so any change made to it
        // while drawing does not reach the caller.
        AffineTransform orgTransform = g.getTransform();
        super.draw(g, paint);
        double dpi_x = barCodeProp.getDpiX();
        double dpi_y = barCodeProp.getDpiY();
        // Drawing uses pixels when the properties use pixels and millimetres otherwise. In pixel
        // units, a module that truncates to 0 pixels is widened to 1 so dark modules still show.
        Unit unit = Unit.Pixel;
        if (barCodeProp.getUnit() != Unit.Pixel) {
            unit = Unit.Millimeter;
        }
        double wk = ConvertUnits.internalConvertUnit(Unit.Millimeter,
            unit, barCodeProp.getInternalElement(), dpi_x);
        if (unit == Unit.Pixel && (int) wk == 0) {
            wk = 1.0;
        }
        double quiet = 0;
        if (barCodeProp.getQuiet() == 0 ) {
            quiet = wk * 4.0;
        } else {
            quiet = ConvertUnits.internalConvertUnit(Unit.Millimeter,
                unit, barCodeProp.getInternalQuiet(), dpi_x);
        }
        // The background covers the modules times the module size plus the quiet zone on both
        // sides. It is converted to millimetres for the reported size and to pixels for the
        // rectangle filled at the origin.
        double drawWidth = matrixPatternSize.getWidth() * wk + (quiet * 2) ;
        double drawHeight = matrixPatternSize.getHeight() * wk + (quiet * 2);
        double sizeWidth = ConvertUnits.internalConvertUnit(unit,
                                Unit.Millimeter, drawWidth, dpi_x);
        double sizeHeight = ConvertUnits.internalConvertUnit(unit,
                                Unit.Millimeter, drawHeight, dpi_y);
        Rectangle2D.Double rect = new Rectangle2D.Double(0, 0,
            ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, sizeWidth, dpi_x),
            ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, sizeHeight, dpi_y));
        g.fillRect(barCodeProp.getBackColor(), rect);

        // For quarter turns the reported size swaps width and height before it is stored in the
        // properties.
        if (barCodeProp.getRotate() == Rotate.Rotate90 || barCodeProp.getRotate() == Rotate.Rotate270) {
            double temp = sizeWidth;
            sizeWidth = sizeHeight;
            sizeHeight = temp;
        }

        barCodeSize = new BarCodeSizeD(sizeWidth, sizeHeight);

        barCodeProp.setBarCodeSize(barCodeSize);

        // Each dark module (barCodePattern equal to the value of ElementType.Bar) is filled as a
        // wk-sized square offset by the quiet zone; light modules keep the background colour.
        for (int y = 0; y < matrixPatternSize.getHeight() ; ++y) {
            for (int x = 0; x < matrixPatternSize.getWidth(); ++x) {
                if (barCodePattern[x + y * matrixPatternSize.getWidth()]
                        == ElementType.Bar.getValue() ) {
                    fillRect(g, x * wk + quiet, y * wk + quiet, wk, wk,
                                unit, dpi_x, dpi_y);
                }
            }
        }
        drawDemoString(g, unit, dpi_x, dpi_y);
        g.setTransform(orgTransform);
    }
}
