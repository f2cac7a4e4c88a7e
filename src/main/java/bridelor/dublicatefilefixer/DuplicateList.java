/*
 * Shows the duplicate-file groups found by the scanner as one flat list, in which each Lable
 * header is followed by its DuplicateFiles rows. The user picks files with row checkboxes or with
 * menu presets, and the picked files are deleted on a background task. The list is shared:
 * DocumentScanner.CMduplicateFilesData is read directly, the adapter holds that same reference,
 * and the delete task edits it in place before onPostExecute refreshes the view. The selection
 * totals live in two fields: setCheckedUncheckedStateChenge recomputes them from scratch, the
 * checkbox listener adjusts them one file at a time, and setFileSizeAndQuanty shows them. Tapping
 * a row opens the file in another app, chosen by its group type.
 */
package bridelor.dublicatefilefixer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import bridelor.dublicatefilefixer.helpers.LogHelper;
import bridelor.dublicatefilefixer.managers.ProgressDialogManager;
import bridelor.dublicatefilefixer.managers.SpaceRecoveredDialogManager;
import bridelor.dublicatefilefixer.model.DuplicateFiles;
import bridelor.dublicatefilefixer.model.Lable;
import bridelor.dublicatefilefixer.utils.MediaScanner;
import bridelor.dublicatefilefixer.utils.Utility;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DuplicateList extends AppCompatActivity implements View.OnClickListener{

    /**
     * Built from the runtime simple class name and used as the log tag in the delete task.
     */
    private String TAG = DuplicateList.this.getClass().getSimpleName();
    private DataAdapter dataAdapter;
    private RecyclerView recyclerView;
    private ArrayList<Object> myList;
    RelativeLayout relnoanyfiles;
    private LinearLayout llDeleteNow;
    private TextView txtDownloadNow;
    /**
     * Name of the last selection preset applied. It starts as "MLast", so onCreate checks every
     * file except the first of each group.
     */
    private String checkUncheckedState="MLast";
    private TextView txtFileSize;
    /**
     * Running totals of the checked rows, in bytes and in files. The delete button does nothing
     * while the count is 0.
     */
    private long selectedFileSize = 0;
    private int SelectedNumberOfFiles = 0;

    /**
     * Snapshot of the totals taken in onPreExecute. The task lowers it for each file it fails to
     * delete, and the result dialog reports it.
     */
    private long OLDselectedFileSize = 0;
    private int OLDSelectedNumberOfFiles = 0;

    float densityValue = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle("Duplicate Files");
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This is the scanner's list itself, not a copy; the adapter reads the same object and
        // onDestroy clears it when the screen finishes.
        myList = DocumentScanner.CMduplicateFilesData;

        // Falls back to an empty list so the rest of onCreate runs and the empty-state view is
        // shown.
        if(myList==null){
            myList = new ArrayList<>();
        }

        relnoanyfiles = findViewById(R.id.relnoanyfiles);
        llDeleteNow     = findViewById(R.id.llDeleteNow);
        llDeleteNow.setOnClickListener(this);
        txtDownloadNow  = findViewById(R.id.txtDownloadNow);
        txtFileSize  = findViewById(R.id.txtFileSize);


        // With nothing to show, the delete bar's label and size text are hidden and the no-files
        // placeholder is shown instead.
        if(myList.isEmpty()){
            txtDownloadNow.setVisibility(View.GONE);
            txtFileSize.setVisibility(View.GONE);
            relnoanyfiles.setVisibility(View.VISIBLE);
        }else {
            relnoanyfiles.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        dataAdapter = new DataAdapter(this, myList);
        recyclerView.setAdapter(dataAdapter);
        // Must run after setAdapter and after txtFileSize is found, because it calls
        // dataAdapter.notifyDataSetChanged and writes the totals into txtFileSize.
        setCheckedUncheckedStateChenge(checkUncheckedState);
        densityValue = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.llDeleteNow){
            // With nothing selected, no confirmation dialog is shown at all.
            if(SelectedNumberOfFiles == 0){
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Confirm Delete");
            alertDialog.setMessage("Are you sure you want to delete the selected duplicate items? \n\n" +
                                   "Note: You will be unable to recover the selected duplicate items " +
                                   "that you want to remove.");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCLE",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Deletion starts only from the positive button, after the dialog is
                            // dismissed.
                            new DeleteSelectedFileAsyncTask().execute();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Runs the three passes over the shared list off the main thread: delete checked files, drop
     * groups left with a single file, then clear checks and rebuild the first/middle/last flags.
     * The UI is refreshed only in onPostExecute.
     */
    private class DeleteSelectedFileAsyncTask extends AsyncTask<String, String, String> {
        ProgressDialogManager progressDialogManager;
        @Override
        protected String doInBackground(String... params) {

            // Walks backwards so that removing index i does not shift the indexes still to be
            // visited. Removing row 5, for example, leaves rows 0 to 4 where they were.
            for (int i = myList.size() - 1; i >=0 ; i--) {
                LogHelper.logE(TAG," POSITION "+i);
                if (myList.get(i) instanceof DuplicateFiles) {
                    DuplicateFiles duplicatefiles = (DuplicateFiles) myList.get(i);
                    if (duplicatefiles.isChecked()) {
                        File fileToDelete = duplicatefiles.getFile();
                        if (fileToDelete.exists() && !fileToDelete.delete()){
                            // A file that could not be deleted keeps its row and is not reported
                            // as deleted or as recovered space.
                            OLDSelectedNumberOfFiles = OLDSelectedNumberOfFiles - 1;
                            OLDselectedFileSize = OLDselectedFileSize - fileToDelete.length();
                            continue;
                        }
                        // A file that no longer exists on disk is still removed from the list,
                        // because exists() fails before delete() is tried.
                        myList.remove(i) ;
                        // Hands the deleted file's path to MediaScanner together with this
                        // activity.
                        new MediaScanner(DuplicateList.this, fileToDelete);
                    }
                }
            }
            int start = 1;
            int end   = 0;
            int count = 0;
            // Walking upward, count holds how many file rows have been passed since the last
            // header, and end holds the last index of the group being counted.
            int reminingItem = myList.size()-1;
            end  =  myList.size()-1;

            // Drop the file of any group that has only one file left
            for (int i = reminingItem; i >= 0 ; i--) {
                if (myList.get(i) instanceof DuplicateFiles) {
                    count = count+1;
                } else if (myList.get(i) instanceof Lable) {
                    // A header with exactly one file below it removes that file, indexes end down
                    // to i+1, while the header itself stays in the list. Trace [L0,F1,F2,L3,F4]:
                    // F4 gives count 1, L3 removes index 4, F2 and F1 give count 2, and L0 keeps
                    // them, leaving [L0,F1,F2,L3].
                    if (count == 1) {
                        for (int j = end; j >i ; j--) {
                                myList.remove(j);
                        }
                    }
                    // The group above this header ends just before it.
                    end  =  i-1;
                    count = 0;
                }
            }

            // Uncheck everything and recompute first/middle/last flags per group
            start = 1;
            end   = 0;
            // start begins at 1 on the assumption that index 0 holds the Lable of the first group.
            // The end of the list closes the last group as a label closes the others.
            for (int i = 0; i <= myList.size(); i++) {
                if (i < myList.size() && myList.get(i) instanceof DuplicateFiles) {
                    DuplicateFiles duplicatefiles = (DuplicateFiles) myList.get(i);
                    // Every check is cleared here; onPostExecute then reapplies the "MLast" preset
                    // using the flags rebuilt below.
                    duplicatefiles.setChecked(false);
                } else if (i == myList.size() || myList.get(i) instanceof Lable) {
                    // The files of the group closing here run from start to end. Trace
                    // [L0,F1,F2,F3,L4,F5,F6]: at i=4, F1 becomes first, F2 middle and F3 last; at
                    // i=7 (the list size), F5 becomes first and F6 last. A one-file group gets
                    // only first, because j==start is tested before end. A header with no files
                    // has start greater than end, so the loop is skipped.
                    end  =  i-1;
                    for (int j = start; j <=end ; j++) {
                        DuplicateFiles duplicatefiles = (DuplicateFiles) myList.get(j);

                        if(j==start){
                            duplicatefiles.setFirst(true);
                            duplicatefiles.setMiddle(false);
                            duplicatefiles.setLast(false);
                        }else if(end == j){
                            duplicatefiles.setFirst(false);
                            duplicatefiles.setMiddle(false);
                            duplicatefiles.setLast(true);
                        }else {
                            duplicatefiles.setFirst(false);
                            duplicatefiles.setMiddle(true);
                            duplicatefiles.setLast(false);
                        }
                        // Writes back the same object it just changed.
                        myList.set(j,duplicatefiles);
                    }
                    start = i+1;
                }
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            // Taken before the task runs because onPostExecute calls
            // setCheckedUncheckedStateChenge, which resets both totals; the result dialog reports
            // these saved values, less the files that could not be deleted.
            OLDselectedFileSize = selectedFileSize;
            OLDSelectedNumberOfFiles = SelectedNumberOfFiles;
            // The progress dialog is shown on the main thread before doInBackground starts and is
            // hidden in onPostExecute.
            progressDialogManager = ProgressDialogManager.getInstance();
            progressDialogManager.showProgressDialog(DuplicateList.this, "Please Wait", false);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Refreshes the rows after the list shrank, then reapplies "MLast", which checks every
            // file except the first of each remaining group and recomputes the totals shown in the
            // bar.
            dataAdapter.notifyDataSetChanged();
            setCheckedUncheckedStateChenge("MLast");
            progressDialogManager.hideProgressDialog();
            // Reports the snapshot counts from onPreExecute, not the totals that the preset has
            // just recomputed.
            SpaceRecoveredDialogManager.getInstance().ShowDialog(DuplicateList.this,
                    OLDSelectedNumberOfFiles+" File(s) was deleted. and You recovered "+ Utility.bytes2String(OLDselectedFileSize)+" of space.");
        }
    }

    /**
     * Returns the lower-cased text after the last dot. It first drops any query after '?', then
     * cuts the result at the first '%' or '/'. With no dot it returns null. Example:
     * "/sdcard/Report.PDF" gives "pdf", and "/dir.v2/file" gives "v2", because the last dot sits
     * in a folder name.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_duplicatelist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the four menu ids maps to one preset name. The method returns true for every
        // item, matched or not.
        int id = item.getItemId();

        if(id==R.id.action_ark_all_except_first){
            setCheckedUncheckedStateChenge("MLast");
        }

        if(id==R.id.action_mark_all_except_last){
            setCheckedUncheckedStateChenge("MFirst");
        }

        if(id==R.id.action_unmark_all){
            setCheckedUncheckedStateChenge("UMark");
        }

        if(id==R.id.action_mark_all){
            setCheckedUncheckedStateChenge("MMark");
        }

        return true;
    }

    /**
     * Resets both totals and sets each file's checked flag from its first/middle/last flags under
     * the given preset. The checked files' lengths are summed, and then the list and the bar are
     * refreshed. For a group flagged first, middle, last: "MLast" checks 2, "MFirst" checks 2
     * (first and middle), "MMark" checks 3 and "UMark" checks 0. A state matching no preset checks
     * nothing.
     */
    public void setCheckedUncheckedStateChenge(String state){
        selectedFileSize = 0;
        SelectedNumberOfFiles = 0;
        checkUncheckedState = state;
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i) instanceof DuplicateFiles) {
                DuplicateFiles duplicatefiles = (DuplicateFiles) myList.get(i);
                boolean ischeck = false;
                // Presets are matched with endsWith, so any state string ending in a preset name
                // selects that preset.
                if(checkUncheckedState.endsWith("MLast")) {
                    ischeck = duplicatefiles.isLast();
                    if(duplicatefiles.isMiddle()){
                        ischeck = true;
                    }
                    if(duplicatefiles.isFirst()){
                        // The first flag overrides the others, so a one-file group is never
                        // checked under "MLast".
                        ischeck = false;
                    }
                }else{
                    if(checkUncheckedState.endsWith("MFirst")){
                        ischeck = duplicatefiles.isMiddle();
                        if(duplicatefiles.isFirst()){
                            ischeck = true;
                        }
                    }else{
                        if(checkUncheckedState.endsWith("UMark")){
                            ischeck = false;
                        }else{
                            if(checkUncheckedState.endsWith("MMark")){
                                ischeck = duplicatefiles.isLast();
                                if(duplicatefiles.isMiddle()){
                                    ischeck = true;
                                }
                                if(duplicatefiles.isFirst()){
                                    // Under "MMark", a row with none of the three flags set stays
                                    // unchecked.
                                    ischeck = true;
                                }
                            }
                        }
                    }
                }
                File fileTemp = duplicatefiles.getFile();
                if(ischeck){
                    SelectedNumberOfFiles     = SelectedNumberOfFiles+1;
                    // The size comes from File.length() at this moment, not from a stored value.
                    selectedFileSize = selectedFileSize + fileTemp.length();
                }
                duplicatefiles.setChecked(ischeck);
            }
        }
        dataAdapter.notifyDataSetChanged();
        setFileSizeAndQuanty(selectedFileSize,SelectedNumberOfFiles);
    }

    /**
     * Writes "(n File, size)" into the bar and shades both bar views grey when n is 0, or in the
     * accent colour otherwise.
     */
    void setFileSizeAndQuanty(long fileSize,int fileQuantity){
        txtFileSize.setText("("+fileQuantity+" File, "+ Utility.bytes2String(fileSize)+")");
        if(fileQuantity==0){
            txtDownloadNow.setBackgroundColor(Color.parseColor("#737373"));
            txtFileSize.setBackgroundColor(Color.parseColor("#737373"));
        }else{
            txtDownloadNow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            txtFileSize.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myList is this same object, so the scan results do not outlive this activity. They are
        // kept when the screen is only recreated, as on rotation.
        if (isFinishing() && DocumentScanner.CMduplicateFilesData != null) {
            DocumentScanner.CMduplicateFilesData.clear();
        }
    }

    /**
     * Renders the same list object the activity edits. Header rows and file rows use separate
     * layouts, chosen by the item's type.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MainViewHolder> {

        private final int VIEW_ITEM = 1;
        private final int VIEW_LABLE = 0;
        private ArrayList<Object> DATA;
        private Context context;

        public DataAdapter(Context context, ArrayList<Object> newTemp) {
            this.context = context;
            this.DATA = newTemp;
        }

        @Override
        public int getItemCount() {
            return DATA.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a DuplicateFiles row is drawn as a label.
            Object tempObj = DATA.get(position);
            if(tempObj instanceof DuplicateFiles) {
                return VIEW_ITEM;
            }
            return VIEW_LABLE;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_ITEM:
                    return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_duplicate_list, parent, false));
                case VIEW_LABLE:
                    return new LableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lable, parent, false));
            }
            // Reached only for a view type other than the two that getItemViewType returns.
            return null;
        }

        @Override
        public void onBindViewHolder(final MainViewHolder holder, int position) {

            if (holder.getItemViewType() == VIEW_ITEM) {
                final DuplicateFiles duplicateFile = (DuplicateFiles) DATA.get(position);
                final File file = duplicateFile.getFile();
                final ItemViewHolder mholder = (ItemViewHolder) holder;
                mholder.txtFilerName.setText(file.getName());
                mholder.txtFilePath.setText(duplicateFile.getFile().getAbsolutePath());
                mholder.txtFileSize.setText(Utility.bytes2String(file.length()));
                mholder.isChecked.setChecked(duplicateFile.isChecked());
                // Both branches set the divider and the background because holders are recycled.
                // Without the else branch, a row reused from a group's last row would keep the
                // shadow and the hidden divider.
                if(duplicateFile.isLast()){
                    mholder.txtDivider.setVisibility(View.GONE);
                    mholder.LLRoot.setBackgroundResource(R.drawable.shadow_top);
                }else{
                    mholder.txtDivider.setVisibility(View.VISIBLE);
                    mholder.LLRoot.setBackgroundResource(0);
                }

                // The listener is set again on every bind so that it captures this row's file. The
                // CheckBox has already toggled itself when onClick runs, so isChecked() gives the
                // new state. The totals move by this one file's length.
                mholder.isChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mholder.isChecked.isChecked()){
                            mholder.isChecked.setChecked(true);
                            selectedFileSize = selectedFileSize+file.length();
                            SelectedNumberOfFiles   = SelectedNumberOfFiles+1;
                            setFileSizeAndQuanty(selectedFileSize,SelectedNumberOfFiles);
                        }else{
                            mholder.isChecked.setChecked(false);
                            selectedFileSize = selectedFileSize-file.length();
                            SelectedNumberOfFiles         = SelectedNumberOfFiles-1;
                            setFileSizeAndQuanty(selectedFileSize,SelectedNumberOfFiles);
                        }
                        // Stores the choice in the model, so rebinding, the presets and the delete
                        // task all see it.
                        duplicateFile.setChecked(mholder.isChecked.isChecked());
                    }
                });
                setDrawableResource(context, duplicateFile.getFile(), mholder.imgIcon, mholder.imgIconSecond, duplicateFile.getGroupType());
                mholder.RRclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Allow file:// URIs to be passed to other apps
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                // The method is looked up by reflection. Any failure is only
                                // printed, and opening the file still goes ahead.
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The intent is chosen by the stored group type. A group type not listed
                        // here makes a tap do nothing.
                        if (duplicateFile.getGroupType().equals("apk")) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            File file = new File(duplicateFile.getFile().getPath());
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            startActivity(intent);
                        } else if (duplicateFile.getGroupType().equals("zip")) {
                            try {
                                File file = new File(duplicateFile.getFile().getPath());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/zip");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles the zip, a store search for the MIME type is
                                // tried, then a toast is shown.
                                Uri marketUri = Uri.parse("market://search?q=" + "application/zip");
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                try {
                                    startActivity(marketIntent);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(DuplicateList.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else if (duplicateFile.getGroupType().equals("audio")) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                File file = new File(duplicateFile.getFile().getPath());
                                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(DuplicateList.this, "No player found.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (duplicateFile.getGroupType().equals("video")) {
                            try {
                                Intent objIntent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(duplicateFile.getFile()));
                                objIntent.setDataAndType(Uri.fromFile(duplicateFile.getFile()), "video/*");
                                startActivity(objIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(DuplicateList.this, "No player found.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (duplicateFile.getGroupType().equals("images")){
                            Uri path = Uri.fromFile(new File(duplicateFile.getFile().getPath()));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            MimeTypeMap map = MimeTypeMap.getSingleton();
                            String ext = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                            String type = map.getMimeTypeFromExtension(ext);
                            if (type == null) {
                                type = "*/*";
                            }
                            intent.setDataAndType(path, type);
                            startActivity(intent);
                        } else if (duplicateFile.getGroupType().equals("document")) {
                            File file = new File(duplicateFile.getFile().getPath());
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            Intent newIntent = new Intent(Intent.ACTION_VIEW);
                            // The extension from fileExt picks the MIME type. NEW_TASK is set
                            // because the intent starts from the adapter's context.
                            String type = mime.getMimeTypeFromExtension(fileExt(duplicateFile.getFile()
                                    .getPath()));
                            newIntent.setDataAndType(Uri.fromFile(file), type);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(newIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                            }
                        } else if (duplicateFile.getGroupType().equals("other")) {
                            Toast.makeText(context, "Can't perform this action", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }

            if (holder.getItemViewType() == VIEW_LABLE) {
                Lable lable = (Lable) DATA.get(position);
                LableViewHolder mholder = (LableViewHolder) holder;
                mholder.txtLable.setText(lable.getName());
            }

        }

        /**
         * Both icon views are reset first because holders are recycled. Images and video get a
         * Glide thumbnail in the second view, other known types get a fixed icon in the first. An
         * unknown type is re-derived from the file name.
         */
        private void setDrawableResource(Context context, File file,
                                         ImageView imgIcon, ImageView imgIconSecond, String groupType) {
            imgIcon.setVisibility(View.VISIBLE);
            imgIconSecond.setVisibility(View.GONE);
            if (groupType.equals("images") || groupType.equals("video")) {
                Glide.with(context)
                        .load(file.getPath())
                        .placeholder(R.color.colorPrimary)
                        .error(R.color.colorPrimary)
                        .into(imgIconSecond);

                imgIcon.setVisibility(View.GONE);
                imgIconSecond.setVisibility(View.VISIBLE);
            } else if (groupType.equals("apk")) {
                imgIcon.setImageResource(R.drawable.ic_apk);
            } else if (groupType.equals("zip")) {
                imgIcon.setImageResource(R.drawable.ic_zip);
            } else if (groupType.equals("audio")) {
                imgIcon.setImageResource(R.drawable.ic_music);
            } else if (groupType.equals("document")) {
                imgIcon.setImageResource(R.drawable.ic_document);
            } else if (groupType.equals("other")) {
                imgIcon.setImageResource(R.drawable.ic_file);
            } else {
                // Unknown group type: derive it from the file name
                String newGroupType = detectGroupType(file);
                // Recurses only when the derived type differs, so recursion goes at most two calls
                // deep. Example: type "" with "song.mp3" gives "audio" and the music icon. A
                // derived "vcf" or "" is not handled above, so the second call stops with the
                // earlier image still in imgIcon.
                if (!newGroupType.equals(groupType)) {
                    setDrawableResource(context, file, imgIcon, imgIconSecond,
                            newGroupType);
                }
            }
        }

        /**
         * Matches the name's ending case-sensitively, and the first match wins: "PHOTO.JPG"
         * returns "". Any name with no listed ending also returns "".
         */
        private String detectGroupType(File file) {
            String newGroupType = "";
            String fileName = file.getName();

            if (fileName.endsWith(".apk")) {
                newGroupType = "apk";
            } else if (fileName.endsWith(".zip")) {
                newGroupType = "zip";
            } else if (fileName.endsWith(".vcf")) {
                newGroupType = "vcf";
            } else if (fileName.endsWith(".mp3") || fileName.endsWith(".aac")
                    || fileName.endsWith(".amr") || fileName.endsWith(".m4a")
                    || fileName.endsWith(".ogg") || fileName.endsWith(".wav")
                    || fileName.endsWith(".flac")) {
                newGroupType = "audio";
            } else if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4")
                    || fileName.endsWith(".mkv") || fileName.endsWith(".webm")) {
                newGroupType = "video";
            } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
                    || fileName.endsWith(".png") || fileName.endsWith(".bmp")
                    || fileName.endsWith(".gif")) {
                newGroupType = "images";
            } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")
                    || fileName.endsWith(".html") || fileName.endsWith(".pdf")
                    || fileName.endsWith(".txt") || fileName.endsWith(".xml")
                    || fileName.endsWith(".xlsx")) {
                newGroupType = "document";
            } else if (fileName.endsWith(".js") || fileName.endsWith(".css")
                    || fileName.endsWith(".dat") || fileName.endsWith(".cache")
                    || fileName.endsWith(".nomedia")
                    || fileName.endsWith(".emptyshow")) {
                newGroupType = "other";
            }

            return newGroupType;
        }



        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Finds the label's TextView once per holder instead of on every bind.
         */
        public class LableViewHolder extends MainViewHolder {
            private TextView txtLable;
            public LableViewHolder(View view) {
                super(view);
                txtLable = view.findViewById(R.id.txtLable);
            }
        }

        public class ItemViewHolder extends MainViewHolder {
            private TextView txtFilerName, txtFileSize, txtFilePath,txtDivider;
            private ImageView imgIconSecond;
            private ImageView imgIcon;
            private CheckBox isChecked;
            private RelativeLayout RRclick;
            private LinearLayout LLRoot;
            /**
             * All child views are found once here, so binding only sets their contents.
             */
            public ItemViewHolder(View view) {
                super(view);
                txtFilerName = view.findViewById(R.id.txtFilerName);
                txtFileSize = view.findViewById(R.id.txtFileSize);
                txtFilePath = view.findViewById(R.id.txtFilePath);
                txtDivider = view.findViewById(R.id.txtDivider);
                imgIconSecond = view.findViewById(R.id.imgIconSecond);
                imgIcon = view.findViewById(R.id.imgIcon);
                isChecked = view.findViewById(R.id.isChecked);
                RRclick = view.findViewById(R.id.RRclick);
                LLRoot = view.findViewById(R.id.LLRoot);
            }
        }

    }
}
