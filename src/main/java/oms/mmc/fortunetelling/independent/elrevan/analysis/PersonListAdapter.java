/*
 * Backs the person list with holder-based rows, each showing a person's date, sex, name, head
 * picture and a payment-state icon. The fragment feeds it lists through setPersons and reads
 * entries back with getPerson, while getView checks the fragment's selectedKey and the stored main
 * person ids to choose which row is highlighted. Payment state is worked out per row from a key
 * table built once in the constructor from PayData's pay keys plus one old pay code.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.YunChengPrefs;
import oms.mmc.fortunetelling.independent.elrevan.provider.PayData;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.HeadPicCache;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanUtils;
import oms.mmc.numerology.Lunar;

final class PersonListAdapter extends BaseAdapter {
	final PersonListFragment fragment;
	/**
	 * setPersons replaces this list's contents rather than the reference, so the caller's list
	 * object is not held.
	 */
	List<ElrevanPerson> persons = new ArrayList();
	LayoutInflater inflater;
	private SharedPreferences prefs;
	/**
	 * Holds every PayData.PAY_KEY_ITEMS entry in order plus one final slot for
	 * TEMP_OLD_PAYCODE[0][1]; with three items, for example, it has four entries and index 3 is
	 * the old code.
	 */
	private String[] payKeys;
	private int oldPayCodeLength;
	private int lastIndex = -1;

	public PersonListAdapter(PersonListFragment paramPersonListFragment,
			Context paramContext) {
		this.fragment = paramPersonListFragment;
		this.inflater = LayoutInflater.from(paramContext);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
		this.oldPayCodeLength = PayData.TEMP_OLD_PAYCODE[0][1].length();
		this.payKeys = new String[1 + PayData.PAY_KEY_ITEMS.length];
		// Copies each pay key item, then on reaching the end fills the last slot with the old pay
		// code and returns; the setPersons(null) call there changes nothing because null lists are
		// ignored.
		for (int i = 0;; i++) {
			if (i >= PayData.PAY_KEY_ITEMS.length) {
				this.payKeys[PayData.PAY_KEY_ITEMS.length] = PayData.TEMP_OLD_PAYCODE[0][1];
				setPersons(null);
				return;
			}
			this.payKeys[i] = PayData.PAY_KEY_ITEMS[i];
		}
	}

	/**
	 * A null list keeps the current rows; otherwise the contents are swapped and the list is
	 * redrawn.
	 */
	void setPersons(List<ElrevanPerson> paramList) {
		if (paramList != null) {
			this.persons.clear();
			this.persons.addAll(paramList);
			notifyDataSetChanged();
		}
	}

	public final ElrevanPerson getPerson(int paramInt) {
		return (ElrevanPerson) this.persons.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.persons.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getPerson(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The position doubles as the id, so after setPersons the same id can refer to a different
		// person.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ElrevanPerson localElrevanPerson = getPerson(paramInt);
		PersonViewHolder localPersonViewHolder;
		// A recycled row already carries its holder in its tag, so the findViewById lookups only
		// run for newly inflated rows.
		if (paramView == null) {
			localPersonViewHolder = new PersonViewHolder();
			paramView = this.inflater.inflate(
					R.layout.elrevan_plug_person_list_item_left, null);
			localPersonViewHolder.dateView = ((TextView) paramView
					.findViewById(R.id.elrevan_person_list_date));
			localPersonViewHolder.headImage = ((ImageView) paramView
					.findViewById(R.id.elrevan_person_list_head));
			localPersonViewHolder.payIcon = ((ImageView) paramView
					.findViewById(R.id.elrevan_person_list_pay));
			localPersonViewHolder.itemLayout = ((LinearLayout) paramView
					.findViewById(R.id.elrevan_person_list_item));
			localPersonViewHolder.nameView = ((TextView) paramView
					.findViewById(R.id.elrevan_person_list_name));
			localPersonViewHolder.sexView = ((TextView) paramView
					.findViewById(R.id.elrevan_person_list_sex));
			localPersonViewHolder.shiliView = ((TextView) paramView
					.findViewById(R.id.elrevan_person_list_shili));
			localPersonViewHolder.leftBar = ((TextView) paramView
					.findViewById(R.id.elrevan_plug_left_bar));
			paramView.setTag(localPersonViewHolder);
		} else {
			localPersonViewHolder = (PersonViewHolder) paramView.getTag();
		}
		String str = YunChengPrefs.getMainPersonIds(this.fragment.D);
		// A non-null selectedKey highlights only the matching person; the stored main person id is
		// highlighted only while selectedKey is null. Every other row gets its bar set to GONE and
		// its background cleared, which also resets recycled rows.
		if ((this.fragment.selectedKey != null)
				&& (localElrevanPerson.id.equals(this.fragment.selectedKey))) {
			localPersonViewHolder.itemLayout
					.setBackgroundResource(R.drawable.elrevan_plug_left_bar);
			localPersonViewHolder.leftBar.setVisibility(0);
		} else if ((localElrevanPerson.id.equals(str))
				&& (this.fragment.selectedKey == null)) {
			localPersonViewHolder.itemLayout
					.setBackgroundResource(R.drawable.elrevan_plug_left_bar);
			localPersonViewHolder.leftBar.setVisibility(0);
		} else {
			localPersonViewHolder.leftBar.setVisibility(8);
			localPersonViewHolder.itemLayout.setBackgroundColor(0);
		}
		Calendar localCalendar = localElrevanPerson.calendar;
		String lunarTimeString = Lunar.getLunarTimeString(this.fragment.D,
				localElrevanPerson.lunarTime, true);
		String dateString;
		// Type 0 formats the Gregorian fields YEAR, MONTH plus one and DAY_OF_MONTH, so a
		// zero-based month field of 0 shows as 1; any other type uses the lunar date string. Both
		// forms append the lunar time string.
		if (localElrevanPerson.type == 0)
			dateString = this.fragment.a(
					R.string.elrevan_plug_person_list_calendar_date_format,
					new Object[] { Integer.valueOf(localCalendar.get(1)),
							Integer.valueOf(1 + localCalendar.get(2)),
							Integer.valueOf(localCalendar.get(5)), lunarTimeString });
		else
			dateString = this.fragment.a(
					R.string.elrevan_plug_person_list_lunar_date_format,
					new Object[] {
							Lunar.getLunarDateString(this.fragment.D,
									localElrevanPerson.lunar),
							lunarTimeString });
		int headRes;
		// Gender 1 gets the male default head and every other value falls to the female one.
		if (localElrevanPerson.gender == 1)
			headRes = R.drawable.elrevan_plug_male_person_list;
		else
			headRes = R.drawable.elrevan_plug_famale_person_list;
		// all keys paid -> paid icon, only some paid -> partly paid icon
		boolean allPaid = true;
		boolean partPaid = false;
		// Sample persons skip every key, which leaves allPaid true and partPaid false, and the
		// LIUNIAN_YUNCHENG_GM_CODE_2014 key is skipped for everyone. A key counts as paid when
		// either isPaid or isOrderPaid reports it, and ElrevanUtils.init runs once per paid key
		// found.
		for (int i = 0; i < this.payKeys.length; i++) {
			if (!localElrevanPerson.sample) {
				String key = this.payKeys[i];
				if (!key.equals(PayData.LIUNIAN_YUNCHENG_GM_CODE_2014)) {
					if (!localElrevanPerson.isPaid(key)
							&& !localElrevanPerson.isOrderPaid(key)) {
						allPaid = false;
					} else {
						ElrevanUtils.init(this.fragment.D);
						partPaid = true;
					}
				}
			}
		}
		// allPaid wins over partPaid: with two checked keys, one paid and one not, allPaid is
		// false and partPaid true, giving the partly paid icon; with none paid, the no-pay icon
		// stays.
		int payRes = R.drawable.elrevan_plug_no_pay;
		if (allPaid)
			payRes = R.drawable.elrevan_plug_payed;
		else if (partPaid)
			payRes = R.drawable.elrevan_plug_pay_part;
		localPersonViewHolder.dateView.setText(dateString);
		int sexRes = localElrevanPerson.gender == 1 ? R.string.elrevan_plug_male
				: R.string.elrevan_plug_famale;
		localPersonViewHolder.sexView.setText(this.fragment.a(sexRes));
		localPersonViewHolder.nameView.setText(localElrevanPerson.name);
		// A cached head picture for the id takes precedence; a null id or a cache miss shows the
		// gender default chosen above.
		if (localElrevanPerson.id != null) {
			Bitmap localBitmap = HeadPicCache.getHeadPic(this.fragment.D,
					localElrevanPerson.id);
			if (localBitmap != null)
				localPersonViewHolder.headImage.setImageBitmap(localBitmap);
			else
				localPersonViewHolder.headImage.setImageResource(headRes);
		} else {
			localPersonViewHolder.headImage.setImageResource(headRes);
		}
		localPersonViewHolder.payIcon.setImageResource(payRes);
		// Sample persons hide the pay icon and show the sample label, and all others get the
		// reverse, so a recycled row never keeps the previous person's state.
		if (localElrevanPerson.sample) {
			localPersonViewHolder.payIcon.setVisibility(8);
			localPersonViewHolder.shiliView.setVisibility(0);
		} else {
			localPersonViewHolder.payIcon.setVisibility(0);
			localPersonViewHolder.shiliView.setVisibility(8);
		}
		return paramView;
	}
}
