/*
 * Dialog listing payment-method rows inflated from a layout, each bound to a public click listener
 * the caller assigns. The listeners and hide flags are read only in onCreate, so they must be set
 * before the dialog is first created; later changes do not reach the rows. The content is sized to
 * 80% of the screen width with wrapped height.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import oms.mmc.R;

public final class PaymentDialog extends Dialog
{
  private LinearLayout alipayLayout;
  private LinearLayout wxpayLayout;
  private LinearLayout mmpayLayout;
  private LinearLayout unionpayLayout;
  private Context context;
  public View.OnClickListener alipayListener;
  public View.OnClickListener wxpayListener;
  public View.OnClickListener mmpayListener;
  public View.OnClickListener unionpayListener;
  public View.OnClickListener waitListener;
  /**
   * Each hide flag removes its row with GONE; the union pay row is also removed whenever it has no
   * listener.
   */
  public boolean hideMmpay;
  public boolean hideAlipay;
  public boolean hideWxpay;
  public boolean hideUnionpay;

  public PaymentDialog(Context context, int theme)
  {
    super(context, theme);
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The context must be an Activity, since its window manager supplies the display metrics.
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Example: a 1080 px wide screen gives 864 px.
    int width = (int)(0.8D * metrics.widthPixels);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    View view = LayoutInflater.from(this.context).inflate(R.layout.oms_mmc_inland_dialog, null);
    this.alipayLayout = ((LinearLayout)view.findViewById(R.id.oms_mmc_alipay_layout));
    this.wxpayLayout = ((LinearLayout)view.findViewById(R.id.oms_mmc_wxpay_layout));
    this.mmpayLayout = ((LinearLayout)view.findViewById(R.id.oms_mmc_mmpay_layout));
    this.unionpayLayout = ((LinearLayout)view.findViewById(R.id.oms_mmc_unionpay_layout));
    this.alipayLayout.setOnClickListener(this.alipayListener);
    this.wxpayLayout.setOnClickListener(this.wxpayListener);
    this.mmpayLayout.setOnClickListener(this.mmpayListener);
    this.unionpayLayout.setOnClickListener(this.unionpayListener);
    if (this.hideMmpay) {
      // Hidden rows take no space.
      this.mmpayLayout.setVisibility(View.GONE);
    }
    if (this.hideAlipay) {
      this.alipayLayout.setVisibility(View.GONE);
    }
    if (this.hideWxpay) {
      this.wxpayLayout.setVisibility(View.GONE);
    }
    if ((this.hideUnionpay) || (this.unionpayListener == null)) {
      this.unionpayLayout.setVisibility(View.GONE);
    }
    ((LinearLayout)view.findViewById(R.id.oms_mmc_wait_layout)).setOnClickListener(this.waitListener);
    // The wait row has no hide flag and is never hidden here.
    super.setContentView(view, params);
  }
}
