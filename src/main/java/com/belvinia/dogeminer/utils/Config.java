package com.belvinia.dogeminer.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The config table: key/value pairs of the saved game. Values are stored as Crypto encrypts them.
 */
public class Config {

	/**
	 * Defaults that seed the table and that a reset writes back, each value already in its stored,
	 * encrypted form. The plain values are those of MainActivity's field initialisers.
	 */
	public static final String[][] populate_params = encrypted(new String[][] {
			{ "COINS", "0" },
			{ "MINE_RATE", "0" },
			{ "BONUS", "1.0" },
			{ "CLICK_STRENGTH", "1" },
			{ "SHIBE_STRENGTH", "0.25" },
			{ "KENNEL_STRENGTH", "3.5" },
			{ "KITTEN_STRENGTH", "13" },
			{ "ROCKET_STRENGTH", "109" },
			{ "BASE_STRENGTH", "5000" },
			{ "MACHINE_STRENGTH", "549215" },
			{ "EXTRA_STRENGTH", "1" },
			{ "CLICK_LEVEL", "0" },
			{ "SHIBE_LEVEL", "0" },
			{ "KENNEL_LEVEL", "0" },
			{ "KITTEN_LEVEL", "0" },
			{ "ROCKET_LEVEL", "0" },
			{ "BASE_LEVEL", "0" },
			{ "MACHINE_LEVEL", "0" },
			{ "EXTRA_LEVEL", "0" },
			{ "SHIBE_PURCHASED", "0" },
			{ "KENNEL_PURCHASED", "0" },
			{ "KITTEN_PURCHASED", "0" },
			{ "ROCKET_PURCHASED", "0" },
			{ "BASE_PURCHASED", "0" },
			{ "MACHINE_PURCHASED", "0" }
	});

	/**
	 * Replaces each value of the pairs with its encrypted form.
	 */
	private static String[][] encrypted(String[][] params) {
		Map<String, String> plain = new HashMap<String, String>();
		for (String[] param : params) {
			plain.put(param[0], param[1]);
		}
		Map<String, String> stored = Crypto.getEncryptedConfig(plain);
		for (String[] param : params) {
			param[1] = stored.get(param[0]);
		}
		return params;
	}

	/**
	 * All rows of the config table, values as stored.
	 */
	public static Map<String, String> getConfig(SQLiteDatabase db) {
		Map<String, String> config = new HashMap<String, String>();
		Cursor cursor = db.rawQuery("select key, value from config", null);
		while (cursor.moveToNext()) {
			config.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return config;
	}

	/**
	 * Inserts each pair, replacing the row of a key that is already stored.
	 */
	public static void save(SQLiteDatabase db, Map<String, String> config) {
		for (Map.Entry<String, String> entry : config.entrySet()) {
			db.execSQL("insert or replace into config (key, value) values (?,?);",
					new String[] { entry.getKey(), entry.getValue() });
		}
	}
}
