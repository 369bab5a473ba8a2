// Replacement for the SQLiteToExcel library, written for this project so the app builds from
// Maven without the original Android library. It exports one table of the app's SQLite
// database to an .xls sheet with Apache POI (HSSF). The export runs synchronously on the
// caller's thread: onStart, then onCompleted or onError, all before exportSingleTable returns.
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SQLiteToExcel {
    private final Context context;
    private final String databaseName;
    private final String exportPath;

    public SQLiteToExcel(Context context, String databaseName, String exportPath) {
        this.context = context;
        this.databaseName = databaseName;
        this.exportPath = exportPath;
    }

    /**
     * Writes the column names, then every row of {@code table} (values as text, null as empty)
     * into a sheet named after the table, saved as new File(exportPath, fileName).
     */
    public void exportSingleTable(String table, String fileName, ExportListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        File file;
        try {
            file = writeTable(table, fileName);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        if (listener != null) {
            listener.onCompleted(file.getAbsolutePath());
        }
    }

    private File writeTable(String table, String fileName) throws IOException {
        File dir = new File(exportPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create export directory " + dir);
        }
        File file = new File(dir, fileName);
        String dbPath = context.getDatabasePath(databaseName).getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
             HSSFWorkbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(table));
            String[] columns = cursor.getColumnNames();
            Row header = sheet.createRow(0);
            for (int c = 0; c < columns.length; c++) {
                header.createCell(c).setCellValue(columns[c]);
            }
            int r = 1;
            while (cursor.moveToNext()) {
                Row row = sheet.createRow(r++);
                for (int c = 0; c < columns.length; c++) {
                    String value = cursor.isNull(c) ? "" : cursor.getString(c);
                    row.createCell(c).setCellValue(value);
                }
            }
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        }
        return file;
    }

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }
}
