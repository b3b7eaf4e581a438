/*
 * Full-screen rating dialog built on TranslucentDialog. The constructor inflates
 * elrevan_plug_pingjia_dialog, stretches the window to the display size and looks up a tip text
 * plus ok, cancel and close buttons. Callers set those buttons' listeners and labels through the
 * setters.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public final class RatingDialog extends TranslucentDialog
{
  public ImageButton closeButton;
  public Button cancelButton;
  private View.OnClickListener cancelListener;
  private View.OnClickListener closeListener;
  private View.OnClickListener okListener;
  private Button okButton;
  public TextView tipText;

  public RatingDialog(Context context)
  {
    super(context);
    // setContentView must come before the findViewById calls, which would otherwise find nothing.
    // Each id must map to the cast type, or the cast throws.
    setContentView(R.layout.elrevan_plug_pingjia_dialog);
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    int height = metrics.heightPixels;
    int width = metrics.widthPixels;
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Width and height come from the display metrics in pixels, so the window covers the whole
    // screen instead of wrapping its content.
    params.height = height;
    params.width = width;
    getWindow().setAttributes(params);
    this.tipText = ((TextView)findViewById(R.id.elrevan_pingjia_tip_text));
    this.okButton = ((Button)findViewById(R.id.elrevan_pingjia_ok_btn));
    this.cancelButton = ((Button)findViewById(R.id.elrevan_pingjia_cancel_btn));
    this.closeButton = ((ImageButton)findViewById(R.id.elrevan_plug_pingjia_colse_btn));
  }

  public final void setCancelListener(View.OnClickListener listener)
  {
    // Each setter replaces any earlier listener on its button, and the field keeps only the last
    // one set.
    this.cancelListener = listener;
    this.cancelButton.setOnClickListener(this.cancelListener);
  }

  public final void setCancelText(String text)
  {
    this.cancelButton.setText(text);
  }

  public final void setCloseListener(View.OnClickListener listener)
  {
    this.closeListener = listener;
    this.closeButton.setOnClickListener(this.closeListener);
  }

  public final void setOkListener(View.OnClickListener listener)
  {
    this.okListener = listener;
    this.okButton.setOnClickListener(this.okListener);
  }

  public final void setOkText(String text)
  {
    this.okButton.setText(text);
  }
}
