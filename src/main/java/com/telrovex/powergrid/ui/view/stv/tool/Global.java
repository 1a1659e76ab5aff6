package com.telrovex.powergrid.ui.view.stv.tool;

/**
 * Font size tables shared by the label elements; both are indexed by fontIndex and ascend.
 * fontRealArr is the size in points written to template JSON as "fontIndex"; fontSize is the
 * same size in millimetres (callers multiply by 8 dots per mm).
 */
public class Global {
    public static float[] fontRealArr = {5f, 5.5f, 6.5f, 7.5f, 8f, 9f, 10f, 10.5f, 11f, 12f, 13f, 14f, 15f, 16f, 18f, 20f,
            22f, 24f, 26f, 28f, 30f, 32f, 36f, 40f, 42f, 44f, 48f, 54f, 60f, 66f, 72f, 80f};
    public static float[] fontSize = new float[fontRealArr.length];

    static {
        for (int i = 0; i < fontRealArr.length; i++) {
            // Points to millimetres, with 72 pt to 25.4 mm. For example, 10 pt gives about 3.53
            // mm, or 28 dots.
            fontSize[i] = fontRealArr[i] * 25.4f / 72f;
        }
    }
}
