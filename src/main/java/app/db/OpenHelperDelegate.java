/*
 * Wraps an OpenHelper held in delegate, forwarding the database name and the write-ahead-logging
 * setting to it and returning it through DelegateProvider.
 */
package app.db;

import app.sqlite.Database;
import app.sqlite.OpenHelper;

import java.util.Objects;

public final class OpenHelperDelegate implements OpenHelper, DelegateProvider {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled is called, since both
     * dereference it directly.
     */
    public OpenHelper delegate;
    public DatabaseDelegate database;

    public static final class DatabaseDelegate implements Database {
    }

    @Override
    public void close() {
        // Closing is not supported; this always throws a NullPointerException.
        throw null;
    }

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public OpenHelper getOpenHelper() {
        return delegate;
    }

    @Override
    public Database getWritableDatabase() {
        Objects.requireNonNull(database);
        throw null;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean z) {
        this.delegate.setWriteAheadLoggingEnabled(z);
    }
}
