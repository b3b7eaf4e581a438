/*
 * Shows the current contact in a header and all contacts from ContactManager in a FastListView,
 * and lets the user select, delete, add and recover contacts. The list's refresh callback,
 * reloadContacts, refills the shared contacts list from ContactManager. refreshList triggers that
 * through autoRefresh and is called on resume, after a successful add, and after order recovery.
 * Selecting a contact saves it as current, updates the header, redraws the rows so the highlight
 * moves, and notifies the PersonChangeListener. Long-press deletion goes to ContactRepository
 * first and edits local state only on success.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.BaseFragment;
import app.chart.HeadPicCache;
import app.chart.StarScore;
import app.chart.ElrevanDateFormat;

import toast.ToastUtil;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.talvavan.pay.model.RecordModel;

import item.ItemBinder;
import item.ItemViewHolder;
import listconfig.RefreshConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import oms.mmc.fastlist.view.FastListView;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AddPersonActivity;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.view.CircleImageView;

public class PersonListFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private FastListView personList;
    private CircleImageView headImage;
    private TextView nameText, infoText;

    /**
     * The person id is stored in the arguments bundle under "key_person_id".
     */
    public static PersonListFragment newInstance(String personId) {
        Bundle bundle = new Bundle();
        PersonListFragment personListFragment = new PersonListFragment();
        bundle.putString("key_person_id", personId);
        personListFragment.setArguments(bundle);
        return personListFragment;
    }

    /**
     * Created empty in initList and handed to personList. It is refilled by reloadContacts and
     * shrunk by confirmDelete.
     */
    private List<ContactWrapper> contacts;

    public void setListener(PersonChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before any row is tapped, since selectContact calls it without a null check.
     */
    private PersonChangeListener listener;

    /**
     * 选择联系人
     * @param info 联系人
     */
    private void selectContact(ContactWrapper info) {
        String personId = info.getContactId();
        // Tapping the contact that is already current returns here, so nothing is saved, redrawn
        // or reported.
        if (personId.equals(ContactManager.Companion.getInstance().getCurrentPersonId())) {
            return;
        }
        // This is saved before notifyDataChanged because PersonItemBinder reads the current id
        // from ContactManager to decide which row is highlighted.
        ContactManager.Companion.getInstance().saveCurrentPersonId(info.getContactId());
        showPerson(info);
        personList.notifyDataChanged(contacts);
        // Selection from this list always reports animate as false.
        listener.onPersonChanged(info.getContactId(), false);
    }

    /** Starts the list's refresh, which reloads the contacts (reloadContacts). */
    private void refreshList() {
        ((SmartRefreshLayout) personList.findViewById(R.id.vSmartRefresh)).autoRefresh();
    }

    private void showPerson(ContactWrapper elrevanInfo) {
        // Gender 1 picks the male icon, and any other value picks the female icon.
        int iconRes = elrevanInfo.getGender() == 1 ? R.drawable.elrevan_plug_male_person_list : R.drawable.elrevan_plug_famale_person_list;
        if (elrevanInfo.getContactId() != null) {
            // A cached head picture wins over the gender icon. A null contact id skips the cache
            // lookup entirely.
            Bitmap bitmap = HeadPicCache.loadBitmap(getActivity(), elrevanInfo.getContactId());
            if (bitmap != null) {
                headImage.setImageBitmap(bitmap);
            } else {
                headImage.setImageResource(iconRes);
            }
        } else {
            headImage.setImageResource(iconRes);
        }
        nameText.setText(elrevanInfo.getName() + " " + getString(elrevanInfo.getGender() == 1 ? R.string.elrevan_plug_male : R.string.elrevan_plug_famale));

        // The birthday is formatted according to the contact's calendar type, the same way as the
        // list rows.
        String info = ElrevanDateFormat.getDateText(requireContext(), elrevanInfo.getBirthday(), elrevanInfo.getCalendarType());
        infoText.setText(info);
    }

    private void bindViews(View root) {
        personList = root.findViewById(R.id.PersonList_flvContact);
        headImage = (CircleImageView) findViewOrNull(R.id.current_person_head_img);
        infoText = (TextView) findViewOrNull(R.id.current_person_Info);
        nameText = (TextView) findViewOrNull(R.id.current_person_name);
        infoText = (TextView) findViewOrNull(R.id.current_person_Info);
        findViewOrNull(R.id.elrevan_plug_order_recover).setOnClickListener(this);
        root.findViewById(R.id.elrevan_lly_add).setOnClickListener(this);
        findViewOrNull(R.id.elrevan_plug_person_add).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "elrevan_main_person_list";
    }

    /**
     * Binds one contact row: highlight, head picture, example or paid tag, date, gender, name, and
     * click handlers.
     */
    private class PersonItemBinder extends ItemBinder<ContactWrapper> {
        @Override
        public void convert(ItemViewHolder itemViewHolder, ContactWrapper elrevanInfo) {
            final TextView date = (TextView) itemViewHolder.findView(R.id.elrevan_person_list_date);
            final TextView name = (TextView) itemViewHolder.findView(R.id.elrevan_person_list_name);
            final TextView sex = (TextView) itemViewHolder.findView(R.id.elrevan_person_list_sex);
            final TextView shili = (TextView) itemViewHolder.findView(R.id.elrevan_person_list_shili);
            final TextView leftBar = (TextView) itemViewHolder.findView(R.id.elrevan_plug_left_bar);
            ImageView headImg = (ImageView) itemViewHolder.findView(R.id.elrevan_person_list_head);
            ImageView payTag = (ImageView) itemViewHolder.findView(R.id.elrevan_person_list_pay);
            String currentPersonId = ContactManager.Companion.getInstance().getCurrentPersonId();
            String personId = elrevanInfo.getContactId();
            // A contact with a null or empty id returns before anything is set, so its row gets no
            // text, icon or handlers from this call.
            if (TextUtils.isEmpty(personId)) {
                return;
            }
            // The highlight is decided at bind time from ContactManager, which is why
            // selectContact redraws the whole list after changing the current id.
            if (personId.equals(currentPersonId)) {//选中这个联系人
                itemViewHolder.getItemView().setBackgroundResource(R.drawable.elrevan_plug_left_bar);
                leftBar.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.getItemView().setBackgroundColor(Color.TRANSPARENT);
                leftBar.setVisibility(View.GONE);
            }
            int iconRes = elrevanInfo.getGender() == 1 ? R.drawable.elrevan_plug_male_person_list : R.drawable.elrevan_plug_famale_person_list;
            Bitmap bitmap = HeadPicCache.loadBitmap(requireContext(), personId);
            if (bitmap != null) {
                headImg.setImageBitmap(bitmap);
            } else {
                headImg.setImageResource(iconRes);
            }
            // Example contacts show the example tag and never the paid tag. Other contacts show
            // the paid tag only when UnlockManager reports orders for them.
            if (elrevanInfo.getIsExample()) {
                //展示示例标签
                payTag.setVisibility(View.GONE);
                shili.setVisibility(View.VISIBLE);
            } else {
                shili.setVisibility(View.GONE);
                if (UnlockManager.getDefault().hasOrders(elrevanInfo)) {
                    //展示已支付标签
                    StarScore.markAdShown(requireContext());
                    payTag.setImageResource(R.drawable.elrevan_plug_pay_part);
                    payTag.setVisibility(View.VISIBLE);
                } else {
                    payTag.setVisibility(View.GONE);
                }
            }
            date.setText(ElrevanDateFormat.getDateText(requireContext(), elrevanInfo.getBirthday(), elrevanInfo.getCalendarType()));
            sex.setText(elrevanInfo.getGender() == 1 ? R.string.elrevan_plug_male : R.string.elrevan_plug_famale);
            name.setText(elrevanInfo.getName());

            itemViewHolder.getItemView().setOnClickListener(v -> onItemClick(elrevanInfo, v));
            // A long press always returns true, consuming the event even when confirmDelete shows
            // no dialog.
            itemViewHolder.getItemView().setOnLongClickListener(v -> onItemLongClick(itemViewHolder, elrevanInfo, v));
        }

        private boolean onItemLongClick(ItemViewHolder itemViewHolder, ContactWrapper contactWrapper, View v) {
            confirmDelete(getPosition(itemViewHolder), contactWrapper);
            return true;
        }

        private void onItemClick(ContactWrapper contactWrapper, View v) {
            selectContact(contactWrapper);
        }

        @Override
        public int getLayoutId() {
            return R.layout.elrevan_plug_person_list_item_left;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation. It is detached from any previous
        // parent before being returned, because Android throws when a view that still has a parent
        // is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.elrevan_plug_person_list_main_fragment, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initList() {
        contacts = new ArrayList<>();
        RefreshConfig configuration = new RefreshConfig(requireContext());
        // Every ContactWrapper item in the list is drawn by PersonItemBinder.
        configuration.setItemRegisterListener(adapter -> adapter.register(ContactWrapper.class, new PersonItemBinder()));
        configuration.setLoadMoreEnabled(false);
        configuration.setRefreshEnabled(true);
        // Each refresh of the list calls reloadContacts. The position argument is not used there.
        configuration.setOnLoadListener((refreshLayout, position) -> reloadContacts(refreshLayout, position));
        personList.setConfig(configuration);
    }

    private void reloadContacts(RefreshLayout refreshLayout, int position) {
        // The list is rebuilt synchronously from ContactManager on every refresh rather than
        // merged.
        contacts.clear();
        List<ContactWrapper> list = ContactManager.Companion.getInstance().getAllContacts();
        contacts.addAll(list);
        personList.setData(contacts, 100);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before initList, since initList configures the personList view that
        // bindViews looks up.
        bindViews(view);
        initList();
        // With no current contact the header keeps whatever the layout shows.
        ContactWrapper wrapper = ContactManager.Companion.getInstance().getCurrentContact(true);
        if (wrapper != null) {
            showPerson(wrapper);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code onClick uses to start AddPersonActivity. Only a RESULT_OK
        // return reaches refreshList.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

    public void confirmDelete(int position, ContactWrapper contactData) {
        // Example contacts and the current contact cannot be deleted. Both cases return silently
        // without a dialog.
        if (contactData.getIsExample()) {
            return;
        }
        String personId = contactData.getContactId();
        if (personId.equals(ContactManager.Companion.getInstance().getCurrentPersonId())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.elrevan_plug_button_shanchu);
        builder.setMessage(R.string.elrevan_plug_dialog_alert_message2);
        builder.setPositiveButton(R.string.elrevan_plug_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The remote delete runs first, and ContactManager and the local list change only
                // when it reports success. A failure leaves everything unchanged with no message.
                ContactRepository.deleteRecord(personId, success -> {
                    if (success) {
                        ContactManager.Companion.getInstance().deleteContact(personId);
                        contacts.remove(contactData);
                        personList.notifyDataChanged(contacts);
                    }
                    // The callback has a Kotlin Unit return type, so the Java lambda returns null.
                    return null;
                });
            }
        });
        builder.setNegativeButton(R.string.elrevan_plug_dialog_cancel, null);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Both add buttons start AddPersonActivity with request code 10086 and then close the
        // drawer. The cast requires the host to be MainActivityNew.
        if (v.getId() == R.id.elrevan_plug_person_add || v.getId() == R.id.elrevan_lly_add) {
            //添加联系人
            startActivityForResult(new Intent(getActivity(), AddPersonActivity.class), 10086);
            ((MainActivityNew) getActivity()).closeDrawer();
        } else if (v.getId() == R.id.elrevan_plug_order_recover) {
            ToastUtil.show(requireContext(), R.string.elrevan_plug_watting);
            // Shows a waiting toast, then fetches all records. The callback refreshes the list and
            // shows a success toast.
            ContactRepository.fetchAllRecords(this::onOrderRecovered);
        }
    }

    /**
     * The fetched records are not read here. The list is reloaded from ContactManager instead.
     */
    private Unit onOrderRecovered(List<? extends RecordModel> infos) {
        refreshList();
        ToastUtil.show(requireContext(), R.string.elrevan_plug_order_recover_success);
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and the list are refreshed every time the fragment resumes, so changes made
        // in other screens appear here.
        ContactWrapper wrapper = ContactManager.Companion.getInstance().getCurrentContact(true);
        if (wrapper != null) {
            showPerson(wrapper);
        }
        refreshList();
    }

    public interface PersonChangeListener {
        void onPersonChanged(String personId, boolean animate);
    }

}
