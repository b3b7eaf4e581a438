package oms.mmc.fortunetelling.independent.ziwei.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.BaZiOrderFragment;

/**
 * The "my orders" screen the settings open: it hosts the orders list, which has its own top bar.
 */
public class BaZiOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.orders_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.orders_container, new BaZiOrderFragment())
                    .commit();
        }
    }
}
