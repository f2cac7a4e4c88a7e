/*
 * Runs a duplicate-file scan over one file category, or over all of them, while a scanning
 * animation loops, then opens DuplicateList. onCreate reads the fast-mode preference and the
 * ScanningTag extra, then starts ScanningDocument. Its background step takes the category's files
 * from Utility.myRequiredContent, buckets them by size with findDuplicatesBySize and splits each
 * bucket by content with findExactDuplicates. It then flattens the groups into header and entry
 * rows in both the instance list and the static CMduplicateFilesData. The isBackpress flag is
 * shared by the icon cycle, the scan loops and the post-scan callbacks, and once set they stop
 * early. The next screen opens only after about four seconds from onCreate, and only when the app
 * is in the foreground, otherwise from onResume.
 */
package bridelor.dublicatefilefixer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bridelor.dublicatefilefixer.helpers.LogHelper;
import bridelor.dublicatefilefixer.managers.SharedPreferencesManager;
import bridelor.dublicatefilefixer.model.DuplicateFiles;
import bridelor.dublicatefilefixer.model.Lable;
import bridelor.dublicatefilefixer.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Handles its own stop button through the View.OnClickListener it implements, while the toolbar's
 * back arrow uses a separate anonymous listener.
 */
public class DocumentScanner extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = DocumentScanner.class.getSimpleName();

    /**
     * Category key that chooses both the icon in onCreate and the file list in doInBackground.
     * Without the ScanningTag extra it stays "all", so the icons cycle and every category is
     * scanned.
     */
    private String ScanningTag = "all";

    /**
     * Set by the toolbar arrow, the stop button, onBackPressed and onDestroy, and never cleared
     * again. The icon cycle, both scan loops, onPostExecute and the delayed open all read it to
     * stop.
     */
    private boolean isBackpress = false;
    /**
     * Direction of the next bar animation. setAnimation flips it at each animation end, so the bar
     * sweeps down and up in turn.
     */
    private boolean isTopToButtom = true;
    private View bar;
    /**
     * Start time taken in onCreate. onPostExecute uses it to hold the screen for about four
     * seconds, and intendNextScreen logs the elapsed time from it.
     */
    long timer = 0;
    /**
     * When true, contentEquals treats any two existing files of equal length above 3000 bytes as
     * equal without reading them.
     */
    private boolean IsFastFileScanningMode = true;

    private ImageView imgScanWithAnimation;
    /**
     * Flat list of Lable header rows and DuplicateFiles rows built in doInBackground and cleared
     * in onDestroy.
     */
    private ArrayList<Object> duplicateFilesData;
    /**
     * Static copy of the same rows. It is reset in onPreExecute and not cleared in onDestroy, so
     * its contents remain after this activity finishes.
     */
    public static ArrayList<Object> CMduplicateFilesData;

    private Button btnStopeScanning;
    /**
     * Set when the scan ended while the app was not in the foreground. onResume then clears it and
     * opens the listing screen.
     */
    private boolean isForegroundRelease = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_scanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Taken before the scan starts, so the minimum display time in onPostExecute counts from
        // screen creation.
        timer = System.currentTimeMillis();
        // Read once here, so changing the preference does not affect a scan already running.
        IsFastFileScanningMode = SharedPreferencesManager.getInstance().isFastScanningMode();

        imgScanWithAnimation = findViewById(R.id.imgScanWithAnimation);
        bar = findViewById(R.id.bar);
        // Starts the endless bar sweep. bar must be assigned on the line above, because
        // setAnimation uses it at once.
        setAnimation();
        btnStopeScanning = findViewById(R.id.btnStopeScanning);
        btnStopeScanning.setOnClickListener(this);
        if (getIntent().hasExtra("ScanningTag")) {
            ScanningTag = getIntent().getExtras().getString("ScanningTag");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before onBackPressed so that the icon cycle and the scan loops stop.
                // onBackPressed sets it again after super.
                isBackpress = true;
                onBackPressed();
            }
        });
        // The tag only chooses the icon shown here. An unrecognised tag matches no case, and the
        // layout's icon stays.
        switch (ScanningTag) {
            case "apk":
                imgScanWithAnimation.setImageResource(R.drawable.ic_apk);
                break;
            case "zip":
                imgScanWithAnimation.setImageResource(R.drawable.ic_zip);
                break;
            case "audio":
                imgScanWithAnimation.setImageResource(R.drawable.ic_music);
                break;
            case "document":
                imgScanWithAnimation.setImageResource(R.drawable.ic_document);
                break;
            case "other":
                imgScanWithAnimation.setImageResource(R.drawable.ic_file);
                break;
            case "images":
                imgScanWithAnimation.setImageResource(R.drawable.ic_image);
                break;
            case "video":
                imgScanWithAnimation.setImageResource(R.drawable.ic_video);
                break;
            case "all":
                // cycle through the category icons while scanning everything
                final Handler handler = new Handler();
                // Reposts itself every 2000 ms until the scan is left or destroyed, and wraps
                // index at imageArray.length, cycling indices 0 to 6.
                handler.postDelayed(new Runnable() {
                    int index = 0;

                    @Override
                    public void run() {
                        // The first change comes 2000 ms after creation and shows imageArray[0].
                        Utility.ImageViewAnimatedChange(DocumentScanner.this, imgScanWithAnimation, Utility.drawableToBitmap(getResources().getDrawable(imageArray[index])));
                        index++;
                        if (index > imageArray.length - 1) {
                            index = 0;
                        }
                        // Once isBackpress is true, the runnable is not posted again and the cycle
                        // ends.
                        if (!isBackpress) {
                            handler.postDelayed(this, 2000);
                        }
                    }
                }, 2000);
                break;
        }

        // The task handle is kept so that onClick and onDestroy can cancel it.
        scanningDocumentAsyncTask = new ScanningDocument().execute();
    }

    /**
     * Once cancel(true) is called on it, AsyncTask runs onCancelled instead of onPostExecute.
     */
    AsyncTask<String, Void, String> scanningDocumentAsyncTask;

    /**
     * The order of this array fixes which icon each step of the "all" cycle shows.
     */
    int[] imageArray = new int[]{R.drawable.ic_document, R.drawable.ic_image, R.drawable.ic_music, R.drawable.ic_video, R.drawable.ic_zip, R.drawable.ic_apk, R.drawable.ic_file};

    /**
     * Two passes: files are first bucketed by size, then every ordered pair inside a bucket is
     * compared by content. A bucket of 5 files needs up to 20 comparisons. A null list gives an
     * empty map, and the result contains only groups of two or more files, each under its own key.
     */
    private HashMap<Long, ArrayList<File>> findExactDuplicates(String type, ArrayList<File> mFileLst) {
        String skipString;
        String skipString1;
        // Index pairs already matched in the current bucket, stored both ways so the mirrored
        // comparison of a matched pair is skipped. The list is cleared for each bucket.
        ArrayList<String> skip = new ArrayList<>();
        HashMap<Long, ArrayList<File>> mDuplicateMap = new HashMap<>();
        if (mFileLst != null) {
            HashMap<Long, ArrayList<File>> firstLevel;
            // Only files that share a length with at least one other file reach the content pass,
            // because findDuplicatesBySize drops single buckets.
            firstLevel = findDuplicatesBySize(type, mFileLst);
            ArrayList<Long> mDuplicatelst = new ArrayList<>(firstLevel.keySet());
            for (int i = 0; i < mDuplicatelst.size(); i++) {
                skip.clear();
                ArrayList<File> firstLvlList = firstLevel.get(mDuplicatelst.get(i));
                int lstSize = firstLvlList.size();
                // Checked per bucket, per outer file and per comparison, so a back press ends the
                // scan at the next comparison.
                if (isBackpress) {
                    break;
                }
                // For each file j in the bucket, every other file k is compared with it.
                for (int j = 0; j < lstSize; j++) {
                    if (!isBackpress) {
                        for (int k = 0; k < lstSize; k++) {
                            if (j == k) {
                                continue;
                            } else if (j < lstSize && k < lstSize) {
                                try {
                                    if (isBackpress) {
                                        break;
                                    }
                                    // Pair keys are the two indices joined as text. For example, j
                                    // = 1 and k = 3 give "31" and "13".
                                    skipString = "" + k + j;
                                    skipString1 = "" + j + k;
                                    // A pair already matched as (k, j) is not read again. Pairs
                                    // that did not match are still compared in both orders.
                                    if (skip.contains(skipString)) {
                                        LogHelper.logD(TAG, "SCAN SKIP FILE");
                                    } else if (contentEquals(firstLvlList.get(j), firstLvlList.get(k))) {
                                        File file = firstLvlList.get(j);
                                        // A matched pair joins the group that already holds
                                        // either file, else it starts a group under a new key, so
                                        // two sets of duplicates of one length stay apart. The
                                        // contains check stops a file that matches several others
                                        // from being listed more than once.
                                        Long group = (long) mDuplicateMap.size();
                                        // If the two files already sit in different groups, the
                                        // last matching key in iteration order wins.
                                        for (Long key : mDuplicateMap.keySet()) {
                                            if (mDuplicateMap.get(key).contains(file) || mDuplicateMap.get(key).contains(firstLvlList.get(k))) {
                                                group = key;
                                            }
                                        }
                                        if (mDuplicateMap.containsKey(group)) {
                                            ArrayList<File> mDuplicateSubList = mDuplicateMap.get(group);
                                            if (!mDuplicateSubList.contains(file)) {
                                                mDuplicateSubList.add(file);
                                            }
                                        } else {
                                            ArrayList<File> mDuplicateSubList = new ArrayList<>();
                                            mDuplicateSubList.add(file);
                                            mDuplicateMap.put(group, mDuplicateSubList);
                                        }
                                        // The second file joins the same group, again only if it
                                        // is not already listed there.
                                        File file1 = firstLvlList.get(k);
                                        if (mDuplicateMap.containsKey(group)) {
                                            ArrayList<File> mDuplicateSubList = mDuplicateMap.get(group);
                                            if (!mDuplicateSubList.contains(file1)) {
                                                mDuplicateSubList.add(file1);
                                            }
                                        } else {
                                            ArrayList<File> mDuplicateSubList = new ArrayList<>();
                                            mDuplicateSubList.add(file1);
                                            mDuplicateMap.put(group, mDuplicateSubList);
                                        }
                                        // Recorded only after a match, so (k, j) is skipped when
                                        // the outer loop reaches file k.
                                        skip.add(skipString);
                                        skip.add(skipString1);
                                    }
                                } catch (Exception e) {
                                    LogHelper.logE(TAG, "Looking for duplicates: " + e.getLocalizedMessage());
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Keys are copied first, because removing entries while iterating the map's key set would
        // throw ConcurrentModificationException.
        ArrayList<Long> lst = new ArrayList<>(mDuplicateMap.keySet());
        for (int k = 0; k < lst.size(); k++) {
            try {
                if (mDuplicateMap.get(lst.get(k)).size() == 1) {
                    mDuplicateMap.remove(lst.get(k));
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "Exception in removing singles" + e.getLocalizedMessage());
            }
        }
        return mDuplicateMap;
    }

    /**
     * Decides whether two files count as duplicates. Missing files and files of different length
     * never match, and files up to 3000 bytes are compared in full. Larger files match on length
     * alone in fast mode, or otherwise on three 512-byte samples. A failure to open or read a file
     * gives false.
     */
    private boolean contentEquals(File file1, File file2) throws IOException {
        if (!file1.exists() || !file2.exists()) {
            return false;
        }
        if (file1.length() != file2.length()) {
            return false;
        }
        // The 3000-byte threshold also keeps the sampling skips below positive. The first skip,
        // length / 2 - 768, is 732 for the smallest sampled size of 3001 bytes, and it would turn
        // negative below 1536 bytes.
        if (file1.length() <= 3000) {
            try {
                // Reads both files completely. An IOException is printed and falls through to
                // return false.
                return FileUtils.contentEquals(file1, file2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (IsFastFileScanningMode) {
                    // In fast mode equal length alone is the match, so different files of the same
                    // size above 3000 bytes are grouped together.
                    return true;
                }
                if (file1.exists()) {
                    InputStream file_1 = new FileInputStream(file1);
                    InputStream file_2;
                    try {
                        file_2 = new FileInputStream(file2);
                    } catch (FileNotFoundException e) {
                        // The first stream is closed before the catch below logs the failure.
                        file_1.close();
                        throw e;
                    }
                    try {
                        // compare sampled chunks from the start, middle and end of both files;
                        // ISO-8859-1 maps each byte to one char, so the comparison is byte-exact
                        String file1InitialContent = "";
                        String file1SecondContent = "";
                        String file1ThirdContent = "";
                        byte[] dataFirst = new byte[512];
                        // IOUtils.read keeps reading until it has 512 bytes or reaches end of
                        // stream, so a short read from the underlying stream does not shift the
                        // sample.
                        IOUtils.read(file_1, dataFirst, 0, 512);
                        file1InitialContent = new String(dataFirst, StandardCharsets.ISO_8859_1);
                        // IOUtils.skip moves from the current position, so each skip is the gap
                        // from the end of the last sample to the start of the next: the middle
                        // sample starts at length / 2 - 256 and the end one at length - 512. Both
                        // files have the same length, so the samples are taken at matching
                        // positions.
                        IOUtils.skip(file_1, (file1.length() / 2) - 256 - 512);
                        byte[] dataSecond = new byte[512];
                        IOUtils.read(file_1, dataSecond, 0, 512);
                        file1SecondContent = new String(dataSecond, StandardCharsets.ISO_8859_1);
                        // For a 10000-byte file, the first sample covers bytes 0 to 511. The first
                        // skip of 4232 reaches byte 4744, and the middle sample ends at 5256. The
                        // second skip of 4232 then reaches 9488, so the last sample covers bytes
                        // 9488 to 9999.
                        IOUtils.skip(file_1, file1.length() - 512 - ((file1.length() / 2) + 256));
                        byte[] dataThird = new byte[512];
                        IOUtils.read(file_1, dataThird, 0, 512);
                        file1ThirdContent = new String(dataThird, StandardCharsets.ISO_8859_1);
                        String file2InitialContent = "";
                        String file2SecondContent = "";
                        String file2ThirdContent = "";
                        byte[] dataFirst_second = new byte[512];
                        IOUtils.read(file_2, dataFirst_second, 0, 512);
                        file2InitialContent = new String(dataFirst_second, StandardCharsets.ISO_8859_1);
                        IOUtils.skip(file_2, (file2.length() / 2) - 256 - 512);
                        byte[] data2 = new byte[512];
                        IOUtils.read(file_2, data2, 0, 512);
                        file2SecondContent = new String(data2, StandardCharsets.ISO_8859_1);
                        IOUtils.skip(file_2, file2.length() - 512 - ((file2.length() / 2) + 256));
                        byte[] data22 = new byte[512];
                        IOUtils.read(file_2, data22, 0, 512);
                        file2ThirdContent = new String(data22, StandardCharsets.ISO_8859_1);
                        // All three samples must match, and bytes outside the sampled ranges are
                        // never compared.
                        if (file1InitialContent.equals(file2InitialContent) && file1SecondContent.equals(file2SecondContent) && file1ThirdContent.equals(file2ThirdContent)) {
                            LogHelper.logD(TAG, "Files are equal");
                            return true;
                        } else {
                            LogHelper.logD(TAG, "Files are not equal");
                            file_1.close();
                            file_2.close();
                        }
                    } catch (IOException e) {
                        LogHelper.logE(TAG, "IOException: " + e.getLocalizedMessage());
                    } finally {
                        // The finally block closes both streams on every path out of the try,
                        // including the return true above.
                        file_1.close();
                        file_2.close();
                    }
                }
            } catch (FileNotFoundException e) {
                LogHelper.logE(TAG, "File not found: " + e.getLocalizedMessage());
            }
        }
        // Reached when the samples differ, when a stream fails to open or read, or when the full
        // comparison of small files throws.
        return false;
    }

    /**
     * Buckets the list by File.length() and keeps only lengths shared by two or more files. A
     * missing file reports length 0 and so lands in the 0 bucket, and contentEquals later rejects
     * it. For lengths 10, 20 and 10, the result is {10: [first, third]}.
     */
    private HashMap<Long, ArrayList<File>> findDuplicatesBySize(String type, ArrayList<File> mFileLst) {
        HashMap<Long, ArrayList<File>> mDuplicateMap = new HashMap<>();
        for (File file : mFileLst) {
            long size = file.length();
            ArrayList<File> mDuplicateSubList;
            if (mDuplicateMap.containsKey(size)) {
                mDuplicateSubList = mDuplicateMap.get(size);
                mDuplicateSubList.add(file);
            } else {
                mDuplicateSubList = new ArrayList<>();
                mDuplicateSubList.add(file);
                mDuplicateMap.put(size, mDuplicateSubList);
            }
        }
        ArrayList<Long> lst = new ArrayList<>(mDuplicateMap.keySet());
        for (int k = 0; k < lst.size(); k++) {
            try {
                if (mDuplicateMap.get(lst.get(k)).size() == 1) {
                    mDuplicateMap.remove(lst.get(k));
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "Exception in removing singles" + e.getLocalizedMessage());
            }
        }
        return mDuplicateMap;
    }

    /**
     * Runs the two-pass search off the UI thread and turns its groups into list rows. onPreExecute
     * resets the shared lists on the UI thread before doInBackground fills them.
     */
    private class ScanningDocument extends AsyncTask<String, Void, String> {
        private HashMap<Long, ArrayList<File>> duplicateMap;

        @Override
        protected void onPreExecute() {
            // Resetting here also drops rows left in the static list by an earlier scan.
            duplicateMap = new HashMap<>();
            duplicateFilesData = new ArrayList<>();
            CMduplicateFilesData = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (duplicateMap != null) {
                ArrayList<File> mSimpleList = new ArrayList<>();
                // An unrecognised tag leaves the list empty, so the search returns no groups.
                switch (ScanningTag) {
                    case "apk":
                        mSimpleList = Utility.myRequiredContent.getApk();
                        break;
                    case "zip":
                        mSimpleList = Utility.myRequiredContent.getZip();
                        break;
                    case "audio":
                        mSimpleList = Utility.myRequiredContent.getAudios();
                        break;
                    case "video":
                        mSimpleList = Utility.myRequiredContent.getVideos();
                        break;
                    case "document":
                        mSimpleList = Utility.myRequiredContent.getDocuments();
                        break;
                    case "other":
                        mSimpleList = Utility.myRequiredContent.getFiles();
                        break;
                    case "images":
                        mSimpleList = Utility.myRequiredContent.getImages();
                        break;
                    // For "all", the seven category lists are joined in this order before the
                    // search.
                    case "all":
                        mSimpleList.addAll(Utility.myRequiredContent.getApk());
                        mSimpleList.addAll(Utility.myRequiredContent.getZip());
                        mSimpleList.addAll(Utility.myRequiredContent.getAudios());
                        mSimpleList.addAll(Utility.myRequiredContent.getVideos());
                        mSimpleList.addAll(Utility.myRequiredContent.getImages());
                        mSimpleList.addAll(Utility.myRequiredContent.getDocuments());
                        mSimpleList.addAll(Utility.myRequiredContent.getFiles());
                        break;
                }
                // Blocks this background thread for the whole two-pass search.
                duplicateMap = findExactDuplicates("ScanningTag", mSimpleList);
                LogHelper.logD(TAG, "Size category file: " + mSimpleList.size());
                LogHelper.logD(TAG, "Size : " + duplicateMap.size());
                if (isBackpress) {
                    // Calling onCancelled directly only writes its log line. The isBackpress
                    // checks in the loop below are what stop the row building.
                    onCancelled();
                }
                if (duplicateMap.size() > 0) {
                    // adding a group header before each group of duplicates
                    ArrayList<Long> lst = new ArrayList<>(duplicateMap.keySet());
                    for (int i = 0; i < duplicateMap.size(); i++) {
                        if (!isBackpress) {
                            ArrayList<File> file = duplicateMap.get(lst.get(i));
                            if (file == null) {
                                continue;
                            }
                            // Headers are numbered from 1 in the map's key-iteration order, not by
                            // the map key itself.
                            duplicateFilesData.add(new Lable("Group: " + (i + 1)));
                            CMduplicateFilesData.add(new Lable("Group: " + (i + 1)));
                            int size = file.size();
                            for (int j = 0; j < size; j++) {
                                DuplicateFiles duplicateFiles = new DuplicateFiles();
                                duplicateFiles.setFile(file.get(j));
                                duplicateFiles.setChecked(false);
                                duplicateFiles.setPosition(j);
                                // The group name is built from the entry's index inside its group,
                                // like the position set above.
                                duplicateFiles.setGroupName("Group " + j);
                                duplicateFiles.setGroupType(ScanningTag);
                                // Each entry gets exactly one of first, middle or last. A group of
                                // 3 gives first, middle, last, and a group of 2 gives first, last.
                                if (j == 0) {
                                    duplicateFiles.setFirst(true);
                                    duplicateFiles.setMiddle(false);
                                    duplicateFiles.setLast(false);
                                } else if (size - 1 == j) {
                                    duplicateFiles.setFirst(false);
                                    duplicateFiles.setMiddle(false);
                                    duplicateFiles.setLast(true);
                                } else {
                                    duplicateFiles.setFirst(false);
                                    duplicateFiles.setMiddle(true);
                                    duplicateFiles.setLast(false);
                                }
                                duplicateFilesData.add(duplicateFiles);
                                // The same DuplicateFiles object goes into both lists, so a change
                                // to a row is seen through either list.
                                CMduplicateFilesData.add(duplicateFiles);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // onPostExecute does not read this result string.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Skipped once the user has left. A task cancelled with cancel(true) never reaches
            // this method.
            if (!isBackpress) {
                long time = System.currentTimeMillis() - timer;
                int seconds = (int) (time / 1000);
                // Holds the scan screen for at least about four seconds from onCreate, with
                // elapsed seconds truncated. A 1.5 s scan waits 3000 ms more (4.5 s in total), and
                // a 3.9 s scan waits 1000 ms (4.9 s in total). A scan of 4 s or more opens at
                // once.
                int finalSeconds = 4 - seconds;

                if (finalSeconds > 0) {
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the user may leave during the wait.
                            if (!isBackpress) {
                                openListingScreen();
                            }
                        }
                    }, finalSeconds * 1000);
                } else {
                    openListingScreen();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Only logs. It is reached after cancel(true), in place of onPostExecute, and through
            // the direct call in doInBackground.
            LogHelper.logD(TAG, "Task was destroy");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStopeScanning) {
            isBackpress = true;
            // The comparison loops stop through isBackpress rather than through the cancel.
            // onBackPressed then finishes the activity through the default handling.
            scanningDocumentAsyncTask.cancel(true);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, which for a plain activity already finishes it. The flag then stops the
        // icon cycle and any scan still running.
        isBackpress = true;
    }

    /**
     * Called on the UI thread from onPostExecute or its delayed runnable. get() blocks that thread
     * until ForegroundCheckTask returns.
     */
    void openListingScreen() {
        boolean isForeground = false;
        try {
            // If the check is interrupted or fails, isForeground stays false and the open is
            // deferred to onResume.
            isForeground = new ForegroundCheckTask().execute(DocumentScanner.this).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (isForeground) {
            intendNextScreen();
        } else {
            // Deferred: onResume opens the list when the user returns.
            isForegroundRelease = true;
        }
    }

    private void intendNextScreen() {
        // The intent carries no extras. The scan's rows remain in the static CMduplicateFilesData,
        // because the onDestroy that follows finish clears only the instance list.
        Intent intent = new Intent(this, DuplicateList.class);
        startActivity(intent);
        long currentTime = System.currentTimeMillis();
        double scanningTime = currentTime - timer;
        LogHelper.logD(TAG, "Run Timer " + (scanningTime / 1000));
        finish();
    }

    /**
     * Asks ActivityManager, off the UI thread, whether this app's process is in the foreground.
     * openListingScreen waits for the answer.
     */
    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {

            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list counts as not in the foreground, so the open is deferred.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Matches only a process whose name equals the package name exactly and whose
                // importance is IMPORTANCE_FOREGROUND. A process with a suffixed name does not
                // count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Loops the bar by alternating two animations. Each end listener flips isTopToButtom and calls
     * setAnimation again to start the other, and the loop has no stop condition of its own.
     */
    void setAnimation() {
        if (isTopToButtom) {
            // Made visible only on the downward pass. The upward pass leaves visibility as it is.
            bar.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.animatin);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LogHelper.logD(TAG, "Animation Start");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogHelper.logD(TAG, "Animation End");
                    isTopToButtom = false;
                    setAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    LogHelper.logD(TAG, "Animation Repeat");
                }
            });
            bar.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.animatinbuttomtotop);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LogHelper.logD(TAG, "Animation Start");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogHelper.logD(TAG, "Animation End");
                    isTopToButtom = true;
                    setAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    LogHelper.logD(TAG, "Animation Repeat");
                }
            });
            bar.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onPostExecute from opening the list after the screen is gone.
        // Setting isBackpress also ends the icon cycle and the scan loops.
        scanningDocumentAsyncTask.cancel(true);
        isBackpress = true;
        // Only the instance list is cleared here, and the static CMduplicateFilesData keeps its
        // rows.
        if (duplicateFilesData != null) {
            duplicateFilesData.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes an open deferred by openListingScreen. The flag is cleared first, so a later
        // resume does not start the list twice.
        if (isForegroundRelease) {
            isForegroundRelease = false;
            intendNextScreen();
        }
    }
}
