/*
 * Edits the daily reminder settings stored in the default SharedPreferences: an on/off switch, an
 * hour and minute, and one chosen person. Turning the switch on or setting a time commits the
 * change and sends an explicit broadcast to ElreVanRemindReceiver. While the switch is on,
 * LoadPersonsTask reads the contacts in the background at start and on each resume and hands them
 * to PersonAdapter. Each row tags its views with the person id, so onClick can toggle the
 * selection through ElreVanRemindPrefs.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

public class YunChengSettingActivity extends ElreVanBaseActivity implements CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {
	public CheckBox mEnableCheckBox;			// 提醒开关 CheckBox
	public ListView mPersonListView; 			// 人员列表 View

	public TextView mTimeText;					// 提醒时间 TextView
	public TimePickerDialog mTimePickerDialog; // 时间Picker dialog
	public PersonAdapter mAdapter;				// 人员列表 Adapter

	/**
	 * One editor is reused, and changes are written by the commit calls in onCheckedChanged and
	 * onTimeSet.
	 */
	public SharedPreferences mPreferences;
	public SharedPreferences.Editor mEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_plug_yuncheng_setting_fragment);

        setActionBarTitleRes(R.string.elrevan_plug_yuncheng_setting_notify_title);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mEditor = mPreferences.edit();

		initView();
	}

	/* 初始化View */
	public void initView() {
		mEnableCheckBox = (CheckBox) findViewById(R.id.yuncheng_item_checkbox);
		mTimeText = (TextView) findViewById(R.id.yuncheng_time_text);
		mPersonListView = (ListView) findViewById(R.id.yuncheng_listview);

		mTimeText.setOnClickListener(this);

		// Defaults are enabled at 08:00 when nothing has been saved.
		boolean enable = mPreferences.getBoolean("yuncheng_notify_enable_key", true);
		mEnableCheckBox.setChecked(enable);
		setListVisible(enable);
		int hour = mPreferences.getInt("yuncheng_notify_hour_key", 8);
		int minute = mPreferences.getInt("yuncheng_notify_minute_key", 0);
		showTime(hour, minute);

		// Registered after setChecked so that restoring the saved state neither writes preferences
		// nor broadcasts.
		mEnableCheckBox.setOnCheckedChangeListener(this);
	}

    public final void sendYunChengBroadcast() {
        Intent intent = new Intent("oms.mmc.fortunetelling.ACTION_ELREVAN_YUNCHENG");
        // Android 8+ delivers a broadcast to a manifest receiver only when it names the receiver.
        intent.setClass(getActivity(), ElreVanRemindReceiver.class);
        getActivity().sendBroadcast(intent);
    }

	/**
	 * Creates the adapter on the first load; the stored id is applied before the list so the first
	 * rows already show the right check state.
	 */
	public final void onPersonsLoaded(List<Person> persons) {
        if (isFinishing()) {
            return;
        }

		if (mAdapter == null) {
			mAdapter = new PersonAdapter();
			mPersonListView.setAdapter(mAdapter);
		}

		String id = mPreferences.getString("yuncheng_notify_person_id_new", "");
		mAdapter.setSelectedId(id);
		mAdapter.setPersons(persons);
	}

	public final void setListVisible(boolean checked) {
		if (checked) {
			mPersonListView.setVisibility(View.VISIBLE);
			loadPersons();
		} else {
			mPersonListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Zero-pads both parts, so hour 8 and minute 5 show as "08 : 05".
	 */
	public final void showTime(int hour, int minute) {
		StringBuilder sb = new StringBuilder();
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour).append(" : ");

		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute);

		mTimeText.setText(sb.toString());
	}

	public final void showTimePicker(int hour, int minute) {
		if (mTimePickerDialog == null) {
			// Created once in 24-hour mode, and later calls only move it to the stored time.
			mTimePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
		} else {
			mTimePickerDialog.updateTime(hour, minute);
		}
		mTimePickerDialog.show();
	}

	/**
	 * Called from setListVisible and onResume; nothing is loaded while the switch is off.
	 */
	public final void loadPersons() {
		if (!mEnableCheckBox.isChecked()) {
			return;
		}

        new LoadPersonsTask(getActivity()).execute();
	}

	public final class LoadPersonsTask extends AsyncTask<Void, Void, List<Person>> {
        /**
         * A weak reference lets the background work stop if the activity is gone.
         */
        public final WeakReference<Activity> activityRef;

        public LoadPersonsTask(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onPostExecute(List<Person> result) {
            if (result != null) {
                onPersonsLoaded(result);
            }
        }

        @Override
        public List<Person> doInBackground(Void... params) {
            final Activity activity = activityRef.get();
            // A null result makes onPostExecute skip the update.
            if (activity == null || isFinishing()) {
                return null;
            }

            final List<ContactWrapper> wrappers = ContactManager.getInstance().getAllContacts();
            final List<Person> dbPeoples = new ArrayList<Person>(wrappers.size());
            for (ContactWrapper wrapper : wrappers) {
                // Contacts flagged as examples are left out of the list.
                if (!wrapper.getIsExample()) {
                    final Person p = ContactManager.getInstance().toPerson(wrapper);
                    dbPeoples.add(p);
                }
            }
            return dbPeoples;
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.yuncheng_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.elrevan_plug_add_pseron) {
			startActivity(new Intent(this, AddPersonActivity.class));
			return true;
		} else if (item.getItemId() == android.R.id.home) {
            finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// Reloads each time the screen returns, such as after AddPersonActivity.
		super.onResume();
		loadPersons();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The list visibility follows the switch before the commit; the broadcast is sent only
		// when the reminder is switched on.
		if (buttonView == mEnableCheckBox) {
			mEditor.putBoolean("yuncheng_notify_enable_key", isChecked);
			setListVisible(isChecked);
			mEditor.commit();
            if (isChecked) {
                sendYunChengBroadcast();
            }
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mTimeText) {
			int hour = mPreferences.getInt("yuncheng_notify_hour_key", 8);
			int minute = mPreferences.getInt("yuncheng_notify_minute_key", 0);
			showTimePicker(hour, minute);
		} else {
			// All other clicks come from a row layout or checkbox, tagged with the person id in
			// getView.
			String id = (String) v.getTag();
			onPersonSelected(id);
		}
	}

	public final void onPersonSelected(String id) {
		// Tapping the already selected person clears the choice (null); any other tap replaces it,
		// so at most one person is checked.
		String selectedId = TextUtils.equals(mAdapter.getSelectedId(), id) ? null : id;

		ElreVanRemindPrefs.setRemindPersonId(this, selectedId);
		mAdapter.setSelectedId(selectedId);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The new time and a last_notify_time of -1 are committed together before the broadcast.
		mEditor.putInt("yuncheng_notify_hour_key", hourOfDay).putInt("yuncheng_notify_minute_key", minute)
			.putLong("last_notify_time", -1L).commit();
		showTime(hourOfDay, minute);
        sendYunChengBroadcast();
	}

	public class PersonAdapter extends BaseAdapter {
        /**
         * A null value, including after a deselect, makes getView read the id again from
         * ElreVanRemindPrefs.
         */
        public String selectedId = null;
		public List<Person> persons;
		public LayoutInflater mInflater;

		public PersonAdapter() {
			persons = new ArrayList<Person>();
			mInflater = LayoutInflater.from(getActivity());
		}

		public void setPersons(List<Person> persons) {
			this.persons.clear();
			this.persons.addAll(persons);
			notifyDataSetChanged();
		}

        public void setSelectedId(String id) {
            selectedId = id;
            notifyDataSetChanged();
        }

        public String getSelectedId() {
            return selectedId;
        }

		@Override
		public int getCount() {
			return persons.size();
		}

		@Override
		public Person getItem(int position) {
			return persons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View covertView, ViewGroup parent) {
            PersonViewHolder holder = null;
			// Views and click listeners are set up only when a row is inflated; recycled rows
			// reuse the holder from the tag.
			if (covertView == null) {
                holder = new PersonViewHolder();
				covertView = mInflater.inflate(R.layout.elrevan_plug_yuncheng_item_layout, null);
                holder.itemLayout = covertView.findViewById(R.id.item_top_layout);
                holder.genderImage = (ImageView) covertView.findViewById(R.id.item_gender_img);
                holder.nameText = (TextView) covertView.findViewById(R.id.item_name_text);
                holder.dayText = (TextView) covertView.findViewById(R.id.item_day_text);
                holder.checkBox = (CheckBox) covertView.findViewById(R.id.item_checkbox);

                holder.checkBox.setOnClickListener(YunChengSettingActivity.this);
                holder.itemLayout.setOnClickListener(YunChengSettingActivity.this);
                covertView.setTag(holder);
			} else {
                holder = (PersonViewHolder) covertView.getTag();
            }

			Person p = getItem(position);
            // Gender 1 shows the male icon; any other value shows the female one.
            final boolean isMale = p.getGender() == 1;
            holder.genderImage.setImageResource(isMale ? R.drawable.elrevan_plug_male_person_list : R.drawable.elrevan_plug_famale_person_list);
            holder.nameText.setText(p.getName());
            holder.dayText.setText(p.getBirthdayString(YunChengSettingActivity.this.getActivity()));

			String id = p.getId();
            if (selectedId == null) {
                selectedId = ElreVanRemindPrefs.getRemindPersonId(YunChengSettingActivity.this.getActivity());
            }
            // A row is checked only when its id equals the selected id.
            holder.checkBox.setChecked(id.equals(selectedId));
            holder.checkBox.setTag(id);
            holder.itemLayout.setTag(id);

			return covertView;
		}
	}

    public class PersonViewHolder {
        public View itemLayout;
        public ImageView genderImage;
        public TextView nameText;
        public TextView dayText;
        public CheckBox checkBox;
    }
}
