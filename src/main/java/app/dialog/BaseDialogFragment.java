/*
 * Adds nothing to BaseActivity; it only gives it this name here.
 */
package app.dialog;

import app.base.ui.BaseActivity;

public class BaseDialogFragment extends BaseActivity {
}
