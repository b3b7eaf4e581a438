/*
 * Adds a password field with a show/hide toggle to the inherited phone and code form. On confirm
 * it sends the phone, the SMS code and the password to the inherited controller's register call.
 */
package login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import login.core.PasswordToggle;

/**
 * Register screen (LoginService.showPasswordReset, the login screen's register button): phone, SMS
 * code (sent only for a phone that has no account yet) and a password; a successful register logs
 * the user in.
 */
public class PasswordResetFragment extends BaseLoginFragment {
    public EditText passwordEditText;
    public ImageView passwordToggleIcon;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_register_frag, container, false);
    }

    @Override
    public int getRequestType() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Base setup runs first; the title bar and the confirm button used below are inherited
        // from it.
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_login_login_regist_text);
        confirmButton.setText(R.string.talvavan_login_login_regist_text);
        passwordEditText = (EditText) view.findViewById(R.id.talvavan_login_password_et);
        passwordEditText.setHint(R.string.talvavan_login_hint_password_3);
        passwordToggleIcon = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
        // Taps on the icon reach this fragment's onClick, which passes every click to the base
        // class before its own check.
        passwordToggleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == passwordToggleIcon) {
            // Flips the inherited visibility flag, then updates the field's input type, the cursor
            // and the icon's selected state together.
            passwordVisible = !passwordVisible;
            PasswordToggle.setPasswordVisible(passwordEditText, passwordToggleIcon, passwordVisible);
        }
    }

    @Override
    public void onLoginClick() {
        // The code and the password are trimmed, so surrounding spaces never reach the request;
        // the domestic flag chooses which phone check applies.
        loginController.register(requireActivity(), getFullPhoneNumber(), virfyEditText.getText().toString().trim(),
                passwordEditText.getText().toString().trim(), isDomesticNumber());
    }
}
