/*
 * Caches the views of one person row for PersonAdapter; during binding the checkbox and the top
 * layout get the person id as their tag. Callers create it through the package-level constructor,
 * whose byte argument is ignored.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class YunChengViewHolder {
	final YunChengSettingActivity activity;
	CheckBox checkBox;
	ImageView genderImage;
	TextView dayText;
	TextView nameText;
	View topLayout;
	private YunChengViewHolder(final YunChengSettingActivity yunChengSettingActivity) {
		activity = yunChengSettingActivity;
	}

	// 供外部类访问私有构造方法
	YunChengViewHolder(final YunChengSettingActivity yunChengSettingActivity, byte ignored) {
		this(yunChengSettingActivity);
	}
}
