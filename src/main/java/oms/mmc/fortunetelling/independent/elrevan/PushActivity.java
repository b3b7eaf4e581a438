/*
 * Shows a screen opened from a push notification. It picks a message from a string array based on
 * the notification's type and position extras, then works out which stored person to show. If no
 * person can be found, it sends the user to MainActivityNew and closes. Otherwise it wires the
 * action button and registers a loader callback. The person id comes from the intent extra first,
 * then the saved default preference, then the first listed person.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class PushActivity extends BaseActivity {

    /**
     * Created lazily in onCreate and reused afterwards rather than rebuilt.
     */
    private PushInfoLoaderCallbacks observer;
    private Button actionButton;
    TextView yunchengText;
    View progressBar;
    private View yunchengLayout;
    ImageView headImage;
    oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson personInfo;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = d().a();
        actionBar.f();
        setContentView(R.layout.elrevan_plug_activity_push);
        yunchengLayout = findViewById(R.id.main_yuncheng_layout);
        yunchengText = (TextView) findViewById(R.id.main_yuncheng_text);
        progressBar = findViewById(R.id.main_yuncheng_progressbar);
        headImage = (ImageView) findViewById(R.id.elrevan_plug_mai_head);
        contentText = (TextView) findViewById(R.id.elrevan_plug_push_text_content);

        actionButton = (Button) findViewById(R.id.elrevan_plug_push_btn);
        actionButton.setText(R.string.elrevan_plug_push_look_yuncheng);

        // The same extras bundle is later handed to the button listener; a missing position extra
        // reads as 0.
        Bundle bundle = getIntent().getExtras();
        final String pushName = bundle.getString("push_action_type");
        int position = bundle.getInt("push_action_postion", 0);

        String[] part2 = getResources().getStringArray(R.array.elrevan_push_words_part4);
        // For the tianpan type only position 2 sets text, using the first array entry, so other
        // positions keep the layout's own text; every other type gets the second entry.
        if (pushName.equals("push_action_tianpan")) {
            if (position == 2) {
                contentText.setText(part2[0]);
            }
        } else {
            contentText.setText(part2[1]);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An id sent with the notification wins over the saved preference, e.g. saved "a" with
        // extra "b" gives "b".
        String newPersonId = getIntent().getExtras().getString("yuncheng_notify_person_id_new");
        String personId = prefs.getString("main_yuncheng_person_ids", null);
        if (newPersonId != null) {
            personId = newPersonId;
        }
        if (personId != null) {
            personInfo = oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository.getPerson(this, personId);
        } else {
            // With no id from either source, the first stored person is used, if any exists.
            List<oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson> personInfos = oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository
                    .listPersons(this);
            if (personInfos.size() > 0) {
                personInfo = personInfos.get(0);
            }
        }

        // No person could be resolved, so the main screen is started and this one finished.
        if (personInfo == null) {
            startActivity(new Intent(this, MainActivityNew.class));
            finish();
        } else {
            actionButton.setOnClickListener(new PushActionClickListener(this, pushName, bundle));
            if (personInfo == null) {
                yunchengLayout.setVisibility(View.GONE);
            } else {
                yunchengLayout.setVisibility(View.VISIBLE);
                // The first pass registers a new callback with a; later passes hand the existing
                // one to b.
                if (null == observer) {
                    observer = new PushInfoLoaderCallbacks(this, (byte) 0);
                    b_().a(observer);
                } else {
                    b_().b(observer);
                }
            }
        }
    }
}
