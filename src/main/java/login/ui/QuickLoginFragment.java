/*
 * Abstract full-width dialog for quick login with a phone number and an SMS code; subclasses
 * supply submitLogin. onCreate builds the presenter. onViewCreated fetches the LoginService, binds
 * the phone field, code field and the send, confirm and close buttons, then creates a 60-second
 * timer. A send tap validates the phone and asks the presenter for a code with this fragment as
 * the CodeCallback. The send button is locked only when onCodeSent starts the timer.
 */
package login.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import app.dialog.FullWidthDialogFragment;
import app.dialog.ToastHelper;
import app.renralin.Analytics;
import account.login.LoginService;
import account.login.LoginSession;
import validation.InputValidator;
import login.core.AccountPresenter;

public abstract class QuickLoginFragment extends FullWidthDialogFragment implements View.OnClickListener
        , AccountPresenter.CodeCallback {

	/**
	 * Protected so that subclasses can read the phone and code in their submitLogin.
	 */
	protected EditText phoneInput;
    private Button sendCodeButton;
	protected EditText codeInput;
	protected Button confirmButton;
	private InputMethodManager inputMethodManager;

	private View codeLayout;
	private CountDownTimer countDownTimer;
	protected AccountPresenter presenter;

	protected ImageView closeButton;

	/**
	 * Read again from the LoginSession singleton on each onViewCreated.
	 */
	protected LoginService config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new AccountPresenter(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		config = LoginSession.getInstance().getService();
		initViews(view);
		// 60000 ms in 1000 ms ticks. The label shows truncated seconds: with 42300 ms left it
		// formats 42. The button is disabled on every tick and enabled again at finish.
		countDownTimer = new CountDownTimer(1000 * 60L, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				sendCodeButton.setClickable(false);
				sendCodeButton.setEnabled(false);
				long millis = millisUntilFinished / 1000;
				sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(millis)));
			}

			@Override
			public void onFinish() {
				sendCodeButton.setClickable(true);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
			}
		};
	}

	private void initViews(View view) {
		Analytics.onEvent(requireActivity(),"1024_plug_enter_login_tianji ");
		phoneInput = (EditText) view.findViewById(R.id.talvavan_login_phone_number_et);
		codeLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
		codeInput = (EditText) codeLayout.findViewById(R.id.talvavan_login_virfy_number_et);
		sendCodeButton = (Button) codeLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
		sendCodeButton.setClickable(true);
		sendCodeButton.setEnabled(true);
		sendCodeButton.setOnClickListener(this);
		confirmButton = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
		confirmButton.setOnClickListener(this);
		closeButton = (ImageView) view.findViewById(R.id.QuickLogin_ivClose);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both send and confirm hide the keyboard first; the analytics event is logged after the
		// call, whatever its outcome.
		if (v == sendCodeButton) {
			hideKeyboard();
			sendCode();
			Analytics.onLabeledEvent(requireActivity(), "plug_login_btn","获取验证码");
		} else if (v == confirmButton) {
			hideKeyboard();
			submitLogin();
			Analytics.onLabeledEvent(requireActivity(), "plug_login_btn","登录");
		}else if(v == closeButton){
			z2();
		}
	}

	@Override
	public void onCodeSent() {
		// The countdown is started only here, never in onClick, so the button stays usable until a
		// send is reported.
		countDownTimer.start();
		ToastHelper.getInstance().showResId(requireActivity(), R.string.talvavan_login_hint_password_7);
	}

	protected void hideKeyboard() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// If no InputMethodManager is available, the keyboard is left open.
		if (inputMethodManager == null) return;
		inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
	}

	private void sendCode() {
        // An invalid number returns before any request is made.
        if (!InputValidator.checkPhone(requireActivity(), true, getPhone())) {
            return;
        }
        // 发送验证码
        presenter.requestVerifyCode(requireActivity(), null, null, getPhone(), true, this);
	}

	protected abstract void submitLogin();

	protected String getPhone() {
		return phoneInput.getText().toString().trim();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when the fragment is destroyed before its view was created.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Empty, so picture codes delivered through CodeCallback are ignored and no image is shown.
	 */
	@Override
	public void onPictureCodeReceived(Bitmap bitmap, String uuid) {

	}
}
