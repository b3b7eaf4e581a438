/*
 * Hosts the person list: a(Bundle) builds the adapter and registers a content observer on the
 * person URI and an order-result receiver, and a(View, Bundle) wires the list, the add button and
 * the throttled recover button. Each onStart reloads the data through a LoadPersonsTask, and any
 * task still running is cancelled first. A tap reports the person's id to selectListener and
 * clears selectedKey, and a long press on a non-sample person asks for confirmation before
 * deleting. onDestroy undoes the observer and receiver registrations.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import oms.mmc.app.ui.BaseFragment;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AddPersonActivity;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.promo.ClickThrottle;

public final class PersonListFragment extends BaseFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  private ListView listView = null;
  PersonListAdapter adapter = null;
  private View rootView;
  private Button addButton;
  private LoadPersonsTask loadTask;
  private PersonObserver observer;
  private int selectedIndex = -1;
  /**
   * Must be set by the host before any tap or delete, since both call it without a null check.
   */
  public PersonSelectListener selectListener;
  /**
   * Set only through newInstance; onItemClick resets it to null, after which the adapter
   * highlights the stored main person id instead.
   */
  String selectedKey = null;

  public PersonListFragment()
  {
  }

  private PersonListFragment(String paramString) {
    selectedKey = paramString;
  }

  public static PersonListFragment newInstance(String paramString)
  {
    return new PersonListFragment(paramString);
  }

  /**
   * A cancelled AsyncTask delivers to onCancelled instead of onPostExecute, so only the newest
   * task's list reaches the adapter. Called from onStart and from PersonObserver on each content
   * change.
   */
  final void reload() {
    if (loadTask != null) {
      loadTask.cancel(true);
    }
    loadTask = new LoadPersonsTask(this, D);
    loadTask.execute(new Void[0]);
  }

  @Override
  public final View a(LayoutInflater paramLayoutInflater, Bundle paramBundle) {
    // The root is inflated once and reused; detaching it from any earlier parent avoids the
    // exception ViewGroup throws when a child that already has a parent is added.
    if (rootView == null)
      rootView = paramLayoutInflater.inflate(R.layout.elrevan_plug_person_list_main_fragment, null);
    ViewParent localViewParent = rootView.getParent();
    if (localViewParent != null) {
      ((ViewGroup)localViewParent).removeView(rootView);
    }
    return rootView;
  }

  @Override
  public final String getPageName()
  {
    return "elrevan_main_person_list";
  }

  @Override
  public final void a(Bundle paramBundle)
  {
    super.a(paramBundle);
    // The observer and adapter are created here and the observer and receiver are registered here;
    // they are released in onDestroy, so the two must stay paired.
    observer = new PersonObserver(this);
    adapter = new PersonListAdapter(this, D);
    D.getContentResolver().registerContentObserver(PersonRepository.personUri, false, observer);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("action_order_fail");
    localIntentFilter.addAction("action_oder_success");
    // The two actions are the exact strings OrderResultReceiver compares against.
    D.registerReceiver(resultReceiver, localIntentFilter);
  }

  @Override
  public final void a(View paramView, Bundle paramBundle)
  {
    listView = ((ListView)paramView.findViewById(R.id.person_list_view));
    addButton = ((Button)paramView.findViewById(R.id.elrevan_plug_person_add));
    Button localButton = (Button)paramView.findViewById(R.id.elrevan_plug_order_recover);

    // Clicks on the recover button go through the throttle, stored under the key "mmc_pbck_last",
    // to a RecoverClickListener that also holds the throttle.
    ClickThrottle localClickThrottle = new ClickThrottle(localButton, "mmc_pbck_last");
    localClickThrottle.clickListener = new RecoverClickListener(this, localClickThrottle);

    addButton.setOnClickListener(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    reload();
  }

  @Override
  public final void onClick(View paramView)
  {
    // The host must be a MainActivityNew, otherwise the cast throws; c(3) is called on its drawer
    // before AddPersonActivity starts.
    if (paramView == addButton) {
      ((MainActivityNew)D).drawerLayout.c(3);
      a(new Intent(D, AddPersonActivity.class));
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    selectedIndex = paramInt;
    String str = adapter.getPerson(paramInt).id;
    selectListener.onPersonSelected(str);
    adapter.notifyDataSetChanged();
    // Clearing selectedKey after the redraw request means every later draw highlights based on the
    // stored main person id.
    selectedKey = null;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ElrevanPerson localElrevanPerson = adapter.getPerson(paramInt);
    // Sample persons cannot be deleted; returning true still consumes the long press so no click
    // follows.
    if (localElrevanPerson.sample) {
      return true;
    }
    String str = localElrevanPerson.id;
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(D);
    localBuilder.setTitle(R.string.elrevan_plug_button_shanchu);
    localBuilder.setMessage(R.string.elrevan_plug_dialog_alert_message2);
    localBuilder.setPositiveButton(R.string.elrevan_plug_dialog_confirm, new DeletePersonListener(this, str));
    localBuilder.setNegativeButton(R.string.elrevan_plug_dialog_cancel, null);
    localBuilder.show();
    return true;
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    // Stops loading, so a late result must not reach this fragment after this.
    if (loadTask != null) {
      loadTask.cancel(true);
    }
    loadTask = null;
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Drops the adapter and observer, so a late change must not reach this fragment after this.
    D.getContentResolver().unregisterContentObserver(observer);
    adapter = null;
    observer = null;
    if (resultReceiver != null)
      D.unregisterReceiver(resultReceiver);
  }

  /**
   * Built together with the fragment, so it already exists when a(Bundle) registers it.
   */
  public BroadcastReceiver resultReceiver = new OrderResultReceiver(this);
}
