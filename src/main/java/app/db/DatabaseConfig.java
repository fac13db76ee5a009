package app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import app.migration.MigrationSpec;
import app.sqlite.OpenHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Configuration values for a {@link StreamModel}.
 */
public class DatabaseConfig {
    /**
     * Type converters; empty when none were given.
     */
    public final List<Object> typeConverters;
    /**
     * Migration specs; empty when none were given.
     */
    public final List<MigrationSpec> migrations;
    /**
     * The factory to use to access the database.
     */
    public final OpenHelper.Factory sqliteOpenHelperFactory;
    public final Context context;
    public final String name;
    public final StreamModel.MigrationContainer migrationContainer;
    public final boolean allowMainThreadQueries;
    public final int journalMode;
    public final Executor queryExecutor;
    public final boolean multiInstanceInvalidation;
    public final boolean requireMigration;
    public final boolean allowDestructiveMigrationOnDowngrade;
    /**
     * Start versions from which no migration is required; may be null.
     */
    public final Set<Integer> migrationNotRequiredFrom;

    /**
     * Creates a database configuration with the given values. Multi-instance
     * invalidation is enabled when an intent is given; null lists become empty.
     */
    @SuppressLint("LambdaLast")
    public DatabaseConfig(Context context, String name, OpenHelper.Factory sqliteOpenHelperFactory,
                          StreamModel.MigrationContainer migrationContainer, List callbacks,
                          boolean allowMainThreadQueries, int journalMode, Executor queryExecutor,
                          Executor transactionExecutor, Intent multiInstanceInvalidationServiceIntent,
                          boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
                          Set migrationNotRequiredFrom, String copyFromAssetPath,
                          File copyFromFile, Callable prepackagedDatabaseCallable,
                          List typeConverters, List migrations) {
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.multiInstanceInvalidation = multiInstanceInvalidationServiceIntent != null;
        this.requireMigration = requireMigration;
        this.allowDestructiveMigrationOnDowngrade = allowDestructiveMigrationOnDowngrade;
        this.migrationNotRequiredFrom = migrationNotRequiredFrom;
        // Null lists are replaced by empty ones so that readers need no null check; non-null lists
        // are stored as given, not copied.
        this.typeConverters = typeConverters == null ? Collections.<Object>emptyList()
                : typeConverters;
        this.migrations = migrations == null ? Collections.<MigrationSpec>emptyList()
                : migrations;
    }

    /**
     * Checks whether a migration is required between the two versions.
     *
     * @param fromVersion The old database version.
     * @param toVersion The new database version.
     * @return False for a downgrade when destructive migration on downgrade is
     *         allowed, otherwise {@link #requireMigration}.
     *         A fromVersion in {@link #migrationNotRequiredFrom} also gives false.
     */
    public boolean requiresMigration(int fromVersion, int toVersion) {
        // Ignore downgrades, if and only if allowDestructiveMigrationOnDowngrade is true.
        final boolean isDowngrade = fromVersion > toVersion;
        // Example: from 3 to 2 with destructive downgrade allowed returns false. From 2 to 3, or
        // any downgrade without that flag, returns requireMigration. Equal versions count as no
        // downgrade.
        if (isDowngrade && allowDestructiveMigrationOnDowngrade) {
            return false;
        }
        if (migrationNotRequiredFrom != null && migrationNotRequiredFrom.contains(fromVersion)) {
            return false;
        }
        return requireMigration;
    }
}
