/*
 * Callback for an Excel analysis result: success with a string, or failure.
 */
package com.telrovex.powergrid.ui.view.edit;

public interface AnalysisExcelCallback {

    void analysisSuccess(String excelStr);

    void analysisFailure();
}
