/*
 * Loads the image whose path arrives in the "ext_uri" argument into a crop view, lets the user
 * rotate it by 90 degrees per tap, and on done saves the crop. The saved path goes back to the
 * hosting activity as an OK result under the same "ext_uri" key, and the activity is then
 * finished. The buttons and crop view are all bound in onViewCreated before any click can arrive.
 */
package login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;

import app.dialog.BaseLoginFragment;
import login.core.PasswordToggle;

public class CropAvatarFragment extends BaseLoginFragment implements View.OnClickListener {
	private CropImageView cropView;
    private File imageFile;
	private Button doneButton;
	private Button rotateButton;



	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_crop_frag, parent, false);
	}



	protected void updateTitle() {
		getTitleBar().setTitle(R.string.talvavan_profile_change_img_text);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateTitle();
		cropView = (CropImageView) view.findViewById(R.id.talvavan_login_crop_img_iv);
		rotateButton = (Button) view.findViewById(R.id.talvavan_login_crop_rotate_btn);
		doneButton = (Button) view.findViewById(R.id.talvavan_login_crop_done_btn);
		rotateButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		cropView.setInitialFrameScale(1.0f);
		// The 7:5 custom ratio is set first; the mode is switched to RATIO_1_1 only once a bitmap
		// has loaded.
		cropView.setCustomRatio(7, 5);
		Bundle bundle = getArguments();
		// A missing bundle, empty path, absent file or undecodable bitmap each leave the crop view
		// empty with no message.
		if(bundle != null){
			String imgPath = bundle.getString("ext_uri");
			if(!TextUtils.isEmpty(imgPath)){
				imageFile = new File(imgPath);
				if(imageFile.exists()){
					final Bitmap bitmap = PasswordToggle.decodeBitmap(imageFile);
					if(bitmap != null) {
						cropView.setImageBitmap(bitmap);
						cropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == rotateButton){
			cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
		}else if(v == doneButton){
			cropAndReturn();
		}
	}
	private void cropAndReturn(){
		final Bitmap bitmap = cropView.getCroppedBitmap();
		final String path = PasswordToggle.saveBitmap(bitmap);
		// When saveBitmap yields a null or empty path, no result is set and the activity stays
		// open.
		if(!TextUtils.isEmpty(path)){
			final Intent intent = new Intent();
			intent.putExtra("ext_uri", path);
			requireActivity().setResult(Activity.RESULT_OK, intent);
			requireActivity().finish();
		}
	}
}
