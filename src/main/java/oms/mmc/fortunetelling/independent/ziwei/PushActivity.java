/*
 * Shows a screen opened from a push notification. It has a message chosen by the push type, a
 * button to a detailed reading, and a score summary for one person computed off the main thread.
 * onCreate resolves the person from the notified id, the current contact or the first saved
 * contact, and opens the main screen instead when none exists. updateLoader then starts loader 0.
 * Its callbacks set the gender avatar and progress state, while PersonTextLoader builds a styled
 * text from ChartScorer scores in the background. onLoadFinished hides the progress bar and shows
 * that text. The button branches on the same push action type as the message.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.ChartScorer;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

public class PushActivity extends ElreVanBaseActivity {
    private TextView yunchengText;
    private View yunchengLayout;
    private View progressBar;
    private ImageView headImage;
    private TextView pushText;
    private Button pushButton;
    /**
     * Stays null until the first updateLoader call, and its null-ness decides between initLoader
     * and restartLoader.
     */
    private YunchengLoaderCallbacks loaderCallbacks;
    /**
     * Shared by the button handler and onCreateLoader; onCreate never lets execution reach either
     * while this is null.
     */
    private Person person;

    /**
     * With no person the summary area is hidden. The first call creates the callbacks and
     * initLoader, which reuses an existing loader 0 if present. Later calls use restartLoader, so
     * onCreateLoader runs again and a new loader scores the current person.
     */
    private void updateLoader() {
        if (person == null) {
            yunchengLayout.setVisibility(View.GONE);
        } else {
            yunchengLayout.setVisibility(View.VISIBLE);
            if (loaderCallbacks == null) {
                loaderCallbacks = new YunchengLoaderCallbacks();
                getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
            } else {
                getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.elrevan_plug_activity_push);
        yunchengLayout = findViewById(R.id.main_yuncheng_layout);
        yunchengText = (TextView) findViewById(R.id.main_yuncheng_text);
        progressBar = findViewById(R.id.main_yuncheng_progressbar);

        headImage = (ImageView) findViewById(R.id.elrevan_plug_mai_head);
        pushText = (TextView) findViewById(R.id.elrevan_plug_push_text_content);
        pushButton = (Button) findViewById(R.id.elrevan_plug_push_btn);
        pushButton.setText(R.string.elrevan_plug_push_look_yuncheng);
        final Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a push_action_type string; a missing bundle
        // throws here and a missing type throws at the equals calls below.
        final String actionType = extras.getString("push_action_type");
        final int position = extras.getInt("push_action_postion", 0);
        String[] words = getResources().getStringArray(R.array.elrevan_push_words_part4);
        // Tianpan pushes show words[0] only at position 2 and otherwise keep the layout's text;
        // every other type shows words[1]. The array therefore needs at least two entries.
        if (actionType.equals("push_action_tianpan")) {
            if (position == 2) {
                pushText.setText(words[0]);
            }
        } else {
            pushText.setText(words[1]);
        }
        String notifiedPersonId = getIntent().getExtras().getString("yuncheng_notify_person_id_new");
        String currentPersonId = ContactManager.getInstance().getCurrentPersonId();
        // The notified id wins over the current contact id. For example, notified null and current
        // "abc" gives "abc".
        String id = notifiedPersonId != null ? notifiedPersonId : currentPersonId;
        // An empty or null id falls back to the first saved contact. With no contacts, person
        // stays null.
        if (!TextUtils.isEmpty(id)) {
            ContactWrapper contactWrapper = ContactManager.getInstance().getContactById(id);
            person = ContactManager.getInstance().toPerson(contactWrapper);
        } else {
            List<ContactWrapper> all = ContactManager.getInstance().getAllContacts();
            if (all.size() > 0) {
                person = ContactManager.getInstance().toPerson(all.get(0));
            }
        }
        // Without a person there is nothing to score or open, so the main screen replaces this
        // one. The return skips the button wiring and the loader start.
        if (person == null) {
            startActivity(new Intent(this, MainActivityNew.class));
            finish();
            return;
        }
        pushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionType.equals("push_action_tianpan")) {
                    // Reads the same position extra as above, with the same default of 0. Each
                    // branch finishes this screen so back does not return to it.
                    Bundle bundle = MingPanAnalysisDetailActivity.newArguments(extras.getInt("push_action_postion"), person.getId(), false);
                    Intent intent = new Intent(PushActivity.this, MingPanAnalysisDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    Bundle bundle = LiuNianActivity.newArguments(person.getId());
                    Intent intent = new Intent(PushActivity.this, LiuNianActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Runs last, once person is known to be non-null.
        updateLoader();
    }

    private class YunchengLoaderCallbacks implements LoaderManager.LoaderCallbacks<SpannableStringBuilder> {

        @Override
        public void onLoadFinished(Loader<SpannableStringBuilder> loader,
                      SpannableStringBuilder data) {

            // Results that arrive while the activity is finishing are dropped, so the views are
            // not touched.
            if (isFinishing()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            yunchengText.setText(data);
        }

        @Override
        public Loader<SpannableStringBuilder> onCreateLoader(int id, Bundle bundle) {
            progressBar.setVisibility(View.VISIBLE);
            yunchengText.setText("");
            // Gender 1 selects the male image; any other value selects the female image.
            int headImgId = person.getGender() == 1 ? R.drawable.elrevan_plug_male_person_list : R.drawable.elrevan_plug_famale_person_list;
            headImage.setImageResource(headImgId);
            // The loader gets the application context and the person current at creation time, so
            // a restart after person changes scores the new one.
            return new PushActivity.PersonTextLoader(getApplicationContext(), person);
        }

        @Override
        public void onLoaderReset(Loader<SpannableStringBuilder> loader) {

        }
    }

    /**
     * Being static, the loader holds no reference to the activity while it works in the
     * background.
     */
    private static class PersonTextLoader extends AsyncTaskLoader<SpannableStringBuilder> {

        private Person person;

        public PersonTextLoader(Context context, Person person) {
            super(context);
            this.person = person;
        }

        /**
         * Colors the whole string. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto
         * text appended next to it.
         */
        private SpannableString createColoredSpan(String content, int color) {
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }


        @Override
        public SpannableStringBuilder loadInBackground() {
            Context context = getContext();
            Resources res = context.getResources();

            Person person = this.person;

            // The scoring time is the current date and minute with the hour forced to 1.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 1);

            ChartScorer scorer = ChartScorer.create(getContext(),
                    person.getGender(), person.getLunar(), now);

            // The chart's branch index selects an entry of the branch-name array, so it must fall
            // within that array's length.
            String mingGongDiZhi = res.getStringArray(R.array.oms_mmc_di_zhi)[scorer.getChart().getDiZhiIndex()];

            String mingGong = res.getString(R.string.elrevan_plug_main_minggong_info, mingGongDiZhi);

            // Each of the four scores is shown with a "%" suffix. For example, a score of 80
            // becomes "80%".
            int fuqiGong = scorer.computeParentsScore();
            int caiShiYue = scorer.computeWealthScore();
            int caiYunJianKang = scorer.computeLifeScore();
            int shiYeGongMing = scorer.computeCareerScore();

            String content2 = res.getString(R.string.elrevan_plug_yuncheng_notify_content2);
            String content3 = res.getString(R.string.elrevan_plug_yuncheng_notify_content3);
            String content4 = res.getString(R.string.elrevan_plug_yuncheng_notify_content4);
            String content5 = res.getString(R.string.elrevan_plug_yuncheng_notify_content5);

            // The result is the name, a comma, the life-palace line, a newline, two scores
            // separated by "; ", a newline, and then two more scores separated by "; ".
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String name = person.getName();
            SpannableString nameStyle = new SpannableString(name);
            int startColor = res.getColor(R.color.elrevan_main_name_color);
            // The person must have a non-null name, since its length bounds both spans.
            nameStyle.setSpan(new ForegroundColorSpan(startColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 20 a size in dp rather than pixels.
            nameStyle.setSpan(new AbsoluteSizeSpan(20, true), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(nameStyle).append(",");
            ssb.append(mingGong).append("\n");

            ssb.append(content2)
                    .append(createColoredSpan(fuqiGong + "%", res.getColor(R.color.elrevan_main_fuqi_color)))
                    .append("; ");

            ssb.append(content3)
                    .append(createColoredSpan(caiShiYue + "%", res.getColor(R.color.elrevan_main_shiyue_color)))
                    .append("\n");

            ssb.append(content4)
                    .append(createColoredSpan(caiYunJianKang + "%", res.getColor(R.color.elrevan_main_caiyun_color)))
                    .append("; ");

            ssb.append(content5)
                    .append(createColoredSpan(shiYeGongMing + "%", res.getColor(R.color.elrevan_main_jiankan_color)));
            return ssb;
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so every start of the loader runs loadInBackground again.
            forceLoad();
        }
    }

}
