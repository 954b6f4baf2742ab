/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.DatabaseUtils (see stubs/net/sqlcipher/database/
 * SQLiteDatabase.java): it does NOT encrypt. Only the InsertHelper members the project calls.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    /** Writes rows of one table, each through the database's replace. */
    public static class InsertHelper {
        private final SQLiteDatabase db;
        private final String tableName;

        public InsertHelper(SQLiteDatabase db, String tableName) {
            this.db = db;
            this.tableName = tableName;
        }

        public long replace(ContentValues values) {
            return db.replace(tableName, null, values);
        }

        /**
         * Empty; the real one frees prepared statements.
         */
        public void close() {
        }
    }
}
