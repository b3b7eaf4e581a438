/*
 * Wraps one single-line EditText, which setName fills with the cursor placed at the end, and which
 * getName reads back trimmed.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The nickname field of the edit-nickname dialog. */
public class EditNickNameView extends FrameLayout {
    private final EditText editText;

    public EditNickNameView(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText);
    }

    public void setName(String name) {
        editText.setText(name);
        // The cursor goes after the last character; a null name skips this step, because
        // setSelection needs a length.
        if (name != null) editText.setSelection(name.length());
    }

    public String getName() {
        // Leading and trailing spaces are dropped, so "  abc " comes back as "abc" and a blank
        // field gives "".
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
