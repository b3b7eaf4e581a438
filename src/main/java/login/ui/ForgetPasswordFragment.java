/*
 * Resets a password for a phone number with a verification code, on top of the phone and code
 * handling inherited from BaseLoginFragment. It adds two password fields; each is filtered to
 * ASCII letters and digits and capped at 18 characters as the user types. One inherited
 * passwordVisible flag drives the eye icons of both fields. Submitting collects the code, both
 * passwords, the full phone number and the domestic flag, and passes them to
 * loginController.resetPassword.
 */
package login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import java.util.regex.Pattern;

import login.core.PasswordToggle;

public class ForgetPasswordFragment extends BaseLoginFragment {

    private View passwordLayout1;
    private ImageView passwordToggle1;
    private EditText passwordInput;
    private View passwordLayout2;
    private ImageView passwordToggle2;
    private EditText confirmPasswordInput;


    protected void initPasswordViews(View view) {
        confirmButton.setText(R.string.talvavan_login_login_save);
        // Both password layouts contain the same child ids, so each field and icon is looked up
        // inside its own layout; a lookup from the root view would find only the first.
        passwordLayout1 = view.findViewById(R.id.talvavan_login_password_layout1);
        passwordInput = (EditText) passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordToggle1 = (ImageView) passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle1.setOnClickListener(this);
        passwordInput.setHint(R.string.talvavan_login_hint_password_3);

        passwordLayout2 = view.findViewById(R.id.talvavan_login_password_layout2);
        confirmPasswordInput = (EditText) passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        passwordToggle2 = (ImageView) passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle2.setOnClickListener(this);
        confirmPasswordInput.setHint(R.string.talvavan_login_hint_password_4);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = passwordInput.getText().toString();
                // Removes every character that is not an ASCII letter or digit, e.g. "ab c!1"
                // becomes "abc1".
                String filtered = Pattern.compile("[^a-zA-Z0-9]").matcher(text).replaceAll("").trim();
                // setText runs only when something was removed. setText fires this watcher again,
                // and on that second pass nothing changes, which ends the repeat.
                if (!text.equals(filtered)) {
                    passwordInput.setText(filtered);
                    // setText resets the cursor, so it is moved back to the end.
                    passwordInput.setSelection(passwordInput.length());
                }
                // Over-long text is cut to its first 18 characters: pasting 20 valid characters
                // keeps 18 and puts the cursor at 18.
                if (passwordInput.length() > 18) {
                    passwordInput.setText(passwordInput.getText().subSequence(0, 18));
                    passwordInput.setSelection(18);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filter and 18-character cap as the first field, applied to the confirmation
                // field.
                String text = confirmPasswordInput.getText().toString();
                String filtered = Pattern.compile("[^a-zA-Z0-9]").matcher(text).replaceAll("").trim();
                if (!text.equals(filtered)) {
                    confirmPasswordInput.setText(filtered);
                    confirmPasswordInput.setSelection(confirmPasswordInput.length());
                }
                if (confirmPasswordInput.length() > 18) {
                    confirmPasswordInput.setText(confirmPasswordInput.getText().subSequence(0, 18));
                    confirmPasswordInput.setSelection(18);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void updateTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, parent, false);
    }

    @Override
    public int getRequestType() {
        return 3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        initPasswordViews(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both icons flip the one shared flag, so a tap on either shows or hides both fields
        // together.
        if (v == passwordToggle1 || v == passwordToggle2) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        }
    }

    protected void updatePasswordVisibility() {
        PasswordToggle.setPasswordVisible(passwordInput, passwordToggle1, passwordVisible);
        PasswordToggle.setPasswordVisible(confirmPasswordInput, passwordToggle2, passwordVisible);
    }

    @Override
    public void onLoginClick() {
        submitForm();
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Uses the inherited inputMethodManager right after super.hideKeyboard, with no null check
        // of its own.
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
    }

    private void submitForm() {
        String verifyCode = virfyEditText.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        String pwdConfirm = confirmPasswordInput.getText().toString().trim();
        // pwd and pwdConfirm are passed separately; this method does no check that they match.
        loginController.resetPassword(requireActivity(), getFullPhoneNumber(), verifyCode, pwd, pwdConfirm, isDomesticNumber());
    }
}
