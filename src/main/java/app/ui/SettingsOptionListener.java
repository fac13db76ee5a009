package app.ui;

import Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d.Boom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboUpdatePostBody;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.PanelService;
import app.home.HomeBaseActivity;
import app.strings.StringDecoder;
import app.tasks.SpeedTestAppFinder;
import app.ui2.ItemClickSupport;
import unnamed.SHADEEDSettings;

// ज्ञान योग - SettingsOptionListener — settings option click dispatcher.
// धर्म - Item clicks open the settings dialogs; as fragment result listener,
// action 1 handles the language selection, any other action the player option.
public final class SettingsOptionListener implements ItemClickSupport.ItemClickListener, androidx.fragment.app.h0_2 {

    /** The host SettingsFragment. */
    public final SettingsFragment host;

    /**
     * Fragment result handler selector:
     * 1 = Language selection callback
     * any other value = Player option callback
     */
    public final int action;

    /**
     * Action 1 makes e handle a language result. Any other value makes it store a player position.
     * onItemClick ignores action, so any instance can serve item clicks.
     */
    public SettingsOptionListener(SettingsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    // ज्ञान योग - onItemClick: handles settings option clicks by position
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        SettingsFragment fragment = host;
        // These decoded names are shared by the player and language dialogs, so both build their
        // arguments under the same item and selection keys.
        String REQUEST_KEY  = StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e");
        String LIST_PARAM   = StringDecoder.decode("ScKit-b8e511479d1075ba4d4bdcc8e22e7a73", "ScKit-eb81ddde8b65c16e");
        String ARG_ITEMS    = StringDecoder.decode("ScKit-9d654bc0267ad20de559c517d8df3e53", "ScKit-eb81ddde8b65c16e");
        String ARG_SELECTED = StringDecoder.decode("ScKit-488d920dbf784914ebb78586fe1d6b39", "ScKit-eb81ddde8b65c16e");
        String PREFS_NAME   = StringDecoder.decode("ScKit-18951a0bd3fdee30fe9238883b04a243", "ScKit-eb81ddde8b65c16e");

        // Positions 0 to 7 each open one setting. Any other position does nothing. Nothing follows
        // the switch, so break and return end the method alike.
        switch (position) {
            // Player selection
            case 0:
                {
                    // The listener made here carries action 2, so when e runs on it the default
                    // branch stores the chosen position as an int.
                    fragment.a0().m().g0(REQUEST_KEY, fragment, new SettingsOptionListener(fragment, 2));
                    ArrayList options = new ArrayList();
                    options.add(StringDecoder.decode("ScKit-32d7389495e4bf37bb2e751b091852cd", "ScKit-6d1f8c4b7fa9de8a"));
                    options.add(StringDecoder.decode("ScKit-bb1e44fad267efe2f2b9be80dd5b8749", "ScKit-6d1f8c4b7fa9de8a"));
                    // This stored value is the preselected index into the two options just added.
                    int selectedOption = ((MainActivity) fragment.a0()).getPrefInt();
                    t.e_2.k(options, LIST_PARAM);
                    PlayerOptionsFragment dialog = new PlayerOptionsFragment();
                    Bundle args = new Bundle();
                    args.putSerializable(ARG_ITEMS, options);
                    args.putInt(ARG_SELECTED, selectedOption);
                    dialog.h0(args);
                    dialog.r0(fragment.a0().m(), StringDecoder.decode("ScKit-645c4e6b57a5613aafce9abc5ab46578", "ScKit-8b6934dd3aa520d3"));
                    break;
                }
            case 1:
                {
                    ThemesFragment themesFragment = new ThemesFragment();
                    themesFragment.r0(fragment.a0().m(), StringDecoder.decode("ScKit-e8ca80430b421a5857e0e25f0a4f2960", "ScKit-6d1f8c4b7fa9de8a"));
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
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.g());
                    builder2.setMessage(R.string.searching_speed_test_apps);
                    final AlertDialog dialog = builder2.create();
                    dialog.show();
                    fragment.c0().getPackageManager();
                    // 4096 is PackageManager.GET_PERMISSIONS. The list is read on the calling
                    // thread before any background search starts.
                    final List<PackageInfo> installedApps = fragment.c0().getPackageManager().getInstalledPackages(4096);
                    t.e_2.g(installedApps, StringDecoder.decode("ScKit-c6f52aa4a254d36917adc75958f8936b2730a0b02f8ce20f8bc5a11626f30da942d5367c1cd3901bb4d9e754e3cf5a113404e27ffe2de3149213a32ce67446fd", "ScKit-6d1f8c4b7fa9de8a"));
                    // The launch intent is kept on the fragment. A null intent means the
                    // configured package cannot be launched, and only then does the search run.
                    fragment.launchIntent = fragment.c0().getPackageManager().getLaunchIntentForPackage(fragment.speedTestPackage);
                    if (fragment.launchIntent == null) {
                        // The finder gets the installed list, the fragment and the open dialog so
                        // the search runs off the calling thread.
                        new Thread(new SpeedTestAppFinder(installedApps, fragment, dialog)).start();
                    }
                    break;
                }
            // Language selection
            case 4:
                {
                    fragment.a0().m().g0(REQUEST_KEY, fragment, new SettingsOptionListener(fragment, 1));
                    ArrayList arrayList = new ArrayList();
                    String[] languageNames = fragment.languageNames;
                    // languageNames must have been set before the dialog can be opened
                    if (languageNames == null) {
                        t.e_2.v(StringDecoder.decode("ScKit-4865487e9333ec789378dc630b2cc822", "ScKit-6d1f8c4b7fa9de8a"));
                        throw null;
                    }
                    t.e_2.k(arrayList, StringDecoder.decode("ScKit-07aac5cefc1b6141a0d0880eca4dd1aa", "ScKit-6d1f8c4b7fa9de8a"));
                    t.e_2.k(languageNames, StringDecoder.decode("ScKit-e8fec9138dfb23dd78f3576cd8a6f490", "ScKit-6d1f8c4b7fa9de8a"));
                    // The list holds display names, not locale codes, so the stored language is
                    // matched by name below.
                    arrayList.addAll(t9.d_2.I(languageNames));
                    String sb = StringDecoder.decode("ScKit-e009c202b0273f2568f51296e2457f0310ca8277fd45823bce9461f175a78f791f26c9d38ada751b0219f0e0b80aabd1", "ScKit-6d1f8c4b7fa9de8a") + ((MainActivity) fragment.a0()).getSharedPreferences(PREFS_NAME, 0).getString(StringDecoder.decode("ScKit-336585db7b10f6e2699e337979cdba1a", "ScKit-6d1f8c4b7fa9de8a"), StringDecoder.decode("ScKit-c123a9d8d8705814be9a5d7b852186be", "ScKit-6d1f8c4b7fa9de8a"));
                    Log.i(StringDecoder.decode("ScKit-52f3985b7056a4ee65e0e075971a3841", "ScKit-6d1f8c4b7fa9de8a"), sb);
                    // indexOf gives -1 when the stored name matches no entry, and that -1 is
                    // passed on as the selected index.
                    int indexOf = arrayList.indexOf(((MainActivity) fragment.a0()).getSharedPreferences(PREFS_NAME, 0).getString(StringDecoder.decode("ScKit-336585db7b10f6e2699e337979cdba1a", "ScKit-6d1f8c4b7fa9de8a"), StringDecoder.decode("ScKit-c123a9d8d8705814be9a5d7b852186be", "ScKit-6d1f8c4b7fa9de8a")));
                    t.e_2.k(arrayList, LIST_PARAM);
                    PlayerOptionsFragment dialog2 = new PlayerOptionsFragment();
                    Bundle args = new Bundle();
                    args.putSerializable(ARG_ITEMS, arrayList);
                    // For the language list, the index passed here is the position the result
                    // later uses to index both localeCodes and languageNames.
                    args.putInt(ARG_SELECTED, indexOf);
                    dialog2.h0(args);
                    dialog2.r0(fragment.a0().m(), StringDecoder.decode("ScKit-d992fd015f1c8b701b608e4e1fc70250f312aaf3c44cff6a154eb07d217bed49", "ScKit-6d1f8c4b7fa9de8a"));
                    break;
                }
            // Auto launch
            case 5:
                {
                    // When nothing is stored the first choice, index 0, is shown as checked. The
                    // value must stay 0 or 1 to match the two items.
                    int f10 = ((MainActivity) fragment.a0()).getSharedPreferences(PREFS_NAME, 0).getInt(StringDecoder.decode("ScKit-65cb9e7c9b5ee7ea01d8ea40ab0238893e675747bc12343a15f74accc26e462d", "ScKit-eb81ddde8b65c16e"), 0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.a0());
                    builder.setTitle(fragment.x().getString(R.string.auto_launch_text));
                    builder.setSingleChoiceItems(new String[]{StringDecoder.decode("ScKit-7099c5a64ea15b290fc8742b531c7b89", "ScKit-eb81ddde8b65c16e"), StringDecoder.decode("ScKit-de363e1450341ce001c9439277d58aff", "ScKit-eb81ddde8b65c16e")}, f10, new DialogClickListener(fragment, 0));
                    builder.setCancelable(true);
                    builder.show();
                    break;
                }
            // Update check
            case 6:
                {
                    // Kept on the fragment, not only in a local, so it stays reachable from the
                    // fragment after this method returns.
                    fragment.progressDialog = new ProgressDialog(fragment.k());
                    ProgressDialog progressDialog = fragment.progressDialog;
                    t.e_2.e(progressDialog);
                    // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner with no
                    // percentage.
                    progressDialog.setProgressStyle(0);
                    ProgressDialog progressDialog2 = fragment.progressDialog;
                    t.e_2.e(progressDialog2);
                    progressDialog2.setMessage(fragment.x().getString(R.string.check_for_update) + StringDecoder.decode("ScKit-61af24718c36c529bcce47d581aa889e", "ScKit-eb81ddde8b65c16e"));
                    ProgressDialog progressDialog3 = fragment.progressDialog;
                    t.e_2.e(progressDialog3);
                    progressDialog3.show();
                    PanelService service = (PanelService) q5.l_2.j(Boom.d(SHADEEDSettings.PanelKey)).c;
                    service.checkUpdate(new IboUpdatePostBody()).N(new UpdateCallback(fragment));
                    break;
                }
            // Account information
            case 7:
                {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(fragment.g());
                    builder3.setTitle(R.string.account_info);
                    // HomeBaseActivity.database and IBOApplication.userInfo with its data must be
                    // non-null here, or building the message throws.
                    String str = StringDecoder.decode("ScKit-948bd39087b1a76002e513ca900488be", "ScKit-eb81ddde8b65c16e")
                        + HomeBaseActivity.database.accountId
                        + StringDecoder.decode("ScKit-77aad7dacd08076d911647e6f5dfbe54", "ScKit-eb81ddde8b65c16e")
                        + IBOApplication.userInfo.getData().getDevice_key()
                        + "\n"
                        + fragment.c0().getString(R.string.expiry_date)
                        + IBOApplication.userInfo.getData().getExpiry_date();
                    builder3.setMessage(str);
                    builder3.setNegativeButton(R.string.ok, DismissDialogListener.dismissRecordDialog);
                    builder3.show();
                    return;
                }
            default:
                return;
        }
    }

    // ज्ञान योग - e: handles language selection (action == 1) and player option callbacks (any other action)
    @Override
    public void e(String requestKey, Bundle bundle) {
        int actionType = action;
        String PREFS_NAME     = StringDecoder.decode("ScKit-5652d1b318dc7b98320ff682cda4dbc3", "ScKit-8b6934dd3aa520d3");
        String ARG_POSITION   = StringDecoder.decode("ScKit-fac613f86697cfb539d39c136d7e7e50", "ScKit-8b6934dd3aa520d3");
        String str_bundle     = StringDecoder.decode("ScKit-9d98aa2ea398888910098bc9029ff671", "ScKit-8b6934dd3aa520d3");
        String str_requestKey = StringDecoder.decode("ScKit-1c0c50c179751e64a0da643ffd0cd158", "ScKit-8b6934dd3aa520d3");
        String str_fragment   = StringDecoder.decode("ScKit-ebcfb5fedcae7b5d1f887cfa51e9c71a", "ScKit-8b6934dd3aa520d3");

        // Action 1 is the language result. Every other value, including 2 from the player row,
        // takes the default branch.
        switch (actionType) {
            // Language selected: apply the locale, store the language and restart from the splash screen
            case 1:
                {
                    SettingsFragment fragment = host;
                    t.e_2.k(fragment, str_fragment);
                    t.e_2.k(requestKey, str_requestKey);
                    t.e_2.k(bundle, str_bundle);
                    // A missing position key reads as 0, which selects the first language.
                    int position = bundle.getInt(ARG_POSITION);
                    String[] localeCodes = fragment.localeCodes;
                    t.e_2.e(localeCodes);
                    // One position indexes localeCodes and languageNames, so both arrays must
                    // share the order of the list shown. A position beyond either array throws
                    // ArrayIndexOutOfBoundsException.
                    String localeCode = localeCodes[position];
                    t.e_2.e(localeCode);
                    Locale locale = new Locale(localeCode);
                    // The default locale and the resource configuration are both set before the
                    // restart, so the rebuilt screens resolve strings in the new language.
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    fragment.x().updateConfiguration(config, fragment.x().getDisplayMetrics());
                    MainActivity mainActivity = (MainActivity) fragment.a0();
                    String[] languageNames = fragment.languageNames;
                    if (languageNames == null) {
                        t.e_2.v(StringDecoder.decode("ScKit-34e04c9758c72ce1ef28e2ed3d5d7d0f", "ScKit-8b6934dd3aa520d3"));
                        throw null;
                    }
                    String str = languageNames[position];
                    // The display name is stored, not the locale code. This matches the name
                    // lookup done when the language list opens.
                    mainActivity.getSharedPreferences(PREFS_NAME, 0).edit().putString(StringDecoder.decode("ScKit-c4bb1b88c2eafe8ccc0ea660c037153d", "ScKit-8b6934dd3aa520d3"), str).apply();
                    // The splash screen starts first and the current activity is then finished, so
                    // the app is rebuilt from the start under the new locale.
                    fragment.m0(new Intent(fragment.a0(), SplashActivityK.class));
                    fragment.a0().finish();
                    break;
                }
            // Player option selected: store the chosen position
            default:
                {
                    androidx.fragment.app.o_2 fragment = host;
                    t.e_2.k(fragment, str_fragment);
                    t.e_2.k(requestKey, str_requestKey);
                    t.e_2.k(bundle, str_bundle);
                    ((MainActivity) fragment.a0()).getSharedPreferences(PREFS_NAME, 0).edit().putInt(StringDecoder.decode("ScKit-27bef16d60901c42520ed6efecc5f4f2943b8e08a5202dd76c60f2a2eb290826", "ScKit-8b6934dd3aa520d3"), bundle.getInt(ARG_POSITION)).apply();
                    return;
                }
        }
    }
}
