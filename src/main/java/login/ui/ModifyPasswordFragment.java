package login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import account.login.LoginSession;
import login.core.AccountPresenter;
import login.core.PasswordToggle;

import java.util.regex.Pattern;

/**
 * Screen for setting a new password. The phone comes from the session and is locked when present;
 * the verification code and both password fields go to modifyPresenter.
 */
public class ModifyPasswordFragment
  extends BaseLoginFragment
{
  public Button confirmButton3;
  public EditText confirmPasswordEdit;
  public View confirmPasswordLayout;
  public ImageView confirmPasswordToggle;
  public AccountPresenter modifyPresenter;
  public EditText passwordEdit;
  public View passwordLayout;
  public boolean passwordVisible2 = false;
  public ImageView passwordToggle;
  
  @Override
  public void hideKeyboard()
  {
    super.hideKeyboard();
    inputMethodManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
    inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
  }
  
  public void initViews4(View paramView)
  {
    // With no phone stored in the session, the phone field is left empty and stays editable.
    Object localObject = LoginSession.getInstance().getPhone2();
    if (!TextUtils.isEmpty((String)localObject))
    {
      phoneEditText.setText((CharSequence)localObject);
      phoneEditText.setEnabled(false);
    }
    confirmButton3 = ((Button)paramView.findViewById(R.id.talvavan_login_confirm_btn));
    confirmButton3.setOnClickListener(this);
    confirmButton3.setText(R.string.talvavan_login_login_save);
    passwordLayout = paramView.findViewById(R.id.talvavan_login_password_layout2);
    passwordEdit = ((EditText)passwordLayout.findViewById(R.id.talvavan_login_password_et));
    passwordToggle = ((ImageView)passwordLayout.findViewById(R.id.talvavan_login_password_iv));
    passwordToggle.setOnClickListener(this);
    passwordEdit.setHint(R.string.talvavan_login_hint_password_3);
    confirmPasswordLayout = paramView.findViewById(R.id.talvavan_login_password_layout3);
    confirmPasswordEdit = ((EditText)confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et));
    confirmPasswordToggle = ((ImageView)confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv));
    confirmPasswordToggle.setOnClickListener(this);
    confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);
    // Passwords keep only letters and digits, at most 18 characters
    passwordEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramAnonymousEditable) {}
      
      @Override
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      @Override
      public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
      {
        // Reads the field itself rather than the argument, so the filter sees the current text.
        String str1 = passwordEdit.getText().toString();
        String str2 = Pattern.compile("[^a-zA-Z0-9]").matcher(str1).replaceAll("").trim();
        // setText re-enters this listener. The nested call finds the text already filtered and
        // changes nothing, which ends the recursion. Example: "ab-c 1" becomes "abc1".
        if (!str1.equals(str2))
        {
          passwordEdit.setText(str2);
          passwordEdit.setSelection(passwordEdit.length());
        }
        // Cutting to 18 also re-enters the listener. At 18 characters neither branch fires, so the
        // recursion stops.
        if (passwordEdit.length() > 18)
        {
          passwordEdit.setText(passwordEdit.getText().subSequence(0, 18));
          // Keeps the cursor at the end after the text is replaced.
          passwordEdit.setSelection(18);
        }
      }
    });
    confirmPasswordEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramAnonymousEditable) {}
      
      @Override
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      @Override
      public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
      {
        // Same filtering as the first password field. Changing one rule without the other lets the
        // two fields accept different input.
        String str1 = confirmPasswordEdit.getText().toString();
        String str2 = Pattern.compile("[^a-zA-Z0-9]").matcher(str1).replaceAll("").trim();
        if (!str1.equals(str2))
        {
          confirmPasswordEdit.setText(str2);
          confirmPasswordEdit.setSelection(confirmPasswordEdit.length());
        }
        if (confirmPasswordEdit.length() > 18)
        {
          confirmPasswordEdit.setText(confirmPasswordEdit.getText().subSequence(0, 18));
          confirmPasswordEdit.setSelection(18);
        }
      }
    });
  }
  
  @Override
  public void onClick(View paramView)
  {
    super.onClick(paramView);
    if ((paramView == confirmPasswordToggle) || (paramView == passwordToggle))
    {
      // One flag drives both fields, so tapping either toggle shows or hides both passwords
      // together.
      passwordVisible2 ^= true;
      updatePasswordVisibility();
    }
  }
  
  @Override
  public void onLoginClick()
  {
    submitNewPassword();
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    setActionBarTitle();
    initViews4(paramView);
  }
  
  public void setActionBarTitle()
  {
    getTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
  }
  
  public void submitNewPassword()
  {
    // Passed to modifyPassword in the order code, new password, confirmation.
    String str1 = passwordEdit.getText().toString().trim();
    String str2 = confirmPasswordEdit.getText().toString().trim();
    String str3 = virfyEditText.getText().toString().trim();
    Activity localActivity = requireActivity();
    modifyPresenter.modifyPassword(localActivity, str3, str1, str2);
  }
  
  @Override
  public View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.talvavan_modified_frag, paramViewGroup, false);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Created in onCreate, which runs before onViewCreated, so the presenter exists before any
    // click can reach submitNewPassword.
    modifyPresenter = new AccountPresenter();
  }
  
  public void updatePasswordVisibility()
  {
    PasswordToggle.setPasswordVisible(passwordEdit, passwordToggle, passwordVisible2);
    PasswordToggle.setPasswordVisible(confirmPasswordEdit, confirmPasswordToggle, passwordVisible2);
  }
}
