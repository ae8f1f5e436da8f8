/*
 * A string key-value settings store backed by SQLite, with a second table for PNG-compressed
 * bitmaps kept by ID. Values live in an in-memory map; set also records each change in a dirty
 * map, which saveData writes with replace statements and then clears. Bitmaps skip the maps and go
 * straight to the database on each call. One instance is shared through getInstance, built from
 * the application context.
 */
package hk.obsatro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Config extends SQLiteOpenHelper {
	public final static String dbName = "Config";
	public final static int dbVersion = 1;

	public final static int BITMAP_INITIAL_STATE = 1;
	public final static int BITMAP_RESULT_STATE = 2;

	private Map<String, String> mapData = new HashMap<String, String>();
	/**
	 * Holds only the keys set since the last saveData, so a key set twice before a save is written
	 * once, with its latest value.
	 */
	private Map<String, String> updatedMapData = new HashMap<String, String>();

	private Config(Context context) {
		super(context, dbName, null, dbVersion);

		// Defaults go in first and stored rows then overwrite them, so keys never saved keep their
		// defaults. Both steps go through set, so after construction every key is dirty and the
		// first saveData writes them all back.
		loadDefault();
		loadData();
	}

	private static Config instance = null;

	public static synchronized Config getInstance() {
		if (instance == null)
			instance = new Config(DiskDefragmenter.getContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh database goes through onUpgrade from version 0, so the schema is built along the
		// same path as upgrades.
		onUpgrade(db, 0, dbVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int x = oldVersion;
		// x tracks the schema version reached so far; the step from 0 to 1 creates both tables.
		if (x == 0 && x + 1 <= newVersion) {
			db.execSQL("create table `config` (`key` text primary key, `value` "
					+ "text)");
			db.execSQL("create table `bitmaps` (`_id` integer primary key autoincrement, `data` blob)");
			x++;
		}
	}

	public synchronized void loadDefault() {
		set("installTime", Long.toString(System.currentTimeMillis()));
		set("eula", "0");
		set("nextRateDialog", "0");
		set("stateAnalyzeProgress", "0");
		set("stateAnalyzeMax", "0");
		set("stateDefragmentProgress", "0");
		set("stateDefragmentMax", "0");
		set("resultAvailable", "0");
	}

	public synchronized void loadData() {
		SQLiteDatabase db = this.getReadableDatabase();

		// The key column is aliased to _id and read back under that alias below.
		Cursor cur = db.rawQuery("select `key` as `_id`, `value` from `config`",
				new String[] {});

		if (cur.moveToFirst()) {
			do {
				set(cur.getString(cur.getColumnIndex("_id")), cur.getString(cur
						.getColumnIndex("value")));
			} while (cur.moveToNext());
		}

		if (!cur.isClosed())
			cur.close();

		db.close();
	}

	// Writes only the values changed since the last save
	public synchronized void saveData() {
		SQLiteDatabase db = this.getWritableDatabase();

		for (Map.Entry<String, String> entry : updatedMapData.entrySet()) {
			db.execSQL("replace into `config` (`key`, `value`) values (?, ?)",
					new String[] { entry.getKey(), entry.getValue() });
		}

		db.close();
		updatedMapData.clear();
	}

	public synchronized String get(String key) {
		return mapData.get(key);
	}

	public synchronized void set(String key, String value) {
		mapData.put(key, value);
		updatedMapData.put(key, value);
	}

	public synchronized Bitmap getBitmap(int bitmapID) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cur = db
				.rawQuery("select `_id`, `data` from `bitmaps` where `_id`=" + Integer.toString(bitmapID),
						new String[] {});

		Bitmap bitmap = null;
		// With no row for the ID, bitmap stays null and null is returned.
		if (cur.moveToFirst()) {
			byte b[] = cur.getBlob(cur.getColumnIndex("data"));
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		}

		if (!cur.isClosed())
			cur.close();

		db.close();
		return bitmap;
	}

	public synchronized void saveBitmap(int bitmapID, Bitmap bmp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the platform ignores the quality value of 100. db.replace overwrites
		// any row that has the same _id.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

		ContentValues cv = new ContentValues();
		cv.put("_id", bitmapID);
		cv.put("data", bos.toByteArray());
		db.replace("bitmaps", null, cv);

		db.close();
	}

}
