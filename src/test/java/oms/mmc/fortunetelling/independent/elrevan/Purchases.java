package oms.mmc.fortunetelling.independent.elrevan;

import static run.Screens.awaitAdvancing;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

import java.util.Calendar;

/** What the pay tests share: buying through the app's pay manager and reading the records back. */
final class Purchases {

    private Purchases() {
    }

    /** Fetches the records again, as the screens do after a payment, and returns the person of one. */
    static Person fetchPerson(String recordId) throws InterruptedException {
        boolean[] fetched = new boolean[1];
        ContactRepository.fetchAllRecords(list -> {
            fetched[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        awaitAdvancing(() -> fetched[0]);
        return ContactManager.getInstance().toPerson(ContactManager.getInstance().getContactById(recordId));
    }

    /** Slot 0 gets the pay code once the pay manager reports a successful payment. */
    static String[] paidCode(BaseElreVanPayVersionManager pay) {
        String[] paid = new String[1];
        pay.setOnPayCallback(new BaseElreVanPayVersionManager.OnPayCallback() {
            @Override
            public void onPaySuccess(String payCode) {
                paid[0] = payCode;
            }

            @Override
            public void onPayFailure() {
            }

            @Override
            public void onPayCancel() {
            }
        });
        return paid;
    }

    /** Buys months in the month dialog (the one or three months checkbox) and returns the pay code. */
    static String buyMonths(Person person, Calendar date, int checkbox) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseElreVanPayVersionManager pay = BaseElreVanPayVersionManager.newInstance(activity);
        pay.onCreate(null);
        String[] paid = paidCode(pay);
        pay.showLiuyueDetailDialog(activity, person, date);
        ShadowDialog.getLatestDialog().findViewById(checkbox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.liuyue_pay_btn).performClick();
        awaitAdvancing(() -> paid[0] != null);
        return paid[0];
    }
}
