/*
 * Turns a text value into a Code 128 module pattern, then measures and paints it. setValue pads or
 * fixes the input and asks optimizeCodesets for a string of symbol values: a start code, the data,
 * and inserted codeset switches. optimizeCodesets also fills internalString with the
 * human-readable text. setValue then expands each value's six widths into barCodePattern and
 * appends the check symbol and the stop pattern. calcBarWidth, calcBarCodeSize and getScaleSize
 * turn patternSize and the properties into a module width and an overall size in millimetres, and
 * draw paints the background, bars and text. setValue must run first, and draw also reads the
 * charHeight and font that calcBarCodeSize sets.
 */
package jp.co.renralin.barcode;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.BarCodeType;
import jp.co.renralin.barcode.enums.Codeset;
import jp.co.renralin.barcode.enums.ElementType;
import jp.co.renralin.barcode.enums.ErrorNo;
import jp.co.renralin.barcode.enums.Rotate;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeGraphics;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;
import jp.co.renralin.barcode.shared.Tools;

/**
 * Java版バーコードProject Code128
 */
public class Code128 extends BarCodeBase {

    /**
     * Code128のテーブル
     */
    private final Code128Entry[] symbols = new Code128Entry[]{
            /*~0*/
            new Code128Entry(this," ",0,(byte)1,(byte)0),
            new Code128Entry(this," ",0,(byte)0,(byte)0),
            new Code128Entry(this,"00",0,(byte)2,(byte)0),
            /*~1*/
            new Code128Entry(this,"!",1,(byte)1,(byte)0),
            new Code128Entry(this,"!",1,(byte)0,(byte)0),
            new Code128Entry(this,"01",1,(byte)2,(byte)0),
            /*~2*/
            new Code128Entry(this,"\"",2,(byte)1,(byte)0),
            new Code128Entry(this,"\"",2,(byte)0,(byte)0),
            new Code128Entry(this,"02",2,(byte)2,(byte)0),
            /*~3*/
            new Code128Entry(this,"#",3,(byte)1,(byte)0),
            new Code128Entry(this,"#",3,(byte)0,(byte)0),
            new Code128Entry(this,"03",3,(byte)2,(byte)0),
            /*~4*/
            new Code128Entry(this,"$",4,(byte)1,(byte)0),
            new Code128Entry(this,"$",4,(byte)0,(byte)0),
            new Code128Entry(this,"04",4,(byte)2,(byte)0),
            /*~5*/
            new Code128Entry(this,"%",5,(byte)1,(byte)0),
            new Code128Entry(this,"%",5,(byte)0,(byte)0),
            new Code128Entry(this,"05",5,(byte)2,(byte)0),
            /*~6*/
            new Code128Entry(this,"&",6,(byte)1,(byte)0),
            new Code128Entry(this,"&",6,(byte)0,(byte)0),
            new Code128Entry(this,"06",6,(byte)2,(byte)0),
            /*~7*/
            new Code128Entry(this,"'",7,(byte)1,(byte)0),
            new Code128Entry(this,"'",7,(byte)0,(byte)0),
            new Code128Entry(this,"07",7,(byte)2,(byte)0),
            /*~8*/
            new Code128Entry(this,"(",8,(byte)1,(byte)0),
            new Code128Entry(this,"(",8,(byte)0,(byte)0),
            new Code128Entry(this,"08",8,(byte)2,(byte)0),
            /*~9*/
            new Code128Entry(this,")",9,(byte)1,(byte)0),
            new Code128Entry(this,")",9,(byte)0,(byte)0),
            new Code128Entry(this,"09",9,(byte)2,(byte)0),
            /*~10*/
            new Code128Entry(this,"*",10,(byte)1,(byte)0),
            new Code128Entry(this,"*",10,(byte)0,(byte)0),
            new Code128Entry(this,"10",10,(byte)2,(byte)0),
            /*~11*/
            new Code128Entry(this,"+",11,(byte)1,(byte)0),
            new Code128Entry(this,"+",11,(byte)0,(byte)0),
            new Code128Entry(this,"11",11,(byte)2,(byte)0),
            /*~12*/
            new Code128Entry(this,",",12,(byte)1,(byte)0),
            new Code128Entry(this,",",12,(byte)0,(byte)0),
            new Code128Entry(this,"12",12,(byte)2,(byte)0),
            /*~13*/
            new Code128Entry(this,"-",13,(byte)1,(byte)0),
            new Code128Entry(this,"-",13,(byte)0,(byte)0),
            new Code128Entry(this,"13",13,(byte)2,(byte)0),
            /*~14*/
            new Code128Entry(this,".",14,(byte)1,(byte)0),
            new Code128Entry(this,".",14,(byte)0,(byte)0),
            new Code128Entry(this,"14",14,(byte)2,(byte)0),
            /*~15*/
            new Code128Entry(this,"/",15,(byte)1,(byte)0),
            new Code128Entry(this,"/",15,(byte)0,(byte)0),
            new Code128Entry(this,"15",15,(byte)2,(byte)0),
            /*~16*/
            new Code128Entry(this,"0",16,(byte)1,(byte)0),
            new Code128Entry(this,"0",16,(byte)0,(byte)0),
            new Code128Entry(this,"16",16,(byte)2,(byte)0),
            /*~17*/
            new Code128Entry(this,"1",17,(byte)1,(byte)0),
            new Code128Entry(this,"1",17,(byte)0,(byte)0),
            new Code128Entry(this,"17",17,(byte)2,(byte)0),
            /*~18*/
            new Code128Entry(this,"2",18,(byte)1,(byte)0),
            new Code128Entry(this,"2",18,(byte)0,(byte)0),
            new Code128Entry(this,"18",18,(byte)2,(byte)0),
            /*~19*/
            new Code128Entry(this,"3",19,(byte)1,(byte)0),
            new Code128Entry(this,"3",19,(byte)0,(byte)0),
            new Code128Entry(this,"19",19,(byte)2,(byte)0),
            /*~20*/
            new Code128Entry(this,"4",20,(byte)1,(byte)0),
            new Code128Entry(this,"4",20,(byte)0,(byte)0),
            new Code128Entry(this,"20",20,(byte)2,(byte)0),
            /*~21*/
            new Code128Entry(this,"5",21,(byte)1,(byte)0),
            new Code128Entry(this,"5",21,(byte)0,(byte)0),
            new Code128Entry(this,"21",21,(byte)2,(byte)0),
            /*~22*/
            new Code128Entry(this,"6",22,(byte)1,(byte)0),
            new Code128Entry(this,"6",22,(byte)0,(byte)0),
            new Code128Entry(this,"22",22,(byte)2,(byte)0),
            /*~23*/
            new Code128Entry(this,"7",23,(byte)1,(byte)0),
            new Code128Entry(this,"7",23,(byte)0,(byte)0),
            new Code128Entry(this,"23",23,(byte)2,(byte)0),
            /*~24*/
            new Code128Entry(this,"8",24,(byte)1,(byte)0),
            new Code128Entry(this,"8",24,(byte)0,(byte)0),
            new Code128Entry(this,"24",24,(byte)2,(byte)0),
            /*~25*/
            new Code128Entry(this,"9",25,(byte)1,(byte)0),
            new Code128Entry(this,"9",25,(byte)0,(byte)0),
            new Code128Entry(this,"25",25,(byte)2,(byte)0),
            /*~26*/
            new Code128Entry(this,":",26,(byte)1,(byte)0),
            new Code128Entry(this,":",26,(byte)0,(byte)0),
            new Code128Entry(this,"26",26,(byte)2,(byte)0),
            /*~27*/
            new Code128Entry(this,";",27,(byte)1,(byte)0),
            new Code128Entry(this,";",27,(byte)0,(byte)0),
            new Code128Entry(this,"27",27,(byte)2,(byte)0),
            /*~28*/
            new Code128Entry(this,"<",28,(byte)1,(byte)0),
            new Code128Entry(this,"<",28,(byte)0,(byte)0),
            new Code128Entry(this,"28",28,(byte)2,(byte)0),
            /*~29*/
            new Code128Entry(this,"=",29,(byte)1,(byte)0),
            new Code128Entry(this,"=",29,(byte)0,(byte)0),
            new Code128Entry(this,"29",29,(byte)2,(byte)0),
            /*~30*/
            new Code128Entry(this,">",30,(byte)1,(byte)0),
            new Code128Entry(this,">",30,(byte)0,(byte)0),
            new Code128Entry(this,"30",30,(byte)2,(byte)0),
            /*~31*/
            new Code128Entry(this,"?",31,(byte)1,(byte)0),
            new Code128Entry(this,"?",31,(byte)0,(byte)0),
            new Code128Entry(this,"31",31,(byte)2,(byte)0),
            /*~32*/
            new Code128Entry(this,"@",32,(byte)1,(byte)0),
            new Code128Entry(this,"@",32,(byte)0,(byte)0),
            new Code128Entry(this,"32",32,(byte)2,(byte)0),
            /*~33*/
            new Code128Entry(this,"A",33,(byte)1,(byte)0),
            new Code128Entry(this,"A",33,(byte)0,(byte)0),
            new Code128Entry(this,"33",33,(byte)2,(byte)0),
            /*~34*/
            new Code128Entry(this,"B",34,(byte)1,(byte)0),
            new Code128Entry(this,"B",34,(byte)0,(byte)0),
            new Code128Entry(this,"34",34,(byte)2,(byte)0),
            /*~35*/
            new Code128Entry(this,"C",35,(byte)1,(byte)0),
            new Code128Entry(this,"C",35,(byte)0,(byte)0),
            new Code128Entry(this,"35",35,(byte)2,(byte)0),
            /*~36*/
            new Code128Entry(this,"D",36,(byte)1,(byte)0),
            new Code128Entry(this,"D",36,(byte)0,(byte)0),
            new Code128Entry(this,"36",36,(byte)2,(byte)0),
            /*~37*/
            new Code128Entry(this,"E",37,(byte)1,(byte)0),
            new Code128Entry(this,"E",37,(byte)0,(byte)0),
            new Code128Entry(this,"37",37,(byte)2,(byte)0),
            /*~38*/
            new Code128Entry(this,"F",38,(byte)1,(byte)0),
            new Code128Entry(this,"F",38,(byte)0,(byte)0),
            new Code128Entry(this,"38",38,(byte)2,(byte)0),
            /*~39*/
            new Code128Entry(this,"G",39,(byte)1,(byte)0),
            new Code128Entry(this,"G",39,(byte)0,(byte)0),
            new Code128Entry(this,"39",39,(byte)2,(byte)0),
            /*~40*/
            new Code128Entry(this,"H",40,(byte)1,(byte)0),
            new Code128Entry(this,"H",40,(byte)0,(byte)0),
            new Code128Entry(this,"40",40,(byte)2,(byte)0),
            /*~41*/
            new Code128Entry(this,"I",41,(byte)1,(byte)0),
            new Code128Entry(this,"I",41,(byte)0,(byte)0),
            new Code128Entry(this,"41",41,(byte)2,(byte)0),
            /*~42*/
            new Code128Entry(this,"J",42,(byte)1,(byte)0),
            new Code128Entry(this,"J",42,(byte)0,(byte)0),
            new Code128Entry(this,"42",42,(byte)2,(byte)0),
            /*~43*/
            new Code128Entry(this,"K",43,(byte)1,(byte)0),
            new Code128Entry(this,"K",43,(byte)0,(byte)0),
            new Code128Entry(this,"43",43,(byte)2,(byte)0),
            /*~44*/
            new Code128Entry(this,"L",44,(byte)1,(byte)0),
            new Code128Entry(this,"L",44,(byte)0,(byte)0),
            new Code128Entry(this,"44",44,(byte)2,(byte)0),
            /*~45*/
            new Code128Entry(this,"M",45,(byte)1,(byte)0),
            new Code128Entry(this,"M",45,(byte)0,(byte)0),
            new Code128Entry(this,"45",45,(byte)2,(byte)0),
            /*~46*/
            new Code128Entry(this,"N",46,(byte)1,(byte)0),
            new Code128Entry(this,"N",46,(byte)0,(byte)0),
            new Code128Entry(this,"46",46,(byte)2,(byte)0),
            /*~47*/
            new Code128Entry(this,"O",47,(byte)1,(byte)0),
            new Code128Entry(this,"O",47,(byte)0,(byte)0),
            new Code128Entry(this,"47",47,(byte)2,(byte)0),
            /*~48*/
            new Code128Entry(this,"P",48,(byte)1,(byte)0),
            new Code128Entry(this,"P",48,(byte)0,(byte)0),
            new Code128Entry(this,"48",48,(byte)2,(byte)0),
            /*~49*/
            new Code128Entry(this,"Q",49,(byte)1,(byte)0),
            new Code128Entry(this,"Q",49,(byte)0,(byte)0),
            new Code128Entry(this,"49",49,(byte)2,(byte)0),
            /*~50*/
            new Code128Entry(this,"R",50,(byte)1,(byte)0),
            new Code128Entry(this,"R",50,(byte)0,(byte)0),
            new Code128Entry(this,"50",50,(byte)2,(byte)0),
            /*~51*/
            new Code128Entry(this,"S",51,(byte)1,(byte)0),
            new Code128Entry(this,"S",51,(byte)0,(byte)0),
            new Code128Entry(this,"51",51,(byte)2,(byte)0),
            /*~52*/
            new Code128Entry(this,"T",52,(byte)1,(byte)0),
            new Code128Entry(this,"T",52,(byte)0,(byte)0),
            new Code128Entry(this,"52",52,(byte)2,(byte)0),
            /*~53*/
            new Code128Entry(this,"U",53,(byte)1,(byte)0),
            new Code128Entry(this,"U",53,(byte)0,(byte)0),
            new Code128Entry(this,"53",53,(byte)2,(byte)0),
            /*~54*/
            new Code128Entry(this,"V",54,(byte)1,(byte)0),
            new Code128Entry(this,"V",54,(byte)0,(byte)0),
            new Code128Entry(this,"54",54,(byte)2,(byte)0),
            /*~55*/
            new Code128Entry(this,"W",55,(byte)1,(byte)0),
            new Code128Entry(this,"W",55,(byte)0,(byte)0),
            new Code128Entry(this,"55",55,(byte)2,(byte)0),
            /*~56*/
            new Code128Entry(this,"X",56,(byte)1,(byte)0),
            new Code128Entry(this,"X",56,(byte)0,(byte)0),
            new Code128Entry(this,"56",56,(byte)2,(byte)0),
            /*~57*/
            new Code128Entry(this,"Y",57,(byte)1,(byte)0),
            new Code128Entry(this,"Y",57,(byte)0,(byte)0),
            new Code128Entry(this,"57",57,(byte)2,(byte)0),
            /*~58*/
            new Code128Entry(this,"Z",58,(byte)1,(byte)0),
            new Code128Entry(this,"Z",58,(byte)0,(byte)0),
            new Code128Entry(this,"58",58,(byte)2,(byte)0),
            /*~59*/
            new Code128Entry(this,"[",59,(byte)1,(byte)0),
            new Code128Entry(this,"[",59,(byte)0,(byte)0),
            new Code128Entry(this,"59",59,(byte)2,(byte)0),
            /*~60*/
            new Code128Entry(this,"\\",60,(byte)1,(byte)0),
            new Code128Entry(this,"\\",60,(byte)0,(byte)0),
            new Code128Entry(this,"60",60,(byte)2,(byte)0),
            /*~61*/
            new Code128Entry(this,"]",61,(byte)1,(byte)0),
            new Code128Entry(this,"]",61,(byte)0,(byte)0),
            new Code128Entry(this,"61",61,(byte)2,(byte)0),
            /*~62*/
            new Code128Entry(this,"^",62,(byte)1,(byte)0),
            new Code128Entry(this,"^",62,(byte)0,(byte)0),
            new Code128Entry(this,"62",62,(byte)2,(byte)0),
            /*~63*/
            new Code128Entry(this,"_",63,(byte)1,(byte)0),
            new Code128Entry(this,"_",63,(byte)0,(byte)0),
            new Code128Entry(this,"63",63,(byte)2,(byte)0),
            /*~64*/
            new Code128Entry(this,"`",64,(byte)1,(byte)0),
            new Code128Entry(this,"~NUL",64,(byte)0,(byte)0),
            new Code128Entry(this,"64",64,(byte)2,(byte)0),
            /*~65*/
            new Code128Entry(this,"a",65,(byte)1,(byte)0),
            new Code128Entry(this,"~SOH",65,(byte)0,(byte)0),
            new Code128Entry(this,"65",65,(byte)2,(byte)0),
            /*~66*/
            new Code128Entry(this,"b",66,(byte)1,(byte)0),
            new Code128Entry(this,"~STX",66,(byte)0,(byte)0),
            new Code128Entry(this,"66",66,(byte)2,(byte)0),
            /*~67*/
            new Code128Entry(this,"c",67,(byte)1,(byte)0),
            new Code128Entry(this,"~ETX",67,(byte)0,(byte)0),
            new Code128Entry(this,"67",67,(byte)2,(byte)0),
            /*~68*/
            new Code128Entry(this,"d",68,(byte)1,(byte)0),
            new Code128Entry(this,"~EOT",68,(byte)0,(byte)0),
            new Code128Entry(this,"68",68,(byte)2,(byte)0),
            /*~69*/
            new Code128Entry(this,"e",69,(byte)1,(byte)0),
            new Code128Entry(this,"~ENQ",69,(byte)0,(byte)0),
            new Code128Entry(this,"69",69,(byte)2,(byte)0),
            /*~70*/
            new Code128Entry(this,"f",70,(byte)1,(byte)0),
            new Code128Entry(this,"~ACK",70,(byte)0,(byte)0),
            new Code128Entry(this,"70",70,(byte)2,(byte)0),
            /*~71*/
            new Code128Entry(this,"g",71,(byte)1,(byte)0),
            new Code128Entry(this,"~BEL",71,(byte)0,(byte)0),
            new Code128Entry(this,"71",71,(byte)2,(byte)0),
            /*~72*/
            new Code128Entry(this,"h",72,(byte)1,(byte)0),
            new Code128Entry(this,"~BS",72,(byte)0,(byte)0),
            new Code128Entry(this,"72",72,(byte)2,(byte)0),
            /*~73*/
            new Code128Entry(this,"i",73,(byte)1,(byte)0),
            new Code128Entry(this,"~HT",73,(byte)0,(byte)0),
            new Code128Entry(this,"73",73,(byte)2,(byte)0),
            /*~74*/
            new Code128Entry(this,"j",74,(byte)1,(byte)0),
            new Code128Entry(this,"~LF",74,(byte)0,(byte)0),
            new Code128Entry(this,"74",74,(byte)2,(byte)0),
            /*~75*/
            new Code128Entry(this,"k",75,(byte)1,(byte)0),
            new Code128Entry(this,"~VT",75,(byte)0,(byte)0),
            new Code128Entry(this,"75",75,(byte)2,(byte)0),
            /*~76*/
            new Code128Entry(this,"l",76,(byte)1,(byte)0),
            new Code128Entry(this,"~FF",76,(byte)0,(byte)0),
            new Code128Entry(this,"76",76,(byte)2,(byte)0),
            /*~77*/
            new Code128Entry(this,"m",77,(byte)1,(byte)0),
            new Code128Entry(this,"~CR",77,(byte)0,(byte)0),
            new Code128Entry(this,"77",77,(byte)2,(byte)0),
            /*~78*/
            new Code128Entry(this,"n",78,(byte)1,(byte)0),
            new Code128Entry(this,"~SO",78,(byte)0,(byte)0),
            new Code128Entry(this,"78",78,(byte)2,(byte)0),
            /*~79*/
            new Code128Entry(this,"o",79,(byte)1,(byte)0),
            new Code128Entry(this,"~SI",79,(byte)0,(byte)0),
            new Code128Entry(this,"79",79,(byte)2,(byte)0),
            /*~80*/
            new Code128Entry(this,"p",80,(byte)1,(byte)0),
            new Code128Entry(this,"~DLE",80,(byte)0,(byte)0),
            new Code128Entry(this,"80",80,(byte)2,(byte)0),
            /*~81*/
            new Code128Entry(this,"q",81,(byte)1,(byte)0),
            new Code128Entry(this,"~DC1",81,(byte)0,(byte)0),
            new Code128Entry(this,"81",81,(byte)2,(byte)0),
            /*~82*/
            new Code128Entry(this,"r",82,(byte)1,(byte)0),
            new Code128Entry(this,"~DC2",82,(byte)0,(byte)0),
            new Code128Entry(this,"82",82,(byte)2,(byte)0),
            /*~83*/
            new Code128Entry(this,"s",83,(byte)1,(byte)0),
            new Code128Entry(this,"~DC3",83,(byte)0,(byte)0),
            new Code128Entry(this,"83",83,(byte)2,(byte)0),
            /*~84*/
            new Code128Entry(this,"t",84,(byte)1,(byte)0),
            new Code128Entry(this,"~DC4",84,(byte)0,(byte)0),
            new Code128Entry(this,"84",84,(byte)2,(byte)0),
            /*~85*/
            new Code128Entry(this,"u",85,(byte)1,(byte)0),
            new Code128Entry(this,"~NAK",85,(byte)0,(byte)0),
            new Code128Entry(this,"85",85,(byte)2,(byte)0),
            /*~86*/
            new Code128Entry(this,"v",86,(byte)1,(byte)0),
            new Code128Entry(this,"~SYN",86,(byte)0,(byte)0),
            new Code128Entry(this,"86",86,(byte)2,(byte)0),
            /*~87*/
            new Code128Entry(this,"w",87,(byte)1,(byte)0),
            new Code128Entry(this,"~ETB",87,(byte)0,(byte)0),
            new Code128Entry(this,"87",87,(byte)2,(byte)0),
            /*~88*/
            new Code128Entry(this,"x",88,(byte)1,(byte)0),
            new Code128Entry(this,"~CAN",88,(byte)0,(byte)0),
            new Code128Entry(this,"88",88,(byte)2,(byte)0),
            /*~89*/
            new Code128Entry(this,"y",89,(byte)1,(byte)0),
            new Code128Entry(this,"~EM",89,(byte)0,(byte)0),
            new Code128Entry(this,"89",89,(byte)2,(byte)0),
            /*~90*/
            new Code128Entry(this,"z",90,(byte)1,(byte)0),
            new Code128Entry(this,"~SUB",90,(byte)0,(byte)0),
            new Code128Entry(this,"90",90,(byte)2,(byte)0),
            /*~91*/
            new Code128Entry(this,"{",91,(byte)1,(byte)0),
            new Code128Entry(this,"~ESC",91,(byte)0,(byte)0),
            new Code128Entry(this,"91",91,(byte)2,(byte)0),
            /*~92*/
            new Code128Entry(this,"|",92,(byte)1,(byte)0),
            new Code128Entry(this,"~FS",92,(byte)0,(byte)0),
            new Code128Entry(this,"92",92,(byte)2,(byte)0),
            /*~93*/
            new Code128Entry(this,"}",93,(byte)1,(byte)0),
            new Code128Entry(this,"~GS",93,(byte)0,(byte)0),
            new Code128Entry(this,"93",93,(byte)2,(byte)0),
            /*~94*/
            new Code128Entry(this,"~~",94,(byte)1,(byte)0),
            new Code128Entry(this,"~RS",94,(byte)0,(byte)0),
            new Code128Entry(this,"94",94,(byte)2,(byte)0),
            /*~95*/
            new Code128Entry(this,"~DEL",95,(byte)1,(byte)0),
            new Code128Entry(this,"~US",95,(byte)0,(byte)0),
            new Code128Entry(this,"95",95,(byte)2,(byte)0),
            /*~96*/
            new Code128Entry(this,"~FNC3",96,(byte)1,(byte)0),
            new Code128Entry(this,"~FNC3",96,(byte)0,(byte)0),
            new Code128Entry(this,"96",96,(byte)2,(byte)0),
            /*~97*/
            new Code128Entry(this,"~FNC2",97,(byte)1,(byte)0),
            new Code128Entry(this,"~FNC2",97,(byte)0,(byte)0),
            new Code128Entry(this,"97",97,(byte)2,(byte)0),
            /*~98*/
            new Code128Entry(this,"~SHIFT",98,(byte)1,(byte)0),
            new Code128Entry(this,"~SHIFT",98,(byte)0,(byte)0),
            new Code128Entry(this,"98",98,(byte)2,(byte)0),
            /*~99*/
            new Code128Entry(this,"~CODEC",99,(byte)1,(byte)0),
            new Code128Entry(this,"~CODEC",99,(byte)0,(byte)0),
            new Code128Entry(this,"99",99,(byte)2,(byte)0),
            /*~100*/
            new Code128Entry(this,"~FNC4",100,(byte)1,(byte)0),
            new Code128Entry(this,"~CODEB",100,(byte)0,(byte)0),
            new Code128Entry(this,"~CODEB",100,(byte)2,(byte)0),
            /*~101*/
            new Code128Entry(this,"~CODEA",101,(byte)1,(byte)0),
            new Code128Entry(this,"~FNC4",101,(byte)0,(byte)0),
            new Code128Entry(this,"~CODEA",101,(byte)2,(byte)0),
            /*~102*/
            new Code128Entry(this,"~FNC1",102,(byte)1,(byte)0),
            new Code128Entry(this,"~FNC1",102,(byte)0,(byte)0),
            new Code128Entry(this,"~FNC1",102,(byte)2,(byte)0),
            /*~95*/
            new Code128Entry(this, Character.toString((char)0x7F),95,(byte)1,(byte)0),
            new Code128Entry(this, Character.toString((char)0x1F),95,(byte)0,(byte)0),
            /* 106 without text: ends every table search */
            new Code128Entry(this, null,106,(byte)0,(byte)0)
    };

