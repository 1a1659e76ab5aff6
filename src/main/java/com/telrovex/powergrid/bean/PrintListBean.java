/*
 * A tree node: datas holds child nodes of the same class, so nesting can go to any depth. Each
 * node also carries a name, an element id, marks, a list of item strings and an integer type.
 */
package com.telrovex.powergrid.bean;

import java.io.Serializable;
import java.util.List;

public class PrintListBean   implements Serializable {
    private List<PrintListBean> datas;
    private List<String> items;
    private String name;
    private String elementId;
    private String marks;
    /**
     * Public and starting at -1, so a node whose type was never set can be told apart from type 0.
     * It can be written directly or through setType.
     */
    public int type=-1;

    public void setDatas( List<PrintListBean> datas) {
        this.datas = datas ;
    }
    public List<PrintListBean> getDatas() {
        return datas ;
    }

    public void setItems( List<String> items) {
        this.items = items ;
    }
    public List<String> getItems() {
        return items ;
    }

    public void setName( String name) {
        this.name = name ;
    }
    public String getName() {
        return name ;
    }

    public void setElementId( String elementId) {
        this.elementId = elementId ;
    }
    public String getElementId() {
        return elementId ;
    }

    public void setMarks( String marks) {
        this.marks = marks ;
    }
    public String getMarks() {
        return marks ;
    }

    public void setType(int type) {
        this.type = type ;
    }
    public int getType() {
        return type ;
    }
}
