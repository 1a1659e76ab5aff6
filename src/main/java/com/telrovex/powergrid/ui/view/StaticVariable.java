package com.telrovex.powergrid.ui.view;

/**
 * 静态变量
 */
public class StaticVariable {

}
