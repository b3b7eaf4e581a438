package oms.mmc.pay;

import com.talvavan.pay.PayActivity;

/**
 * The name the version-1 pay flow gives its checkout; this app has one checkout screen,
 * {@link PayActivity}, and this name opens it.
 */
public class MMCPayActivity extends PayActivity {
}
