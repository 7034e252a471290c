/*
 * Wraps one writable SQLite database holding two tables: ENE, groups stored with a user id, and
 * ENEGROUPS, a fixed catalog of group ids and names. SearchGroupByName reads the catalog. INSERT,
 * SELECT, UPDATE and DELETE work on ENE: reads are filtered by user id, updates by row key and
 * deletes by group id. Opening the database in the constructor makes the helper create both tables
 * and seed the catalog on first use.
 */
package com.jallavia.publigroupfbfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliQuery {

	public static final String TABLE_NAME = "ENE";
	public static final String TABLE_GROUPS = "ENEGROUPS";

	/**
	 * The UNIQUE id_group column lets a group be stored only once in the whole table, whatever the
	 * user, so a second INSERT of the same id fails.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + "("
			+ COLUMNS_TABLE.ID + " integer PRIMARY KEY AUTOINCREMENT, " // 0
			+ COLUMNS_TABLE.NAME + " text NOT NULL, " + COLUMNS_TABLE.ID_USER
			+ " text NOT NULL, " + COLUMNS_TABLE.ID_GROUP
					+ " text UNIQUE NOT NULL)";
	/**
	 * Unlike ENE, the catalog allows the same id_group more than once.
	 */
	public static final String CREATE_TABLE_GROUP = "CREATE TABLE "
			+ TABLE_GROUPS + "(" + COLUMNS_GROUPS.ID
			+ " integer PRIMARY KEY AUTOINCREMENT, " // 0
			+ COLUMNS_GROUPS.ID_GROUP + " text NOT NULL, "
			+ COLUMNS_GROUPS.NAME + " text NOT NULL)";

	/**
	 * One multi-row INSERT that seeds the catalog with fixed id and name pairs; it runs only from
	 * the helper's onCreate, so only when the database file is first created.
	 */
	public static final String INSERT_GROUPS = "INSERT INTO " +
			TABLE_GROUPS + "(" +
			COLUMNS_GROUPS.ID_GROUP + ", " +
			COLUMNS_GROUPS.NAME + ") VALUES" +
            "(\"291254054336340\", \"Anuncios Montería\"), " +
            "(\"1080077278687209\", \"MONTERIA VENDE ISANO\"), " +
            "(\"188314771353846\", \"MONTERIA VENDE\"), " +
            "(\"1435012986747095\", \"Monteria Comercio\"), " +
            "(\"262354803917065\", \"CLASIFICADOS FACEBOOK MONTERIA\"), " +
            "(\"448410745335980\", \"MONTERIA VENDE\"), " +
            "(\"1437430736553156\", \"MONTERIA VENDE - COMERCIO LIBRE MONTERIA\"), " +
            "(\"1477544799173344\", \"MONTERIA VENDE #2\"), " +
            "(\"509218879118565\", \"MERCADO LIBRE EN MONTERÍA\"), " +
            "(\"948919101792786\", \"MONTERIA COMPRA Y VENDE DE TODO ONLINE\"), " +
            "(\"164650590241943\", \"MERCADOLIBRE MONTERIA Y CORDOBA\"), " +
            "(\"235549089943945\", \"Monteria HOY VENDE\"), " +
            "(\"592414107462212\", \"MONTERIA VENDE!!!!\"), " +
            "(\"869482663103006\", \"MONTERIA NEGOCIA Y VENDE\"), " +
            "(\"509935522408209\", \"Yo Compro-Vendo Montería\"), " +
            "(\"745153942210392\", \"MONTERIA VENDE sin reglas\"), " +
            "(\"1403963753245214\", \"MONTERIA VENDE\"), " +
            "(\"301600889940724\", \"MERCADO LIBRE MONTERIA\"), " +
            "(\"575237455913895\", \"Ventas y Cambios en Monteria\"), " +
            "(\"828368280589565\", \"VENDO, COMPRO Y CAMBIO MONTERÍA Y SUS ALREDEDORES\"), " +
            "(\"607633936016214\", \"MI CIUDAD VENDE. (MONTERIA)\"), " +
            "(\"1508807199368998\", \"Empleos En Monteria!!!\"), " +
            "(\"603487889704673\", \"Mercado libre sincelejo y monteria . publica lo que quieras\"), " +
            "(\"275869275952776\", \"Monteria Vende\"), " +
            "(\"499771673420769\", \"Compra y vende en Monteria.\"), " +
            "(\"175328345992220\", \"COMPRO Y VENDO EN MONTERIA\"), " +
            "(\"406062282902856\", \"Monteria compra y vende\"), " +
            "(\"1469294673332515\", \"MERCADO LIBRE EN MONTERIA\"), " +
            "(\"534965383260093\", \"ANUNCIA EN LINEA MONTERIA\"), " +
            "(\"1461556094100804\", \"REMATES MONTERIA\"), " +
            "(\"1588603328066401\", \"Shopping MONTERIA\"), " +
            "(\"607029342688667\", \"¡MONTERIA VENDE!\"), " +
            "(\"141061596091927\", \"compra y vende en Sincelejo!\"), " +
            "(\"273663976155481\", \"VENDES-COMPRAS-CAMBIAS MONTERIA\"), " +
            "(\"381515198603153\", \"Compra y vende en Sincelejo  sucre colombia\"), " +
            "(\"1447975858805068\", \"VENDE EN MONTERIA\"), " +
            "(\"1484647851810910\", \"MONTERÍA VENDE 2\"), " +
            "(\"508916819243906\", \"Comprar y Vender (Monteria  Y Cerete)\"), " +
            "(\"800776466653741\", \"SINCELEJO VENDE YA\"), " +
            "(\"348060788695640\", \"Comerciantes Montería (compra y vende)\"), " +
            "(\"339061502870283\", \"MERCADO NEGRO UNICORN (SINO HAY SE CONSIGUE)\") ";
	public static final String INT_TYPE = "integer";
	public static final String STRING_TYPE = "text";
	private mySQLi myOpenHelper;
	private SQLiteDatabase db;

	public SqliQuery(Context context) {
		myOpenHelper = new mySQLi(context);
		// getWritableDatabase runs the helper's onCreate if the database does not exist yet, and
		// the handle is kept for every later query.
		db = myOpenHelper.getWritableDatabase();
	}

	public Cursor SearchGroupByName(String name) {
		String sql = "SELECT " + COLUMNS_GROUPS.ID_GROUP + ", " +
				COLUMNS_GROUPS.NAME
				+ " FROM " + TABLE_GROUPS
				+ " WHERE " + COLUMNS_GROUPS.NAME + " LIKE ?";
		// The term is wrapped in wildcards for a substring match, so "vende" becomes "%vende%";
		// passing it as an argument keeps quotes in the term from changing the SQL, and SQLite's
		// LIKE ignores ASCII case.
		String[] whereArgs = {"%" + name + "%"};
		return db.rawQuery(sql, whereArgs);
	}

	public Cursor SELECT(String idU) {
		/* TRAE TODOS LOS GRUPOS DE UN USUARIO */
		String[] fields = {COLUMNS_TABLE.ID_GROUP,
				COLUMNS_TABLE.NAME}; // projection
		String strFilter = COLUMNS_TABLE.ID_USER + " = ?"; // selection
		String[] args = {idU}; // selection args
		// No ordering is requested; column 0 is the group id and column 1 the name.
		return db.query(TABLE_NAME, fields, strFilter, args, null, null,
				null);
	}

	public boolean INSERT(String name, String idU, String idG) {
		boolean rs = false;
		ContentValues cv = new ContentValues();
		cv.put(COLUMNS_TABLE.NAME, name);
		cv.put(COLUMNS_TABLE.ID_USER, idU);
		cv.put(COLUMNS_TABLE.ID_GROUP, idG);
		// SQLiteDatabase.insert returns -1 when the row is rejected, for example by the UNIQUE
		// id_group constraint, and the new row id otherwise.
		if (db.insert(TABLE_NAME, null, cv) >= 0) {
			rs = true;
		}
		return rs;
	}

	public boolean UPDATE(String id, String name, String idU, String idG) {
		boolean rs = false;
		ContentValues cv = new ContentValues();
		cv.put(COLUMNS_TABLE.NAME, name);
		cv.put(COLUMNS_TABLE.ID_USER, idU);
		cv.put(COLUMNS_TABLE.ID_GROUP, idG);
		// Rows are matched by the _id key, not by group id.
		String strFilter = COLUMNS_TABLE.ID + " = ?";
		String[] args = {id};
		// update returns the number of rows changed, so a missing id still gives true.
		if (db.update(TABLE_NAME, cv, strFilter, args) >= 0) {
			rs = true;
		}
		return rs;
	}

	public boolean DELETE(String id) {
		boolean rs = false;
		// Deletion matches by group id across all users, and any non-negative count, zero
		// included, yields true.
		String strFilter = COLUMNS_TABLE.ID_GROUP + " = ?";
		String[] args = {id};
		if (db.delete(TABLE_NAME, strFilter, args) >= 0) {
			rs = true;
		}
		return rs;
	}

	/**
	 * Column names of the ENE table.
	 */
	public static final class COLUMNS_TABLE {

		public static final String ID = "_id";
		public static final String ID_USER = "id_user";
		public static final String ID_GROUP = "id_group";
		public static final String NAME = "name";
	}

	/**
	 * Column names of the catalog; since both tables share these names, both queries return the
	 * group id first and the name second.
	 */
	public static final class COLUMNS_GROUPS {

		public static final String ID = "_id";
		public static final String ID_GROUP = "id_group";
		public static final String NAME = "name";
	}

}
