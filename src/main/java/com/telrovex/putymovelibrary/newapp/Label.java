/*
 * A label model holding page size, scale, margins and lock flags, plus its list of elements.
 * AddElement appends under a lock, refreshes ElementCount and, if a Handler is set, notifies it at
 * once on the calling thread. getElement finds an element by id, and RemoveAll empties the list
 * and zeroes the count.
 */
package com.telrovex.putymovelibrary.newapp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Label implements Cloneable, Serializable {
    public String LabelName = "";
    public String rfidLabelName = "";
    public String[] colNameStrings;
    public int type = 0;
    public String rfidLabelContent = "";
    public int isLock = 0; //二维码是否可以编辑,0--可以，1--不可以
    public int rfidisLock = 0; //RFID是否可以编辑,0--可以，1--不可以
    public int isMunSelect = 0; //是否批量选择
    public int printDirect = 0;
    public float scale = 1.0F;
    public float dpih = 0.0F;
    public float dpihscale = 0.0F;
    public float share_againscale = 1.0F;
    public float Width = 70.0F;
    public float Height = 50.0F;
    public double offsetX = -0.5D;
    public double offsetY = 0.0D;
    public float leftMargin = 0.0F;
    public float topMargin = 0.0F;
    public Bitmap backGroundImage;
    public boolean isNotSave = false; //label是否保存
    public String DataSourcePath = "";
    public int ElementCount = 0;
    public double scalingRatio = 1.0D;
    /**
     * A copy-on-write list lets getElement iterate while another thread appends, without a
     * concurrent-modification error.
     */
    public List<Element> Elements = new CopyOnWriteArrayList<Element>();
    public Handler ElementHandler;
    /**
     * label的锁
     */
    Lock lock = new ReentrantLock();
    public Label(String name, float width, float height) {
        this.LabelName = name;
        this.Width = width;
        this.Height = height;
    }

    /**
     * The key is not used. ElementCount is updated after the lock is released, and dispatchMessage
     * runs the handler directly instead of posting to its queue.
     */
    public void AddElement(String key, Element element) {
        lock.lock();
        this.Elements.add(element);
        lock.unlock();
        this.ElementCount = this.Elements.size();
        if (this.ElementHandler == null) {
            return;
        }
        this.ElementHandler.dispatchMessage(new Message());
    }

    /**
     * Linear scan returning the first element whose id equals the argument; null when nothing
     * matches or the list is empty.
     */
    public Element getElement(String id) {
        for (Element e : this.Elements) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Resets ElementCount to 0 but, unlike AddElement, does not notify ElementHandler.
     */
    public void RemoveAll() {
        this.Elements.clear();
        this.ElementCount = this.Elements.size();
    }
}
