package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * Full screen rating dialog with ok, cancel and close controls.
 */
public final class RatingDialog extends TranslucentDialog
{
  public ImageButton closeButton;
  public Button cancelButton;
  private View.OnClickListener cancelListener;
  private View.OnClickListener closeListener;
  private View.OnClickListener okListener;
  private Button okButton;
  public TextView tipText;

  public RatingDialog(Context paramContext)
  {
    super(paramContext);
    setContentView(R.layout.elrevan_plug_pingjia_dialog);
    // The window is sized to the full display in pixels.
    DisplayMetrics localDisplayMetrics = getContext().getResources().getDisplayMetrics();
    int i = localDisplayMetrics.heightPixels;
    int j = localDisplayMetrics.widthPixels;
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    localLayoutParams.height = i;
    localLayoutParams.width = j;
    getWindow().setAttributes(localLayoutParams);
    this.tipText = ((TextView)findViewById(R.id.elrevan_pingjia_tip_text));
    this.okButton = ((Button)findViewById(R.id.elrevan_pingjia_ok_btn));
    this.cancelButton = ((Button)findViewById(R.id.elrevan_pingjia_cancel_btn));
    this.closeButton = ((ImageButton)findViewById(R.id.elrevan_plug_pingjia_colse_btn));
  }

  public final void setCancelListener(View.OnClickListener paramOnClickListener)
  {
    this.cancelListener = paramOnClickListener;
    this.cancelButton.setOnClickListener(this.cancelListener);
  }

  public final void setCancelText(String paramString)
  {
    this.cancelButton.setText(paramString);
  }

  public final void setCloseListener(View.OnClickListener paramOnClickListener)
  {
    this.closeListener = paramOnClickListener;
    this.closeButton.setOnClickListener(this.closeListener);
  }

  public final void setOkListener(View.OnClickListener paramOnClickListener)
  {
    this.okListener = paramOnClickListener;
    this.okButton.setOnClickListener(this.okListener);
  }

  public final void setOkText(String paramString)
  {
    this.okButton.setText(paramString);
  }
}
