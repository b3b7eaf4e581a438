/*
 * Drives a phone-number login screen. It loads a country table from resources, lets the user pick
 * a country from a bottom popup, and requests verification codes through an AccountPresenter. It
 * switches to a picture-code flow once the presenter supplies one. onViewCreated loads the country
 * arrays and selects index 0 before calling initViews, because initViews reads
 * countryDisplayNames[selectedCountryIndex]; it then builds the popup and the resend timer.
 * onClick sends button taps to onSendCodeClick, the abstract onLoginClick or a picture refresh,
 * and the presenter answers through onPictureCodeReceived and onCodeSent. Subclasses choose the
 * request type and the login action.
 */
package login.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import account.login.LoginService;
import account.login.LoginSession;
import app.dialog.ToastHelper;
import app.renralin.Analytics;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.view.CountryListView;
import login.core.AccountPresenter;
import validation.InputValidator;

/**
 * The fragment is itself the click listener, the presenter's code callback and the country list's
 * item listener, so one instance receives events from every button, the presenter and the popup
 * list.
 */
public abstract class BaseLoginFragment extends app.dialog.BaseLoginFragment implements View.OnClickListener, AccountPresenter.CodeCallback, AdapterView.OnItemClickListener {

    public LoginService loginHost;
    public AccountPresenter loginController;
    /**
     * These three arrays are read from resources and are parallel, indexed by list position:
     * countryDisplayNames gives the button text, countryNames fills the popup list, and
     * countryCodes gives the dialing number; onItemClick uses one position for all three.
     */
    public String[] countryDisplayNames;
    public String[] countryNames;
    public int[] countryCodes;
    /**
     * Index 0 is the domestic entry (see isDomesticNumber), and selectedCountryCode is kept equal
     * to countryCodes[selectedCountryIndex] by onViewCreated and onItemClick.
     */
    public int selectedCountryIndex;
    public int selectedCountryCode;
    public CountDownTimer countDownTimer;
    public PopupWindow countryPopup;
    public CountryListView countryListView;
    public Point screenSize;

    public boolean passwordVisible = false;

    public ScrollView scrollView;

    // 手机号码 -------------------------------------
    public View phoneLayout;
    public EditText phoneEditText;
    public Button countryButton;

    // 图形验证码 -----------------------
    public View pictureLayout;
    public EditText pictureEditText;
    public ImageView pictureImage;
    /**
     * pictureCode holds the token delivered with the picture; once pictureCodeShown is true,
     * sendVerifyCode sends this token with the typed answer.
     */
    public String pictureCode;
    public boolean pictureCodeShown = false;

    // 填写验证码时显示 --------------------------------------
    public View virfyLayout;
    public EditText virfyEditText;
    public Button sendCodeButton;

    public Button confirmButton;
    public InputMethodManager inputMethodManager;

    /**
     * Type 1 sends a code at once; types 2, 3 and 4 make sendVerifyCode check account existence
     * first.
     */
    public int getRequestType() {
        return 1;
    }

    /**
     * Called from onClick when confirmButton is tapped, after the keyboard is hidden.
     */
    public abstract void onLoginClick();

    public void onSendCodeClick() {
        sendVerifyCode(getRequestType());
    }

    /**
     * Index 0 returns the trimmed number as typed; any other index prepends "00" and the code,
     * e.g. code 81 with "123" gives "0081123".
     */
    public String getFullPhoneNumber() {
        if (isDomesticNumber()) {
            return getPhoneNumber();
        } else {
            return getCountryCodePrefix() + getPhoneNumber();
        }
    }

    public String getPhoneNumber() {
        return phoneEditText.getText().toString().trim();
    }

    public String getCountryCodePrefix() {
        return "00" + String.valueOf(selectedCountryCode);
    }

    public boolean isDomesticNumber() {
        return selectedCountryIndex == 0;
    }

