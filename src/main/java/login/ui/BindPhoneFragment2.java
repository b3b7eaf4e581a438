package login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

/**
 * Binds a new phone or replaces the current one, chosen by the boolean "ext_data" argument. In
 * change mode the old number must be re-entered and must equal the session phone before the
 * new-number section is shown.
 */
public class BindPhoneFragment2
  extends BaseLoginFragment
{
  public Button areaCodeButton;
  public int areaCode;
  public int areaIndex;
  public PopupWindow areaPopup;
  public CountryListView countryList;
  public boolean isBinding;
  public LinearLayout newPhoneContainer;
  public Button oldConfirmButton;
  public EditText oldPhoneEdit;
  public LinearLayout oldPhoneContainer;
  public View oldPhoneLayout;
  public String oldPhone;
  public ToastHelper toaster = ToastHelper.getInstance();
  
  @Override
  public void hideKeyboard()
  {
    super.hideKeyboard();
    inputMethodManager.hideSoftInputFromWindow(oldPhoneEdit.getWindowToken(), 0);
  }
  
  @Override
  public void onClick(View paramView)
  {
    super.onClick(paramView);
    if (paramView == areaCodeButton)
    {
      hideKeyboard();
      // 80 is Gravity.BOTTOM, so the area list slides up from the bottom of the screen.
      areaPopup.showAtLocation(scrollView, 80, 0, 0);
    }
    else if (paramView == oldConfirmButton)
    {
      hideKeyboard();
      boolean bool = false;
      // Only index 0 counts as domestic and is checked without a prefix.
      if (areaIndex == 0) {
        bool = true;
      }
      String str = oldPhoneEdit.getText().toString().trim();
      // Numbers outside the first area get the international "00" prefix
      if (!bool) {
        // Example: area code 44 and input 7700 give "00447700".
        str = "00" + String.valueOf(areaCode) + str;
      }
      if (!InputValidator.checkPhone(requireActivity(), bool, str)) {
        return;
      }
      // Only an exact string match passes, so the session phone must be stored in the same form
      // built above.
      if (!str.equals(oldPhone))
      {
        ToastHelper.getInstance().showText(requireActivity(), "输入的原手机号码不对");
        return;
      }
      // 8 is View.GONE and 0 is View.VISIBLE. This swaps to the new-number section.
      oldPhoneContainer.setVisibility(8);
      newPhoneContainer.setVisibility(0);
    }
  }
  
  @Override
  public void onLoginClick()
  {
    submitPhoneChange();
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Both the mode and the title come from the "ext_data" flag.
    isBinding = getArguments().getBoolean("ext_data");
    updateTitle(isBinding);
    oldPhoneContainer = ((LinearLayout)paramView.findViewById(R.id.talvavan_login_binding_old_container));
    newPhoneContainer = ((LinearLayout)paramView.findViewById(R.id.talvavan_login_binding_container));
    TextView localTextView = (TextView)paramView.findViewById(R.id.talvavan_login_binding_phone_tip_tv);
    phoneEditText.setHint(R.string.talvavan_login_hint_phone_8);
    oldPhone = LoginSession.getInstance().getPhone2();
    if (isBinding)
    {
      newPhoneContainer.setVisibility(0);
      oldPhoneContainer.setVisibility(8);
      localTextView.setText(R.string.talvavan_login_hint_phone_10);
    }
    else
    {
      newPhoneContainer.setVisibility(8);
      oldPhoneContainer.setVisibility(0);
      localTextView.setText(getString(R.string.talvavan_login_hint_phone_11, new Object[] { oldPhone }));
    }
    if (isBinding) {
      confirmButton.setText(R.string.talvavan_login_hint_phone_6);
    } else {
      confirmButton.setText(R.string.talvavan_login_hint_phone_7);
    }
    oldPhoneLayout = paramView.findViewById(R.id.talvavan_login_phone_old_layout);
    oldPhoneEdit = ((EditText)oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et));
    oldPhoneEdit.setHint(R.string.talvavan_login_hint_phone);
    areaCodeButton = ((Button)oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn));
    areaCodeButton.setOnClickListener(this);
    oldConfirmButton = ((Button)oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn));
    oldConfirmButton.setOnClickListener(this);
    oldConfirmButton.setText("下一步");
    // The popup and list are created only once. They are reused when the view is recreated,
    // because the fields outlive the view.
    if (areaPopup == null)
    {
      areaPopup = new PopupWindow();
      areaPopup.setWidth(-1);
      // -1 is MATCH_PARENT. The height is half the screen, so 1920 px gives 960.
      areaPopup.setHeight((int)(0.5F * screenSize.y));
      // Older Android versions need a background before touches outside a PopupWindow dismiss it.
      areaPopup.setBackgroundDrawable(new ColorDrawable(0));
      areaPopup.setFocusable(true);
      areaPopup.setOutsideTouchable(true);
    }
    if (countryList == null) {
      countryList = new CountryListView(requireActivity());
    }
    // The old-number area selection is kept apart from the base class's selectedCountryIndex.
    areaIndex = 0;
    areaCode = countryCodes[selectedCountryIndex];
    countryList.setItemClick(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        areaIndex = paramAnonymousInt;
        areaCode = countryCodes[paramAnonymousInt];
        areaCodeButton.setText(countryDisplayNames[paramAnonymousInt]);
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
    // Final so the success callback returns the same number that was submitted.
    final String str1 = getFullPhoneNumber();
    String str2 = virfyEditText.getText().toString().trim();
    loginController.showLoading(requireActivity());
    Activity localActivity = requireActivity();
    boolean bool = isDomesticNumber();
    loginController.bindPhone(localActivity, bool, str1, str2, new StringCallback()
    {
      @Override
      public void onError(Response<String> paramAnonymousResponse)
      {
        // Loading is dismissed on both outcomes, so the spinner never outlives the request.
        loginController.dismissLoading();
        toaster.showText(requireActivity(), ErrorMessageParser.parse(paramAnonymousResponse).getMessage());
      }
      
      @Override
      public void onSuccess(Response<String> paramAnonymousResponse)
      {
        loginController.dismissLoading();
        if (isBinding) {
          toaster.showResId(requireActivity(), R.string.talvavan_login_hint_binding_succ);
        } else {
          toaster.showResId(requireActivity(), R.string.talvavan_login_hint_change_succ);
        }
        finishWithResult(str1);
      }
    });
  }
  
  public void updateTitle(boolean paramBoolean)
  {
    if (paramBoolean) {
      getTitleBar().setTitle(R.string.talvavan_login_hint_phone_4);
    } else {
      getTitleBar().setTitle(R.string.talvavan_login_hint_phone_5);
    }
  }
  
  public void finishWithResult(String paramString)
  {
    // Runs only after a successful bind. It stores the new phone, returns it under "ext_data" with
    // RESULT_OK and closes the activity.
    LoginHttpHelper.updatePhone(requireActivity(), paramString);
    Intent localIntent = new Intent();
    localIntent.putExtra("ext_data", paramString);
    // -1 is Activity.RESULT_OK
    requireActivity().setResult(-1, localIntent);
    requireActivity().finish();
  }
  
  @Override
  public View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.talvavan_phone_fragment, paramViewGroup, false);
  }
}
