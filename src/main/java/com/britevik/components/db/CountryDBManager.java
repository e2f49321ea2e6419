/*
 * Copies a bundled SQLite database of countries from a raw resource into the app's files
 * directory, then reads country records from that copy. initCountryDB must run first. The query
 * methods open the same path with openOrCreateDatabase, and on a missing file that creates an
 * empty database with no COUNTRY table, so the query throws, the exception is swallowed and they
 * return null or an empty list. Each query method opens its own connection, walks a cursor, turns
 * the flag blob into a drawable through BitmapUtils, and closes the cursor and then the database
 * in finally.
 */
package com.britevik.components.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;

import com.britevik.components.R;
import com.britevik.components.module.db.Country;
import com.britevik.components.imagepreview.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

@NBSInstrumented
@Deprecated
public class CountryDBManager {
	/**
	 * Starts with a slash because it is appended directly to getFilesDir(), giving
	 * filesDir/country.db.
	 */
	private static final String DATABASE_NAME = "/country.db";
	/**
	 * Replaces the on-disk copy on every call, so changes written to it earlier are lost. IO
	 * errors are printed and not rethrown, so callers cannot tell whether the copy succeeded.
	 */
	public static void initCountryDB(Context context) {
		if (context == null) {
			return;
		}
		String dbFile = context.getFilesDir() + DATABASE_NAME;

		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Makes sure the files directory exists before the database file is created inside it.
			File dirFile = new File(context.getFilesDir().toString());
			if (!dirFile.exists()){
				dirFile.mkdirs();
			}
			File file = new File(dbFile);
			// Any previous copy is removed so the database is always refreshed from the bundled
			// resource.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			in = context.getResources().openRawResource(R.raw.country);
			out = new FileOutputStream(dbFile);
			int length = -1;
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, which ends the loop. Each pass writes only the
			// bytes actually read, so the last, partly filled buffer adds no stray bytes.
			while ((length = in.read(buf)) > 0) {
				out.write(buf, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Either stream may still be null if the exception came before it was opened,
				// hence the checks.
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the flag from the rows whose value column equals countryCode, or null when the
	 * context is null, nothing matches or any exception occurs. Rows come ordered by name and the
	 * loop overwrites bmapDr each time, so with several matches the last one in name order wins:
	 * matches named A and B give B's flag.
	 */
	public static BitmapDrawable getCountryFlag(Context context, String countryCode){
        if (context == null) {
            return null;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        BitmapDrawable bmapDr = null;

        try {
            db = SQLiteDatabase.openOrCreateDatabase(context
                            .getFilesDir().toString() + DATABASE_NAME, null);
            String[] args = { countryCode };
            // Once openOrCreateDatabase has returned, db is non-null, so this test is false and
            // the else branch runs the query through NBSSQLiteInstrumentation.
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("COUNTRY", null, "value=?", args, null, null, "name");
            }else{
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "COUNTRY", null, "value=?", args, null, null, "name");
            }

            while(cursor.moveToNext()){
                // A null projection selects every column in table order, so index 5 is the table's
                // sixth column.
                byte[] flag = cursor.getBlob(5);
                bmapDr = BitmapUtils.bytesToDrawable(flag);
            }

        } catch (Exception e) {

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Exception e2) {
                // ignore
            }
        }
        return bmapDr;
	}
	
	/**
	 * Maps the first row whose name equals countryName exactly into a Country with the six
	 * selected columns. Returns null when nothing matches, the context is null or any exception is
	 * thrown.
	 */
	public static Country getCountryByName(Context c, String countryName) {
		if (c == null) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Country country = null;

		try {
			db = SQLiteDatabase.openOrCreateDatabase(c.getFilesDir().toString()
					+ DATABASE_NAME, null);
			String[] args = { countryName };
			
			if(!(db instanceof SQLiteDatabase)){
				cursor = db.query("COUNTRY", new String[] { "name", "code",
						"value", "tel_country_code", "tel_area_code","flag" }, "name=?",
						args, null, null, null);
			}else{
				cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "COUNTRY", new String[] { "name", "code",
						"value", "tel_country_code", "tel_area_code","flag" }, "name=?",
						args, null, null, null);
			}

			if (cursor.moveToFirst()) {
				country = new Country();
				country.setCountryName(cursor.getString(0));
				// The index letter is the upper-cased first character of the name, so "china"
				// gives "C". An empty name makes charAt throw, and the catch turns that into a
				// null result.
				char a = country.getCountryName().charAt(0);
				char b = Character.toUpperCase(a);
				country.setCountryCode(cursor.getString(1));
				country.setCountryCodeValue(cursor.getString(2));
				country.setIndexChar(String.valueOf(b));
				country.setCountryTelNum(cursor.getString(3));
				country.setCountryAreaNum(cursor.getString(4));
				byte[] flag = cursor.getBlob(5);
				// When the blob column is null, the Country is left without a flag drawable.
				if(flag != null){
					country.setFlagDrawable(BitmapUtils.bytesToDrawable(flag));
				}
			}

		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e2) {
				// ignore
			}
		}
		return country;
	}

	/**
	 * Builds the same Country as getCountryByName, but matches on the value column instead of the
	 * name.
	 */
	public static Country getCountryByKey(Context c, String countryKey) {
		if (c == null) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Country country = null;

		try {
			db = SQLiteDatabase.openOrCreateDatabase(c.getFilesDir().toString()
					+ DATABASE_NAME, null);
			String[] args = { countryKey };

			if(!(db instanceof SQLiteDatabase)){
				cursor = db.query("COUNTRY", new String[] { "name", "code",
						"value", "tel_country_code", "tel_area_code","flag" }, "value=?",
						args, null, null, null);
			}else{
				cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "COUNTRY", new String[] { "name", "code",
						"value", "tel_country_code", "tel_area_code","flag" }, "value=?",
						args, null, null, null);
			}
			// Only the first matching row is used. The query has no ordering, so among duplicates
			// SQLite decides which row that is.
			if (cursor.moveToFirst()) {
				country = new Country();
				country.setCountryName(cursor.getString(0));
				char a = country.getCountryName().charAt(0);
				char b = Character.toUpperCase(a);
				country.setCountryCode(cursor.getString(1));
				country.setCountryCodeValue(cursor.getString(2));
				country.setIndexChar(String.valueOf(b));
				country.setCountryTelNum(cursor.getString(3));
				country.setCountryAreaNum(cursor.getString(4));
				byte[] flag = cursor.getBlob(5);
				if(flag != null){
					country.setFlagDrawable(BitmapUtils.bytesToDrawable(flag));
				}
			}

		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e2) {
				// ignore
			}
		}
		return country;
	}
	
	/**
	 * Reads every COUNTRY row, ordered by name, into a new list. A null context returns the empty
	 * list. An exception returns whatever rows were collected before it.
	 */
	public static LinkedList<Country> getCountryList(Context c){
	    LinkedList<Country> countryList = new LinkedList<Country>();
        if (c == null) {
            return countryList;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Country country = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(c.getFilesDir().toString()
                            + DATABASE_NAME, null);
            // A null projection means the indices below follow table column order, while the two
            // lookups fix their own order: name, code, value, tel codes, flag.
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.query("COUNTRY", null, null, null, null, null, "name");
            }else{
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "COUNTRY", null, null, null, null, null, "name");
            }
            while(cursor.moveToNext()){
                country = new Country();
                // The index letter comes from column 1, the same column later stored as the
                // country name, so "brazil" gives "B".
                char a = cursor.getString(1).charAt(0);
                char b = Character.toUpperCase(a);
                
                // Here column 0 becomes the country code and column 1 the name.
                country.setCountryCode(cursor.getString(0));
                country.setCountryCodeValue(cursor.getString(2));
                country.setIndexChar(String.valueOf(b));
                country.setCountryName(cursor.getString(1));
                country.setCountryTelNum(cursor.getString(3));
                country.setCountryAreaNum(cursor.getString(4));
                // getBlob is read twice, once for the null check and once for the conversion.
                if(cursor.getBlob(5) != null){
                    country.setFlagDrawable(BitmapUtils.bytesToDrawable(cursor.getBlob(5)));
                }
                countryList.add(country);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Exception e2) {
            }
            
        }
       return countryList;
	}

}