    /**
     * Code128のパターン
     */
    private final Code128Pattern[] patterns = new Code128Pattern[] {
            new Code128Pattern(this, (byte)2,(byte)1,(byte)2,(byte)2,(byte)2, (byte)2), // 0
            new Code128Pattern(this, (byte)2,(byte)2,(byte)2,(byte)1,(byte)2, (byte)2), // 1
            new Code128Pattern(this, (byte)2,(byte)2,(byte)2,(byte)2,(byte)2, (byte)1), // 2
            new Code128Pattern(this, (byte)1,(byte)2,(byte)1,(byte)2,(byte)2, (byte)3), // 3
            new Code128Pattern(this, (byte)1,(byte)2,(byte)1,(byte)3,(byte)2, (byte)2), // 4
            new Code128Pattern(this, (byte)1,(byte)3,(byte)1,(byte)2,(byte)2, (byte)2), // 5
            new Code128Pattern(this, (byte)1,(byte)2,(byte)2,(byte)2,(byte)1, (byte)3), // 6
            new Code128Pattern(this, (byte)1,(byte)2,(byte)2,(byte)3,(byte)1, (byte)2), // 7
            new Code128Pattern(this, (byte)1,(byte)3,(byte)2,(byte)2,(byte)1, (byte)2), // 8
            new Code128Pattern(this, (byte)2,(byte)2,(byte)1,(byte)2,(byte)1, (byte)3), // 9
            new Code128Pattern(this, (byte)2,(byte)2,(byte)1,(byte)3,(byte)1, (byte)2), // 10
            new Code128Pattern(this, (byte)2,(byte)3,(byte)1,(byte)2,(byte)1, (byte)2), // 11
            new Code128Pattern(this, (byte)1,(byte)1,(byte)2,(byte)2,(byte)3, (byte)2), // 12
            new Code128Pattern(this, (byte)1,(byte)2,(byte)2,(byte)1,(byte)3, (byte)2), // 13
            new Code128Pattern(this, (byte)1,(byte)2,(byte)2,(byte)2,(byte)3, (byte)1), // 14
            new Code128Pattern(this, (byte)1,(byte)1,(byte)3,(byte)2,(byte)2, (byte)2), // 15
            new Code128Pattern(this, (byte)1,(byte)2,(byte)3,(byte)1,(byte)2, (byte)2), // 16
            new Code128Pattern(this, (byte)1,(byte)2,(byte)3,(byte)2,(byte)2, (byte)1), // 17
            new Code128Pattern(this, (byte)2,(byte)2,(byte)3,(byte)2,(byte)1, (byte)1), // 18
            new Code128Pattern(this, (byte)2,(byte)2,(byte)1,(byte)1,(byte)3, (byte)2), // 19
            new Code128Pattern(this, (byte)2,(byte)2,(byte)1,(byte)2,(byte)3, (byte)1), // 20
            new Code128Pattern(this, (byte)2,(byte)1,(byte)3,(byte)2,(byte)1, (byte)2), // 21
            new Code128Pattern(this, (byte)2,(byte)2,(byte)3,(byte)1,(byte)1, (byte)2), // 22
            new Code128Pattern(this, (byte)3,(byte)1,(byte)2,(byte)1,(byte)3, (byte)1), // 23
            new Code128Pattern(this, (byte)3,(byte)1,(byte)1,(byte)2,(byte)2, (byte)2), // 24
            new Code128Pattern(this, (byte)3,(byte)2,(byte)1,(byte)1,(byte)2, (byte)2), // 25
            new Code128Pattern(this, (byte)3,(byte)2,(byte)1,(byte)2,(byte)2, (byte)1), // 26
            new Code128Pattern(this, (byte)3,(byte)1,(byte)2,(byte)2,(byte)1, (byte)2), // 27
            new Code128Pattern(this, (byte)3,(byte)2,(byte)2,(byte)1,(byte)1, (byte)2), // 28
            new Code128Pattern(this, (byte)3,(byte)2,(byte)2,(byte)2,(byte)1, (byte)1), // 29
            new Code128Pattern(this, (byte)2,(byte)1,(byte)2,(byte)1,(byte)2, (byte)3), // 30
            new Code128Pattern(this, (byte)2,(byte)1,(byte)2,(byte)3,(byte)2, (byte)1), // 31
            new Code128Pattern(this, (byte)2,(byte)3,(byte)2,(byte)1,(byte)2, (byte)1), // 32
            new Code128Pattern(this, (byte)1,(byte)1,(byte)1,(byte)3,(byte)2, (byte)3), // 33
            new Code128Pattern(this, (byte)1,(byte)3,(byte)1,(byte)1,(byte)2, (byte)3), // 34
            new Code128Pattern(this, (byte)1,(byte)3,(byte)1,(byte)3,(byte)2, (byte)1), // 35
            new Code128Pattern(this, (byte)1,(byte)1,(byte)2,(byte)3,(byte)1, (byte)3), // 36
            new Code128Pattern(this, (byte)1,(byte)3,(byte)2,(byte)1,(byte)1, (byte)3), // 37
            new Code128Pattern(this, (byte)1,(byte)3,(byte)2,(byte)3,(byte)1, (byte)1), // 38
            new Code128Pattern(this, (byte)2,(byte)1,(byte)1,(byte)3,(byte)1, (byte)3), // 39
            new Code128Pattern(this, (byte)2,(byte)3,(byte)1,(byte)1,(byte)1, (byte)3), // 40
            new Code128Pattern(this, (byte)2,(byte)3,(byte)1,(byte)3,(byte)1, (byte)1), // 41
            new Code128Pattern(this, (byte)1,(byte)1,(byte)2,(byte)1,(byte)3, (byte)3), // 42
            new Code128Pattern(this, (byte)1,(byte)1,(byte)2,(byte)3,(byte)3, (byte)1), // 43
            new Code128Pattern(this, (byte)1,(byte)3,(byte)2,(byte)1,(byte)3, (byte)1), // 44
            new Code128Pattern(this, (byte)1,(byte)1,(byte)3,(byte)1,(byte)2, (byte)3), // 45
            new Code128Pattern(this, (byte)1,(byte)1,(byte)3,(byte)3,(byte)2, (byte)1), // 46
            new Code128Pattern(this, (byte)1,(byte)3,(byte)3,(byte)1,(byte)2, (byte)1), // 47
            new Code128Pattern(this, (byte)3,(byte)1,(byte)3,(byte)1,(byte)2, (byte)1), // 48
            new Code128Pattern(this, (byte)2,(byte)1,(byte)1,(byte)3,(byte)3, (byte)1), // 49
            new Code128Pattern(this, (byte)2,(byte)3,(byte)1,(byte)1,(byte)3, (byte)1), // 50
            new Code128Pattern(this, (byte)2,(byte)1,(byte)3,(byte)1,(byte)1, (byte)3), // 51
            new Code128Pattern(this, (byte)2,(byte)1,(byte)3,(byte)3,(byte)1, (byte)1), // 52
            new Code128Pattern(this, (byte)2,(byte)1,(byte)3,(byte)1,(byte)3, (byte)1), // 53
            new Code128Pattern(this, (byte)3,(byte)1,(byte)1,(byte)1,(byte)2, (byte)3), // 54
            new Code128Pattern(this, (byte)3,(byte)1,(byte)1,(byte)3,(byte)2, (byte)1), // 55
            new Code128Pattern(this, (byte)3,(byte)3,(byte)1,(byte)1,(byte)2, (byte)1), // 56
            new Code128Pattern(this, (byte)3,(byte)1,(byte)2,(byte)1,(byte)1, (byte)3), // 57
            new Code128Pattern(this, (byte)3,(byte)1,(byte)2,(byte)3,(byte)1, (byte)1), // 58
            new Code128Pattern(this, (byte)3,(byte)3,(byte)2,(byte)1,(byte)1, (byte)1), // 59
            new Code128Pattern(this, (byte)3,(byte)1,(byte)4,(byte)1,(byte)1, (byte)1), // 60
            new Code128Pattern(this, (byte)2,(byte)2,(byte)1,(byte)4,(byte)1, (byte)1), // 61
            new Code128Pattern(this, (byte)4,(byte)3,(byte)1,(byte)1,(byte)1, (byte)1), // 62
            new Code128Pattern(this, (byte)1,(byte)1,(byte)1,(byte)2,(byte)2, (byte)4), // 63
            new Code128Pattern(this, (byte)1,(byte)1,(byte)1,(byte)4,(byte)2, (byte)2), // 64
            new Code128Pattern(this, (byte)1,(byte)2,(byte)1,(byte)1,(byte)2, (byte)4), // 65
            new Code128Pattern(this, (byte)1,(byte)2,(byte)1,(byte)4,(byte)2, (byte)1), // 66
            new Code128Pattern(this, (byte)1,(byte)4,(byte)1,(byte)1,(byte)2, (byte)2), // 67
            new Code128Pattern(this, (byte)1,(byte)4,(byte)1,(byte)2,(byte)2, (byte)1), // 68
            new Code128Pattern(this, (byte)1,(byte)1,(byte)2,(byte)2,(byte)1, (byte)4), // 69
            new Code128Pattern(this, (byte)1,(byte)1,(byte)2,(byte)4,(byte)1, (byte)2), // 70
            new Code128Pattern(this, (byte)1,(byte)2,(byte)2,(byte)1,(byte)1, (byte)4), // 71
            new Code128Pattern(this, (byte)1,(byte)2,(byte)2,(byte)4,(byte)1, (byte)1), // 72
            new Code128Pattern(this, (byte)1,(byte)4,(byte)2,(byte)1,(byte)1, (byte)2), // 73
            new Code128Pattern(this, (byte)1,(byte)4,(byte)2,(byte)2,(byte)1, (byte)1), // 74
            new Code128Pattern(this, (byte)2,(byte)4,(byte)1,(byte)2,(byte)1, (byte)1), // 75
            new Code128Pattern(this, (byte)2,(byte)2,(byte)1,(byte)1,(byte)1, (byte)4), // 76
            new Code128Pattern(this, (byte)4,(byte)1,(byte)3,(byte)1,(byte)1, (byte)1), // 77
            new Code128Pattern(this, (byte)2,(byte)4,(byte)1,(byte)1,(byte)1, (byte)2), // 78
            new Code128Pattern(this, (byte)1,(byte)3,(byte)4,(byte)1,(byte)1, (byte)1), // 79
            new Code128Pattern(this, (byte)1,(byte)1,(byte)1,(byte)2,(byte)4, (byte)2), // 80
            new Code128Pattern(this, (byte)1,(byte)2,(byte)1,(byte)1,(byte)4, (byte)2), // 81
            new Code128Pattern(this, (byte)1,(byte)2,(byte)1,(byte)2,(byte)4, (byte)1), // 82
            new Code128Pattern(this, (byte)1,(byte)1,(byte)4,(byte)2,(byte)1, (byte)2), // 83
            new Code128Pattern(this, (byte)1,(byte)2,(byte)4,(byte)1,(byte)1, (byte)2), // 84
            new Code128Pattern(this, (byte)1,(byte)2,(byte)4,(byte)2,(byte)1, (byte)1), // 85
            new Code128Pattern(this, (byte)4,(byte)1,(byte)1,(byte)2,(byte)1, (byte)2), // 86
            new Code128Pattern(this, (byte)4,(byte)2,(byte)1,(byte)1,(byte)1, (byte)2), // 87
            new Code128Pattern(this, (byte)4,(byte)2,(byte)1,(byte)2,(byte)1, (byte)1), // 88
            new Code128Pattern(this, (byte)2,(byte)1,(byte)2,(byte)1,(byte)4, (byte)1), // 89
            new Code128Pattern(this, (byte)2,(byte)1,(byte)4,(byte)1,(byte)2, (byte)1), // 90
            new Code128Pattern(this, (byte)4,(byte)1,(byte)2,(byte)1,(byte)2, (byte)1), // 91
            new Code128Pattern(this, (byte)1,(byte)1,(byte)1,(byte)1,(byte)4, (byte)3), // 92
            new Code128Pattern(this, (byte)1,(byte)1,(byte)1,(byte)3,(byte)4, (byte)1), // 93
            new Code128Pattern(this, (byte)1,(byte)3,(byte)1,(byte)1,(byte)4, (byte)1), // 94
            new Code128Pattern(this, (byte)1,(byte)1,(byte)4,(byte)1,(byte)1, (byte)3), // 95
            new Code128Pattern(this, (byte)1,(byte)1,(byte)4,(byte)3,(byte)1, (byte)1), // 96
            new Code128Pattern(this, (byte)4,(byte)1,(byte)1,(byte)1,(byte)1, (byte)3), // 97
            new Code128Pattern(this, (byte)4,(byte)1,(byte)1,(byte)3,(byte)1, (byte)1), // 98
            new Code128Pattern(this, (byte)1,(byte)1,(byte)3,(byte)1,(byte)4, (byte)1), // 99
            new Code128Pattern(this, (byte)1,(byte)1,(byte)4,(byte)1,(byte)3, (byte)1), // 100
            new Code128Pattern(this, (byte)3,(byte)1,(byte)1,(byte)1,(byte)4, (byte)1), // 101
            new Code128Pattern(this, (byte)4,(byte)1,(byte)1,(byte)1,(byte)3, (byte)1), // 102
            new Code128Pattern(this, (byte)2,(byte)1,(byte)1,(byte)4,(byte)1, (byte)2), // 103
            new Code128Pattern(this, (byte)2,(byte)1,(byte)1,(byte)2,(byte)1, (byte)4), // 104
            new Code128Pattern(this, (byte)2,(byte)1,(byte)1,(byte)2,(byte)3, (byte)2), // 105
            new Code128Pattern(this, (byte)2,(byte)1,(byte)2,(byte)2,(byte)2, (byte)2)};// 106

