package com.telrovex.powergrid.attributes;

/**
 * Character spacing setting; TextAttributes holds one as rowCharSpace.
 */
public class FonyCharSpace {
    //0-压缩空格 1正常 2 扩展距离
    public int mode = 0;
    public float charSpace = 1;
}
