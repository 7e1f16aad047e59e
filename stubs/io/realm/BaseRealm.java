// Stand-in for the object database library: an open database confined to the thread that opened it.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.UncheckedRow;

import java.util.Collections;
import java.util.List;

public abstract class BaseRealm {
    /** What a proxy being built reads in realm$injectObjectContext(): its realm, row and column info. */
    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    /** The owner thread. */
    final long threadId;
    final RealmConfiguration configuration;
    SharedRealm sharedRealm;
    final RealmSchema schema;

    BaseRealm(RealmConfiguration configuration) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.sharedRealm = new SharedRealm(configuration.getPath());
        this.schema = new RealmSchema(sharedRealm);
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** Throws unless the database is open and used on its owner thread. */
    void DC() {
        if (sharedRealm == null || sharedRealm.isClosed()) {
            throw new IllegalStateException("the database is closed");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("the database was opened on another thread");
        }
    }

    /**
     * Closes the file at once and throws when it is already closed; the library's close only
     * throws on a foreign thread and closes the file when the last instance from getInstance on
     * that thread is closed.
     */
    public void close() {
        DC();
        sharedRealm.close();
    }

    /** The managed object of clazz for row. */
    <E extends RealmModel> E get(Class<E> clazz, String dynamicClassName, UncheckedRow row) {
        // dynamicClassName is ignored; the library uses it to build a dynamic object instead.
        return DefaultRealmModuleMediator.newInstance(clazz, this, row, schema.getColumnInfo(clazz), false, Collections.<String>emptyList());
    }

    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }
}
