package com.telrovex.sdk.bean;

/**
 * What the printer reported for one label or request. printType 0 with no flag set means the
 * label was printed; a nonzero printType is the printer's result code (2 also when no answer came).
 */
public class PrintStatus {
    /**
     * Read printType together with the flags; a zero printType with any flag set does not mean the
     * label was printed.
     */
    public int printType;
    public int labelHeight;
    public int currentPrintingNumber;
    public boolean isSuspend;
    public boolean isPaper;
    public boolean isMovementType;
    public boolean isPrintHeadType;
    public boolean isCancelPrinting;
    public boolean isToTheAntennaFailure;
    public boolean isWriteFailure;
    public boolean isGetLabelData;
    public boolean isNoGapDetected;
    public boolean isUpperCoverOpen;
    public boolean isPrintHeadOverheating;
    public boolean isUnrecognizedCarbonTape;
    public boolean isOutOfCarbonTape;
    public boolean incorrectContentFormat;
    public String rfidContent;
}
