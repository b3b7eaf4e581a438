package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.BaZiOrderFragment;
import oms.mmc.fortunetelling.independent.elrevan.fragment.CalraVioFragment;
import oms.mmc.fortunetelling.independent.elrevan.fragment.MineFragment;
import oms.mmc.fortunetelling.independent.elrevan.fragment.PersonListFragment;
import oms.mmc.fortunetelling.independent.elrevan.manager.FunctionJumpController;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import pay.version.MainUiVersionManager;

/**
 * The main screen: the person list in a left drawer, and four tabs (home, orders, CalraVio, mine).
 * The home tab opens the chart screens through FunctionJumpController's routes. Started by the
 * splash, the reminder notification (extra "notification" with the person id), the module opener
 * and the float button (extra "openRule", see {@link #createOpenRuleBundle(String)}).
 */
public class MainActivityNew extends ElreVanBaseActivity implements View.OnClickListener {

    public static final String EXTRA_OPEN_RULE = "openRule";
    public static final String EXTRA_NOTIFICATION = "notification";
    public static final String EXTRA_PERSON_IDS = "main_yuncheng_person_ids";
    /** Rule that opens AddPersonActivity in place of a module. */
    public static final String RULE_ADD_PERSON = "add_person";

    private static final String TAG_ORDERS = "main_tab_orders";
    private static final String TAG_CALRAVIO = "main_tab_calravio";
    private static final String TAG_MINE = "main_tab_mine";

    public DrawerLayout drawerLayout;
    private View homeView;
    private RadioGroup tabs;
    private MainUiVersionManager mainUi;

    /** Extras that make the main screen open the given module (or "add_person") when it starts. */
    public static Bundle createOpenRuleBundle(String action) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OPEN_RULE, action);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_plug_activity_main_new_content_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        homeView = findViewById(R.id.main_content);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        int[] homeItems = {R.id.elrevan_plug_main_mingpan, R.id.elrevan_plug_main_liunian,
                R.id.elrevan_plug_main_dayyuncheng, R.id.elrevan_plug_main_life,
                R.id.elrevan_plug_main_acticle, R.id.elrevan_plug_main_kaiyun,
                R.id.elrevan_main_addperson, R.id.elrevan_main_setting};
        for (int id : homeItems) {
            findViewById(id).setOnClickListener(this);
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_drawer, PersonListFragment.newInstance(ContactManager.getShared().getCurrentPersonId()))
                    .commitNow();
        }
        // the drawer's list reports a switch of the current person: back to the screen that shows it
        ((PersonListFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer))
                .setListener((personId, animate) -> closeDrawer());
        showHomeTab(true);

        if (getVersionHelper() != null) {
            mainUi = getVersionHelper().getMainUiVersion(this);
        }
        if (mainUi != null) {
            mainUi.onCreate(savedInstanceState);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Acts on what the starter asked for: a module to open, or the reminder's person. */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(EXTRA_NOTIFICATION, false)) {
            intent.removeExtra(EXTRA_NOTIFICATION);
            String personId = intent.getStringExtra(ElreVanRemindPrefs.KEY_NOTIFY_PERSON_ID);
            if (!TextUtils.isEmpty(personId)) {
                ContactManager.getShared().saveCurrentPersonId(personId);
            }
            openRule("elrevan_pan_daily");
        }
        String personIds = intent.getStringExtra(EXTRA_PERSON_IDS);
        if (!TextUtils.isEmpty(personIds)) {
            ContactManager.getShared().saveCurrentPersonId(personIds.split(",")[0]);
        }
        String rule = intent.getStringExtra(EXTRA_OPEN_RULE);
        if (!TextUtils.isEmpty(rule)) {
            intent.removeExtra(EXTRA_OPEN_RULE);
            openRule(rule);
        }
    }

    /**
     * "add_person" opens AddPersonActivity; the float button's rules open the module of the screen
     * it was shown on; any other rule is a module name for FunctionJumpController.
     */
    void openRule(String rule) {
        if (RULE_ADD_PERSON.equals(rule)) {
            startActivity(new Intent(this, AddPersonActivity.class));
        } else {
            FunctionJumpController.getInstance().openModule(this, moduleOf(rule), "");
        }
    }

    /** The module that a rule of FolatBtnTask (monthly fortune, yearly detail, analysis) names. */
    private static String moduleOf(String rule) {
        switch (rule) {
            case "17_liuyue":
                return "elrevan_pan_month";
            case "17_liunian":
                return "elrevan_pan_year";
            case "mingpan_hunyin":
                return "elrevan_analysis";
            default:
                return rule;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.elrevan_main_setting) {
            startActivity(new Intent(this, oms.mmc.fortunetelling.independent.ziwei.SettingActivity.class));
        }
        Object rule = v.getTag();
        if (rule != null) {
            openRule(rule.toString());
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** Shows the home tab; with checkTab the tab bar is moved to it too. */
    public void showHomeTab(boolean checkTab) {
        if (checkTab && tabs.getCheckedRadioButtonId() != R.id.main_tab_home) {
            tabs.check(R.id.main_tab_home);
            return;
        }
        showTab(R.id.main_tab_home);
    }

    private void showTab(int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String[] tags = {TAG_ORDERS, TAG_CALRAVIO, TAG_MINE};
        String shown = tabId == R.id.main_tab_orders ? TAG_ORDERS
                : tabId == R.id.main_tab_calravio ? TAG_CALRAVIO
                : tabId == R.id.main_tab_mine ? TAG_MINE : null;
        for (String tag : tags) {
            Fragment f = fm.findFragmentByTag(tag);
            if (tag.equals(shown)) {
                if (f == null) {
                    ft.add(R.id.main_container, newTabFragment(tag), tag);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
        }
        ft.commitNow();
        homeView.setVisibility(shown == null ? View.VISIBLE : View.GONE);
    }

    private static Fragment newTabFragment(String tag) {
        if (TAG_ORDERS.equals(tag)) {
            return new BaZiOrderFragment();
        } else if (TAG_CALRAVIO.equals(tag)) {
            return new CalraVioFragment();
        }
        return new MineFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return true;
        }
        if (mainUi != null && mainUi.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
