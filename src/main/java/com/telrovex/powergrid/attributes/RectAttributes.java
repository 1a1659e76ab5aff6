/*
 * Adds a hollow or solid fill mode and an outline width to the base fields for rectangle and
 * circle elements.
 */
package com.telrovex.powergrid.attributes;

public class RectAttributes extends BaseAttributes{
    //矩形、圆-0表示空心，1-表示实心
    public int rectMode = 0;
    //线宽
    public float lineWidth = 0.2f;
}
