/*
 * Dialog base that applies the library's OMSMMCTRANSLUCENTDialog style; RatingDialog extends it.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.app.Dialog;
import android.content.Context;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class TranslucentDialog extends Dialog
{
  public TranslucentDialog(Context context)
  {
    super(context, R.style.OMSMMCTRANSLUCENTDialog);
  }
}
