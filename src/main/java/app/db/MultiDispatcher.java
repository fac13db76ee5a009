package app.db;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncResult;
import app.async.ResultMapper;
import app.backend.CctBackend;
import app.bundle.Bundles;
import app.crash.Logger;
import app.crash.NativeComponent;
import app.crash.NativeComponentProxy;
import app.crash.report.ReportingCoordinator;
import app.crash.report.SessionReport;
import app.crash.report.Utils;
import app.deferred.Deferred;
import app.deferred.Provider;
import app.drm.Session;
import app.drm.SessionListener;
import app.encoders.DataEncoder;
import app.encoders.EncodingException;
import app.encoding.Logging;
import app.format.Encoding;
import app.json.JsonDataEncoder;
import app.logs.BatchedLogRequest;
import app.logs.LogResponse;
import app.logs.LogResponseParser;
import app.player.Notifier;
import app.player.PlayerEvents;
import app.player.PlayerParameters;
import app.player.PlayerStatus;
import app.runtime.Intrinsics;
import app.scheduling.WorkInitializer;
import app.sqlite.Database;
import app.store.EventStore;
import app.store.MetricsStore;
import app.store.SchemaManager;
import app.store.SqlEventStore;
import app.sync.Guard;
import app.transport.TransportContext;
import app.tuple.Pair;
import app.ui.MenuFragment;
import app.ui.PlayerOptionsFragment;
import app.ui.SettingsFragment;
import app.ui.SortOptionsFragment;
import app.ui.ThemesFragment;
import app.ui.adapter.ThemesAdapter;
import app.ui2.ItemClickSupport;
import app.util.ListenerList;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.ChangeServerFragment;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Each instance serves exactly one callback, chosen by kind, and target's type depends on the
 * constructor used. Calling a callback whose kind does not match casts target to the wrong type
 * and fails with a ClassCastException.
 */
