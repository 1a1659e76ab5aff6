/*
 * Wraps a list of Label objects; getData and setData read and replace the lbList field directly,
 * without copying.
 */
package com.telrovex.powergrid.bean;

import com.telrovex.powergrid.ui.view.stv.core.Label;

import java.io.Serializable;
import java.util.List;

public class TransmissionBean implements Serializable {
    private List<Label> lbList;

    public List<Label> getData() {
        return lbList;
    }

    public void setData(List<Label> data) {
        lbList = data;
    }

}
