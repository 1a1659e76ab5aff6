// Stand-in backend (part of TestServer): reads an uploaded Excel workbook with Apache POI.
package com.telrovex.testserver;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns .xls/.xlsx bytes into sheets: the first row of a sheet gives the titles, every later
 * non-blank row one data row (cell text as Excel shows it).
 */
final class Workbooks {

    static final class SheetData {
        final String name;
        final List<String> titles = new ArrayList<>();
        final List<List<String>> rows = new ArrayList<>();

        SheetData(String name) {
            this.name = name;
        }
    }

    static List<SheetData> read(byte[] bytes) throws IOException {
        List<SheetData> sheets = new ArrayList<>();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
            DataFormatter fmt = new DataFormatter();
            FormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
            for (Sheet sheet : wb) {
                SheetData data = new SheetData(sheet.getSheetName());
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    boolean blank = true;
                    for (int c = 0; c < Math.max(row.getLastCellNum(), 0); c++) {
                        Cell cell = row.getCell(c);
                        String text = cell == null ? "" : fmt.formatCellValue(cell, eval).trim();
                        blank &= text.isEmpty();
                        cells.add(text);
                    }
                    if (blank) {
                        continue;
                    }
                    if (data.titles.isEmpty()) {
                        for (int c = 0; c < cells.size(); c++) {
                            data.titles.add(cells.get(c).isEmpty() ? "列" + (c + 1) : cells.get(c));
                        }
                    } else {
                        data.rows.add(cells);
                    }
                }
                sheets.add(data);
            }
        }
        return sheets;
    }
}
