/*
 * Holds one label's editable state: paper size and margins, print settings through PrintInfo, RFID
 * and spreadsheet data settings, and the list of drawable elements. Elements live in a
 * CopyOnWriteArrayList, so getElement and clone walk a snapshot and are not disturbed when another
 * thread adds an element mid-walk. AddElement appends under a lock, refreshes ElementCount and,
 * when an ElementHandler is set, notifies it at once. clone builds a new Label through the
 * constructor, copies the settings one by one and clones every element into the new list.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Label implements Cloneable, Serializable {
    public int rfidMode = 0;// 0-不启用，1-RFID内容
    public int rfidDataMode = 0;  // 0-不步进，1-递增，2-递减
    public String rfidContent = ""; // rfid内容，动态标签
    public long rfidDataStep = 0; // 每次步进变化的值
    public int rfidDataSourceColIndex = -1;  // Excel数据动态列索引，默认 -1 表示 不关联，一般从 0 开始
    // Excel数据，动态标签
    public List<List<String>> excelDataSource = new ArrayList<>();
    /**
     * The default ID comes from the current time in milliseconds; the constructor keeps it, and
     * clone copies the source's ID, so a copy carries the same ID.
     */
    public String LabelId = "new_puty" + System.currentTimeMillis();// 标签ID
    public int rowId = -1;// 如果是excel生成的标签 表示对应excel的第几行
    public String[] colNameStrings;// 所有列的名字
    public String LabelName = "";// 标签别名
    public int isLock = 0;// 是否锁定
    public int rfidisLock = 0;// 是否锁定
    public int isMunSelect = 0;
    public float scale = 1;// 放大显示bitmap的比例
    public float dpih = 0;
    public float dpihscale = 0;
    public float share_againscale = 1;
    public float Width = 70;// 标签宽度
    public float Height = 50;// 标签的高度
    public double offsetX = -0.5;
    public double offsetY = 0.0;
    public int fixedLength = 0;
    public int alignment = 0;
    public float leftMargin = 0;
    public float topMargin = 0;
    public float labelHeight;
    public String backGroundImageUrl = "";
    public String preview_image;//预览图片
    public PrintInfo printInfo = new PrintInfo();// 标签纸的相关信息
    public boolean isNotSave = false;
    public String DataSourcePath = "";
    public int ElementCount = 0;// 元素个数
    public String updateTime;
    public int mirrorLabelType; // 1-翻转
    public float scalingRatio = 1; // 尺寸倍率，布局使用
    public int isCableLabelInt = 0; // 0-普通，1-电缆
    public int tailDirectionInt = 1;// 0-上,1-下,2-左,3-右
    public double tailLengthDouble = 0.0;
    public List<BaseElement> Elements = new CopyOnWriteArrayList<>();
    public Handler ElementHandler;
    /**
     * Held only around the list add in AddElement, not while the count is updated or the handler
     * runs.
     */
    Lock lock = new ReentrantLock();

    /**
     * 标签克隆
     */
    @Override
    public Label clone() throws CloneNotSupportedException {
        // The constructor sets only name, width and height; the values below are copied after it,
        // and fields left out, such as ElementHandler, dpih, dpihscale and share_againscale, keep
        // the new object's defaults.
        Label label = new Label(this.LabelName, this.Width, this.Height);
        label.backGroundImageUrl = this.backGroundImageUrl;
        label.updateTime = this.updateTime;
        // PrintInfo is cloned rather than shared, and its blankArea and printCopies are then
        // copied onto the clone.
        label.printInfo = this.printInfo.clone();
        // The column-name array is shared by reference, so changing an entry through one label
        // shows in the other.
        label.colNameStrings = this.colNameStrings;
        label.DataSourcePath = this.DataSourcePath;
        label.leftMargin = this.leftMargin;
        label.LabelId = this.LabelId;
        label.scale = this.scale;
        label.topMargin = this.topMargin;
        label.isLock = this.isLock;
        label.rfidisLock = this.rfidisLock;
        label.isNotSave = this.isNotSave;
        label.Width = this.Width;
        label.Height = this.Height;
        label.fixedLength = this.fixedLength;
        label.printInfo.blankArea = this.printInfo.blankArea;
        label.alignment = this.alignment;
        label.offsetX = this.offsetX;
        label.offsetY = this.offsetY;
        label.printInfo.printCopies = this.printInfo.printCopies;
        label.isMunSelect = this.isMunSelect;
        label.mirrorLabelType = this.mirrorLabelType;
        label.labelHeight = this.labelHeight;
        label.scalingRatio = this.scalingRatio;
        label.isCableLabelInt = this.isCableLabelInt;
        label.tailDirectionInt = this.tailDirectionInt;
        label.tailLengthDouble = this.tailLengthDouble;
        label.rfidMode = this.rfidMode;
        label.rfidDataMode = this.rfidDataMode;
        label.rfidContent = this.rfidContent;
        label.rfidDataStep = this.rfidDataStep;
        label.rfidDataSourceColIndex = this.rfidDataSourceColIndex;
        // Only the outer list is new; each row list is still shared with the source label.
        label.excelDataSource = new ArrayList<>(this.excelDataSource);
        label.rowId = this.rowId;

        for (BaseElement element : this.Elements) {
            // Each source element first takes this label's scale so its copy carries it; every
            // entry must be an Element or the cast throws ClassCastException.
            element.scale = this.scale;
            Element element2 = ((Element) element).clone(this);
            label.Elements.add(element2);
        }
        return label;
    }

    public Label(String labelName, float width, float height) {
        LabelName = labelName;
        Width = width;
        Height = height;
    }

    public void AddElement(String msg, BaseElement element) {
        lock.lock();
        this.Elements.add(element);
        lock.unlock();
        // ElementCount follows the list size after each add; Handler.dispatchMessage calls
        // handleMessage on this thread right away, not through the message queue, and passes an
        // empty Message.
        ElementCount = Elements.size();
        if (ElementHandler == null) return;
        ElementHandler.dispatchMessage(new Message());
    }

    /**
     * Linear scan that returns the first element whose entityId equals the argument, or null when
     * none match or the list is empty.
     */
    public BaseElement getElement(String entityId) {
        for (BaseElement element : this.Elements) {
            if (element.entityId.equals(entityId)) {
                return element;
            }
        }
        return null;
    }
}
