package app.stream;

import android.content.Context;

import com.ixbeza.iboplayerpro.room.IboDatabase;
import t.e_2;

public final class RepositoryProvider {

    public static StreamRepository repository;

    /**
     * Lazily builds one shared StreamRepository; later calls return that same instance whatever
     * context they pass.
     */
    public static final StreamRepository getRepository(Context context) {
        e_2.k(context, "context");

        // The null check and creation both run under the shared lock, so concurrent first calls
        // cannot build two databases or repositories.
        synchronized (StreamRepository.lock) {
            if (repository == null) {
                // The application context keeps the singleton from holding on to an Activity.
                Context databaseContext = context.getApplicationContext();
                z0.p_2.a_2 builder = new z0.p_2.a_2<>(databaseContext, IboDatabase.class, "ibo_db");
                builder.g = false;
                builder.h = true;
                builder.f = true;
                IboDatabase database = (IboDatabase) builder.a();

                Context applicationContext = context.getApplicationContext();
                e_2.g(applicationContext, "context.applicationContext");
                repository = new StreamRepository(database, applicationContext);
            }
        }

        return repository;
    }
}