public final class MultiDispatcher implements Guard.Section, SqlEventStore.Mapper, SqlEventStore.Producer,
        Notifier.Event, ListenerList.Dispatch, Deferred.Handler, ResultMapper, FragmentResultListener,
        ItemClickSupport.ItemClickListener {
    // Selects which callback body runs; set by the constructor.
    public final int kind;
    /**
     * Cast without any check by every callback, so its runtime type must match kind.
     */
    public final Object target;

    public MultiDispatcher(final PlayerStatus status) {
        this.kind = 9;
        this.target = status;
    }

    public MultiDispatcher(final NativeComponentProxy proxy) {
        this.kind = 12;
        this.target = proxy;
    }

    public MultiDispatcher(final ReportingCoordinator coordinator) {
        this.kind = 13;
        this.target = coordinator;
    }

    public MultiDispatcher(final WorkInitializer workInitializer) {
        this.kind = 4;
        this.target = workInitializer;
    }

    public MultiDispatcher(final MetricsStore metricsStore) {
        this.kind = 3;
        this.target = metricsStore;
    }

    public MultiDispatcher(final EventStore eventStore) {
        this.kind = 2;
        this.target = eventStore;
    }

    public MultiDispatcher(final SchemaManager schemaManager) {
        this.kind = 5;
        this.target = schemaManager;
    }

    public MultiDispatcher(final PlayerParameters parameters) {
        this.kind = 8;
        this.target = parameters;
    }

    public MultiDispatcher(final SQLiteDatabase sqLiteDatabase) {
        this.kind = 6;
        this.target = sqLiteDatabase;
    }

    public MultiDispatcher(final MenuFragment menuFragment) {
        this.kind = 16;
        this.target = menuFragment;
    }

    public MultiDispatcher(final MainActivity mainActivity) {
        this.kind = 15;
        this.target = mainActivity;
    }

    public MultiDispatcher(final PlayerOptionsFragment playerOptionsFragment) {
        this.kind = 17;
        this.target = playerOptionsFragment;
    }

    public MultiDispatcher(final SortOptionsFragment sortOptionsFragment) {
        this.kind = 18;
        this.target = sortOptionsFragment;
    }

    public MultiDispatcher(final ThemesFragment themesFragment) {
        this.kind = 19;
        this.target = themesFragment;
    }

    public MultiDispatcher(final Map map) {
        this.kind = 7;
        this.target = map;
    }

    public MultiDispatcher(final CctBackend backend) {
        this.kind = 1;
        this.target = backend;
    }

    public MultiDispatcher(final CountDownLatch countDownLatch) {
        this.kind = 14;
        this.target = countDownLatch;
    }

    @Override
    public void deliver(final PlayerEvents.Observer observer) {
        // Only kind 8 reports parameters; every other kind is delivered as a status change, so
        // target must be a PlayerStatus.
        switch (this.kind) {
            case 8:
                observer.onParametersChanged((PlayerParameters) this.target);
                return;
            default:
                observer.onStatusChanged((PlayerStatus) this.target);
                return;
        }
    }

    @Override
    public Object execute() {
        // Kinds 2 and 3 return the store's own result; any other kind is treated as a
        // WorkInitializer.
        switch (this.kind) {
            case 2:
                return ((EventStore) this.target).cleanUp();
            case 3:
                return ((MetricsStore) this.target).loadMetrics();
            default: {
                final WorkInitializer workInitializer = (WorkInitializer) this.target;
                // Each context loaded as active is passed to the scheduler with the value 1; an
                // empty result schedules nothing and still returns null.
                for (final TransportContext context : workInitializer.store.loadActiveContexts()) {
                    workInitializer.scheduler.schedule(context, 1);
                }
                return null;
            }
        }
    }

    @Override
    public Object apply(final Object o) {
        // Checked exceptions from the network and stream calls are rethrown unchanged through
        // sneakyThrow, since apply declares none.
        try {
            switch (this.kind) {
                // The target is an SQL string that is executed against the database passed in.
                case 0: {
                    final String sql = (String) this.target;
                    ((Database) o).execSQL(sql);
                    return null;
                }
                case 1: {
                    final CctBackend backend = (CctBackend) this.target;
                    final CctBackend.Request request = (CctBackend.Request) o;
                    Objects.requireNonNull(backend);
                    Logging.debug("CctTransportBackend", "Making request to: %s", request.url);
                    final HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // Connect timeout is fixed at 30000 ms (30 s); read timeout comes from the
                    // backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed, so that the 301, 302 and 307 branch below can
                    // hand the Location back to the caller.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    // Always yields the header value "datatransport/3.1.0 android/".
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    final String c = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (c != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", c);
                    }
                    try (final OutputStream outputStream = httpURLConnection.getOutputStream();
                         final OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        final DataEncoder dataEncoder = backend.dataEncoder;
                        final BatchedLogRequest body = request.body;
                        final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                        ((JsonDataEncoder) dataEncoder).encode(body, writer);
                    } catch (final ConnectException | UnknownHostException ex) {
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", ex);
                        return new CctBackend.Response(500, null, 0L);
                    } catch (final EncodingException | IOException ex) {
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", ex);
                        return new CctBackend.Response(400, null, 0L);
                    }
                    final int responseCode = httpURLConnection.getResponseCode();
                    Logging.info("CctTransportBackend", "Status Code: " + responseCode);
                    Logging.info("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    Logging.info("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // 301, 302 and 307 fall through to the Location handling; any other code
                    // except 200 returns without reading a body.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new CctBackend.Response(responseCode, null, 0L);
                        }
                        // The body is unzipped only when the server declares gzip in
                        // Content-Encoding; otherwise the raw stream is parsed.
                        try (final InputStream inputStream = httpURLConnection.getInputStream();
                             final InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            // Only nextRequestWaitMillis is kept from the parsed response.
                            final long nextRequestWaitMillis = ((LogResponse) LogResponseParser.parse(
                                    new BufferedReader(new InputStreamReader(responseStream)))).nextRequestWaitMillis;
                            return new CctBackend.Response(responseCode, null, nextRequestWaitMillis);
                        }
                    }
                    // A missing Location header makes new URL throw, which leaves apply through
                    // sneakyThrow.
                    final String headerField = httpURLConnection.getHeaderField("Location");
                    return new CctBackend.Response(responseCode, new URL(headerField), 0L);
                }
                // Groups cursor rows by event id: column 0 is the id, columns 1 and 2 form the
                // Metadata. Example: rows (5,"a","x") and (5,"b","y") give key 5 mapped to a set
                // holding two Metadata values.
                default: {
                    final Map map = (Map) this.target;
                    final Cursor cursor = (Cursor) o;
                    final Encoding encoding = SqlEventStore.ENCODING;
                    while (cursor.moveToNext()) {
                        final long eventId = cursor.getLong(0);
                        // The long id is boxed to Long, so the map's keys must be Long for lookups
                        // to find existing sets.
                        Set value = (Set) map.get(eventId);
                        if (value == null) {
                            value = new HashSet<>();
                            map.put(eventId, value);
                        }
                        value.add(new SqlEventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (final Throwable thrown) {
            // Rethrows the same object, so callers see the original exception type rather than a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onFragmentResult(final String s, final Bundle bundle) {
        final MainActivity mainActivity = (MainActivity) this.target;
        final KeyEvent lastKeyEvent = MainActivity.lastKeyEvent;
        Objects.requireNonNull(mainActivity);
        // Only the "ModuleRequest" key is handled; the int under that same key picks the module,
        // and other keys are ignored.
        if (s.equals("ModuleRequest")) {
            mainActivity.openModule(bundle.getInt("ModuleRequest"));
        }
    }

    @Override
    public void sendTo(final Object o) {
        // Kind 10 holds a plain Exception; any other kind must hold a Session.SessionException.
        // Both are passed to onSessionError.
        switch (this.kind) {
            case 10: {
                final Exception exception = (Exception) this.target;
                ((SessionListener) o).onSessionError(exception);
                return;
            }
            default: {
                final Session.SessionException exception = (Session.SessionException) this.target;
                ((SessionListener) o).onSessionError(exception);
                return;
            }
        }
    }

    @Override
    public Object map(final AsyncResult result) {
        switch (this.kind) {
            // Returns true only when the report was enqueued. The report file is deleted on
            // success, and a failed delete is only logged without changing the result. On failure
            // the file is kept and false is returned.
            case 13: {
                Objects.requireNonNull((ReportingCoordinator) this.target);
                final boolean enqueued;
                if (result.isSuccessful()) {
                    final SessionReport report = (SessionReport) result.getResult();
                    final Logger logger = Logger.DEFAULT;
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
                    final File file = report.getReportFile();
                    if (file.delete()) {
                        logger.debug("Deleted report file: " + file.getPath());
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + file.getPath());
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", result.getException());
                    enqueued = false;
                }
                return enqueued;
            }
            default: {
                // Any other kind only counts the latch down once to release a waiting thread; the
                // result itself is ignored.
                final CountDownLatch countDownLatch = (CountDownLatch) this.target;
                final ExecutorService executor = Utils.EXECUTOR;
                countDownLatch.countDown();
                return null;
            }
        }
    }

    @Override
    public void onAvailable(final Provider provider) {
        final NativeComponentProxy proxy = (NativeComponentProxy) this.target;
        Objects.requireNonNull(proxy);
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Stores the component from the provider in the proxy.
        proxy.availableComponent.set((NativeComponent) provider.get());
    }

    @Override
    public void onItemClick(final RecyclerView recyclerView, final int i, final View view) {
        switch (this.kind) {
            // selectedIndex is recorded for every position. Rows 0 to 2 open sections 1 to 3, rows
            // 3 and 4 put a fragment into fragment_layout, and row 5 overwrites PLAYLIST_URL and
            // restarts at SplashActivityK. Any other position does nothing more.
            case 16: {
                final MenuFragment menuFragment = (MenuFragment) this.target;
                int section = 1;
                menuFragment.selectedIndex = i;
                if (i != 0) {
                    if (i == 1) {
                        menuFragment.openSection(2);
                        return;
                    }
                    if (i != 2) {
                        final androidx.fragment.app.b_2 transaction;
                        final Fragment fragment;
                        if (i == 3) {
                            // Created on first click and reused afterwards.
                            if (menuFragment.changeServerFragment == null) {
                                menuFragment.changeServerFragment = new ChangeServerFragment();
                            }
                            final FragmentManager manager = menuFragment.g().m();
                            transaction = new androidx.fragment.app.b_2(manager);
                            transaction.f = 4099;
                            fragment = menuFragment.changeServerFragment;
                        } else if (i == 4) {
                            // The settings fragment is built once and cached in contentAdapter for
                            // later clicks.
                            if (menuFragment.contentAdapter == null) {
                                final SettingsFragment settingsFragment = new SettingsFragment();
                                final Bundle bundle = new Bundle();
                                bundle.putString("param1", "");
                                bundle.putString("param2", "");
                                settingsFragment.h0(bundle);
                                menuFragment.contentAdapter = settingsFragment;
                            }
                            final FragmentManager manager = menuFragment.g().m();
                            transaction = new androidx.fragment.app.b_2(manager);
                            transaction.f = 4099;
                            fragment = menuFragment.contentAdapter;
                        } else {
                            if (i == 5) {
                                // PLAYLIST_URL in "preibo" is overwritten before the splash screen
                                // is started and this activity is finished.
                                menuFragment.c0().getSharedPreferences("preibo", 0).edit().putString("PLAYLIST_URL", "aehbvhdbv").apply();
                                final Intent intent = new Intent(menuFragment.a0(), SplashActivityK.class);
                                menuFragment.a0().startActivity(intent);
                                menuFragment.a0().finish();
                            }
                            return;
                        }
                        transaction.f(R.id.fragment_layout, fragment, null);
                        transaction.c(null);
                        transaction.d();
                        return;
                    }
                    section = 3;
                }
                menuFragment.openSection(section);
                return;
            }
            case 17: {
                final PlayerOptionsFragment playerOptionsFragment = (PlayerOptionsFragment) this.target;
                final int zeroValue = PlayerOptionsFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(playerOptionsFragment, "this$0");
                // The clicked position is sent unchanged as the "OptionRequest" result, and
                // n0(false, false) is called afterwards.
                playerOptionsFragment.s().setFragmentResult("OptionRequest",
                        Bundles.bundleOf(new Pair[]{new Pair<String, Integer>("OptionRequest", i)}));
                playerOptionsFragment.n0(false, false);
                return;
            }
            case 18: {
                final SortOptionsFragment sortOptionsFragment = (SortOptionsFragment) this.target;
                final int defaultValue = SortOptionsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(sortOptionsFragment, "this$0");
                final int sortPreference;
                // Positions 1 to 4 map to 112 to 115; position 0 and any other position map to
                // 111. The value is saved under SORT_PREFERENCE before the result is sent.
                switch (i) {
                    case 1:
                        sortPreference = 112;
                        break;
                    case 2:
                        sortPreference = 113;
                        break;
                    case 3:
                        sortPreference = 114;
                        break;
                    case 4:
                        sortPreference = 115;
                        break;
                    default:
                        sortPreference = 111;
                        break;
                }
                ((MainActivity) sortOptionsFragment.a0()).getSharedPreferences("preibo", 0).edit().putInt("SORT_PREFERENCE", sortPreference).apply();
                sortOptionsFragment.s().setFragmentResult("SortRequest",
                        Bundles.bundleOf(new Pair[]{new Pair<String, Integer>("SortRequest", sortPreference)}));
                sortOptionsFragment.n0(false, false);
                return;
            }
            default: {
                final ThemesFragment themesFragment = (ThemesFragment) this.target;
                final int defaultValue = ThemesFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(themesFragment, "this$0");
                Intrinsics.checkNotNullParameter(recyclerView, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 2>");
                // Position 0 stands for "Default Theme", and position p of 1 or more names theme
                // p-1 in the user info list. Example: position 3 saves the name of theme index 2.
                // A position past the list saves nothing, but applyTheme still gets that position.
                themesFragment.selectedPosition = i;
                final ThemesAdapter themesAdapter = themesFragment.themesAdapter;
                if (themesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themesAdapter");
                    throw null;
                }
                themesAdapter.selectedIndex = i;
                final MainActivity mainActivity = (MainActivity) themesFragment.a0();
                final int n = themesFragment.selectedPosition - 1;
                if (n == -1) {
                    mainActivity.getSharedPreferences("preibo", 0).edit().putString("THEME_PREFERENCE", "Default Theme").apply();
                }
                else if (n < IBOApplication.userInfo.getData().getThemes().size()) {
                    mainActivity.getSharedPreferences("preibo", 0).edit().putString("THEME_PREFERENCE",
                            ((IboOldUserInfoModel.Data.Theme) IBOApplication.userInfo.getData().getThemes().get(n)).getName()).apply();
                }
                final RecyclerView.Adapter themesAdapter2 = themesFragment.themesAdapter;
                if (themesAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themesAdapter");
                    throw null;
                }
                themesAdapter2.a.b();
                ((MainActivity) themesFragment.a0()).applyTheme(themesFragment.selectedPosition);
                return;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
