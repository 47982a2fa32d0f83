/*
 * Base for table DAOs: subclasses supply the table name, primary-key clause and arguments, page
 * size and both directions of row-object conversion, and this class builds the SQL and runs it on
 * the given SQLiteDatabase. Writes pass ContentValues straight to the database, while reads run
 * "select *" or "select count(1)" plus an optional where clause and map each cursor row through
 * convert(Cursor). Query methods catch SQLException, print it and return what was collected;
 * delete, update and save let it propagate.
 */
package com.solrara.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solrara.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseDao {

	protected final SQLiteDatabase mSQLiteDatabase;
	private String mSqlCount;
	private String mSqlSelect;

	/**
	 * getTableName runs here, before the subclass constructor body, so it must not rely on fields
	 * that body sets.
	 */
	public BaseDao(SQLiteDatabase db) {
		this.mSQLiteDatabase = db;
		mSqlCount = "select count(1) from " + getTableName();
		mSqlSelect = "select * from " + getTableName();
	}

	public void delete(String whereClause, String[] whereArgs) throws SQLException {
		mSQLiteDatabase.delete(getTableName(), whereClause, whereArgs);
	}

	/**
	 * Runs the same where clause once per argument list; a null or empty list does nothing.
	 */
	public void delete(String whereClause, List<List<String>> whereArgs) throws SQLException {
		if (whereArgs == null || whereArgs.size() == 0) {
			return;
		}
		for (List<String> whereArg : whereArgs) {
			String[] args = new String[whereArg.size()];
			whereArg.toArray(args);
			delete(whereClause, args);
		}
	}

	public void update(ContentValues values, String whereClause, String[] whereArgs)
			throws SQLException {
		mSQLiteDatabase.update(getTableName(), values, whereClause, whereArgs);
	}

	/**
	 * The i-th ContentValues is written with the i-th argument list, so whereArgs needs at least
	 * as many entries as values.
	 */
	public void update(List<ContentValues> values, String whereClause, List<List<String>> whereArgs)
			throws SQLException {
		if (values == null || values.size() == 0) {
			return;
		}
		int index = 0;
		for (ContentValues contentValues : values) {
			List<String> whereArg = whereArgs.get(index);
			String[] args = new String[whereArg.size()];
			whereArg.toArray(args);
			update(contentValues, whereClause, args);
			index++;
		}
	}

	/**
	 * Nothing happens if the object, its key clause, its converted values or its key arguments are
	 * null or empty.
	 */
	public void update(Object obj) throws SQLException {
		if (obj == null || CommonUtil.isNull(getPKClause())) {
			return;
		}
		ContentValues values = convert(obj);
		if (values == null) {
			return;
		}
		String args[] = getPKArgs(obj);
		if (args == null || args.length == 0) {
			return;
		}
		mSQLiteDatabase.update(getTableName(), values, getPKClause(), args);
	}

	/**
	 * Updates the row matching the primary key, inserting it when no row was updated.
	 */
	public void save(Object obj) throws SQLException {
		if (obj == null || CommonUtil.isNull(getPKClause())) {
			return;
		}
		ContentValues values = convert(obj);
		if (values == null) {
			return;
		}
		String args[] = getPKArgs(obj);
		if (args == null || args.length == 0) {
			return;
		}
		// update returns the number of changed rows; zero means no row has this key yet, so the
		// same values are inserted.
		int ret = mSQLiteDatabase.update(getTableName(), values, getPKClause(), args);
		if (ret == 0) {
			mSQLiteDatabase.insert(getTableName(), null, values);
		}
	}

	public void save(List<?> dtos) throws SQLException {
		if (dtos == null || dtos.size() == 0) {
			return;
		}
		for (Object temp : dtos) {
			save(temp);
		}
	}

	public List<?> query(String whereClause, String[] selectionArgs) {
		List<Object> list = new ArrayList<Object>();
		String whereClauseTemp;
		if (CommonUtil.isNull(whereClause)) {
			whereClauseTemp = "";
		} else {
			whereClauseTemp = " where " + whereClause;
		}
		Cursor c = null;
		try {
			c = mSQLiteDatabase.rawQuery(getSQLSelect() + whereClauseTemp, selectionArgs);
			if (c.moveToFirst()) {
				do {
					list.add(convert(c));
				} while (c.moveToNext());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	public List<?> queryPaged(int pageIndex, String whereClause, String pageClause,
			String[] selectionArgs) {
		List<Object> list = new ArrayList<Object>();
		String whereClauseTem;
		if (CommonUtil.isNull(whereClause)) {
			whereClauseTem = "";
		} else {
			whereClauseTem = " where " + whereClause;
		}

		Cursor c = null;
		// Example: page size 20 and pageIndex 3 append "60" and then "20" after the caller's
		// arguments.
		if (!CommonUtil.isNull(pageClause)) {
			if (selectionArgs == null) {
				selectionArgs = new String[] {};
			}
			// the page clause takes the row offset and the page size as its last two arguments
			List<String> args = new ArrayList<String>(Arrays.asList(selectionArgs));
			whereClauseTem = whereClauseTem + " " + pageClause;
			args.add(String.valueOf(getPageSize() * pageIndex));
			args.add(String.valueOf(getPageSize()));
			selectionArgs = new String[args.size()];
			args.toArray(selectionArgs);
		}

		try {
			c = mSQLiteDatabase.rawQuery(getSQLSelect() + whereClauseTem, selectionArgs);
			if (c.moveToFirst()) {
				do {
					list.add(convert(c));
				} while (c.moveToNext());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Only the first matching row is converted; null is returned when none match or the query
	 * fails.
	 */
	public Object querySingle(String whereClause, String[] selectionArgs) {
		Object obj = null;
		String whereClauseTemp;
		if (CommonUtil.isNull(whereClause)) {
			whereClauseTemp = "";
		} else {
			whereClauseTemp = " where " + whereClause;
		}
		Cursor c = null;
		try {
			c = mSQLiteDatabase.rawQuery(getSQLSelect() + whereClauseTemp, selectionArgs);
			if (c.moveToFirst()) {
				obj = convert(c);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return obj;
	}

	public int getCount(String whereClause, String[] selectionArgs) {
		int count = 0;
		String whereClauseTemp;
		if (CommonUtil.isNull(whereClause)) {
			whereClauseTemp = "";
		} else {
			whereClauseTemp = " where " + whereClause;
		}
		Cursor c = null;
		try {
			// Uses the count statement built in the constructor, so an overridden getSQLSelect
			// does not affect counts.
			c = mSQLiteDatabase.rawQuery(mSqlCount + whereClauseTemp, selectionArgs);
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return count;
	}

	public int getPageCount(String whereClause, String[] selectionArgs) {
		// Rounds up: 45 rows with page size 20 give ceil(2.25) = 3 pages.
		return (int) Math.ceil((double) getCount(whereClause, selectionArgs) / (double) getPageSize());
	}

	/**
	 * Subclasses may override this to change the select that every query method prefixes to its
	 * where clause.
	 */
	protected String getSQLSelect() {
		return mSqlSelect;
	}

	protected abstract String getPKClause();

	protected abstract String[] getPKArgs(Object dto);

	protected abstract int getPageSize();

	protected abstract String getTableName();

	protected abstract Object convert(Cursor cursor);

	protected abstract ContentValues convert(Object dto);
}
