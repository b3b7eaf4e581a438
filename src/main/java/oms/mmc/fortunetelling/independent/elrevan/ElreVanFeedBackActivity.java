/*
 * Customizes an inherited feedback screen by setting a localized title and restyling the back
 * button with an icon background, empty text and forced visibility, leaving creation to the
 * parent.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.feedback.activity.FeedBackActivity;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class ElreVanFeedBackActivity extends FeedBackActivity {

    @Override
    protected final void setupTitle(TextView titleView) {
        titleView.setText(getString(R.string.elrevan_plug_setting_feel_back));
    }

    @Override
    protected final void setupBackButton(Button backButton) {
        // The parent setup runs first, so the background, cleared text and visibility set here
        // override whatever it applied.
        super.setupBackButton(backButton);
        backButton.setBackgroundResource(R.drawable.elrevan_plug_acitonbar_back);
        backButton.setText("");
        backButton.setVisibility(View.VISIBLE);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
