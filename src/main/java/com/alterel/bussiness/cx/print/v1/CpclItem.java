/*
 * Each CpclItem holds one CPCL print instruction, and its type decides which fields mean anything:
 * a label area size, an alignment, spacing, magnification, bold, or a positioned text string. Each
 * constructor fills only the fields that match the type it is given. A list of these items is
 * built first and then replayed in order to the printer, so the order of items in the list is the
 * order in which commands are sent.
 */
package com.alterel.bussiness.cx.print.v1;

public class CpclItem {
    public static final int AREASIZE = 0X01;//打印头尺寸
    public static final int ALIGN = 0X02;//对齐方式
    public static final int BOLD = 0X03;//是否加粗
    public static final int TEXT = 0X04;//字符信息
    public static final int SP = 0X05;//字符间距
    public static final int MAG = 0X06;//字符放大

    /**
     * Stays 0 when the size or text constructor gets a type that does not match it; an item with
     * type 0 matches no command when it is printed.
     */
    private int type;//当前标签类型：1/AREASIZE;2/ALIGN;3/BOLD;4/TEXT;5/SP;6/MAG

    private int sizeWidth;//横向点数
    private int sizeHeight;//纵向点数

    private String align;//LEFT /RIGHT /CENTER

    private int textX;//文字的 X 位置
    private int textY;//文字的Y位置

    private String textValue;//需要输出的字符串

    /**
     * sp, mag and bold are kept as strings because they are passed straight on to the printer
     * library as strings.
     */
    private String sp;//字符间距
    private String mag;//字符放大
    private String bold;

    /**
     * Only AREASIZE is stored; any other type leaves type at 0 and both sizes at 0.
     */
    public CpclItem(int type, int sizeWidth, int sizeHeight) {

        if(type==AREASIZE) {
            this.type = type;
            this.sizeWidth = sizeWidth;
            this.sizeHeight = sizeHeight;
        }

    }

    /**
     * Unlike the other constructors, this one always records type, and it routes the single string
     * into align, sp, mag or bold. For TEXT or AREASIZE the type is kept but the string is
     * dropped.
     */
    public CpclItem(int type, String  align) {
        this.type = type;
        if(type == ALIGN) {
            this.align = align;
        }else if(type == SP){
            this.sp = align;
        }else if(type == MAG){
            this.mag = align;
        } else if(type==BOLD){
            this.bold = align;
        }

    }

    /**
     * Only TEXT is accepted; for any other type the item keeps type 0 with no coordinates or text.
     */
    public CpclItem(int type, int textX, int textY, String textValue){

        if(type == TEXT) {
            this.type = TEXT;
            this.textX = textX;
            this.textY = textY;
            this.textValue = textValue;
        }

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public int getSizeWidth() {
        return sizeWidth;
    }

    public void setSizeWidth(int sizeWidth) {
        this.sizeWidth = sizeWidth;
    }

    public int getSizeHeight() {
        return sizeHeight;
    }

    public void setSizeHeight(int sizeHeight) {
        this.sizeHeight = sizeHeight;
    }

    public int getTextX() {
        return textX;
    }

    public void setTextX(int textX) {
        this.textX = textX;
    }

    public int getTextY() {
        return textY;
    }

    public void setTextY(int textY) {
        this.textY = textY;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getMag() {
        return mag;
    }

    public void setMag(String mag) {
        this.mag = mag;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }
}
