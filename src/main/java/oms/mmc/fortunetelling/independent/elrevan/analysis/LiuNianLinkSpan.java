/*
 * Clickable text span that, when tapped, builds arguments from the owning
 * MingPanAnalysisFragment's personConfig.person and hands an intent for LiuNianActivity to the
 * owner.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;

final class LiuNianLinkSpan extends ClickableSpan {
    final MingPanAnalysisFragment owner;

    LiuNianLinkSpan(MingPanAnalysisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        // Reads the person at click time, so it reflects the owner's current personConfig.
        Bundle b = LiuNianActivity.buildArguments(owner.personConfig.person);
        Intent i = new Intent(owner.D, LiuNianActivity.class);
        i.putExtras(b);
        owner.a(i);
    }
}
