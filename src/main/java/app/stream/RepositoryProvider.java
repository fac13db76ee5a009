/*
 * Lazily builds one Room database and the StreamRepository wrapping it on the first call, then
 * returns the cached repository on later calls.
 */
package app.stream;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import com.ixbeza.iboplayerpro.room.IboDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class RepositoryProvider {

    public static StreamRepository repository;

    public static final StreamRepository getRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Holding StreamRepository's lock makes the null check and the creation one atomic step,
        // so concurrent first calls cannot build two databases.
        synchronized (StreamRepository.lock) {
            if (repository == null) {
                Context databaseContext = context.getApplicationContext();
                RoomDatabase.Builder<IboDatabase> builder = Room.databaseBuilder(databaseContext, IboDatabase.class, "ibo_db");
                // Room drops and recreates the tables instead of failing when no migration path
                // exists, and queries are also allowed on the main thread.
                builder.fallbackToDestructiveMigration();
                builder.allowMainThreadQueries();
                IboDatabase database = builder.build();

                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                repository = new StreamRepository(database, applicationContext);
            }
        }

        return repository;
    }
}