    /**
     * Constructor
     * @param pBarCodeProp 渡されたバーコードプロパティを設定する
     */
    public Code128(BarCodeProperties pBarCodeProp) {
        // Only hands the properties to the base class. The symbol and pattern tables are field
        // initialisers, so they are built as soon as this super call returns. Each entry keeps a
        // reference to this instance, and nothing is encoded until setValue is called.
        super(pBarCodeProp);
    }

    /**
     * バーコードに値を設定し、バーのパターンを作成します。
     * @param pVal バーコードに設定するデータを渡す
     */
    public void setValue(String pVal)
    {
        // character holds one char of symbolValues at a time, which is a symbol value plus one.
        // rest is the check value, and max is reused first as a single width and then as the
        // running check sum.
        char character;
        int rest;
        int max;
        int patternCounter = 0;							/* pattern length counter variable */
        String symbolValues;

        // Reset first so that a successful call clears an error left by an earlier one. Any
        // exception in the try block sets it back to ErrorNo.Value, including the
        // NullPointerException that a null pVal raises at pVal.length(), which leaves
        // barCodeString and the pattern untouched.
        errorNo = ErrorNo.NoError;

        try {
            length = pVal.length();

            /* switch Type to GS1Fixed */
            if (barCodeProp.getType() == BarCodeType.GS1Fixed) {
                // GS1Fixed always encodes exactly 49 characters. The loop below pads shorter
                // input, and longer input is cut off because only the first 49 chars are copied
                // into the buffer.
                length = 49;
            }

            /* missing characters are filled with '0' */
            char[] array = new char[length];
            // Copies pVal into a buffer of the chosen length and uses '0' wherever pVal is
            // shorter. For other types length equals pVal.length(), so this is a plain copy. For
            // GS1Fixed, a 40-char input gets nine '0's at indices 40 to 48.
            for(int i = 0; i < length; ++i){
                char value = '0';
                if(pVal.length()>i)
                    value = pVal.charAt(i);
                array[i] = value;
            }

            if (barCodeProp.getType() == BarCodeType.GS1Fixed) {
                // Index 48 is overwritten with the char that Tools.modulus10Weight3 returns for
                // the 43 chars at indices 5 to 47. Whatever the caller put in the last of the 49
                // positions is therefore replaced.
                array[48] = Tools.modulus10Weight3(new String(array,5,43));
            }
            // barCodeString keeps the padded text, including the computed last char for GS1Fixed,
            // and that is what getValue returns rather than the raw pVal.
            barCodeString = new String(array, 0, length);
            // Besides returning the symbol values, optimizeCodesets sets internalString to the
            // message text. draw prints that text, and the GS1Fixed length check just below reads
            // it.
            symbolValues = optimizeCodesets(barCodeString);

            /* a GS1Fixed barcode needs at least 44 encoded characters */
            if (barCodeProp.getType() == BarCodeType.GS1Fixed) {
                // internalString only holds the characters that reach the message text, so tokens
                // such as "~FNC1" do not count toward the 44. This return skips setInternalValue
                // at the end, which leaves the property's internal value as it was, while errorNo
                // reports ErrorNo.Value.
                if (internalString.length() < 44) {
                    errorNo = ErrorNo.Value;
                    return;
                }
            }

            patternCounter = 0;
            // Each data symbol and the check symbol take 11 modules, and the stop pattern written
            // below takes 13. A 3-char symbolValues gives (3 + 1) * 11 + 2 + 11 = 57. This sizing
            // holds only while every table pattern's six widths sum to 11.
            patternSize = (symbolValues.length() + 1) * 11 + 2 + 11;
            // barCodePattern holds one byte per module, 1 for a bar and 0 for a space. The loops
            // below fill it from left to right through patternCounter: first the start and data
            // symbols, then the check symbol, then the stop pattern.
            barCodePattern = new byte[patternSize];

            /* Create the pattern out of symbolValues */
            final byte BAR_TRUE = (byte) 1;
            // Each symbol value's six widths are written as runs. Even positions j are bars and
            // odd positions are spaces, so every symbol starts with a bar and ends with a space,
            // and the next symbol's bar follows directly.
            final byte BAR_FALSE = (byte) 0;
            for (int i = 0; i < symbolValues.length(); i++) {
                character = symbolValues.charAt(i);
                int j = 0;
                // mask moves one nibble left per step, and the shift by j*4 brings the same nibble
                // down. Width j is therefore bits 4j to 4j+3 of bits: for j = 2 the mask is 0xF00
                // and the shift is 8, giving a value from 0 to 15.
                for (int mask = 0x0F; j < 6; mask <<= 4, j++) {
                    // Every char of symbolValues is a symbol value plus one: start codes 104 to
                    // 106, switch codes 100 to 102, and data weights plus one. One is therefore
                    // subtracted before indexing patterns. For empty input symbolValues is a lone
                    // '\0', so the index becomes -1 and the catch below reports ErrorNo.Value.
                    max = (int) (patterns[character - 1].bits & mask) >> (j << 2);
                    if (j % 2 == 0) {
                        for (int k = 0; k < max; k++) {
                            barCodePattern[patternCounter++] = BAR_TRUE;
                        }
                    } else {
                        for (int k = 0; k < max; k++) {
                            barCodePattern[patternCounter++] = BAR_FALSE;
                        }
                    }
                }
            }

			/* Calculate the check value */
            max = 0;
            // The check sum weighs the start value by 1 and the value at position i by i, after
            // removing the plus-one offset. For Start B followed by 'A' and 'B', the chars are
            // 105, 34 and 35, and the sum is 104*1 + 33*1 + 34*2 = 205.
            for (int i = 0; i < symbolValues.length(); i++) {
                max += (symbolValues.charAt(i) - 1) * (i != 0 ? i : 1);
            }

			/* pattern length is increased by 1 for rest pattern. */
            rest = max % 103;
            // rest is max % 103, a plain symbol value from 0 to 102, so it indexes patterns
            // directly without the minus one the data loop needs. In the example, 205 % 103 = 102,
            // and the six widths of patterns[102] are written as the check symbol.
            int j = 0;
            for (int mask = 0x0F; j < 6; mask <<= 4, j++) {
                max = (int) (patterns[rest].bits & mask) >> (j << 2);
                if (j % 2 == 0) {
                    for (int k = 0; k < max; k++) {
                        barCodePattern[patternCounter++] = BAR_TRUE;
                    }
                } else {
                    for (int k = 0; k < max; k++) {
                        barCodePattern[patternCounter++] = BAR_FALSE;
                    }
                }
            }

            /* stop pattern */
            barCodePattern[patternCounter++] = BAR_TRUE;
            // Together with the write just above, these 13 writes form runs of 2 bars, 3 spaces, 3
            // bars, 1 space, 1 bar, 1 space and 2 bars. The final write does not advance
            // patternCounter, which then points at index patternSize - 1, the last byte of the
            // array.
            barCodePattern[patternCounter++] = BAR_TRUE;
            barCodePattern[patternCounter++] = BAR_FALSE;
            barCodePattern[patternCounter++] = BAR_FALSE;
            barCodePattern[patternCounter++] = BAR_FALSE;
            barCodePattern[patternCounter++] = BAR_TRUE;
            barCodePattern[patternCounter++] = BAR_TRUE;
            barCodePattern[patternCounter++] = BAR_TRUE;
            barCodePattern[patternCounter++] = BAR_FALSE;
            barCodePattern[patternCounter++] = BAR_TRUE;
            barCodePattern[patternCounter++] = BAR_FALSE;
            barCodePattern[patternCounter++] = BAR_TRUE;
            barCodePattern[patternCounter] = BAR_TRUE;

        } catch (Exception ex) {
            // Every failure inside the block ends here as ErrorNo.Value. That includes an index
            // outside patterns or past the end of barCodePattern. Execution then still continues
            // to setInternalValue below.
            errorNo = ErrorNo.Value;
        }
        // Runs after a success and after a caught exception, but not after the GS1Fixed length
        // return. If the failure came before optimizeCodesets ran, internalString still holds the
        // text from the previous call.
        barCodeProp.setInternalValue(internalString);
    }

