/*
 * Handles the settings list: a click on rows 0 to 7 opens a picker, dialog or action for that row,
 * and the same class also serves as the fragment-result callback for the pickers it opens. Rows 0
 * and 4 register a new instance under the same request key before showing a PlayerOptionsFragment.
 * The most recent registration therefore decides whether the result stores a player choice or
 * switches the language. State is shared through the host SettingsFragment's fields and one
 * shared-preferences file, and the language path ends by restarting at SplashActivityK.
 */
package app.ui;

import Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d.Boom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboUpdatePostBody;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiClient;
import app.api.PanelService;
import app.home.HomeBaseActivity;
import app.strings.StringDecoder;
import app.tasks.SpeedTestAppFinder;
import app.ui2.ItemClickSupport;
import unnamed.SHADEEDSettings;

// ज्ञान योग - SettingsOptionListener — settings option click dispatcher.
// धर्म - Item clicks open the settings dialogs; as fragment result listener,
// action 1 handles the language selection, any other action the player option.
public final class SettingsOptionListener implements ItemClickSupport.ItemClickListener, FragmentResultListener {

    /** The host SettingsFragment. */
    public final SettingsFragment host;

    /**
     * Fragment result handler selector:
     * 1 = Language selection callback
     * any other value = Player option callback
     */
    public final int action;

