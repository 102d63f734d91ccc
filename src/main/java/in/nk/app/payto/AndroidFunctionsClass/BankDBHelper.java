/*
 * Keeps a local SQLite table of bank names and account numbers, with one row per bank name.
 * saveBank writes a row, getBankName lists the names, and getAccountNo looks up the number stored
 * for one name. Each call opens the database through the helper, which creates the table on first
 * use.
 */
package in.nk.app.payto.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's bank accounts (bank name, account number), saved at login for the payment request.
 */
public class BankDBHelper extends SQLiteOpenHelper {

    private static final String TABLE = "bank";

    public BankDBHelper(Context context) {
        // This is version 1 of bank.db, and onCreate runs only when the database file does not
        // exist yet.
        super(context, "bank.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bankname is the primary key, so a bank name can appear at most once.
        db.execSQL("CREATE TABLE " + TABLE + " (bankname TEXT PRIMARY KEY, accountno TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveBank(String bankName, String accountNo) {
        ContentValues values = new ContentValues();
        values.put("bankname", bankName);
        values.put("accountno", accountNo);
        // CONFLICT_REPLACE turns a second save under the same name into an overwrite: saving ("A",
        // "1") then ("A", "2") leaves one row holding "2".
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<String> getBankName() {
        List<String> banks = new ArrayList<>();
        // Names are sorted by bankname in ascending order, and an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"bankname"}, null, null, null, null, "bankname");
        while (cursor.moveToNext()) {
            banks.add(cursor.getString(0));
        }
        cursor.close();
        return banks;
    }

    public String getAccountNo(String bank) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"accountno"}, "bankname = ?", new String[]{bank}, null, null, null);
        // An unknown bank gives an empty string, not null.
        String accountNo = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return accountNo;
    }
}