    /**
     * 現在、バーコードに割り当てられている値を返します。
     * @return 文字列の値を返す
     */
    public String getValue()
    {
        // Returns the padded text that setValue stored, with the GS1Fixed last char already
        // replaced. It is assigned only once setValue gets past the copy step, so a null pVal
        // leaves the previous value in place.
        return barCodeString;
    }

    /**
     * Code128関連の最適化処理をします。
     * @param barCodeSrc バーコード文字列
     * @return パターンを含む最適化された文字列
     */
    private String optimizeCodesets(String barCodeSrc)
    {
        int start = 0;
        int currentMode;
        Codeset newCodeset;
        int temp;
        int tempLength;
        // output and tempChar both get 2n+8 chars for an n-char source. That leaves room for the
        // prepended tilde and for lookups of up to six chars, the length of "~CODEA" or "~SHIFT",
        // past the end of the text. Such lookups compare against the '\0' fill, which no table
        // text contains.
        char[] output = new char[(barCodeSrc.length()<<1) + 8];

        // This copy is overwritten from index 0 as message characters are collected below. Only
        // the first blockSize chars end up in internalString.
        for(int i= 0;i < barCodeSrc.length();++i)
            output[i] = barCodeSrc.charAt(i);

        char[] tempChar = new char[(barCodeSrc.length()<<1) + 8];
        // GS1Fixed ignores the configured codeset and starts in C, whose table entries are all
        // two-digit pairs. An all-digit 49-char value therefore packs 48 digits as 24 pairs, and
        // the odd last digit is found in another codeset.
        newCodeset = barCodeProp.getCodeset();
        if (barCodeProp.getType() == BarCodeType.GS1Fixed) {
            newCodeset = Codeset.CodesetC;
        }
        /* codeset A input without a leading tilde gets one prepended */
        // With codeset A an empty barCodeSrc throws at charAt(0), which setValue reports as
        // ErrorNo.Value. The prepended '~' alone matches no entry and is consumed by the scanPos
        // == 0 branch below. If the source text forms a token with it, as "NUL" would make "~NUL",
        // that token is encoded instead.
        if ((newCodeset == Codeset.CodesetA) && (barCodeSrc.charAt(0) != '~')) {
            tempChar[0] = '~';
            // start = 1 marks that the tilde was added here. The scan loop uses it to tell this
            // tilde apart from one the caller typed.
            start = 1;
            tempLength = 1;
        } else
            tempLength = 0;
        for (temp = 0; temp < barCodeSrc.length(); temp++) {
            tempChar[tempLength + temp] = barCodeSrc.charAt(temp);
        }
        // tempLength includes a prepended tilde. In codeset A, input that does not begin with '~'
        // is therefore scanned as n+1 chars.
        tempLength = tempLength + barCodeSrc.length();
        // codes receives two chars for each encoded symbol: the start code of its codeset (104 to
        // 106), then its weight plus one. At most n+1 symbols come out of n+1 scanned chars, so
        // 2n+8 also fits the two zero terminators.
        char[] codes = new char[(barCodeSrc.length()<<1) + 8];        /* array of used codes in string */

        /* longest symbols first */
		for(int i=0;i< 311;i++){
			// Exchange sort by textLength, longest first, covering all 312 entries (103 weights
			// times three codesets, plus three extra). The searches below therefore try "~CODEA"
			// before shorter texts and digit pairs before single digits. The sort reorders the
			// shared symbols field in place on every call, and once the field is sorted the strict
			// < means no further swaps happen.
			for(int j=i+1;j< 312;j++){
				if(symbols[i].textLength < symbols[j].textLength){
                    Code128Entry t = symbols[i];
					symbols[i] = symbols[j];
                    symbols[j] = t;
				}
			}
		}

        // In the table, mode 0 holds the control tokens, mode 1 the lower case letters and mode 2
        // the digit pairs, which correspond to codesets A, B and C. The code relies on a Codeset's
        // value being one more than its mode number.
        currentMode = newCodeset.getValue() - 1;

        int blockSize = 0;
        int codeCount = 0;
        int scanPos = 0;
        // Each pass consumes at least one char of tempChar, so the loop ends. scanPos counts the
        // passes and is only used to recognise the first one.
        for (int blockstart = 0; blockstart < tempLength; /* advanced in the body */) {
            // First search: the first entry, longest first, whose mode is the current one and
            // whose text equals the input at blockstart. Staying in the current codeset avoids
            // switches, so in B the input "12" becomes two B symbols rather than one C pair. The
            // text != null test stops at the sentinel before its text is read.
            for(temp = 0; (symbols[temp].text!=null) && !((symbols[temp].mode == currentMode) && symbols[temp].text.equals( new String(tempChar, blockstart, symbols[temp].textLength) )) ;temp++)
                ;
            /* nothing found in the current codeset, so search all codesets */
            if (symbols[temp].text == null) {
                // Runs only when the current codeset has no match, and then searches every mode.
                // In C an odd trailing digit such as the "5" ending "12345" has no pair, so it is
                // found here in A or B.
                for(temp = 0;(symbols[temp].text!=null) &&!(symbols[temp].text.equals(new String(tempChar,blockstart,symbols[temp].textLength)));temp++)
                    ;
            }

            /* printable characters are collected for the message text */
            if ((symbols[temp].textLength<=2)
                    && (tempChar[blockstart] >= 0x20)
                    && (tempChar[blockstart] != 0x7F)){
                // Only one- and two-char symbols that start with a printable char reach the
                // message text. Tokens such as "~NUL" or "~CODEC" never show, while a C pair shows
                // as its two digits. Parentheses are also added here, even for types whose branch
                // below skips encoding them.
                if (!"~~".equals( new String( tempChar,blockstart,2))) {
                    // For a matched pair such as "12" both digits are appended and blockSize grows
                    // by 2, so the message text mirrors the input chars rather than the symbol
                    // count.
                    String tempS = new String(tempChar,blockstart,symbols[temp].textLength);

                    for(int i= 0;i<tempS.length();++i)
                        output[blockSize + i] = tempS.charAt(i);
                    blockSize+=symbols[temp].textLength;

                } else {
                    // An escaped tilde "~~" shows as a single '~' in the message text, although it
                    // was matched as a two-char symbol.
                    output[blockSize] = '~';
                    blockSize++;
                }
            }

            /* A Leading tilde will be converted to CODE_A here */
            if ((scanPos == 0) && (tempChar[blockstart] == '~') && (symbols[temp].text == null) && (start != 0)) {
                // The prepended tilde matched nothing, so it only selects codeset A and is
                // dropped. The start != 0 test limits this to the tilde added above and never
                // applies to one the caller typed.
                currentMode = 0;
                ++blockstart;
            } else if (symbols[temp].text == null) {
                // A char that matches no entry in any codeset is skipped without a symbol. Such
                // input is dropped rather than reported through errorNo.
                ++blockstart;
            } else if (!(barCodeProp.getType() ==  BarCodeType.Code128) && ((tempChar[blockstart] == '(') || (tempChar[blockstart] == ')'))) {
                /* parentheses are not encoded */
                ++blockstart;
            } else {
                // A match consumes its whole text and makes its mode current, so the following
                // lookups prefer the codeset that was just used, even when the second search found
                // it.
                blockstart += symbols[temp].textLength;
                currentMode = symbols[temp].mode;                    /* update the current codeset */
                // The codeset tokens only change currentMode and emit nothing. The switch symbols
                // themselves are produced later, from the start-code halves of the pairs, wherever
                // the codeset changes.
                if (symbols[temp].text.equals("~CODEA")) {
                    currentMode = 0;
                } else if (symbols[temp].text.equals("~CODEB")) {
                    currentMode = 1;
                } else if (symbols[temp].text.equals("~CODEC")) {
                    currentMode = 2;
                } else {
                    /* pairs of start code and symbol value */
                    codes[codeCount++] = (char) (symbols[temp].mode + 104);
                    // mode + 104 gives 104, 105 or 106 for A, B or C, and weight + 1 keeps every
                    // value non-zero. For example, 'a' in B has weight 65 and gives the pair 105,
                    // 66.
                    codes[codeCount++] = (char) (symbols[temp].weight + 1);
                }
            }
            scanPos++;
        }

        output[blockSize] = 0;
        // The '\0' written at output[blockSize] is not part of the text, which takes exactly
        // blockSize chars. For "a~CODEC1234" in B, internalString becomes "a1234".
        internalString = new String(output,0, blockSize);

        // Two zeros follow the last pair. The loop below stops when it reads 0 as a start code,
        // which a real pair never has. With no pairs at all, codes[0] is 0, the loop does nothing
        // and the result is a single '\0'.
        codes[codeCount + 1] = 0;
        codes[codeCount] = 0;

        // codes[0] stays as the first pair's start code and becomes the start symbol, and the loop
        // rewrites the array in place from index 1. The first pair never needs a switch, so the
        // write index stays at or behind pair and no unread char is overwritten.
        int codeLength = 1;
        char codeset = codes[0];

        for (int pair = 0; codes[pair] != 0; pair += 2) {
            // A codeset change inserts one switch value, which is the table weight plus one. 101
            // is "~CODEB" at weight 100 in A, 100 is "~CODEC" at 99, and 102 is "~CODEA" at 101 in
            // B and C. Each inner switch also updates codeset to the new start code.
            if (codeset != codes[pair]) {/* if the next value will be another codeset we need to insert a switch */
                switch (codeset) {
                    case 104 : /* CODE_A */
                        switch (codeset = codes[pair]) {                /* search what the next codeset is */
                            case 105 : /* if B */  codes[codeLength] = 101; break;
                            case 106 : /* if C */  codes[codeLength] = 100; break;
                            default :                                      break;
                        }
                        break;
                    case 105 : /* CODE_B */
                        switch (codeset = codes[pair]) {                /* search what the next codeset is */
                            case 104 : /* if A */  codes[codeLength] = 102; break;
                            case 106 : /* if C */  codes[codeLength] = 100; break;
                            default :                                      break;
                        }
                        break;
                    case 106 : /* CODE_C */
                        switch (codeset = codes[pair]) {                /* search what the next codeset is */
                            case 104 : /* if A */  codes[codeLength] = 102; break;
                            case 105 : /* if B */  codes[codeLength] = 101; break;
                            default :                                      break;
                        }
                        break;
                    default :
                        break;
                }

                codeLength++;
            }
            // Copies the pair's value after any inserted switch, so each data value follows the
            // switch into its codeset.
            codes[codeLength] = codes[pair + 1];
            codeLength++;
        }
        // For "a~CODEC1234" in B, the pairs 105,66 106,13 106,35 become 105, 66, 100, 13, 35.
        // Those are Start B, 'a', the switch to C, "12" and "34", each one above its symbol value.
        return new String(codes,0,codeLength);
    }

