package app.db;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.async.ResultSource;
import app.components.OptionalProvider;
import app.crash.report.SessionReport;
import app.crash.send.ReportSender;
import app.crash.serialization.ReportJsonTransform;
import app.deferred.Deferred;
import app.deferred.Provider;
import app.metrics.DroppedEvent;
import app.runtime.Intrinsics;
import app.scheduling.Uploader;
import app.sync.Guard;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Dispatches one of several callbacks, chosen by {@link #kind}.
 */
public final class CallbackDispatcher implements Guard.Section, Deferred.Handler, FragmentResultListener {
    /**
     * kind picks the callback, and the types of first and second follow the constructor: 1 is
     * Uploader and Iterable, 2 is Uploader and Map, 4 is two handlers, 5 is ResultSource and
     * SessionReport, 6 is SplashActivityK and user info.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackDispatcher(Uploader uploader, Iterable events) {
        this.kind = 1;
        this.first = uploader;
        this.second = events;
    }

    public CallbackDispatcher(Uploader uploader, Map map) {
        this.kind = 2;
        this.first = uploader;
        this.second = map;
    }

    public CallbackDispatcher(ResultSource source, SessionReport report) {
        this.kind = 5;
        this.first = source;
        this.second = report;
    }

    public CallbackDispatcher(Deferred.Handler a, Deferred.Handler b) {
        this.kind = 4;
        this.first = a;
        this.second = b;
    }

    @Override
    public void onAvailable(Provider provider) {
        final Deferred.Handler firstHandler = (Deferred.Handler) this.first;
        final Deferred.Handler secondHandler = (Deferred.Handler) this.second;
        final Deferred.Handler<Object> noopHandler = OptionalProvider.NOOP_HANDLER;
        // The same provider goes to both handlers, first then second; if the first throws, the
        // second is not called.
        firstHandler.onAvailable(provider);
        secondHandler.onAvailable(provider);
    }

    @Override
    public Object execute() {
        // Kind 1 records a failure for the whole batch; any other kind is treated as an Uploader
        // with a Map.
        switch (this.kind) {
            case 1: {
                final Uploader uploader = (Uploader) this.first;
                final Iterable events = (Iterable) this.second;
                uploader.eventStore.recordFailure(events);
                return null;
            }
            default: {
                final Uploader uploader = (Uploader) this.first;
                final Map map = (Map) this.second;
                Objects.requireNonNull(uploader);
                // Each key must be a String and each value an Integer count. Example: {"a"=3}
                // records 3 dropped events for "a" with reason INVALID_PAYLOD.
                for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    uploader.metricsStore.recordDroppedEvents(((Integer) entry.getValue()).intValue(),
                            DroppedEvent.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
        }
    }

    public CallbackDispatcher(SplashActivityK activity, IboOldUserInfoModel iboOldUserInfoModel) {
        this.kind = 6;
        this.first = activity;
        this.second = iboOldUserInfoModel;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        SplashActivityK this$0 = (SplashActivityK) this.first;
        IboOldUserInfoModel iboOldUserInfoModel = (IboOldUserInfoModel) this.second;
        int i = SplashActivityK.DEFAULT_INT;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(iboOldUserInfoModel, "$iboOldUserInfoModel");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(bundle, "result");
        // Comparing the hash first is only a shortcut, and equals still rules out collisions.
        // Value 12 finishes the task's activities, 13 shows the authentication failure, and 14
        // handles the user info with false. Other values and keys are ignored.
        if (str.hashCode() == -1833272284 && str.equals("UserRequest")) {
            int i2 = bundle.getInt("UserRequest");
            if (i2 == 12) {
                this$0.finishAffinity();
            } else if (i2 == 13) {
                this$0.showAuthenticationFailed();
            } else if (i2 == 14) {
                this$0.handleUserInfo(iboOldUserInfoModel, false);
            }
        }
    }

    public void onSendComplete(Exception e) {
        final ResultSource source = (ResultSource) this.first;
        final SessionReport report = (SessionReport) this.second;
        final ReportJsonTransform transform = ReportSender.TRANSFORM;
        // Exactly one of exception or result is set on the source per call.
        if (e != null) {
            source.setException(e);
        } else {
            source.setResult(report);
        }
    }
}
