/*
 * Runs a single shared SQLite helper. It reads the database name and version from one XML resource
 * and the create and upgrade statements from versioned script blocks of another. Writes are posted
 * to one background handler thread, so they run in posting order after the caller returns, and
 * batch writes run inside a transaction. Reads run at once on the caller's thread. Each operation
 * looks up a DAO by class name and does nothing, or returns null or 0, when none is registered.
 * getInstance must be the first call, because it loads the config the constructor passes to the
 * superclass.
 */
package com.solrara.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.solrara.common.R;
import com.solrara.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteManager extends SQLiteOpenHelper {

	private static final String TAG = SQLiteManager.class.getSimpleName();
	private static final int SQL_TYPE_INIT = 0;
	/**
	 * Defaults that initConfig overwrites from the config resource before the helper is
	 * constructed.
	 */
	private static String DEFAULT_DB_NAME = "youfan.db";
	private static int DATABASE_VERSION = 1;

	private String mDBName;
	private SQLiteDatabase mSQLiteDatabase;
	private Map<String, BaseDao> mDaos;
	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile SQLiteManager sSQLiteManager;
	private static Context sContext;
	/**
	 * Looper handler of the single write thread; static so clearup can quit it.
	 */
	private static Handler sHandler;

	/**
	 * The context and config are set before the lock, so DEFAULT_DB_NAME and DATABASE_VERSION hold
	 * their configured values when the constructor hands them to the superclass.
	 */
	public static SQLiteManager getInstance(Context context) {
		if (sSQLiteManager == null) {
			sContext = context;
			initConfig();
			synchronized (SQLiteManager.class) {
				if (sSQLiteManager == null) {
					sSQLiteManager = new SQLiteManager(context);
				}
			}
		}
		return sSQLiteManager;
	}

	/**
	 * The write thread is started before the database is opened. Opening it triggers onCreate or
	 * onUpgrade when needed. Only SinterfaceDao is registered, so getDao returns null for every
	 * other class.
	 */
	private SQLiteManager(Context context) {
		super(context, DEFAULT_DB_NAME, null, DATABASE_VERSION);
		HandlerThread ht = new HandlerThread("DB Write Thread");
		ht.start();
		sHandler = new Handler(ht.getLooper());
		mSQLiteDatabase = this.getWritableDatabase();
		mDaos = new HashMap<String, BaseDao>();
		mDaos.put(SinterfaceDao.class.getName(), new SinterfaceDao(mSQLiteDatabase));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Replays every version script from 1 up to the current version, each in its own
		// transaction; for version 3 it runs the scripts for "1", "2" and "3" in order. A failing
		// statement rolls back only that version's batch, and the loop goes on to the next
		// version.
		for (int idx = 1; idx <= DATABASE_VERSION; idx++) {
			List<String> initSqls = getSqls(SQL_TYPE_INIT, String.valueOf(idx));
			if (initSqls.size() == 0) {
				continue;
			}
			try {
				db.beginTransaction();
				for (String initSql : initSqls) {
					db.execSQL(initSql);
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only the scripts after the old version, taken from the same init resource; going
		// from 1 to 3 runs "2" and "3".
		for (int idx = oldVersion + 1; idx <= newVersion; idx++) {
			List<String> updateSqls = getSqls(SQL_TYPE_INIT, Integer.toString(idx));
			if (updateSqls.size() == 0) {
				continue;
			}
			try {
				db.beginTransaction();
				for (String updateSql : updateSqls) {
					db.execSQL(updateSql);
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Takes the text of the name and version elements. tagName is cleared at each end tag, so
	 * whitespace between elements is not mistaken for a value. A non-numeric version throws inside
	 * the try, which stops parsing and keeps the values read so far.
	 */
	private static void initConfig() {
		XmlResourceParser xrp = sContext.getResources().getXml(R.xml.db_config);
		if (xrp != null) {
			try {
				int eventType = xrp.getEventType();
				String tagName = null;
				while (eventType != XmlResourceParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlResourceParser.START_TAG:
						tagName = xrp.getName();
						break;
					case XmlResourceParser.TEXT:
						String value = xrp.getText();
						value = StringUtils.escapeForXML(value);
						if ("name".equals(tagName)) {
							DEFAULT_DB_NAME = value;
						} else if ("version".equals(tagName)) {
							DATABASE_VERSION = Integer.parseInt(value);
						}
						break;
					case XmlResourceParser.END_TAG:
						tagName = null;
						break;
					}
					eventType = xrp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects, in document order, the text of each sql element while the last script start tag
	 * carried a ver equal to the requested one. version holds that latest ver attribute. Any type
	 * other than SQL_TYPE_INIT yields an empty list, and a parse error returns what was gathered
	 * before it.
	 */
	private static List<String> getSqls(int sqlType, String ver) {
		final List<String> sqls = new ArrayList<String>();
		if (ver == null) {
			return sqls;
		}
		String version = "";
		XmlResourceParser xrp = null;
		if (sqlType == SQL_TYPE_INIT) {
			xrp = sContext.getResources().getXml(R.xml.db_init);
		}
		if (xrp == null) {
			return sqls;
		}
		try {
			int eventType = xrp.getEventType();
			String tagName = null;
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlResourceParser.START_TAG:
					tagName = xrp.getName();
					if ("script".equals(tagName)) {
						version = xrp.getAttributeValue(null, "ver");
					}
					break;
				case XmlResourceParser.TEXT:
					String value = xrp.getText();
					value = StringUtils.escapeForXML(value);
					if ("sql".equals(tagName) && ver.equals(version)) {
						// The entity forms of quotes, angle brackets and ampersands are turned back
						// into literal characters before the statement is stored.
						value = value.replace("&apos;", "\'").replace("&quot;", "\"")
								.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
						sqls.add(value);
					}
					break;
				case XmlResourceParser.END_TAG:
					tagName = null;
					break;
				}
				eventType = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sqls;
	}

	/**
	 * Keys are fully qualified DAO class names, so callers must pass the DAO class, such as
	 * SinterfaceDao.class, not the value class.
	 */
	public BaseDao getDao(Class<?> clazz) {
		return mDaos.get(clazz.getName());
	}

	/**
	 * Quitting the looper drops any writes still queued, then the database is closed and the
	 * singleton reset so the next getInstance builds a new one.
	 */
	public static void clearup() {
		if (sHandler != null) {
			sHandler.getLooper().quit();
		}
		if (sSQLiteManager != null) {
			sSQLiteManager.close();
		}
		sSQLiteManager = null;
	}

	/**
	 * Queued without a transaction of its own; the call returns before the delete runs, and
	 * failures are only printed.
	 */
	public void delete(Class<?> clazz, final String whereClause, final String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					dao.delete(whereClause, whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * The whole batch runs in one transaction, so an exception from any row rolls back every row.
	 */
	public void delete(Class<?> clazz, final String whereClause, final List<List<String>> whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.beginTransaction();
					dao.delete(whereClause, whereArgs);
					mSQLiteDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			}

		});
	}

	/**
	 * Single update queued with no explicit transaction.
	 */
	public void update(Class<?> clazz, final ContentValues values, final String whereClause, final String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					dao.update(values, whereClause, whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * The list of values and the list of argument lists go to the DAO together in one transaction.
	 */
	public void update(Class<?> clazz, final List<ContentValues> values, final String whereClause, final List<List<String>> whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.beginTransaction();
					dao.update(values, whereClause, whereArgs);
					mSQLiteDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			}

		});
	}

	/**
	 * The DAO locates the row for o itself; the work runs inside a transaction on the write
	 * thread.
	 */
	public void update(Class<?> clazz, final Object o) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.beginTransaction();
					dao.update(o);
					mSQLiteDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			}

		});
	}

	/**
	 * Saved on the write thread in a transaction; nothing is returned to the caller.
	 */
	public void save(Class<?> clazz, final Object o) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.beginTransaction();
					dao.save(o);
					mSQLiteDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			}

		});
	}

	/**
	 * All elements are saved in one transaction, so a failure leaves none of them stored.
	 */
	public void save(Class<?> clazz, final List<?> list) {
		final BaseDao dao = getDao(clazz);
		if (dao == null || sHandler == null) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.beginTransaction();
					dao.save(list);
					mSQLiteDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			}

		});
	}

	/**
	 * Runs synchronously on the caller's thread, so it may not see writes still waiting on the
	 * write thread.
	 */
	public List<?> query(Class<?> clazz, String whereClause, String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null) {
			return null;
		}
		return dao.query(whereClause, whereArgs);
	}

	/**
	 * Page arithmetic and the page clause are left to the DAO.
	 */
	public List<?> queryPaged(Class<?> clazz, int page, String whereClause, String pageClause, String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null) {
			return null;
		}
		return dao.queryPaged(page, whereClause, pageClause, whereArgs);
	}

	public Object querySingle(Class<?> clazz, String whereClause, String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null) {
			return null;
		}
		return dao.querySingle(whereClause, whereArgs);
	}

	public int getCount(Class<?> clazz, String whereClause, String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null) {
			return 0;
		}
		return dao.getCount(whereClause, whereArgs);
	}

	public int getPageCount(Class<?> clazz, String whereClause, String[] whereArgs) {
		final BaseDao dao = getDao(clazz);
		if (dao == null) {
			return 0;
		}
		return dao.getPageCount(whereClause, whereArgs);
	}

	/**
	 * Raw statement queued for the write thread; a failure is only printed.
	 */
	public void execSQL(final String sql, final Object[] bindArgs) {
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.execSQL(sql, bindArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * bindArgs is read by the same index as sqls. With two statements it needs entries 0 and 1,
	 * and a shorter list throws inside the try, rolling back the whole batch.
	 */
	public void execSQLs(final List<String> sqls, final List<List<?>> bindArgs) {
		if (sqls == null || sqls.size() == 0) {
			return;
		}
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mSQLiteDatabase.beginTransaction();
					int postion = 0;
					for (String sql : sqls) {
						List<?> array = bindArgs.get(postion);
						Object[] args = new Object[array.size()];
						array.toArray(args);
						mSQLiteDatabase.execSQL(sql, args);
						postion++;
					}
					mSQLiteDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			}

		});
	}

	/**
	 * Returns the first row's columns as strings in column order. It is empty when there are no
	 * rows or on SQLException.
	 */
	public List<String> rawQuerySingle(final String sql, final String[] selectionArgs) {
		List<String> result = new ArrayList<String>();
		Cursor cs = null;
		try {
			cs = mSQLiteDatabase.rawQuery(sql, selectionArgs);
			if (cs.moveToFirst()) {
				int count = cs.getColumnCount();
				for (int idx = 0; idx < count; idx++) {
					result.add(cs.getString(idx));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return result;
	}

	/**
	 * Builds one map per row keyed by column name; two result columns with the same name leave
	 * only the later value.
	 */
	public List<Map<String, String>> queryList(final String sql, final String[] selectionArgs) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Cursor cs = null;
		try {
			cs = mSQLiteDatabase.rawQuery(sql, selectionArgs);
			if (cs.moveToFirst()) {
				do {
					Map<String, String> map = new HashMap<String, String>();
					int count = cs.getColumnCount();
					for (int idx = 0; idx < count; idx++) {
						String key = cs.getColumnName(idx);
						String val = cs.getString(idx);
						map.put(key, val);
					}
					result.add(map);
				} while (cs.moveToNext());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return result;
	}

}
