/*
 * Lets the user bind a phone number or, when changing one, first confirm the current number before
 * entering a new one. The boolean "ext_data" argument picks the mode in onViewCreated: binding
 * shows the new-number section at once, while changing shows the old-number section. In that
 * section the confirm button checks the typed number against the session's phone before revealing
 * the new-number section. An area-code popup list sets areaIndex and areaCode, which decide how
 * the old number is built. onLoginClick sends the new number through loginController.bindPhone,
 * and on success the number is saved and returned to the calling activity as its result.
 */
package login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.LoginHttpHelper;
import com.velviria.talvavan.login.view.CountryListView;

import account.login.LoginSession;
import app.dialog.ToastHelper;
import error.ErrorMessageParser;
import validation.InputValidator;
import net.melsatia.StringCallback;
import com.lzy.okgo.model.Response;

public class BindPhoneFragment2
  extends BaseLoginFragment
{
  public Button areaCodeButton;
  /**
   * Dial code for the old number, read from countryCodes when the view is created and again on
   * each list pick.
   */
  public int areaCode;
  /**
   * List position of the picked area; 0 marks a domestic number, which is compared without a
   * prefix.
   */
  public int areaIndex;
  public PopupWindow areaPopup;
  public CountryListView countryList;
  /**
   * True when binding a first number, false when changing one; taken from the "ext_data" argument.
   */
  public boolean isBinding;
  public LinearLayout newPhoneContainer;
  public Button oldConfirmButton;
  public EditText oldPhoneEdit;
  public LinearLayout oldPhoneContainer;
  public View oldPhoneLayout;
  /**
   * Phone held by LoginSession; the typed old number must equal it exactly.
   */
  public String oldPhone;
  public ToastHelper toaster = ToastHelper.getInstance();
  
  @Override
  public void hideKeyboard()
  {
    super.hideKeyboard();
    // The old-number field belongs only to this subclass, so its window token is closed here as
    // well.
    inputMethodManager.hideSoftInputFromWindow(oldPhoneEdit.getWindowToken(), 0);
  }
  
  @Override
  public void onClick(View view)
  {
    super.onClick(view);
    if (view == areaCodeButton)
    {
      hideKeyboard();
      // The area list slides up from the bottom of the screen.
      areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
    }
    else if (view == oldConfirmButton)
    {
      hideKeyboard();
      // Only the first list position counts as domestic, whatever dial code it carries.
      boolean domestic = false;
      if (areaIndex == 0) {
        domestic = true;
      }
      String phone = oldPhoneEdit.getText().toString().trim();
      // Numbers outside the first area get the international "00" prefix
      if (!domestic) {
        // For example, area code 44 and typed "7700" give "00447700".
        phone = "00" + String.valueOf(areaCode) + phone;
      }
      // Validation sees the prefixed number; on failure it returns early and the old-number
      // section stays shown.
      if (!InputValidator.checkPhone(requireActivity(), domestic, phone)) {
        return;
      }
      // The match is an exact string comparison, so the built prefix is part of the compared
      // value.
      if (!phone.equals(oldPhone))
      {
        ToastHelper.getInstance().showText(requireActivity(), "输入的原手机号码不对");
        return;
      }
      // This swaps to the new-number section.
      oldPhoneContainer.setVisibility(View.GONE);
      newPhoneContainer.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onLoginClick()
  {
    submitPhoneChange();
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Needs arguments carrying the "ext_data" flag before the view is created.
    isBinding = getArguments().getBoolean("ext_data");
    updateTitle(isBinding);
    oldPhoneContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
    newPhoneContainer = view.findViewById(R.id.talvavan_login_binding_container);
    TextView tipText = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);
    phoneEditText.setHint(R.string.talvavan_login_hint_phone_8);
    oldPhone = LoginSession.getInstance().getPhone();
    if (isBinding)
    {
      newPhoneContainer.setVisibility(View.VISIBLE);
      oldPhoneContainer.setVisibility(View.GONE);
      tipText.setText(R.string.talvavan_login_hint_phone_10);
    }
    else
    {
      newPhoneContainer.setVisibility(View.GONE);
      oldPhoneContainer.setVisibility(View.VISIBLE);
      // The tip text formats the current session number into its string.
      tipText.setText(getString(R.string.talvavan_login_hint_phone_11, oldPhone));
    }
    if (isBinding) {
      confirmButton.setText(R.string.talvavan_login_hint_phone_6);
    } else {
      confirmButton.setText(R.string.talvavan_login_hint_phone_7);
    }
    oldPhoneLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);
    oldPhoneEdit = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
    oldPhoneEdit.setHint(R.string.talvavan_login_hint_phone);
    areaCodeButton = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
    areaCodeButton.setOnClickListener(this);
    oldConfirmButton = oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
    oldConfirmButton.setOnClickListener(this);
    oldConfirmButton.setText("下一步");
    // The popup and list are built once per fragment instance; later view creations only refresh
    // the click listener, items and content view below.
    if (areaPopup == null)
    {
      areaPopup = new PopupWindow();
      areaPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      // The height is half the screen, so 1920 px gives 960.
      areaPopup.setHeight((int)(0.5F * screenSize.y));
      // Color 0 is fully transparent.
      areaPopup.setBackgroundDrawable(new ColorDrawable(0));
      areaPopup.setFocusable(true);
      areaPopup.setOutsideTouchable(true);
    }
    if (countryList == null) {
      countryList = new CountryListView(requireActivity());
    }
    // areaIndex starts at 0 and areaCode at the entry for the base class's selectedCountryIndex.
    areaIndex = 0;
    areaCode = countryCodes[selectedCountryIndex];
    countryList.setItemClick(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Index, code and button label all come from the same position before the popup closes.
        areaIndex = position;
        areaCode = countryCodes[position];
        areaCodeButton.setText(countryDisplayNames[position]);
        areaPopup.dismiss();
      }
    });
    countryList.setItems(countryNames);
    areaPopup.setContentView(countryList);
  }
  
  @Override
  public int getRequestType()
  {
    return 4;
  }
  
  public void submitPhoneChange()
  {
    // Kept final so the success callback returns the same number that was sent.
    final String phone = getFullPhoneNumber();
    String code = virfyEditText.getText().toString().trim();
    loginController.showLoading(requireActivity());
    loginController.bindPhone(requireActivity(), isDomesticNumber(), phone, code, new StringCallback()
    {
      @Override
      public void onError(Response<String> response)
      {
        // Loading is dismissed on both paths before any toast is shown.
        loginController.dismissLoading();
        toaster.showText(requireActivity(), ErrorMessageParser.parse(response).getMessage());
      }
      
      @Override
      public void onSuccess(Response<String> response)
      {
        loginController.dismissLoading();
        if (isBinding) {
          toaster.showResId(requireActivity(), R.string.talvavan_login_hint_binding_succ);
        } else {
          toaster.showResId(requireActivity(), R.string.talvavan_login_hint_change_succ);
        }
        finishWithResult(phone);
      }
    });
  }
  
  public void updateTitle(boolean binding)
  {
    if (binding) {
      getTitleBar().setTitle(R.string.talvavan_login_hint_phone_4);
    } else {
      getTitleBar().setTitle(R.string.talvavan_login_hint_phone_5);
    }
  }
  
  /**
   * Saves the number through LoginHttpHelper, then returns it under "ext_data" with RESULT_OK and
   * closes the activity.
   */
  public void finishWithResult(String phone)
  {
    LoginHttpHelper.updatePhone(requireActivity(), phone);
    Intent intent = new Intent();
    intent.putExtra("ext_data", phone);
    requireActivity().setResult(Activity.RESULT_OK, intent);
    requireActivity().finish();
  }
  
  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
  }
}
