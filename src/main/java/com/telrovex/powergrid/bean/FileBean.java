package com.telrovex.powergrid.bean;

/**
 * A local file found on the device, with its selection state in the list.
 */
public class FileBean {
    private String name;
    private String path;
    private boolean select;

    public FileBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
