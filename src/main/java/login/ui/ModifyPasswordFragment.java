/*
 * Lets a logged-in user set a new password: the phone field is filled from the session and locked,
 * and two password fields are filtered as they are typed. One flag drives the show or hide state
 * of both fields together and is flipped by either eye icon. onLoginClick reads both passwords and
 * the verification code and passes them to an AccountPresenter that onCreate builds, so onCreate
 * must run before any submit.
 */
package login.ui;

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

public class ModifyPasswordFragment
  extends BaseLoginFragment
{
  public Button saveButton;
  public EditText confirmPasswordEdit;
  public View confirmPasswordLayout;
  public ImageView confirmPasswordToggle;
  /**
   * Created in onCreate; submitNewPassword depends on it being set.
   */
  public AccountPresenter modifyPresenter;
  public EditText passwordEdit;
  public View passwordLayout;
  /**
   * Shared by both fields, so they always show or hide together.
   */
  public boolean passwordsVisible = false;
  public ImageView passwordToggle;
  
  @Override
  public void hideKeyboard()
  {
    super.hideKeyboard();
    inputMethodManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
    inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
  }
  
  public void initPasswordViews(View view)
  {
    String phone = LoginSession.getInstance().getPhone();
    // With no session phone the field is left untouched and stays editable.
    if (!TextUtils.isEmpty(phone))
    {
      phoneEditText.setText(phone);
      phoneEditText.setEnabled(false);
    }
    saveButton = view.findViewById(R.id.talvavan_login_confirm_btn);
    saveButton.setOnClickListener(this);
    saveButton.setText(R.string.talvavan_login_login_save);
    // Both password layouts reuse the same child ids, so each lookup is scoped to its own layout.
    passwordLayout = view.findViewById(R.id.talvavan_login_password_layout2);
    passwordEdit = passwordLayout.findViewById(R.id.talvavan_login_password_et);
    passwordToggle = passwordLayout.findViewById(R.id.talvavan_login_password_iv);
    passwordToggle.setOnClickListener(this);
    passwordEdit.setHint(R.string.talvavan_login_hint_password_3);
    confirmPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout3);
    confirmPasswordEdit = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
    confirmPasswordToggle = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
    confirmPasswordToggle.setOnClickListener(this);
    confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);
    // Passwords keep only letters and digits, at most 18 characters
    passwordEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        String text = passwordEdit.getText().toString();
        // For example, "ab c!1" becomes "abc1". Rewriting the text fires this listener again, and
        // that second pass finds nothing to change, which stops the repeat.
        String filtered = Pattern.compile("[^a-zA-Z0-9]").matcher(text).replaceAll("").trim();
        if (!text.equals(filtered))
        {
          passwordEdit.setText(filtered);
          passwordEdit.setSelection(passwordEdit.length());
        }
        // Truncation runs after filtering; a 20-character paste keeps its first 18 and the cursor
        // goes to the end.
        if (passwordEdit.length() > 18)
        {
          passwordEdit.setText(passwordEdit.getText().subSequence(0, 18));
          passwordEdit.setSelection(18);
        }
      }
    });
    // The confirm field keeps the same character and length rules as the first field.
    confirmPasswordEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        String text = confirmPasswordEdit.getText().toString();
        String filtered = Pattern.compile("[^a-zA-Z0-9]").matcher(text).replaceAll("").trim();
        if (!text.equals(filtered))
        {
          confirmPasswordEdit.setText(filtered);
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
  public void onClick(View view)
  {
    super.onClick(view);
    if ((view == confirmPasswordToggle) || (view == passwordToggle))
    {
      // XOR with true flips the flag.
      passwordsVisible ^= true;
      updatePasswordVisibility();
    }
  }
  
  @Override
  public void onLoginClick()
  {
    submitNewPassword();
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    setActionBarTitle();
    initPasswordViews(view);
  }
  
  public void setActionBarTitle()
  {
    getTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
  }
  
  public void submitNewPassword()
  {
    String password = passwordEdit.getText().toString().trim();
    String confirmPassword = confirmPasswordEdit.getText().toString().trim();
    String code = virfyEditText.getText().toString().trim();
    // Comparing the two passwords and checking the code are left to the presenter; nothing is
    // compared here.
    modifyPresenter.modifyPassword(requireActivity(), code, password, confirmPassword);
  }
  
  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    modifyPresenter = new AccountPresenter();
  }
  
  public void updatePasswordVisibility()
  {
    // Both fields get the same state, and each one's icon is updated with it.
    PasswordToggle.setPasswordVisible(passwordEdit, passwordToggle, passwordsVisible);
    PasswordToggle.setPasswordVisible(confirmPasswordEdit, confirmPasswordToggle, passwordsVisible);
  }
}
