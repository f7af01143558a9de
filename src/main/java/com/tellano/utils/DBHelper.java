/*
 * Keeps a local SQLite table of saved login accounts (user name, password, user id, display name,
 * token, type, login time and a saved flag) and answers lookups on it. Every public method first
 * calls establishDb to open a writable connection, and most end with cleanup, which closes it
 * again, so a connection is rarely held between calls. When constructed while
 * SharedPreferencesUserInfoCache.isEncrypt is false, it rewrites every stored password as its MD5
 * hash. insertOrUpdate picks insert or update by matching the user id against queryAllUserId, and
 * the time-based queries find the newest or oldest login_time and return that row's user name.
 */
package com.tellano.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.manager.impl.SharedPreferencesUserInfoCache;

public class DBHelper {
	public final static String DB_NAME = "pt_example.db";
	/**
	 * Raising this version makes DBOpenHelper.onUpgrade drop the user table and recreate it empty,
	 * so every saved account is lost.
	 */
	public final static int DB_VERSION = 1;

	public static final String USER_TABLE_NAME = "sevenga_user_table_100";
	/**
	 * _ID comes from BaseColumns and is the integer primary key that checkIsEncrypted uses to
	 * address each row it rewrites.
	 */
	public static final class DBUser implements BaseColumns {
		public final static String USERNAME = "username";
		public final static String PASSWORD = "password";
		public final static String USERID = "userid";
		public final static String LOGINTOKEN = "logintoken";
		public final static String DISPLAYNAME = "displayname";
		public final static String USERTYPE = "usertype";
		/**
		 * Declared as text in onCreate although callers pass a long; getLong reads it back as a
		 * number, and the time queries match it against a quoted literal.
		 */
		public final static String LOGINTIME = "login_time";
		public final static String ISSAVED="issaved";
	}

	public static final String[] USER_COLS = { DBUser.USERNAME, DBUser.PASSWORD, DBUser.ISSAVED};

	/**
	 * Open connection, or null once cleanup has run; establishDb reopens it on demand.
	 */
	private SQLiteDatabase db;
	private DBOpenHelper dbOpenHelper;

