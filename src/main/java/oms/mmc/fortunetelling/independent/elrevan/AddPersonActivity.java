package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.chart.BitmapLoader;
import app.chart.HeadPicCache;
import app.chart.ElrevanDateFormat;

import app.lunar.StringUtils;

import callback.ModelCallback;
import app.account.TimeZoneUtils;

import com.talvavan.pay.model.RecordModel;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.widget.LunarDatePickerPopup;
import oms.mmc.widget.LunarDateTimeView;

import avatar.AvatarHelper;

import java.util.Calendar;

/**
 * Form for adding a person by name, gender, birth date and hour, and an optional avatar, then
 * uploading that record. onCreate sets defaults and wires the views. The date popup reports the
 * choice through onSolarDateSet, which fills the birth fields. Saving validates the input, rejects
 * future dates and calls saveRecord, whose async callback stores the record locally as the current
 * person. It then either just finishes, when launched with the add-person action, or saves the
 * avatar and opens a chart screen. Avatar picking runs through AvatarHelper, which needs this
 * activity's result and permission callbacks forwarded.
 */
public class AddPersonActivity extends ElreVanBaseActivity implements
		View.OnClickListener, TextWatcher,
		LunarDateTimeView.SolarDateSetListener,AvatarHelper.AvatarCallback {

	public EditText nameEdit;
	public Button dateButton;
	public Button saveButton;
	public RadioGroup genderGroup;
	public RadioGroup mingpanGroup;
	public InputMethodManager inputMethodManager;
	public ImageView cameraImage;
	public Bitmap avatarBitmap;
	public LunarDatePickerPopup datePopup;
	/** 保存出生星历时间 */
	public int year, month, day,calendarType, hour;

	/** 是否是添加联系人行为 */
	public boolean addPersonAction = false;

	public AvatarHelper avatarHelper;

	/**
	 * Returns true only when the trimmed name is non-empty and the date button shows text, which
	 * it gets in onSolarDateSet once a date is picked; toast controls whether the failure is
	 * shown.
	 */
	public final boolean validateInput(boolean toast) {
		String namestr = nameEdit.getText().toString().trim();

		if (StringUtils.isEmpty(namestr)) {
			// 用户还没有输入名字
			if (toast) {
				Toast.makeText(this, R.string.elrevan_plug_add_person_tips_name,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		String dateStr = dateButton.getText().toString();
		if (StringUtils.isEmpty(dateStr)) {
			// 用户还没有点击出生时间按钮
			if (toast) {
				Toast.makeText(this, R.string.elrevan_plug_add_person_tips_date,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Created once and reused, with this activity as the listener, so picks arrive in
	 * onSolarDateSet.
	 */
	public final PopupWindow getPopup() {
		if (datePopup == null) {
			datePopup = new LunarDatePickerPopup(this, this);
		}
		return datePopup.getPopupWindow();
	}

	public void saveAvatar(final  String id) {
		// Nothing is written unless an avatar was picked; the image is stored under the
		// server-assigned record id.
		if(avatarBitmap != null){
			HeadPicCache.saveHeadPic(this,avatarBitmap,id);
		}
	}

	public final void saveRecord() {
		final String recordfromName = nameEdit.getText().toString().trim();
		final String name = StringUtils.isEmpty(recordfromName) ? getString(R.string.elrevan_plug_addperson_no_name)
				: recordfromName;

		// Any state other than the male button, including no selection, is saved as "female".
		final String gender = genderGroup.getCheckedRadioButtonId() == R.id.radio_male ? "male"
				: "female";
		final String calendar = calendarType == 0 ? "solar" : "lunar";
		Calendar time = Calendar.getInstance();
		// Calendar months are 0-based, so month 3 becomes 2 (March); minutes, seconds and
		// milliseconds are zeroed, leaving hour precision.
		time.set(year, month - 1, day, hour, 0, 0);
		time.set(Calendar.MILLISECOND, 0);
		final RecordModel record = new RecordModel();
		record.setName(name);
		record.setGender(gender);
		record.setBirthday(ElrevanDateFormat.formatTime(time.getTimeInMillis()));
		record.setTimezone(TimeZoneUtils.getLocalGmtOffset());
		record.setCalendarType(calendar);
		record.setDefaultHour(false);
		// The upload is asynchronous, so everything below runs later in the callback.
		ContactRepository.uploadRecord(record, new ModelCallback<String>() {

			@Override
			public void onResult(String id) {
				// An empty id means no record was created; the screen stays open and nothing is
				// stored.
				if (TextUtils.isEmpty(id)) {
					return;
				}
				record.setId(id);

				ContactManager.Companion.getInstance().saveRecord(record);
				ContactManager.Companion.getInstance().saveCurrentPersonId(id);

				// In add-person mode the avatar is not saved, no chart is opened and no result is
				// set.
				if (addPersonAction) {
					// 直接返回去不需要更新数据
					finish();
					return;
				}

                saveAvatar(id);
				// The tianpan choice opens MingPanActivity with argument 1; any other choice opens
				// LiuNianActivity.
				if (mingpanGroup.getCheckedRadioButtonId() == R.id.radio_tianpan) {
					Intent intent = new Intent(AddPersonActivity.this,MingPanActivity.class);
					Bundle extra = MingPanActivity.buildArguments(id,1);
					intent.putExtras(extra);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AddPersonActivity.this,LiuNianActivity.class);
					Bundle extra = LiuNianActivity.newArguments(id);
					intent.putExtras(extra);
					startActivity(intent);
				}

				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Starts the date fields at today, with hour left at 0 and calendar solar, while the date
	 * button stays empty until the user picks.
	 */
	public final void initDefaults() {
		calendarType = 0;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		Intent it = getIntent();
		if ("oms.mmc.elrevan.ACTION_ADD_PERSON".equals(it.getAction())) {
			this.addPersonAction = true;
		}
	}

	public final void showDatePicker() {
		View v = getWindow().getDecorView();
		PopupWindow pw = getPopup();
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the helper can finish picking and report back through onAvatarPicked.
		avatarHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Future dates are rejected field by field: year first, then month within the same year,
		// then day within the same month; with today as 10 May, a pick of 12 May that year fails
		// the third check.
		if (v == saveButton && validateInput(true)) {
			Calendar c = Calendar.getInstance();
			int yearNow = c.get(Calendar.YEAR);
			int monthNow = c.get(Calendar.MONTH) + 1;
			int dayNow = c.get(Calendar.DAY_OF_MONTH);
			if (year > yearNow) {
				Toast.makeText(AddPersonActivity.this,
						R.string.elrevan_plug_analysis_tips_time,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (month > monthNow && yearNow == year) {
				Toast.makeText(AddPersonActivity.this,
						R.string.elrevan_plug_analysis_tips_time,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (day > dayNow && yearNow == year && month == monthNow) {
				Toast.makeText(AddPersonActivity.this,
						R.string.elrevan_plug_analysis_tips_time,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// saveRecord returns at once, so the broadcast and the add time are recorded before
			// the upload result is known.
			saveRecord();
			ElreVanRemindReceiverUser.sendAddPersonBroadcast(AddPersonActivity.this,"add_person_action");
			ElreVanRemindPrefs.setAddUserTime(AddPersonActivity.this);
		} else if (id == R.id.add_person_date_btn) {
			// The keyboard is hidden first so it does not cover the popup shown at the bottom.
			inputMethodManager.hideSoftInputFromWindow(
					nameEdit.getWindowToken(), 0);
			showDatePicker();
		} else if (v == cameraImage) {
			avatarHelper.pickAvatar();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elrevan_plug_activity_add_person);
		// Must run before the addPersonAction check below, which reads the flag set here.
		initDefaults();
		setHomeAsUpEnabled(true);
		setShowTitleEnabled(true);
		avatarHelper = new AvatarHelper(getActivity());
		avatarHelper.setCallback(this);
		setActionBarTitleRes(R.string.elrevan_plug_add_person_title);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mingpanGroup = (RadioGroup) findViewById(R.id.mingpan_group);
		genderGroup = (RadioGroup) findViewById(R.id.gender_radio_group);

		nameEdit = (EditText) findViewById(R.id.add_person_name_edit);
		dateButton = (Button) findViewById(R.id.add_person_date_btn);
		saveButton = (Button) findViewById(R.id.save_btn);
        cameraImage = findViewById(R.id.elrevan_plug_image_camera);

		if (addPersonAction) {
			View panlai_layout = findViewById(R.id.panlai_layout);
			panlai_layout.setVisibility(View.INVISIBLE);
			saveButton.setText(R.string.elrevan_plug_add_person_confirm);
		}

		nameEdit.addTextChangedListener(this);
		saveButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		cameraImage.setOnClickListener(this);

		validateInput(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are passed on so the helper can continue a pick that was waiting on
		// them.
		avatarHelper.getPermissionHelper().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	public void onSolarDateSet(LunarDateTimeView owner, int calendarType, int year,
						  int month, int day, int hour, String time) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.calendarType = calendarType;
		// The shown text is what validateInput checks to know a date was chosen.
		dateButton.setText(time);
		this.hour = hour;

		validateInput(false);
	}


	@Override
	public void onAvatarPicked(String path) {
		// An empty path leaves the current avatar and bitmap unchanged.
		if(!StringUtils.isEmpty(path)){
			avatarBitmap = BitmapLoader.decodeFile(path);
			cameraImage.setImageBitmap(avatarBitmap);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		validateInput(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