    /**
     * action is read only by onFragmentResult. onItemClick branches on the row position alone, so
     * the instance used as the click listener can carry any action.
     */
    public SettingsOptionListener(SettingsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    // ज्ञान योग - onItemClick: handles settings option clicks by position
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        SettingsFragment fragment = host;
        String REQUEST_KEY  = StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e");
        String LIST_PARAM   = StringDecoder.decode("ScKit-b8e511479d1075ba4d4bdcc8e22e7a73", "ScKit-eb81ddde8b65c16e");
        String ARG_ITEMS    = StringDecoder.decode("ScKit-9d654bc0267ad20de559c517d8df3e53", "ScKit-eb81ddde8b65c16e");
        String ARG_SELECTED = StringDecoder.decode("ScKit-488d920dbf784914ebb78586fe1d6b39", "ScKit-eb81ddde8b65c16e");
        // Rows 4 and 5 read this preferences file and onFragmentResult writes it. Every path
        // decodes the name from the same pair of arguments so they all reach one file.
        String PREFS_NAME   = StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc");

        switch (position) {
            // Player selection
            case 0:
                {
                    // Registering before showing the picker ensures its result has a receiver.
                    // Action 2 routes that result to the default branch of onFragmentResult. With
                    // the settings fragment as lifecycle owner, the listener is removed when that
                    // fragment is destroyed.
                    fragment.requireActivity().getSupportFragmentManager().setFragmentResultListener(REQUEST_KEY, fragment, new SettingsOptionListener(fragment, 2));
                    ArrayList options = new ArrayList();
                    options.add(StringDecoder.decode("ScKit-32d7389495e4bf37bb2e751b091852cd", "ScKit-6d1f8c4b7fa9de8a"));
                    options.add(StringDecoder.decode("ScKit-bb1e44fad267efe2f2b9be80dd5b8749", "ScKit-6d1f8c4b7fa9de8a"));
                    // The stored player preference is passed as the selected position beside this
                    // two-entry list.
                    int selectedOption = ((MainActivity) fragment.requireActivity()).getPrefInt();
                    PlayerOptionsFragment dialog = PlayerOptionsFragment.newInstance(options, selectedOption);
                    dialog.show(fragment.requireActivity().getSupportFragmentManager(), StringDecoder.decode("ScKit-645c4e6b57a5613aafce9abc5ab46578", "ScKit-8b6934dd3aa520d3"));
                    break;
                }
            case 1:
                {
                    ThemesFragment themesFragment = new ThemesFragment();
                    themesFragment.show(fragment.requireActivity().getSupportFragmentManager(), StringDecoder.decode("ScKit-e8ca80430b421a5857e0e25f0a4f2960", "ScKit-6d1f8c4b7fa9de8a"));
                    return;
                }
            case 2:
                {
                    fragment.showParentalControlDialog();
                    return;
                }
            // Speed test app: launch it if installed, otherwise search the installed packages
            case 3:
                {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getActivity());
                    builder2.setMessage(R.string.searching_speed_test_apps);
                    final AlertDialog dialog = builder2.create();
                    dialog.show();
                    // The package list is fetched on the calling thread before the launch-intent
                    // check, so the search thread can receive it directly. GET_PERMISSIONS makes
                    // each PackageInfo include its requested permissions.
                    final List<PackageInfo> installedApps = fragment.requireContext().getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(installedApps, StringDecoder.decode("ScKit-c6f52aa4a254d36917adc75958f8936b2730a0b02f8ce20f8bc5a11626f30da942d5367c1cd3901bb4d9e754e3cf5a113404e27ffe2de3149213a32ce67446fd", "ScKit-6d1f8c4b7fa9de8a"));
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, and that null selects the search branch. The
                    // intent is kept on the host fragment.
                    fragment.launchIntent = fragment.requireContext().getPackageManager().getLaunchIntentForPackage(fragment.speedTestPackage);
                    if (fragment.launchIntent == null) {
                        // This branch leaves the searching dialog open and hands it to
                        // SpeedTestAppFinder together with the package list.
                        new Thread(new SpeedTestAppFinder(installedApps, fragment, dialog)).start();
                    } else {
                        // The dialog is closed here only on the path where the app was found,
                        // before that app is started.
                        dialog.dismiss();
                        fragment.startActivity(fragment.launchIntent);
                    }
                    break;
                }
            // Language selection
            case 4:
                {
                    // Action 1 sends the picker result to the language branch of onFragmentResult.
                    // It replaces any listener that row 0 registered under the same key.
                    fragment.requireActivity().getSupportFragmentManager().setFragmentResultListener(REQUEST_KEY, fragment, new SettingsOptionListener(fragment, 1));
                    ArrayList arrayList = new ArrayList();
                    String[] languageNames = fragment.languageNames;
                    // languageNames must have been set before the dialog can be opened
                    if (languageNames == null) {
                        // This call always throws, so the throw null below is never reached and
                        // only marks the branch as ending.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("ScKit-4865487e9333ec789378dc630b2cc822", "ScKit-6d1f8c4b7fa9de8a"));
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, StringDecoder.decode("ScKit-07aac5cefc1b6141a0d0880eca4dd1aa", "ScKit-6d1f8c4b7fa9de8a"));
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languageNames, StringDecoder.decode("ScKit-e8fec9138dfb23dd78f3576cd8a6f490", "ScKit-6d1f8c4b7fa9de8a"));
                    // The list copies languageNames in order, so list index i and languageNames[i]
                    // name the same language. onFragmentResult relies on this when it uses the
                    // returned position to index both localeCodes and languageNames.
                    java.util.Collections.addAll(arrayList, languageNames);
                    // The stored language name, with a decoded default, is logged here. The same
                    // key and default are read again on the next line to find its index.
                    String sb = StringDecoder.decode("ScKit-e009c202b0273f2568f51296e2457f0310ca8277fd45823bce9461f175a78f791f26c9d38ada751b0219f0e0b80aabd1", "ScKit-6d1f8c4b7fa9de8a") + ((MainActivity) fragment.requireActivity()).getSharedPreferences(PREFS_NAME, 0).getString(StringDecoder.decode("ScKit-336585db7b10f6e2699e337979cdba1a", "ScKit-6d1f8c4b7fa9de8a"), StringDecoder.decode("ScKit-c123a9d8d8705814be9a5d7b852186be", "ScKit-6d1f8c4b7fa9de8a"));
                    Log.i(StringDecoder.decode("ScKit-52f3985b7056a4ee65e0e075971a3841", "ScKit-6d1f8c4b7fa9de8a"), sb);
                    // indexOf compares with equals and returns -1 when the stored name is not
                    // among languageNames. In that case -1 is passed as the selected position.
                    int indexOf = arrayList.indexOf(((MainActivity) fragment.requireActivity()).getSharedPreferences(PREFS_NAME, 0).getString(StringDecoder.decode("ScKit-336585db7b10f6e2699e337979cdba1a", "ScKit-6d1f8c4b7fa9de8a"), StringDecoder.decode("ScKit-c123a9d8d8705814be9a5d7b852186be", "ScKit-6d1f8c4b7fa9de8a")));
                    PlayerOptionsFragment dialog2 = PlayerOptionsFragment.newInstance(arrayList, indexOf);
                    dialog2.show(fragment.requireActivity().getSupportFragmentManager(), StringDecoder.decode("ScKit-d992fd015f1c8b701b608e4e1fc70250f312aaf3c44cff6a154eb07d217bed49", "ScKit-6d1f8c4b7fa9de8a"));
                    break;
                }
            // Auto launch
            case 5:
                {
                    // Reads the stored auto-launch choice with a default of 0, so the first option
                    // is checked when nothing was saved. That value becomes the checked item of
                    // the two-choice list.
                    int f10 = ((MainActivity) fragment.requireActivity()).getSharedPreferences(PREFS_NAME, 0).getInt(StringDecoder.decode("ScKit-65cb9e7c9b5ee7ea01d8ea40ab0238893e675747bc12343a15f74accc26e462d", "ScKit-eb81ddde8b65c16e"), 0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
                    builder.setTitle(fragment.getResources().getString(R.string.auto_launch_text));
                    // Taps go to a DialogClickListener built with action 0. Nothing in this branch
                    // writes the preference.
                    builder.setSingleChoiceItems(new String[]{StringDecoder.decode("ScKit-7099c5a64ea15b290fc8742b531c7b89", "ScKit-eb81ddde8b65c16e"), StringDecoder.decode("ScKit-de363e1450341ce001c9439277d58aff", "ScKit-eb81ddde8b65c16e")}, f10, new DialogClickListener(fragment, 0));
                    builder.setCancelable(true);
                    builder.show();
                    break;
                }
            // Update check
            case 6:
                {
                    // The dialog is stored on the host fragment before the request starts.
                    // UpdateCallback receives that fragment, so it can reach the dialog when the
                    // response arrives.
                    fragment.progressDialog = new ProgressDialog(fragment.getContext());
                    ProgressDialog progressDialog = fragment.progressDialog;
                    // 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner.
                    progressDialog.setProgressStyle(0);
                    ProgressDialog progressDialog2 = fragment.progressDialog;
                    progressDialog2.setMessage(fragment.getResources().getString(R.string.check_for_update) + StringDecoder.decode("ScKit-61af24718c36c529bcce47d581aa889e", "ScKit-eb81ddde8b65c16e"));
                    ProgressDialog progressDialog3 = fragment.progressDialog;
                    progressDialog3.show();
                    // enqueue sends the update check in the background and returns at once, so
                    // this method finishes while the progress dialog is still showing.
                    PanelService service = (PanelService) ApiClient.getInstance(Boom.resolve(SHADEEDSettings.PanelKey)).service;
                    service.checkUpdate(new IboUpdatePostBody()).enqueue(new UpdateCallback(fragment));
                    break;
                }
            // Account information
            case 7:
                {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(fragment.getActivity());
                    builder3.setTitle(R.string.account_info);
                    // The message is built from static state. HomeBaseActivity.database,
                    // IBOApplication.userInfo and its data must be non-null when this row is
                    // tapped, or building the string throws NullPointerException.
                    String str = StringDecoder.decode("ScKit-948bd39087b1a76002e513ca900488be", "ScKit-eb81ddde8b65c16e")
                        + HomeBaseActivity.database.accountId
                        + StringDecoder.decode("ScKit-77aad7dacd08076d911647e6f5dfbe54", "ScKit-eb81ddde8b65c16e")
                        + IBOApplication.userInfo.getData().getDevice_key()
                        + "\n"
                        + fragment.requireContext().getString(R.string.expiry_date)
                        + IBOApplication.userInfo.getData().getExpiry_date();
                    builder3.setMessage(str);
                    builder3.setNegativeButton(R.string.ok, DismissDialogListener.dismissRecordDialog);
                    builder3.show();
                    return;
                }
            // Positions outside 0 to 7 do nothing.
            default:
                return;
        }
    }

    // ज्ञान योग - e: handles language selection (action == 1) and player option callbacks (any other action)
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // requestKey is only null-checked. The branch is chosen by the action this instance was
        // registered with: 1 from row 4, and 2 from row 0.
        int actionType = action;
        String PREFS_NAME     = StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc");
        String ARG_POSITION   = StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e");
        String str_bundle     = StringDecoder.decode("ScKit-9d98aa2ea398888910098bc9029ff671", "ScKit-8b6934dd3aa520d3");
        String str_requestKey = StringDecoder.decode("ScKit-1c0c50c179751e64a0da643ffd0cd158", "ScKit-8b6934dd3aa520d3");
        String str_fragment   = StringDecoder.decode("ScKit-ebcfb5fedcae7b5d1f887cfa51e9c71a", "ScKit-8b6934dd3aa520d3");

        switch (actionType) {
            // Language selected: apply the locale, store the language and restart from the splash screen
            case 1:
                {
                    SettingsFragment fragment = host;
                    // Each check throws if its argument is null before any preference or locale is
                    // touched.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, str_fragment);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestKey, str_requestKey);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, str_bundle);
                    // Bundle.getInt returns 0 when the key is absent. A chosen index such as 2
                    // selects localeCodes[2] for the locale and languageNames[2] for the stored
                    // name, so both arrays must be longer than the index or indexing throws.
                    int position = bundle.getInt(ARG_POSITION);
                    String[] localeCodes = fragment.localeCodes;
                    String localeCode = localeCodes[position];
                    Locale locale = new Locale(localeCode);
                    // The default locale and the resources configuration are both changed before
                    // the restart, so code reading either one sees the new language.
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    fragment.getResources().updateConfiguration(config, fragment.getResources().getDisplayMetrics());
                    MainActivity mainActivity = (MainActivity) fragment.requireActivity();
                    String[] languageNames = fragment.languageNames;
                    if (languageNames == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("ScKit-34e04c9758c72ce1ef28e2ed3d5d7d0f", "ScKit-8b6934dd3aa520d3"));
                        throw null;
                    }
                    String str = languageNames[position];
                    // The stored value is the language name, not the locale code. Row 4 looks up
                    // this same name with indexOf to preselect it next time, and apply writes it
                    // asynchronously.
                    mainActivity.getSharedPreferences(PREFS_NAME, 0).edit().putString(StringDecoder.decode("ScKit-336585db7b10f6e2699e337979cdba1a", "ScKit-6d1f8c4b7fa9de8a"), str).apply();
                    // Starting SplashActivityK and then finishing the current activity restarts
                    // the UI flow under the new locale.
                    fragment.startActivity(new Intent(fragment.requireActivity(), SplashActivityK.class));
                    fragment.requireActivity().finish();
                    break;
                }
            // Player option selected: store the chosen position
            default:
                {
                    // Any action other than 1 lands here, including the 2 used by row 0. The
                    // chosen position is saved as an int under its own key in the same preferences
                    // file.
                    SettingsFragment fragment = host;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, str_fragment);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestKey, str_requestKey);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, str_bundle);
                    ((MainActivity) fragment.requireActivity()).getSharedPreferences(PREFS_NAME, 0).edit().putInt(StringDecoder.decode("ScKit-ae2d521f872a96a28045d8441fe4d90cc72bc5223c9f73914b5d046b53cfaf6f", "ScKit-e8ad94b5cb2e7bfc"), bundle.getInt(ARG_POSITION)).apply();
                    return;
                }
        }
    }
}
