/*
 * Routes a push notification's action_content string to an activity in the lingdongziwei2 package,
 * then hands the rebuilt intent to the parent adapter's action5. The text before '#' picks the
 * target: "1" opens the add-person screen, while "2" and "3" open the push list activity. Only "2"
 * also passes the number after '#' as a position.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.push.adapter.CNPushAdapter;

public class ElreVanPushAdpter extends CNPushAdapter {

    @Override
    public PendingIntent action5(Intent intent, Context context) {
        // action_content is expected as "type#value", for example "1#0"; with no '#' present,
        // the value is null.
        String string = intent.getStringExtra("action_content");// 1#0
        String[] split = string.split("#");
        Intent in = new Intent();
        if (null != split) {
            String one = split[0];
            String two = split.length > 1 ? split[1] : null;
            Bundle b = new Bundle();
            // Any other type leaves the intent with no target class set.
            if (one.equals("1")) {
                in.setClassName("oms.mmc.fortunetelling.gmpay.lingdongziwei2", AddPersonActivity.class.getName());// 建立用户
            } else if (one.equals("2")) {
                b.putString("push_action_type", "push_action_tianpan");// 不同类型
                // For "2#5" the position extra is 5; parseInt throws NumberFormatException if the
                // part after '#' is missing or not a number.
                b.putInt("push_action_postion", Integer.parseInt(two));
                in.putExtras(b);
                in.setClassName("oms.mmc.fortunetelling.gmpay.lingdongziwei2",
                        "oms.mmc.fortunetelling.independent.ziwei.PushActivity");// 列表
            } else if (one.equals("3")) {
                in.setClassName("oms.mmc.fortunetelling.gmpay.lingdongziwei2",
                        "oms.mmc.fortunetelling.independent.ziwei.PushActivity");// 列表
                // Only type "3" adds FLAG_ACTIVITY_NEW_TASK here.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            in.setClassName("oms.mmc.fortunetelling.gmpay.lingdongziwei2", AddPersonActivity.class.getName());// 建立用户
        }
        return super.action5(in, context);
    }

}
