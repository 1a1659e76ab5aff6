package com.telrovex.putymovelibrary.bean;

import java.util.List;

/**
 * One asset record: type, the code put into the QR code and the text rows.
 */
public class PrintInfo {
    private String type;
    private String code;
    /**
     * Null until set. getTextlist returns the stored list itself.
     */
    private List<String> textlist;

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getTextlist() {
        return textlist;
    }

    public void setTextlist(List<String> textlist) {
        this.textlist = textlist;
    }
}
