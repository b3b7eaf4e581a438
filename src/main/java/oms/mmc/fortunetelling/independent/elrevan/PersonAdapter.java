/*
 * Lists saved people, each row showing a gender icon, a name, the birth date text and a checkbox
 * marking the person chosen for notifications. selectedId holds the checked person; it is read
 * from YunChengPrefs on the first bind and replaced through setSelectedId, which redraws the list.
 * Clicks on the checkbox and on the top layout go to the setting activity, which tells rows apart
 * by the person id stored in each view's tag. This class only creates persons empty, and every
 * bind reads from it.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.numerology.Lunar;

final class PersonAdapter extends BaseAdapter {
	final YunChengSettingActivity activity;
    List<ElrevanPerson> persons;
    private LayoutInflater inflater;
    /**
     * null means the id has not been read yet; getView then loads it from prefs.
     */
    String selectedId = null;

    public PersonAdapter(final YunChengSettingActivity paramContext) {
    	activity = paramContext;
        persons = new ArrayList<ElrevanPerson>();
        inflater = LayoutInflater.from(paramContext);
    }
    
    private ElrevanPerson getPerson(final int position) {
        return persons.get(position);
    }

    public final int getCount() {
        return persons.size();
    }

    public final Object getItem(final int paramInt) {
        return getPerson(paramInt);
    }

    public final long getItemId(final int paramInt) {
        return 0;
    }

    public final View getView(final int paramInt, final View paramView, final ViewGroup paramViewGroup) {
        YunChengViewHolder viewHolder;
        View retView;
        // The holder and the click listeners are attached only when a row is inflated; a recycled
        // row keeps them, so only data and tags are rebound below.
        if (paramView == null) {
            viewHolder = new YunChengViewHolder(activity, (byte) 0);
            retView = this.inflater.inflate(R.layout.elrevan_plug_yuncheng_item_layout, null);
            viewHolder.topLayout = retView.findViewById(R.id.item_top_layout);
            viewHolder.genderImage = (ImageView) retView.findViewById(R.id.item_gender_img);
            viewHolder.nameText = (TextView) retView.findViewById(R.id.item_name_text);
            viewHolder.dayText = (TextView) retView.findViewById(R.id.item_day_text);
            viewHolder.checkBox = (CheckBox) retView.findViewById(R.id.item_checkbox);
            viewHolder.checkBox.setOnClickListener(activity);
            viewHolder.topLayout.setOnClickListener(activity);
            retView.setTag(viewHolder);
            
        } else {
            retView = paramView;
            viewHolder = (YunChengViewHolder) retView.getTag();
        }

        ElrevanPerson localPerson = getPerson(paramInt);
        // Gender 1 shows the male icon, and any other value shows the female icon.
        viewHolder.genderImage.setImageResource(localPerson.gender == 1 ?
                R.drawable.elrevan_plug_male_person_list : R.drawable.elrevan_plug_famale_person_list);

        viewHolder.nameText.setText(localPerson.name);

        Calendar localCalendar = localPerson.calendar;
        String lunarTime = Lunar.getLunarTimeString(activity, localPerson.lunarTime, true);

        String showStr = "";
        // Type 0 formats the Gregorian date, adding 1 to Calendar's 0-based month so MONTH 2 shows
        // as 3; any other type shows the lunar date string. Both formats append the lunar hour
        // text.
        if (localPerson.type == 0) {
            showStr = activity.getString(R.string.elrevan_plug_person_list_calendar_date_format,
                    localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH) + 1,
                    localCalendar.get(Calendar.DAY_OF_MONTH), lunarTime);
        } else {
            showStr = activity.getString(R.string.elrevan_plug_person_list_lunar_date_format,
                    Lunar.getLunarDateString(activity, localPerson.lunar), lunarTime);
        }

        viewHolder.dayText.setText(showStr);

        String personId = localPerson.id;
        // If prefs also give null, no row is checked and the read repeats on the next bind.
        if (selectedId == null) {
            selectedId = YunChengPrefs.getNotifyPersonId(activity);
        }

        boolean flag = personId.equals(selectedId);
        viewHolder.checkBox.setChecked(flag);
        // Tags are set on every bind, because a recycled row would otherwise report the id of the
        // person it showed before.
        viewHolder.checkBox.setTag(personId);
        viewHolder.topLayout.setTag(personId);

        return retView;
    }

    public final void setSelectedId(String paramString) {
        selectedId = paramString;
        notifyDataSetChanged();
    }
}
