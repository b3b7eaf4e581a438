package login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import app.dialog.BaseLoginFragment;

/**
 * Static screen that shows the privacy text from a string resource under the register title.
 */
public class PrivacyFragment
  extends BaseLoginFragment
{
  @Override
  public View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.talvavan_privacy_frag, paramViewGroup, false);
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    setRegisterTitle();
    ((TextView)paramView.findViewById(R.id.talvavan_privacy_tv)).setText(R.string.talvavan_privacy_txt);
  }
  
  public void setRegisterTitle()
  {
    getTitleBar().setTitle(R.string.talvavan_login_login_regist2);
  }
}
