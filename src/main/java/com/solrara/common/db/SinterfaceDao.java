/*
 * Maps Sinterface objects to rows of tb_sinterface with the columns flag, guid and jsoncontent,
 * and lets BaseDao find a row by its flag. Conversion in both directions returns null for anything
 * that is not a Sinterface.
 */
package com.solrara.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrara.common.vo.Sinterface;

public class SinterfaceDao extends BaseDao {

	public static final String TABLE_NAME = "tb_sinterface";

	public SinterfaceDao(SQLiteDatabase db) {
		super(db);
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

	@Override
	protected String getPKClause() {
		// The single placeholder pairs with the one-element array built in getPKArgs.
		return "flag=?";
	}

	@Override
	protected String[] getPKArgs(Object dto) {
		if (dto == null || !(dto instanceof Sinterface)) {
			return null;
		}
		Sinterface data = (Sinterface) dto;
		return new String[] { data.getFlag() };
	}

	@Override
	protected Object convert(Cursor cursor) {
		Sinterface data = new Sinterface();
		data.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
		data.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
		data.setJsoncontent(cursor.getString(cursor.getColumnIndex("jsoncontent")));
		return data;
	}

	@Override
	protected ContentValues convert(Object dto) {
		if (dto == null || !(dto instanceof Sinterface)) {
			return null;
		}
		Sinterface data = (Sinterface) dto;
		ContentValues values = new ContentValues();
		values.put("flag", data.getFlag());
		values.put("guid", data.getGuid());
		values.put("jsoncontent", data.getJsoncontent());
		return values;
	}

}