    /**
     * バーコードの幅を計算する。
     */
    @Override
    protected void calcBarWidth()
    {
        // At 90 or 270 degrees the bars lie along the Y axis, so the Y resolution is used for the
        // module width.
        double dpix = barCodeProp.getDpiX();
        if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            dpix = barCodeProp.getDpiY();
        }

        // The requested total width, in millimetres as the 5.08 mm reserve below shows, is shared
        // between the modules and the quiet zones.
        double size = barCodeProp.getInternalBarWidth();
        double modules = patternSize;

        // With no quiet zone set, two zones are reserved the same way calcBarCodeSize sizes them,
        // each max(2.54 mm, ten modules). A trial module of at least 0.254 mm makes ten modules
        // wider than 2.54 mm, so 20 modules are added; otherwise 5.08 mm is taken off. For 50 mm
        // and 57 modules: 44.92/57 = 0.788, so 50/77 = 0.649 mm.
        if(barCodeProp.getQuiet() == 0.0d) {
            double ratio = (size - 5.08d) / modules;
            if (ratio < 0.254d)
                size -= 5.08d;
            if (ratio >= 0.254d)
                modules += 20;
        } else {
            // An explicit quiet zone is taken off the width twice, once for each side, before
            // dividing by the modules.
            size = size - (barCodeProp.getInternalQuiet() * 2.0d);
        }

