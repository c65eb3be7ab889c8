/*
 * Checked exception pairing an ErrorNo with a message; the constructor is package-private and
 * passes nothing to super(), so read the text with getErrorMessage, not getMessage.
 */
package jp.co.renralin.barcode;

import jp.co.renralin.barcode.enums.ErrorNo;

//バーコード生成時例外処理用
public class BarCodeException extends Exception
{
    //エラー番号
    private ErrorNo errorNo = ErrorNo.NoError;

    //エラー内容
    private String errorMessage = "";

    //コンストラクタ
    BarCodeException(ErrorNo errorNo, String errorMessage)
    {
        this.errorNo = errorNo;
        this.errorMessage = errorMessage;
    }

    //メンバ変数アクセッサ
    public ErrorNo getErrorNo() {return errorNo;}
    public String getErrorMessage() {return errorMessage;}

}
