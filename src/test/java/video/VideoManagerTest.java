/*
 * Tests the video cache screen under Robolectric. Movie files written into the app's external
 * Movies directory are listed on the screen, and the options menu item switches it into a delete
 * mode. In that mode, ticking a row shows the count of checked rows on the delete button, and
 * confirming the dialog removes only the checked files, both from disk and from the list. A second
 * case shows that with no files the menu refuses delete mode and shows a toast instead.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.AboutVideo.KaiyunVideoManagerActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanPayManagerTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = ElreVanPayManagerTest.App.class)
public class VideoManagerTest {

    /**
     * Writes size zero bytes to a new file with this name in the app's external Movies directory
     * and returns the file. The screen shows the file's length as the row size and lists the name
     * without its .mp4 ending.
     */
    private static File movie(android.content.Context context, String name, int size) throws Exception {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void listsTheCachedVideosAndDeletesTheCheckedOnes() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The two files get different sizes. 1536 bytes is 1.5 KiB, which the row later shows as
        // 1.50K.
        File kept = movie(app, "2022zongyun_6.mp4", 2048);
        File deleted = movie(app, "2022guiren_3.mp4", 1536);

        // setup() runs create, start and resume, so the list is already filled from the files
        // above when the assertions run.
        KaiyunVideoManagerActivity activity = Robolectric.buildActivity(KaiyunVideoManagerActivity.class).setup().get();
        assertEquals("视频管理", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.videos_list);
        assertEquals(2, list.getCount());

        // A bare menu item with the delete id and label is handed straight to
        // onOptionsItemSelected. Entering delete mode relabels it 返回, which the next assertion
        // reads back.
        RoboMenuItem delete = new RoboMenuItem(R.id.video_manager_delete);
        delete.setTitle(activity.getString(R.string.elrevan_video_menu_delete));
        activity.onOptionsItemSelected(delete);
        assertEquals("返回", delete.getTitle().toString());

        // The row is found through videoNames rather than a fixed position, so the check does not
        // depend on the order in which the two files are listed.
        int row = activity.videoNames.indexOf("2022guiren_3");
        android.view.View view = list.getAdapter().getView(row, null, list);
        assertEquals("1.50K", ((TextView) view.findViewById(R.id.text_memory)).getText().toString());
        ((CheckBox) view.findViewById(R.id.checkbox)).performClick();
        assertEquals("删除(1)", activity.deleteButton.getText().toString());

        // Deleting goes through a confirmation dialog. Only its OK button removes the checked
        // file, after which the list and videoNames both shrink to the one file that was kept.
        activity.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除所选视频吗？", ((TextView) dialog.findViewById(R.id.elrevan_pingjia_tip_text)).getText().toString());
        dialog.findViewById(R.id.elrevan_pingjia_ok_btn).performClick();

        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals(1, list.getCount());
        assertEquals("2022zongyun_6", activity.videoNames.get(0));
    }

    @Test
    public void withNothingCachedTheDeleteModeIsRefused() {
        // This case writes no files before the screen opens.
        KaiyunVideoManagerActivity activity = Robolectric.buildActivity(KaiyunVideoManagerActivity.class).setup().get();
        RoboMenuItem delete = new RoboMenuItem(R.id.video_manager_delete);
        delete.setTitle(activity.getString(R.string.elrevan_video_menu_delete));

        // When there is nothing to manage, the handler returns false and the menu title keeps the
        // delete label, so the screen never enters delete mode.
        assertFalse(activity.onOptionsItemSelected(delete));
        assertEquals("暂无缓存的视频", ShadowToast.getTextOfLatestToast());
        assertEquals("删除", delete.getTitle().toString());
    }
}