        double module = size/modules;

        // A width that leaves nothing for the modules falls back to 0.191 mm. Otherwise a module
        // narrower than one pixel is raised to one pixel: at the real resolution for pixel units,
        // and at 96 dpi for every other unit.
        if(module <= 0.0d)
            module = 0.191;
        else if(barCodeProp.getUnit() == Unit.Pixel) {
            if(ConvertUnits.internalConvertUnit(Unit.Millimeter,Unit.Pixel,module,dpix) < 1.0)
                module = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1.0, dpix);
        } else {
            //バーコードの幅を最小幅の1に制限
            if (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, module, 96) < 1.0)
                module = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 1.0, 96);
        }
        // Stores the module width in the user's unit through setElement. calcBarCodeSize calls
        // this method only when a bar width is set, and then reads the element back.
        barCodeProp.setElement(ConvertUnits.convertUnit(Unit.Millimeter, barCodeProp.getUnit(), module, dpix));
    }

    /**
     * スケールサイズの取得
     * @return サイズ
     */
    @Override
    protected BarCodeSizeD getScaleSize()
    {
        double dpix = barCodeProp.getDpiX();
        if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            dpix = barCodeProp.getDpiY();
        }

        double newWidth;
        double newHeight;

        // Works in whole pixels: the element is cast to int, so any fraction of a pixel is dropped
        // before the width is computed.
        int element = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter,Unit.Pixel,barCodeProp.getInternalElement(),dpix);
        int quiet;
        // The default quiet zone is the larger of 2.54 mm in pixels, dpix*2.54/25.4 (9.6 at 96
        // dpi), and ten elements, cast to int. At 96 dpi with a 2 px element it is 20 px.
        if(barCodeProp.getInternalQuiet() == 0.0d)
            quiet = (int)Math.max((dpix*2.54d/25.4d),element*10.0d);
        else
            quiet = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter,Unit.Pixel,barCodeProp.getInternalQuiet(),dpix);

        // Converts pixels back to millimetres. 57 modules of 2 px plus two 20 px zones at 96 dpi
        // give 154*25.4/96, about 40.7 mm.
        newWidth = (patternSize*element + quiet*2.0d)*25.4d/dpix;

        // barCodeSize is already stored swapped for 90 and 270 degrees, so its width is the bar
        // height there. The swap below then returns a size in that same rotated frame.
        if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270))
            newHeight = barCodeSize.getWidth();
        else
            newHeight = barCodeSize.getHeight();

        if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            double temp = newWidth;
            newWidth = newHeight;
            newHeight = temp;
        }

        return new BarCodeSizeD(newWidth,newHeight);
    }

    /**
     * バーコードサイズを計算、ステートをチェック
     * @return ステート
     */
    @Override
    protected boolean calcBarCodeSize()
    {
        // patternSize 0 means no pattern has been sized yet. If no size is stored either, a 200 by
        // 100 pixel placeholder is stored in millimetres, and false tells the caller that nothing
        // could be measured.
        if ((patternSize == 0) && (barCodeSize.getWidth() == 0)) {
            barCodeSize = new BarCodeSizeD(
                    ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 200.0d, barCodeProp.getDpiX()),
                    ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, 100.0d, barCodeProp.getDpiY()));
            return false;
        }

        // calculate the element width if a bar width is set
        if (barCodeProp.getBarWidth() != 0) {
            // calcBarWidth stores the element through setElement, which the element lookup below
            // then picks up.
            calcBarWidth();
        }

        double element, width, height, dpix, dpiy;

        dpix = barCodeProp.getDpiX();
        dpiy = barCodeProp.getDpiY();

        // Same swap as in calcBarWidth and draw: for rotated output dpix applies across the bars
        // and dpiy along their height and the text.
        if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            dpix = barCodeProp.getDpiY();
            dpiy = barCodeProp.getDpiX();
        }

        // In pixel units, the element set by the user or by calcBarWidth is turned into
        // millimetres. A value of zero or less falls back to the internal element.
        if (barCodeProp.getUnit() == Unit.Pixel) {
            double p = barCodeProp.getElement();

            p = ConvertUnits.internalConvertUnit(barCodeProp.getUnit(), Unit.Pixel, p, dpix);
            if (p <= 0)
                element = barCodeProp.getInternalElement();
            else
                element = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, p, dpix);
        } else {
            element = barCodeProp.getInternalElement();
        }

        double quiet;
        // Default quiet zone: the larger of 2.54 mm and ten elements. For a 0.5 mm element each
        // zone is 5 mm.
        if(barCodeProp.getQuiet() == 0)
            quiet = Math.max(2.54,element*10.0);
        else
            quiet = barCodeProp.getInternalQuiet();

        double internalCharSize = barCodeProp.getInternalCharSize();
        // A character size below 0.352778 mm, one typographic point, is raised to it. With no size
        // set, the text is eight elements high, 4 mm for a 0.5 mm element.
        if ((internalCharSize > 0) && (internalCharSize < 0.352778d))
            internalCharSize = 0.352778d;

		// charHeight is kept in a field because draw reads it to get the font size in pixels.
		charHeight = (internalCharSize > 0) ? internalCharSize : element*8;

        double size = ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Point, charHeight, dpiy);
        // The int size is only used to construct the Font and is at least 1. deriveFont then
        // brings back the fractional point size.
        int fontSize = (int)size;
        if (fontSize == 0)
            fontSize = 1;

        Font newFont = new Font(barCodeProp.getFont().getName(),barCodeProp.getFont().getStyle(),fontSize);
        newFont = newFont.deriveFont((float)size);
        barCodeProp.setFont(newFont);

        /* height of one message line in mm */
        double lineHeight = ConvertUnits.internalConvertUnit(Unit.Point, Unit.Millimeter, barCodeProp.getFont().getSize2D(), dpiy)
                * ConvertUnits.convertFromFontSize(null, barCodeProp.getFont());

        // The bar height is the set value, or else 15% of the pattern length with a 5 mm minimum.
        // 57 modules of 0.5 mm give 4.275 mm, so 5 mm is used.
        if(barCodeProp.getBarHeight() != 0.0d)
            height = barCodeProp.getInternalBarHeight();
        else
            height = Math.max(5.0d,(patternSize*element*0.15d));

        // Shown text adds one lineHeight, or two for GS1Fixed, whose text draw splits over two
        // rows.
        if(barCodeProp.getShowMessage())
            height = height + ((barCodeProp.getType() == BarCodeType.GS1Fixed) ? 2.0d*lineHeight : lineHeight);

        double makeup;
        double toFit;
        // toFit and makeup are pixel corrections to bar and space widths. If adding them would
        // leave an element of zero or less, both are dropped. Otherwise they are converted again
        // into millimetres so they match element.
        toFit = ConvertUnits.internalConvertUnit(Unit.Pixel, barCodeProp.getUnit(), barCodeProp.getBlackBarRevision(), dpix);
        makeup = ConvertUnits.internalConvertUnit(Unit.Pixel, barCodeProp.getUnit(), barCodeProp.getWhiteBarRevision(), dpix);

        if((ConvertUnits.internalConvertUnit(Unit.Millimeter,barCodeProp.getUnit(),element,dpix) + toFit + makeup) <= 0.0d)
            toFit = makeup = 0.0d;

        if((toFit != 0.0d) || (makeup != 0.0d)) {
            toFit = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, barCodeProp.getBlackBarRevision(), dpix);
            makeup = ConvertUnits.internalConvertUnit(Unit.Pixel, Unit.Millimeter, barCodeProp.getWhiteBarRevision(), dpix);
        }

        // index counts the modules equal to ElementType.Bar's value. Bars widen by toFit and
        // spaces by makeup, and both quiet zones are added. With no corrections, 57 modules of 0.5
        // mm and 5 mm zones give 28.5 + 10 = 38.5 mm.
        int index = 0;
        for (int i = 0; i < patternSize; i++) {
            if (barCodePattern[i] == ElementType.Bar.getValue())
                index++;
        }

        width = index*(element + toFit) + (2*quiet);
        index = patternSize - index;
        width = width + index*(element + makeup);

        // Rotated sizes are stored height first, and getScaleSize and draw undo this.
        if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            barCodeSize = new BarCodeSizeD(height, width);
        } else {
            barCodeSize = new BarCodeSizeD(width, height);
        }
        barCodeProp.setBarCodeSize(barCodeSize);

        return true;
    }

    /**
     * バーコード描画
     * @param graphics グラフィック
     * @param paint モード設定
     */
    @Override
    protected void draw(BarCodeGraphics graphics,boolean paint)
    {
        double width;
        double height;
        double element;
        double quiet;
        double toFit;
        double makeup;
        double dpix,dpiy;
        double pY;
        Unit unit;
        // The transform is taken before super.draw so it can be put back at the end of the method.
        AffineTransform transform = graphics.getTransform();

        super.draw(graphics, paint);

        dpix = barCodeProp.getDpiX();
        dpiy = barCodeProp.getDpiY();

        // Drawing is in the unrotated frame, so the swap matches calcBarCodeSize.
        if ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            dpix = barCodeProp.getDpiY();
            dpiy = barCodeProp.getDpiX();
        }

        // Every length below is in pixels for pixel units and in millimetres for any other unit.
        unit = Unit.Pixel;
        if(barCodeProp.getUnit() != Unit.Pixel)
            unit = Unit.Millimeter;

        // fontSize is in pixels and comes from charHeight, which calcBarCodeSize sets.
        int fontSize = (int)ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, charHeight, dpiy);
        double fontRatio = ConvertUnits.convertFromFontSize(graphics.getGraphics(), barCodeProp.getFont());
        // For now, width holds the height of one text line: the font's point size times the font
        // ratio, converted to unit. It is reused for the bar height further down.
        width = barCodeProp.getFont().getSize2D() * fontRatio;
        width = ConvertUnits.convertUnit(Unit.Point, unit, width, dpiy);

        // Each character cell is 5/8 of the line height. The advance to a second line is the full
        // line height, or 0 when no text is shown.
        double charWidth = width/8.0d*5.0d;
        height = barCodeProp.getShowMessage() ? width : 0.0d;
        element = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalElement(), dpix);
        // In pixels, an element that truncates to zero is drawn one pixel wide.
        if((unit == Unit.Pixel) && ((int)element == 0))
            element = 1.0d;

        toFit = ConvertUnits.internalConvertUnit(Unit.Pixel, unit, barCodeProp.getBlackBarRevision(), dpix);
        makeup = ConvertUnits.internalConvertUnit(Unit.Pixel, unit, barCodeProp.getWhiteBarRevision(), dpix);
        if((element + toFit + makeup) <= 0.0d)
            toFit = makeup = 0.0d;

        // width now becomes the bar height, following the same rule as calcBarCodeSize: the set
        // height, or 15% of the pattern length with a 5 mm floor, both in unit.
        if(barCodeProp.getBarHeight() != 0.0d)
            width = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalBarHeight(), dpiy);
        else
            width = Math.max(ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 5.0, dpiy), patternSize*element*0.15);

        if(barCodeProp.getQuiet() == 0)
            quiet = Math.max(ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, 2.54, dpix), element*10);
        else
            quiet = ConvertUnits.internalConvertUnit(Unit.Millimeter, unit, barCodeProp.getInternalQuiet(), dpix);

        // Same board width as in calcBarCodeSize: bar modules are element + toFit wide, space
        // modules element + makeup wide, and two quiet zones are added. The sums are built in unit
        // and converted to millimetres.
        int index = 0;
        for(int i=0;i<patternSize;++i) {
            if (barCodePattern[i] == ElementType.Bar.getValue())
                index++;
        }
        double boardW = (index * (element + toFit)) + (2*quiet );

        index = patternSize - index;
        boardW = ConvertUnits.internalConvertUnit(unit,Unit.Millimeter,boardW,dpix);
        boardW = boardW + ConvertUnits.internalConvertUnit(unit,Unit.Millimeter,index*(element + makeup),dpix);
        // The board height adds one text line to the bars, or two for GS1Fixed to match its two
        // rows of text.
        double boardH = ConvertUnits.internalConvertUnit(unit,Unit.Millimeter,(barCodeProp.getType() == BarCodeType.GS1Fixed) ?  (width + (2.0*height)) : (width + height),dpiy);
        // The background is filled at the origin in pixels, covering the whole board.
        Rectangle2D.Double rctBrd = new Rectangle2D.Double(0, 0,ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, boardW, dpix),ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, boardH, dpiy));
        graphics.fillRect(barCodeProp.getBackColor(), rctBrd);

        if((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) {
            double swap = boardW;
            boardW = boardH;
            boardH = swap;
        }
        // Stores the size actually drawn, swapped for rotation as in calcBarCodeSize. The text
        // centring below reads it back.
        barCodeSize = new BarCodeSizeD(boardW,boardH);
        barCodeProp.setBarCodeSize(barCodeSize);

        double barW = 0;
        index = 0;
        // Every module is laid out as element + toFit, and barW collects the difference (toFit -
        // makeup) for each space passed, so spaces end up element + makeup wide. With element 2,
        // toFit 1 and makeup 0, the pattern bar, space, bar puts the second bar at quiet + 6 - 1 =
        // quiet + 5.
        for(int i=0;i < patternSize;++i ) {
            if(barCodePattern[i] == ElementType.Bar.getValue()) {
                barW += (element + toFit - (element + makeup))*index;
                // Each bar module is filled on its own, element + toFit wide and as tall as the
                // bars. Adjacent bar modules are not merged into one rectangle.
                fillRect(graphics, (i*(element + toFit)) + quiet - barW, 0.0d, element + toFit, width, unit, dpix, dpiy);
                index = 0;
            } else
                index++;
        }

        if(barCodeProp.getShowMessage()) {
            if(barCodeProp.getType() == BarCodeType.GS1Fixed) {
                try {
                    // The text is "(" + 2 + ")" + 6 + "-" + 28 + "-" + 1 + "-" + 6 + "-" + 1
                    // characters, 50 in all. It is taken from internalString indices 0 to 43,
                    // which is why setValue requires at least 44 characters.
                    String temp = "(";
                    temp += internalString.substring(0,2);
                    temp += ")";
                    temp += internalString.substring(2,8);
                    temp += "-";
                    temp +=  internalString.substring(8,36);
                    temp += "-";
                    temp += internalString.substring(36,37);
                    temp += "-";
                    temp += internalString.substring(37,43);
                    temp += "-";
                    temp += internalString.substring(43,44);

                    boardW = ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) ? barCodeSize.getHeight() : barCodeSize.getWidth();
                    barW = 0;
                    double lineStart = 0;
                    // Left starts both rows at the quiet zone. Center centres a 33-character row
                    // on the board, converting boardW to pixels for pixel units. Any other
                    // alignment starts at 0.
                    switch(barCodeProp.getMessageAlign()) {
                        case Left:
                            barW = quiet;
                            lineStart = quiet;
                            break;
                        case Center:
                            if(unit == Unit.Pixel)
                                lineStart = barW = (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, boardW, dpix) - (33*charWidth))/2.0d;
                            else
                                lineStart = barW = (boardW - (33*charWidth))/2.0d;
                            break;
                        default:
                            break;
                    }

                    /* the first 33 characters on the first line, the rest on the second */
                    pY = width;
                    for(int i=0; i < 33;++i) {
                        drawString(graphics, barW, pY, temp.substring(i,i + 1), unit, dpix, dpiy, fontSize);
                        barW = barW + charWidth;
                    }

                    // The second row restarts at lineStart, one line lower, and holds the
                    // remaining 17 of the 50 chars.
                    index = temp.length();
                    barW = lineStart;
                    pY = pY + height;

                    for(int i=33;i < index;++i) {
                        drawString(graphics, barW, pY, temp.substring(i,i + 1), unit, dpix, dpiy, fontSize);
                        barW = barW + charWidth;
                    }
                } catch (Exception ex) {
                    // Any failure here, such as an internalString shorter than 44, returns at
                    // once. That skips drawDemoString and the setTransform below.
                    return;
                }
            } else {
                // Other types always centre the whole message on one row and ignore the message
                // alignment. Ten chars of 2 mm on a 40 mm board start at (40 - 20) / 2 = 10 mm.
                index = internalString.length();
                boardW = ((barCodeProp.getRotate() == Rotate.Rotate90) || (barCodeProp.getRotate() == Rotate.Rotate270)) ? barCodeSize.getHeight() : barCodeSize.getWidth();
                if(unit == Unit.Pixel)
                    barW = (ConvertUnits.internalConvertUnit(Unit.Millimeter, Unit.Pixel, boardW, dpix) - (index*charWidth))/2.0d;
                else
                    barW = (boardW - (index*charWidth))/2.0d;

                pY = width;
                for(int i=0;i < index;++i) {
                    drawString(graphics, barW, pY, internalString.substring(i,i + 1), unit, dpix, dpiy, fontSize);
                    barW = barW + charWidth;
                }
            }
        }

        // Called after the bars and text have been painted, so anything it draws goes on top of
        // them.
        drawDemoString(graphics,unit,dpix,dpiy);

        // Puts back the transform taken before super.draw, undoing any change made to it during
        // drawing.
        graphics.setTransform(transform);
    }

}