	/**
	 * The database is opened before checkIsEncrypted because that method does nothing while
	 * this.db is null; if isEncrypt is true, the connection opened here stays open until a method
	 * that calls cleanup runs.
	 */
	public DBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		establishDb();
		checkIsEncrypted();
	}
	
	// 检查是否为md5加密，如果数据库已保存的密码不是md5加密则进行加密保存
	private void checkIsEncrypted(){
		// Whether rows are hashed depends only on this flag, not on what is stored, so the flag
		// decides this every time a DBHelper is built.
		if (!SharedPreferencesUserInfoCache.isEncrypt) {
			if (this.db != null) {
				Cursor cursor = this.db.query(USER_TABLE_NAME,
						null, null, null, null, null, null);
				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					// count is read once, so the loop makes exactly that many moveToNext steps
					// over the rows.
					for (int i = 0; i < count; i++) {
						// Every column is copied back unchanged except the password, so the update
						// rewrites the whole row with only that value altered.
						ContentValues values = new ContentValues();  
						
						String userName=cursor.getString(cursor.getColumnIndex(DBUser.USERNAME));
						values.put(DBUser.USERNAME, userName); 
						String password=cursor.getString(cursor.getColumnIndex(DBUser.PASSWORD));
						// A null or empty password is written back as an empty string instead of
						// being hashed, so an account without a saved password keeps none.
						if (!TextUtils.isEmpty(password)) {
							password = PTMD5Util.md5(cursor.getString(cursor.getColumnIndex(DBUser.PASSWORD)));
							values.put(DBUser.PASSWORD, password); 
						}else{
							values.put(DBUser.PASSWORD, ""); 

						}
						String userId=cursor.getString(cursor.getColumnIndex(DBUser.USERID));
						values.put(DBUser.USERID, userId); 
						String displayName=cursor.getString(cursor.getColumnIndex(DBUser.DISPLAYNAME));
						values.put(DBUser.DISPLAYNAME, displayName); 
						
						String loginToken=cursor.getString(cursor.getColumnIndex(DBUser.LOGINTOKEN));
						values.put(DBUser.LOGINTOKEN, loginToken); 
						
						String userType=cursor.getString(cursor.getColumnIndex(DBUser.USERTYPE));
						values.put(DBUser.USERTYPE, userType); 
						
						String loginTime=cursor.getString(cursor.getColumnIndex(DBUser.LOGINTIME));
						values.put(DBUser.LOGINTIME, loginTime); 
						
						String isSaved=cursor.getString(cursor.getColumnIndex(DBUser.ISSAVED));
						values.put(DBUser.ISSAVED, isSaved); 
								
						String idStr = cursor.getString(cursor
								.getColumnIndex(DBUser._ID));
						// The escaped id is quoted into the where clause; for an _ID of 42 the
						// escape changes nothing and the clause reads _id = '42'.
						idStr = DBHelper.sqliteEscape(idStr);
						String where = DBHelper.DBUser._ID
								+ " = '" + idStr + "'";
						
						db.update(USER_TABLE_NAME, values, where, null); 
						cursor.moveToNext();
					}
				}
				cursor.close();
				// Closes the connection the constructor opened, so the next call reopens it
				// through establishDb.
				cleanup();
			}
		}
	}

	/**
	 * Opens a connection only when none is held, so a nested call such as queryAllUserId inside
	 * insertOrUpdate reuses the same one.
	 */
	private void establishDb() {
		if (this.db == null) {
			this.db = this.dbOpenHelper.getWritableDatabase();
		}
	}
	
	// username/password/userId/displayname/token/usertype/logintime/issaved
	public long insertOrUpdate(String tUsername, String tPwd, String userId,
			String tDisplayName, String loginToken, String userType,
			long loginTime, int isSaved) {
		// The password and login token are logged only as a mask or an empty string; the other
		// values are logged as given.
		PTDebug.log_error("保存或更新用户名密码username" + tUsername);
		PTDebug.log_error("保存或更新用户名密码password" + (TextUtils.isEmpty(tPwd) ? "" : "******"));
		PTDebug.log_error("保存或更新用户名密码userId" + userId);
		PTDebug.log_error("保存或更新用户名密码displayName" + tDisplayName);
		PTDebug.log_error("保存或更新用户名密码loginToken" + (TextUtils.isEmpty(loginToken) ? "" : "******"));
		PTDebug.log_error("保存或更新用户名密码userType" + userType);
		PTDebug.log_error("保存或更新用户名密码loginTime" + loginTime);
		PTDebug.log_error("保存或更新用户名密码isSaved" + isSaved);
		long ret = 0;
		this.establishDb();
		// userId must not be null, since equals is called on it against each stored id; a null
		// stored id simply does not match.
		String[] userIds = this.queryAllUserId();
		boolean userIdSaved = false;
		for (int j = 0; j < userIds.length; j++) {
			if (userId.equals(userIds[j])) {
				userIdSaved = true;
				break;
			}
		}
		// A known id goes through the seven-argument update, which leaves the row's issaved value
		// untouched; only a new row stores isSaved.
		if (userIdSaved) {
			ret = this.update(tUsername, tPwd, userId, tDisplayName, loginToken,
					userType, loginTime);
		} else {
			if (this.db != null) {
				ContentValues cv = new ContentValues();
				cv.put(DBUser.USERNAME, tUsername);
				cv.put(DBUser.PASSWORD, tPwd);
				cv.put(DBUser.USERID, userId);
				cv.put(DBUser.DISPLAYNAME, tDisplayName);
				cv.put(DBUser.LOGINTOKEN, loginToken);
				cv.put(DBUser.USERTYPE, userType);
				cv.put(DBUser.LOGINTIME, loginTime);
				cv.put(DBUser.ISSAVED, isSaved);
				// insert returns the new row id, or -1 if SQLite rejects the row, whereas the
				// update path returns the number of rows changed.
				ret = this.db.insert(USER_TABLE_NAME, null, cv);
			} else {
				ret = -1;
			}
		}
		// On the update path the connection is already closed; cleanup checks for null, so this
		// second call does nothing.
		this.cleanup();
		return ret;
	}

	public long deleteType(String mUsertype) {
		PTDebug.log_warning("deleteType ====》》  删除");
		this.establishDb();
		String where = DBHelper.DBUser.USERTYPE + " = ?";
		// Removes every row with that user type and returns how many went; the connection is left
		// open for the next call to reuse.
		return this.db.delete(USER_TABLE_NAME, where, new String[] { mUsertype });
	}
	
	public long deleteName(String mUsername) {
		this.establishDb();
		String where = DBHelper.DBUser.USERNAME + " = ?";
		return this.db.delete(USER_TABLE_NAME, where, new String[] { mUsername });
	}

	/**
	 * Overwrites every column except issaved on all rows whose userid matches and returns how many
	 * changed, 0 when the id is unknown.
	 */
	public long update(String USERNAME, String PASSWORD, String USERID,
			String DISPLAYNAME, String LOGINTOKEN, String USERTYPE, long LOGINTIME) {
		long ret = 0;
		this.establishDb();
		ContentValues cv = new ContentValues();
		cv.put(DBUser.USERNAME, USERNAME);
		cv.put(DBUser.PASSWORD, PASSWORD);
		cv.put(DBUser.USERID, USERID);
		cv.put(DBUser.LOGINTIME, LOGINTIME);
		cv.put(DBUser.DISPLAYNAME, DISPLAYNAME);
		cv.put(DBUser.LOGINTOKEN, LOGINTOKEN);
		cv.put(DBUser.USERTYPE, USERTYPE);
		String where = DBHelper.DBUser.USERID + " = ?";
		ret = this.db.update(USER_TABLE_NAME, cv, where, new String[] { USERID });
		this.cleanup();
		return ret;
	}

	/**
	 * Refreshes only the token, type and time of rows matching the id; user name, password and
	 * display name keep their stored values.
	 */
	public long update(String USERID, String LOGINTOKEN, String USERTYPE, long LOGINTIME) {
		long ret = 0;
		this.establishDb();
		ContentValues cv = new ContentValues();
		cv.put(DBUser.USERID, USERID);
		cv.put(DBUser.LOGINTIME, LOGINTIME);
		cv.put(DBUser.USERID, USERID);
		cv.put(DBUser.LOGINTOKEN, LOGINTOKEN);
		cv.put(DBUser.USERTYPE, USERTYPE);
		String where = DBHelper.DBUser.USERID + " = ?";
		ret = this.db.update(USER_TABLE_NAME, cv, where, new String[] { USERID });
		this.cleanup();
		return ret;
	}

	/**
	 * Finds the largest login_time, then fetches the row holding that exact value. With rows at
	 * 100 and 250 it queries login_time = '250' and returns that row's user name; on a tie the
	 * first matching row wins, and on an empty table the search for '0' finds nothing and an empty
	 * string is returned.
	 */
	public String queryLastestLoginAccount() {
		this.establishDb();
		long lastestLoginInTime = 0;
		Cursor cursor = this.db.query(USER_TABLE_NAME, null, null, null, null, null, null);
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			long loginTime = 0;
			for (int i = 0; i < count; i++) {
				loginTime = cursor.getLong(cursor.getColumnIndex(DBUser.LOGINTIME));
				if (loginTime >lastestLoginInTime) {
					lastestLoginInTime = loginTime;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		String query2 = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.LOGINTIME + " = " + "'" + lastestLoginInTime + "'";
		Cursor cursor2 = this.db.rawQuery(query2, null);
		int count2 = cursor2.getCount();
		String username = "";
		if (count2 > 0) {
			cursor2.moveToFirst();
			username = cursor2.getString(cursor2.getColumnIndex(DBUser.USERNAME));
		}
		cursor2.close();
		this.cleanup();
		
		return username;
	}
	
	public String oldLogin() {
		this.establishDb();
		// The minimum search starts at the current time, so a row is picked only if its time is
		// earlier; if every stored time is later, the query looks for the current time and returns
		// an empty string unless a row holds exactly that value.
		long oldLogin = System.currentTimeMillis();
		Cursor cursor = this.db.query(USER_TABLE_NAME, null, null, null, null, null, null);
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			long loginTime = 0;
			for (int i = 0; i < count; i++) {
				loginTime = cursor.getLong(cursor.getColumnIndex(DBUser.LOGINTIME));
				if (loginTime < oldLogin) {
					oldLogin = loginTime;
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		String query2 = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.LOGINTIME + " = '" + oldLogin + "'";
		Cursor cursor2 = this.db.rawQuery(query2, null);
		int count2 = cursor2.getCount();
		String username = "";
		if (count2 > 0) {
			cursor2.moveToFirst();
			username = cursor2.getString(cursor2.getColumnIndex(DBUser.USERNAME));
		}
		cursor2.close();
		this.cleanup();
		
		return username;
	}

	/**
	 * Returns the password of the first row with this user name, an empty string when no row
	 * matches, or null when that column is NULL.
	 */
	public String queryPasswordByName(String uName) {
		this.establishDb();
		String query = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.USERNAME + " = ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { uName });
		int count = cursor.getCount();
		String pw = "";
		if (count > 0) {
			cursor.moveToFirst();
			pw = cursor.getString(cursor.getColumnIndex(DBUser.PASSWORD));
			Log.d("rgamedemo", "DB password => " + (TextUtils.isEmpty(pw) ? "" : "******"));
		}
		cursor.close();
		this.cleanup();
		return pw;
	}
	
	public String queryUserTypeByName(String uName) {
		this.establishDb();
		String query = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.USERNAME + " = ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { uName });
		int count = cursor.getCount();
		String userType = "";
		if (count > 0) {
			cursor.moveToFirst();
			userType = cursor.getString(cursor.getColumnIndex(DBUser.USERTYPE));
			Log.d("rgamedemo", "DB usertype => " + userType);
		}
		cursor.close();
		this.cleanup();
		return userType;
	}
	
	/**
	 * Follows the same first-match lookup as queryPasswordByName, masking the token in the log.
	 */
	public String queryLoginTokenByName(String uName) {
		this.establishDb();
		String query = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.USERNAME + " = ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { uName });
		int count = cursor.getCount();
		String loginToken = "";
		if (count > 0) {
			cursor.moveToFirst();
			loginToken = cursor.getString(cursor.getColumnIndex(DBUser.LOGINTOKEN));
			Log.d("rgamedemo", "DB logintoken => " + (TextUtils.isEmpty(loginToken) ? "" : "******"));
		}
		cursor.close();
		this.cleanup();
		return loginToken;
	}
	
	public String queryLoginUseridByName(String uName) {
		this.establishDb();
		String userId = "";
		String query = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.USERNAME + " = ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { uName });
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			userId = cursor.getString(cursor.getColumnIndex(DBUser.USERID));
		}
		cursor.close();
		this.cleanup();
		return userId;
	}
	
	public String queryDisplayNameByName(String uName) {
		this.establishDb();
		String query = "select * from " + USER_TABLE_NAME + " where " + DBHelper.DBUser.USERNAME + " = ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { uName });
		int count = cursor.getCount();
		String displayName = "";
		if (count > 0) {
			cursor.moveToFirst();
			displayName = cursor.getString(cursor.getColumnIndex(DBUser.DISPLAYNAME));
			Log.d("rgamedemo", "DB displayname => " + displayName);
		}
		cursor.close();
		this.cleanup();
		return displayName;
	}

	/**
	 * Returns one entry per row in the order SQLite yields them, unsorted; if db is still null
	 * after establishDb, an empty array comes back.
	 */
	public String[] queryAllUserName() {
		this.establishDb();
		if (this.db == null) {
			this.cleanup();
			return new String[0];
		}
		Cursor cursor = this.db.query(USER_TABLE_NAME, null, null, null, null, null, null);
		int count = cursor.getCount();
		String[] uNames = new String[count];
		if (count > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				uNames[i] = cursor.getString(cursor.getColumnIndex(DBUser.USERNAME));
				Log.d("rgamedemo", "DB uerName => " + uNames[i]);
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.cleanup();
		return uNames;
	}

	/**
	 * Unlike queryAllUserName it does not call cleanup, so insertOrUpdate keeps using the same
	 * connection afterwards.
	 */
	public String[] queryAllUserId() {
		this.establishDb();
		if (this.db == null) {
			return new String[0];
		}
		Cursor cursor = this.db.query(USER_TABLE_NAME, null, null, null, null, null, null);
		int count = cursor.getCount();
		String[] userIds = new String[count];
		if (count > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				userIds[i] = cursor.getString(cursor.getColumnIndex(DBUser.USERID));
				Log.d("rgamedemo", "DB userIds => " + userIds[i]);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return userIds;
	}

	/**
	 * Setting db to null is what makes establishDb open a fresh connection on the next call.
	 */
	public void cleanup() {
		if (this.db != null) {
			this.db.close();
			this.db = null;
		}
	}

	/**
	 * The slash is doubled first so the slashes added by later replacements are not doubled again;
	 * for example a_b becomes a/_b and it's becomes it''s. The argument must not be null.
	 */
	public static String sqliteEscape(String strWord) {
		strWord = strWord.replace("/", "//");
		strWord = strWord.replace("'", "''");
		strWord = strWord.replace("[", "/[");
		strWord = strWord.replace("]", "/]");
		strWord = strWord.replace("%", "/%");
		strWord = strWord.replace("&", "/&");
		strWord = strWord.replace("_", "/_");
		strWord = strWord.replace("(", "/(");
		strWord = strWord.replace(")", "/)");
		return strWord;
	}

	/**
	 * Creates the user table on first open and, when the version rises, drops and recreates it,
	 * discarding every row.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context ctx) {
			super(ctx, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because _ID is an integer primary key, SQLite assigns it on insert when
			// insertOrUpdate leaves it out.
			String sql = "create table " + USER_TABLE_NAME + " ("+DBUser._ID+" integer primary key,"
					+ DBUser.USERNAME + " text, " +

					DBUser.PASSWORD + " text, " +

					DBUser.USERID + " text, " + DBUser.DISPLAYNAME + " text, "
					+ DBUser.LOGINTOKEN + " text, " + DBUser.USERTYPE
					+ " text, " + DBUser.LOGINTIME + " text, " + DBUser.ISSAVED + " INTEGER)";

			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
			onCreate(db);
		}
	}
}