    /**
     * The InputMethodManager is fetched on first use and cached in the field; the hide calls read
     * each EditText's window token, so initViews must have run.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;
        inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(virfyEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(pictureEditText.getWindowToken(), 0);
    }

    /**
     * Needs countryDisplayNames and selectedCountryIndex set beforehand, which onViewCreated does;
     * the picture-code row starts hidden and is shown by onPictureCodeReceived.
     */
    public void initViews(View view) {
        Analytics.onEvent(requireActivity(), "1024_plug_enter_login_tianji ");

        scrollView = (ScrollView) view.findViewById(R.id.talvavan_login_scroller_view);

        phoneLayout = view.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneEditText = (EditText) phoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        countryButton = (Button) phoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        countryButton.setOnClickListener(this);
        countryButton.setText(countryDisplayNames[selectedCountryIndex]);

        //region 图形验证码
        pictureLayout = view.findViewById(R.id.talvavan_login_pic_layout);
        pictureLayout.setVisibility(View.GONE);
        pictureEditText = (EditText) pictureLayout.findViewById(R.id.talvavan_login_picture_number_et);
        pictureImage = (ImageView) pictureLayout.findViewById(R.id.talvavan_login_picture_number_iv);
        pictureImage.setOnClickListener(this);
        //endregion

        virfyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        virfyEditText = (EditText) virfyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = (Button) virfyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);

        confirmButton = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(final int type) {
        // Without a picture code, type 1 sends immediately with null picture fields and any other
        // type first asks checkAccount about the number; with a picture code shown, the type is
        // ignored, and the phone and the typed answer are validated and sent with the stored
        // pictureCode.
        if (!pictureCodeShown) {
            if (type == 1) {
                this.loginController.sendCode(this.requireActivity(), null, null, this.getFullPhoneNumber(), this.isDomesticNumber(), this);
            } else {
                this.loginController.checkAccount(this.requireActivity(), this.getFullPhoneNumber(), new AccountPresenter.RegisterCheckCallback() {
                    public void onResult(boolean exists) {
                        ToastHelper toastHelper = ToastHelper.getInstance();
                        // Types 2 and 4 stop with a toast when the account exists, type 3 stops
                        // when it does not, and any other type falls through to sending.
                        if (type == 2) {
                            if (exists) {
                                toastHelper.showResId(BaseLoginFragment.this.requireActivity(), R.string.talvavan_login_hint_register_fail);
                                return;
                            }
                        } else if (type == 3) {
                            if (!exists) {
                                toastHelper.showResId(BaseLoginFragment.this.requireActivity(), R.string.talvavan_login_hint_register_fail2);
                                return;
                            }
                        } else if (type == 4) {
                            if (exists) {
                                toastHelper.showResId(BaseLoginFragment.this.requireActivity(), R.string.talvavan_login_hint_register_fail3);
                                return;
                            }
                        }

                        // The number is re-read when the check returns, so the send uses the phone
                        // field's text at that moment.
                        BaseLoginFragment.this.loginController.sendCode(BaseLoginFragment.this.requireActivity(), null, null, BaseLoginFragment.this.getFullPhoneNumber(), BaseLoginFragment.this.isDomesticNumber(), BaseLoginFragment.this);
                    }
                });
            }
        } else {
            String inputCode = this.pictureEditText.getText().toString().trim();
            // The && stops at the first failed check, so the picture answer is validated only
            // after the phone passes.
            if (InputValidator.checkPhone(this.requireActivity(), this.isDomesticNumber(), this.getFullPhoneNumber()) && InputValidator.checkPictureCode(this.requireActivity(), inputCode)) {
                this.loginController.sendCode(this.requireActivity(), this.pictureCode, inputCode, this.getFullPhoneNumber(), this.isDomesticNumber(), this);
            }
        }
    }

