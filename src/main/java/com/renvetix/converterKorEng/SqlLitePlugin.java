/*
 * Keeps one process-wide SQLite database with a CONVERTER table of kor and eng text pairs keyed by
 * an integer uid, and exposes static queries over it. openDatabase must run before any other
 * method, because each one uses the static db handle. It opens the database and creates the table
 * only when no open handle exists, so repeated calls do no extra work. Reads return each row as a
 * map with the keys uid, kor and eng, and writes bind their values as query parameters.
 */
package com.renvetix.converterKorEng;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlLitePlugin {

	private static final String DB_NAME = "monthlyapp.converterKorEng";
	/**
	 * Shared by every method and null until openDatabase runs.
	 */
	private static SQLiteDatabase db;
	private static Context context;


	public static void openDatabase(Context context) {
		if (db == null || !db.isOpen()) {
			Log.d("SqlLitePlugin", "openDatabase");
			SqlLitePlugin.context = context;
			db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			createTable();
		}
	}

	/**
	 * IF NOT EXISTS lets this run on every open without error and without touching existing rows.
	 * An integer primary key is SQLite's rowid alias, so inserts that leave out uid get the next
	 * id automatically.
	 */
	private static void createTable() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS CONVERTER (");
		sql.append("`uid` integer primary key, ");
		sql.append("`kor` text, ");
		sql.append("`eng` text)");
		db.execSQL(sql.toString());
	}

	public static List<Map<String, Object>> selectList(int page) {
		// define
		Cursor cursor = null;
		List<String> params = new ArrayList<String>();
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		// 10000까지 디폴트로 설정. 9999씩 증가
		int limit = 10000;
		// Page 1 gives offset 0, page 2 gives 9999 and page 3 gives 19998. A page below 1 yields a
		// negative offset, which SQLite treats as zero.
		int offset = (page - 1) * (limit - 1);

		String query = "";
		query += "SELECT `uid`, `kor`, `eng`";
		query += "  FROM CONVERTER ";
		// Highest uid first, so the rows added most recently come back at the top.
		query += " ORDER BY `uid` DESC";
		query += " LIMIT ? OFFSET ? ";
		params.add(String.valueOf(limit));
		params.add(String.valueOf(offset));
		Log.d("SqlLitePlugin", "selectList:query:" + query);
		cursor = db.rawQuery(query, params.toArray(new String[params.size()]));
		// loop
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// The column indexes follow the SELECT order: 0 is uid, 1 is kor and 2 is eng.
				int i = 0;
				Map<String, Object> rowMap = new HashMap<String, Object>();
				rowMap.put("uid", cursor.getInt(i++));
				rowMap.put("kor", cursor.getString(i++));
				rowMap.put("eng", cursor.getString(i++));
				resultList.add(rowMap);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.d("selectList:size", resultList.size() + "");
		return resultList;
	}

	/**
	 * Returns 0 if the query produces no row.
	 */
	public static int count() {
		// define
		String query = "SELECT COUNT(*) as count FROM CONVERTER";
		Cursor cursor = null;
		List<String> params = new ArrayList<String>();
		int resultInt = 0;
		cursor = db.rawQuery(query, params.toArray(new String[params.size()]));
		// count
		if (cursor != null && cursor.moveToFirst()) {
			resultInt = cursor.getInt(0);
		}
		cursor.close();
		return resultInt;
	}

	public static void insert(String kor, String eng) {
		// define
		String query = "INSERT INTO CONVERTER (`kor`, `eng`) VALUES (?,?)";
		Object[] params = { kor, eng };
		db.execSQL(query, params);
	}

	/**
	 * Returns the number of rows changed, which is 0 when no row has that uid.
	 */
	public static int update(String kor, String eng, int rowId) {
		// define
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(rowId);

		ContentValues cv = new ContentValues();
		cv.put("kor", kor);
		cv.put("eng", eng);
		return db.update("CONVERTER", cv, "uid=?", whereArgs);
	}

	/**
	 * Deleting a uid that does not exist changes nothing and raises no error.
	 */
	public static void remove(int rowId) {
		// define
		String query = "DELETE FROM CONVERTER WHERE uid = ?";
		Object[] params = { rowId };
		db.execSQL(query, params);
	}

	/**
	 * Returns null when no row has that uid. The cursor is closed on both the found and the
	 * not-found path.
	 */
	public static Map<String, Object> selectOne(int rowId) {
		// define
		Cursor cursor = null;
		List<String> params = new ArrayList<String>();
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();

		String query = "";
		query += "SELECT uid, `kor`, `eng` FROM CONVERTER WHERE uid = ? ";
		params.add(String.valueOf(rowId));
		cursor = db.rawQuery(query, params.toArray(new String[params.size()]));
		// loop
		if (cursor != null && cursor.moveToFirst()) {
			int i = 0;
			Map<String, Object> rowMap = new HashMap<String, Object>();
			rowMap.put("uid", cursor.getInt(i++));
			rowMap.put("kor", cursor.getString(i++));
			rowMap.put("eng", cursor.getString(i++));
			cursor.close();
			return rowMap;
		}
		cursor.close();
		return null;
	}
}
