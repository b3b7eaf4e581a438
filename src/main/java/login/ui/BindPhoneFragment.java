/*
 * Binds a third-party account to either a phone number or an email address, chosen by the "type"
 * argument. onCreate builds the AccountPresenter. onViewCreated settles the mode, then sets the
 * title and adapts the shared input field. onLoginClick reads the serialized third-party user from
 * the "data" argument and passes it to the presenter with the entered account and verification
 * code.
 */
package login.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import login.core.AccountPresenter;

public class BindPhoneFragment extends BaseLoginFragment {

    /**
     * Starts in phone mode and is switched off only by an "email" type argument in onViewCreated.
     */
    private boolean isPhoneMode = true;
    private AccountPresenter presenter;


    private Button saveButton;


    protected void initBindViews(View view) {
        // In email mode the layout's phone field is reused for the address: it accepts free text,
        // gets another hint, and the country-code button is hidden.
        if (!isPhoneMode) {
            phoneEditText = (EditText) view.findViewById(R.id.talvavan_login_phone_number_et);
            phoneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEditText.setHint(R.string.talvavan_login_hint_phone1);
            countryButton = (Button) view.findViewById(R.id.talvavan_login_phone_number_area_btn);
            countryButton.setVisibility(View.GONE);
        }
        saveButton = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
        // The fragment itself is the listener, so the tap goes to the onClick it inherits.
        saveButton.setOnClickListener(this);
        saveButton.setText(R.string.talvavan_login_login_save);
    }

    protected void updateTitle() {
        if (isPhoneMode) {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_9);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_90);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AccountPresenter();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode must be settled before updateTitle and initBindViews run, because both read
        // isPhoneMode. Any other or missing type keeps phone mode.
        if ("email".equals(getArguments().getString("type"))) {
            isPhoneMode = false;
        }
        updateTitle();
        initBindViews(view);
    }

    @Override
    public void onLoginClick() {
        submitBind();
    }



    /**
     * 第三方登陆
     */

    private void submitBind() {
        ThirdUserInFo thirdUserInFo = (ThirdUserInFo) getArguments().getSerializable("data");
        // Without a "data" argument there is no account to bind, so the submit ends silently.
        if (thirdUserInFo == null) return;
        String verifyCode = virfyEditText.getText().toString().trim();
        // Phone mode sends getFullPhoneNumber and email mode sends getPhoneNumber, the two
        // base-class getters for the shared field.
        presenter.bindThirdAccount(requireActivity(), thirdUserInFo, isPhoneMode? getFullPhoneNumber(): getPhoneNumber(), verifyCode);
    }

}
