/*
 * Plain holder for element settings: barcode, encoding, lock, print and rotation values, plus a
 * data-source binding whose column and row indices default to -1.
 */
package com.telrovex.powergrid.ui.view.stv.core;

public class Property {
    public int barcodeType = 0,encoding=0,barckgroundTransparency=0;
    public int blankSpace= 4,errorCorrectionLevel=1,isLock=0;
    public int isPrinter=1,rate=0;
    public String dataSourceColName = "";//数据源绑定的列名称
    public int dataSourceColIndex = -1;//数据源绑定的列索引
    public int dataSourceRowIndex = -1;//数据源绑定的行索引
    public int datamode=0;//绑定数据类型
}