    @Override
    public void onPictureCodeReceived(Bitmap bitmap, String code) {
        // 显示图形验证码
        pictureLayout.setVisibility(View.VISIBLE);
        pictureImage.setImageBitmap(bitmap);
        pictureCodeShown = true;
        pictureCode = code;
        ToastHelper.getInstance().showResId(requireActivity(), R.string.talvavan_login_hint_quick_number3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before any view, so it outlives view re-creation
        // within the fragment's life.
        loginController = new AccountPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is built in onViewCreated, so it is null if no view was ever created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, and each branch hides the keyboard first; tapping the
        // picture clears the typed answer and asks for a new one, which returns through
        // onPictureCodeReceived.
        if (view == countryButton) {
            hideKeyboard();
            countryPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            Analytics.onEventLabel(requireActivity(), "plug_login_btn", "切换时区");
        } else if (view == sendCodeButton) {
            hideKeyboard();
            onSendCodeClick();
            Analytics.onEventLabel(requireActivity(), "plug_login_btn", "获取验证码");
        } else if (view == confirmButton) {
            hideKeyboard();
            onLoginClick();
            Analytics.onEventLabel(requireActivity(), "plug_login_btn", "登录");
        } else if (view == pictureImage) {
            hideKeyboard();
            pictureEditText.setText("");
            loginController.requestPictureCode(requireActivity(), this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 选择国家
        selectedCountryIndex = position;
        selectedCountryCode = countryCodes[position];
        countryButton.setText(countryDisplayNames[position]);
        countryPopup.dismiss();
    }

    @Override
    public void onCodeSent() {
        // 验证码发送成功
        countDownTimer.start();
        ToastHelper.getInstance().showResId(requireActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The country arrays must load before initViews, because it reads the display name at
        // selectedCountryIndex.
        loginHost = LoginSession.getInstance().getService();
        countryNames = requireActivity().getResources().getStringArray(R.array.talvavan_login_country_array);
        countryCodes = requireActivity().getResources().getIntArray(R.array.talvavan_login_country_num_array);
        countryDisplayNames = requireActivity().getResources().getStringArray(R.array.talvavan_login_country_show_array);

        // Each view creation resets the choice to index 0, the domestic entry.
        selectedCountryIndex = 0;
        selectedCountryCode = countryCodes[selectedCountryIndex];

        initViews(view);

        // The popup and the list view are created once and kept when the view is rebuilt; only the
        // listener, items and content are reattached on each call.
        if (countryPopup == null) {
            screenSize = new Point();
            requireActivity().getWindowManager().getDefaultDisplay().getSize(this.screenSize); // 屏幕长宽
            countryPopup = new PopupWindow();
            // The height is half the screen, e.g. 1920 px gives 960 px.
            countryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            countryPopup.setHeight((int) ((float) this.screenSize.y * 0.5F));
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            ColorDrawable colorDrawable = new ColorDrawable(0);
            countryPopup.setBackgroundDrawable(colorDrawable); // 背景图支持点击事件
            countryPopup.setFocusable(true); // 获取焦点
            countryPopup.setOutsideTouchable(true); // 设置能被外面点击
        }

        if (countryListView == null) {
            countryListView = new CountryListView(requireActivity()); // 国家选择
        }

        // These are set on every call, so a reused list reports to this fragment and shows the
        // names just loaded.
        countryListView.setItemClick(this);
        countryListView.setItems(countryNames);
        countryPopup.setContentView(countryListView);

        // Built on the first view creation, after initViews, so sendCodeButton exists; a rebuilt
        // view keeps the running timer, whose ticks write to the new sendCodeButton. Each tick
        // shows the whole seconds left: 59400 ms shows "59".
        if (countDownTimer == null) countDownTimer = new CountDownTimer(60000L, 1000L) {
            // When the 60 seconds end, the button becomes tappable again and gets back its
            // original label.
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }

            // Each tick disables the button again, so it stays disabled for the whole countdown.
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);

                String text = getString(
                        R.string.talvavan_login_quick_send_code, String.valueOf(millisUntilFinished / 1000L)
                );

                sendCodeButton.setText(text);
            }
        };
    }
}
