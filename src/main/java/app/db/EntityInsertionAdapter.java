package app.db;

import app.sqlite.Statement;

/**
 * A wrapper class that can insert entities into the database.
 *
 * @param <T> The type of the entity this adapter operates on.
 */
public abstract class EntityInsertionAdapter<T> extends SharedStatement {
    public EntityInsertionAdapter(StreamModel streamModel) {
        super(streamModel);
    }

    /**
     * Binds the entity into the given statement.
     *
     * @param statement The SQLite statement
     * @param entity    The entity that holds the information to bind into the
     *                  statement.
     */
    public abstract void bind(Statement statement, T entity);

    /**
     * Inserts the given entity into the database.
     *
     * @param entity The entity to insert into the database.
     */
    public final void insert(T entity) {
        // On failure the statement is released before rethrowing. On success only the lock is
        // cleared, and only when the shared statement was the one handed out.
        final Statement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } catch (Throwable e) {
            release(stmt);
            throw e;
        }
        // On success the shared statement is handed back directly.
        if (stmt == statement) {
            lock.set(false);
        }
    }

    /**
     * Inserts the given entities into the database.
     *
     * @param entities Entities to insert into the database.
     */
    public final void insertAll(Iterable<? extends T> entities) {
        // One statement is rebound and reused for every entity; an empty iterable acquires and
        // releases without inserting. No transaction is opened here, so rows inserted before a
        // failure are not undone, while finally still releases the statement.
        Statement stmt = acquire();
        try {
            for (T entity : entities) {
                bind(stmt, entity);
                stmt.executeInsert();
            }
        } finally {
            release(stmt);
        }
    }
}
