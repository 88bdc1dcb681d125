package com.belvinia.dogeminer.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DbHelper extends SQLiteOpenHelper {
	
	private static DbHelper mInstance = null;

	public SQLiteDatabase db;

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "dogeminer.db";

	public static DbHelper getInstance(Context ctx) {
		 
        if (mInstance == null) {
            // Holding the application context keeps this shared instance from keeping an activity
            // alive.
            mInstance = new DbHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

	/**
	 * We don't want other classes instantiating this class without using getInstance
	 * @param context
	 */
	private DbHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {

		// SQL to create all tables
		Log.w(DbHelper.class.getName(), "Database creation started");
		// key is the primary key, so a duplicate key in populate_params makes creation fail.
		database.execSQL("create table config ( key text primary key not null, value text );");
		for(int i=0;i<Config.populate_params.length;i++){
			// Each populate_params entry binds a key and then a value.
			database.execSQL("insert into config (key, value) values (?,?);", Config.populate_params[i]);
		}
		Log.w(DbHelper.class.getName(), "Database creation finished");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DbHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
		/**
		 * There is no need currently to upgrade the database.
		 */
	}
	
	/**
	 * SQLiteDatabase for reading/writing info
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		// Must run before getConfig, saveConfig or restart, because all of them use db.
		db = getWritableDatabase();
	}

	/**
	 * Get the config, BUT first send the data to the Crypto
	 * helper in order to decrypt the data.
	 * @return Map<String, String>
	 */
	public Map<String, String> getConfig(){
		return Crypto.getDecryptedConfig(Config.getConfig(db));
	}
	
	/**
	 * Save the config, BUT first send the data to the Crypto
	 * helper in order to encrypt the data.
	 * @param config
	 */
	public void saveConfig(Map<String, String> config){
		Config.save(db, Crypto.getEncryptedConfig(config));
	}
	
	/**
	 * Resets the config to its default values
	 * for restart
	 */
	public void restart(){
		Map<String, String> config = new HashMap<String, String>();
		for (int i=0; i < Config.populate_params.length; i ++){
			// Uses the same key and value pairs that seed the table in onCreate.
			config.put(Config.populate_params[i][0], Config.populate_params[i][1]);
		}
		Config.save(db, config);
	}

}
