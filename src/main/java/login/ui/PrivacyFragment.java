/*
 * Shows a fixed privacy text on the shared login fragment base, with its own layout and title and
 * no input handling of its own.
 */
package login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import app.dialog.BaseLoginFragment;

public class PrivacyFragment
  extends BaseLoginFragment
{
  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The title comes from the registration string resource, not a privacy-specific one.
    setRegisterTitle();
    ((TextView)view.findViewById(R.id.talvavan_privacy_tv)).setText(R.string.talvavan_privacy_txt);
  }
  
  public void setRegisterTitle()
  {
    getTitleBar().setTitle(R.string.talvavan_login_login_regist2);
  }
}
