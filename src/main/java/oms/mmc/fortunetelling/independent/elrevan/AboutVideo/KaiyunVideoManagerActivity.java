/*
 * Lists the .mp4 files in the app's external Movies directory and lets the user select and delete
 * them. loadVideos fills parallel lists of names (without the extension) and formatted sizes, plus
 * a position-keyed checked map. The menu item switches between a plain name list and a checkbox
 * list with a delete bar. Row checkboxes, the select-all box and the delete dialog all update
 * checkedStates and checkedCount, then call refreshDeleteState to keep the button, the select-all
 * box and the empty case in step.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.video.FileSizeUtil;
import dialog.EvaluationDialog;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;

public class KaiyunVideoManagerActivity extends ElreVanBaseActivity {
    public ListView videosList;
    /**
     * Parallel to videoMemories and to the keys of checkedStates: index n in each list describes
     * the same video.
     */
    public ArrayList<String> videoNames = new ArrayList<String>();
    public ArrayList<String> videoMemories = new ArrayList<String>();

    /**
     * Raw directory listing, which still includes folders and non-.mp4 files, so an index here is
     * not a position in videoNames.
     */
    public File[] videoFiles;
    public LinearLayout deleteLayout;

    public Button deleteButton;

    public CheckBox allCheckBox;

    /** 按位置记录视频是否被选中 **/
    public static HashMap<Integer, Boolean> checkedStates;

    /**
     * Number of true entries in checkedStates, kept up to date by each step that changes that map
     * rather than recounted.
     */
    public int checkedCount;

    /**
     * Assigned only when delete mode is entered; refreshDeleteState(true) redraws through it.
     */
    public VideoListAdapter adapter;
    /** 按位置缓存的列表项视图 **/
    public Map<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        setTitle(getString(R.string.elrevan_video_manager_title));
        setContentView(R.layout.activity_video_manager);

        videosList = (ListView) findViewById(R.id.videos_list);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        allCheckBox = (CheckBox) findViewById(R.id.all_checkbox);

        // Both maps are created before loadVideos, which clears and refills them.
        checkedStates = new HashMap<>();
        viewCache = new HashMap<>();

        loadVideos();

        // Normal mode shows names only; with no videos the list gets no adapter.
        if (videoNames.size() > 0) {
            videosList.setAdapter(new ArrayAdapter(this, R.layout.activity_kaiyun_videos_manager_item, videoNames));
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EvaluationDialog dialog = new EvaluationDialog(getActivity());
                dialog.setTipText(getString(R.string.elrevan_video_delete_dialog_text));
                dialog.setCancelText(getString(R.string.elrevan_video_delete_dialog_cancel));
                dialog.setOkText(getString(R.string.elrevan_video_menu_delete));
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Counts only the files that loadVideos kept, so it matches their index in
                        // videoNames; for [a.txt, b.mp4, dir, c.mp4], b.mp4 is position 0 and
                        // c.mp4 is position 1.
                        int position = 0;
                        for (int i = 0; i < videoFiles.length; i++) {
                            if (videoFiles[i].isDirectory() || !videoFiles[i].getName().trim().endsWith(".mp4")) {
                                continue;
                            }
                            // A file is deleted only if its position is checked and its name
                            // contains the stored name for that position.
                            if (checkedStates.get(position) && videoFiles[i].getName().contains(videoNames.get(position))) {
                                videoFiles[i].delete();
                            }
                            position++;
                        }

                        dialog.cancel();
                        // Reloading rebuilds every list and resets the count to 0; the refresh
                        // then redraws rows and, if nothing is left, leaves delete mode.
                        loadVideos();
                        refreshDeleteState(true);
                    }
                });
                dialog.show();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_manager_delete, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.video_manager_delete) {
            // With no videos, a toast is shown and delete mode is not entered.
            if (videoNames.size() == 0) {
                Toast.makeText(KaiyunVideoManagerActivity.this, getString(R.string.elrevan_video_null_cache), Toast.LENGTH_SHORT).show();
                return false;
            }
            // The item title is the mode flag: the delete title means normal mode is showing now
            // and this click enters delete mode.
            if (item.getTitle().equals(getString(R.string.elrevan_video_menu_delete))) {
                item.setTitle(getString(R.string.elrevan_video_menu_back));
                adapter = new VideoListAdapter();
                videosList.setAdapter(adapter);
                deleteLayout.setVisibility(View.VISIBLE);
                allCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (allCheckBox.isChecked()) {
                            // Walks keys 0..size-1 and flips only the rows that differ, so the
                            // count rises by exactly the number changed; with 5 videos and 2
                            // checked, 3 flips bring it to 5.
                            for (int i = 0; i < checkedStates.size(); i++) {
                                if (!checkedStates.get(i)) {
                                    checkedStates.put(i, true);
                                    checkedCount++;
                                }
                            }
                        } else {
                            for (int i = 0; i < checkedStates.size(); i++) {
                                if (checkedStates.get(i)) {
                                    checkedStates.put(i, false);
                                    checkedCount--;
                                }
                            }
                        }
                        refreshDeleteState(true);
                    }
                });
            } else {
                // Leaving delete mode keeps the checked states, so re-entering shows the same
                // selection.
                item.setTitle(getString(R.string.elrevan_video_menu_delete));
                deleteLayout.setVisibility(View.GONE);
                videosList.setAdapter(new ArrayAdapter(this, R.layout.activity_kaiyun_videos_manager_item, videoNames));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * refresh is true when many rows may have changed and the adapter must redraw; a single row's
     * checkbox passes false because its own view already shows the new state.
     */
    public void refreshDeleteState(boolean refresh) {
        if (refresh) adapter.notifyDataSetChanged();

        // With nothing checked the delete button is hidden; otherwise its text is formatted with
        // the count.
        if (checkedCount == 0) {
            allCheckBox.setChecked(false);
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setText(String.format(getString(R.string.elrevan_video_menu_delete_num), checkedCount));
        }
        // The select-all box is checked exactly when the count equals the number of videos.
        if (checkedCount == videoNames.size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        // Once every video is gone, this hides the bar, rebuilds the options menu and goes back to
        // the plain list.
        if (videoNames.size() == 0) {
            deleteLayout.setVisibility(View.GONE);
            invalidateOptionsMenu();
            videosList.setAdapter(new ArrayAdapter(this, R.layout.activity_kaiyun_videos_manager_item, videoNames));
        }
    }


    public void loadVideos() {
        checkedCount = 0;
        // Lists the app-specific external Movies directory on each load, so deletions show up
        // after reloading.
        videoFiles = getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        videoNames.clear();
        videoMemories.clear();
        checkedStates.clear();
        viewCache.clear();

        for (int i = 0; i < videoFiles.length; i++) {
            if (!videoFiles[i].isDirectory() && videoFiles[i].getName().trim().endsWith(".mp4")) {
                // Drops the last four characters, the ".mp4"; "intro.mp4" becomes "intro".
                String name = videoFiles[i].getName().substring(0, videoFiles[i].getName().length() - 4);
                videoNames.add(name);
                videoMemories.add(FileSizeUtil.getInstance().formatFileSize(videoFiles[i]));
                // The key is the new index in videoNames, so keys run 0..n-1 with no gaps, which
                // the select-all loops rely on.
                checkedStates.put(videoNames.size() - 1, false);
                checkedCount = 0;
            }
        }
    }

    /**
     * Delete-mode adapter: each row shows a name, a size and a checkbox bound to checkedStates at
     * the same position.
     */
    public class VideoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoNames.size();
        }

        @Override
        public Object getItem(int position) {
            return videoNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View v;
            // Views are cached per position in viewCache instead of reusing convertView; each
            // position keeps its own view until loadVideos clears the cache.
            if (viewCache.get(position) == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_kaiyun_videomanager_item, null);
            } else {
                v = viewCache.get(position);
            }

            TextView title = (TextView) v.findViewById(R.id.text_video_name);
            TextView animal = (TextView) v.findViewById(R.id.text_memory);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            title.setText(videoNames.get(position));
            if (videoMemories != null)
                animal.setText(videoMemories.get(position));
            // The box is set from the map on every bind, so a redraw after select-all shows the
            // new states.
            checkBox.setChecked(checkedStates.get(position));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a click the box already holds its new state, so the map and the count
                    // move by one in that direction.
                    if (checkBox.isChecked()) {
                        checkedStates.put(position, true);
                        checkedCount++;
                    } else {
                        checkedStates.put(position, false);
                        checkedCount--;
                    }
                    refreshDeleteState(false);
                }
            });
            viewCache.put(position, v);
            return v;
        }
    }
}
