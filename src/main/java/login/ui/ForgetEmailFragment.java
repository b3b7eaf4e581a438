/*
 * Resets a password by email. The user enters an address and asks for a code, which AccountApi
 * sends; after entering the code and a new password, confirm hands all three to the presenter, and
 * on success a toast shows and the activity closes two seconds later. The layout is the phone one:
 * its number field holds the email and its area-code button is hidden. A 60-second CountDownTimer
 * built in initViews locks the send button after a successful send and is cancelled in onDestroy.
 */
package login.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.dialog.BaseLoginFragment;

import app.dialog.ToastHelper;
import error.ErrorMessageParser;
import net.melsatia.StringCallback;
import com.lzy.okgo.model.Response;
import login.core.AccountPresenter;
import login.core.PasswordToggle;
import validation.InputValidator;
import app.account.AccountApi;

import com.velviria.talvavan.login.R;

public class ForgetEmailFragment extends BaseLoginFragment {
	
	private EditText emailInput;
	private View codeLayout;
	private Button confirmButton;
	private ImageView passwordToggle;
	private EditText passwordInput;
	private Button areaCodeButton;
	private EditText codeInput;
	private Button sendCodeButton;
	
	private AccountPresenter presenter;
	private InputMethodManager inputMethodManager;
	/**
	 * Flipped by each tap on the eye icon; passwords start hidden.
	 */
	private boolean isPasswordVisible = false;
	
	/**
	 * Created in initViews, started only from the send-code success callback; onDestroy checks for
	 * null because the view may never have been created.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_forget_email_frag, parent, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new AccountPresenter();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateTitle();
		initViews(view);
	}
	
	protected void updateTitle() {
		getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
	}
	
	
	private void initViews(View view) {
		// The email box reuses the phone-number view id of the shared layout, so it is switched to
		// plain text input and given an email-style hint.
		emailInput = (EditText) view.findViewById(R.id.talvavan_login_phone_number_et);
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
		emailInput.setHint(R.string.talvavan_login_hint_phone1);
		
		areaCodeButton = (Button) view.findViewById(R.id.talvavan_login_phone_number_area_btn);
		areaCodeButton.setVisibility(View.GONE);
		
		confirmButton = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
		confirmButton.setText(R.string.oms_mmc_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				onConfirmClick();
			}
		});
		
		codeLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
		codeInput = (EditText) codeLayout.findViewById(R.id.talvavan_login_virfy_number_et);
		sendCodeButton = (Button) codeLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
		sendCodeButton.setClickable(true);
		sendCodeButton.setEnabled(true);
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An address that fails checkEmail sends no request.
				if(InputValidator.checkEmail(requireActivity(), emailInput.getText().toString().trim())){
					AccountApi.sendEncryptedEmailCode(emailInput.getText().toString().trim(), new StringCallback() {

						@Override
						public void onSuccess(Response<String> response) {
							// The countdown begins only once the send succeeds, so after a failed
							// send the button stays usable for a retry.
							countDownTimer.start();
							ToastHelper.getInstance().showText(requireActivity(), "已发送验证码到邮件");
						}


						@Override
						public void onError(Response<String> response) {
							ToastHelper.getInstance().showText(requireActivity(), ErrorMessageParser.parse(response).getMessage());
						}
					});
				}
			}
		});
		
		// 60000 ms in 1000 ms ticks. The seconds shown are truncated by integer division: with
		// 59500 ms left the label reads 59.
		countDownTimer = new CountDownTimer(1000 * 60L, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// The button is disabled on every tick rather than once before start, and is
				// enabled again only in onFinish.
				sendCodeButton.setClickable(false);
				sendCodeButton.setEnabled(false);
				long millis = millisUntilFinished / 1000;
				sendCodeButton.setText("已发送(" + millis + "S)");
			}
			
			@Override
			public void onFinish() {
				sendCodeButton.setClickable(true);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
			}
		};
		
		passwordInput = (EditText) view.findViewById(R.id.talvavan_login_password_et);
		passwordToggle = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
		passwordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPasswordVisible = !isPasswordVisible;
				PasswordToggle.setPasswordVisible(passwordInput, passwordToggle, isPasswordVisible);
			}
		});
		
		passwordInput.setHint(R.string.talvavan_login_hint_password_2);
	}
	
	protected void hideKeyboard() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// If the system gives no InputMethodManager, the keyboard is left as it is.
		if (inputMethodManager == null) return;
		inputMethodManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
	}
	
	protected void onConfirmClick() {
		submitReset();
	}
	
	private void submitReset() {
		
		String userName = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String verifyCode = codeInput.getText().toString().trim();
		
		// The three trimmed fields go to the presenter unchecked in this method; success and
		// failure both come back through this callback as toasts.
		presenter.resetPasswordByEmail(requireActivity(), userName, password, verifyCode, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				ToastHelper.getInstance().showText(requireActivity(), "密码找回成功，请用新密码登录");
				finishAfterDelay();
			}
			
			@Override
			public void onError(Response<String> response) {
				ToastHelper.getInstance().showText(requireActivity(), ErrorMessageParser.parse(response).getMessage());
			}
		});
	}
	
	private void finishAfterDelay() {
		// The 2000 ms delay leaves the success toast time to show. isAdded is checked because
		// requireActivity throws once the fragment is detached, which can happen during the wait.
		confirmButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					requireActivity().finish();
				}
			}
		}, 2000);
	}
	
	
}
