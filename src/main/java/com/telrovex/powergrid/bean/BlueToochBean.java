/*
 * Holds one Bluetooth printer entry for a picker list: its name, its address and whether the row
 * is selected, each read and written through plain getters and setters.
 */
package com.telrovex.powergrid.bean;

/**
 * A Bluetooth printer in the picker list.
 */
public class BlueToochBean {
    private String mName;
    private String mAdress;
    private boolean select;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmAdress() {
        return mAdress;
    }

    public void setmAdress(String mAdress) {
        this.mAdress = mAdress;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
