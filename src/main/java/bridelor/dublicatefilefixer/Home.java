/*
 * Builds the app's home screen, which scans storage for files of known extensions and shows one
 * row of counts per category. Creating the activity or pulling to refresh starts a background
 * task: it puts a fresh category object into the shared static Utility.myRequiredContent, walks
 * internal storage and any external volumes it finds, and then rebuilds the row list from those
 * counts on the UI thread. The activity and its inner adapter share one list object, so clearing
 * it and notifying the adapter empties the screen at once. Tapping a row checks storage
 * permissions, may ask for a scan mode, and opens DocumentScanner with that row's category tag.
 */
package bridelor.dublicatefilefixer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import bridelor.dublicatefilefixer.helpers.AppConstants;
import bridelor.dublicatefilefixer.helpers.LogHelper;
import bridelor.dublicatefilefixer.managers.AdsController;
import bridelor.dublicatefilefixer.managers.RateDialogManager;
import bridelor.dublicatefilefixer.managers.SharedPreferencesManager;
import bridelor.dublicatefilefixer.model.DuplicateByType;
import bridelor.dublicatefilefixer.model.GSHome;
import bridelor.dublicatefilefixer.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the pull-to-refresh listener, and onRefresh starts a new scan.
 */
public class Home extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeAdapter homeAdapter;
    private RecyclerView recyclerView;
    /**
     * The adapter gets this same list object and keeps it, so every clear or add here changes what
     * it shows. Replacing this field with a new list would leave the adapter showing the old one.
     */
    private List<GSHome> gsHomeList = new ArrayList<>();
    private final String TAG = Home.class.getSimpleName();
    private RelativeLayout rel_screen_loder;
    private AdView adView;
    private AlertDialog backAlertDialog;
    /**
     * The scan-mode choice while the dialog is open: 0 is fast scanning and 1 is deep scanning.
     * The dialog's OK button writes it to preferences.
     */
    private int ScanningModeSelected = 0;

    /**
     * Order of steps: intro check, open counter, list and adapter set up, scan started, banner ad,
     * then the back-press dialog built in advance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // finish() does not return from onCreate, so the rest of this method still runs after the
        // intro activity is started.
        if (!SharedPreferencesManager.getInstance().getISViewIntro()) {
            startActivity(new Intent(Home.this, IntroActivity.class));
            finish();
        }
        // The counter goes up before it is read, so the rate dialog appears on exactly the tenth
        // counted open and on no other.
        SharedPreferencesManager.getInstance().setCountNumberOfTimeOpen();
        if (SharedPreferencesManager.getInstance().getCountNumberOfTimeOpen() == 10) {
            RateDialogManager.getInstance().ShowDialog(Home.this);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rel_screen_loder = findViewById(R.id.rel_screen_loder);
        recyclerView = findViewById(R.id.recycler_view);
        // Row heights are not fixed, so the RecyclerView measures its items instead of assuming a
        // set size.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new HomeAdapter(this,gsHomeList);
        recyclerView.setAdapter(homeAdapter);
        // The list is cleared after the adapter is attached. This is the same object the adapter
        // holds, so the adapter also sees it empty.
        gsHomeList.clear();

        // onCreate already runs on the UI thread, so runOnUiThread runs this Runnable at once.
        // AsyncTask.execute must be called from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new fetchDataOperation().execute();
            }
        });
        // The adaptive banner is kept in adView so that onPause, onResume and onDestroy can pass
        // the activity's lifecycle on to it. It may be null, and those methods check for that.
        AdsController adsController = AdsController.getInstance(Home.this);
        adView = adsController.AdaptivebannerAds(findViewById(R.id.txtMessageAds), findViewById(R.id.adView));
        // The exit dialog is built once here, and each back press only shows it.
        initBackDialogWithNativeAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Only the overflow action opens the custom menu dialog. For every item, including this one,
     * the result comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.actionmenu) {

            // The dialog's layout has six clickable rows. Each listener closes the dialog before
            // doing its own work, so the dialog never stays on screen behind a launched activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
            View view = getLayoutInflater().inflate(R.layout.alert_item, null);
            builder.setView(view);
            LinearLayout LLscan = view.findViewById(R.id.LLscan);
            LinearLayout LLshare = view.findViewById(R.id.LLshare);
            LinearLayout LLrate = view.findViewById(R.id.LLrate);
            LinearLayout LLmore = view.findViewById(R.id.LLmore);
            LinearLayout LLpp = view.findViewById(R.id.LLpp);
            LinearLayout LLfeedback = view.findViewById(R.id.LLfeedback);
            final AlertDialog alertDialog = builder.create();

            // Passing false only lets the user change the stored scan mode; no scanner screen is
            // opened afterwards.
            LLscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showScanningModeDialog(false,"");
                }
            });

            // createChooser makes the system show an app picker for the plain-text share, even if
            // the user has set a default app.
            LLshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, i'm using Duplicate File Fixer application try it yourself download now. \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });
            LLrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The rated flag is stored before the store page is launched, so it is set
                    // even if the user leaves without rating.
                    SharedPreferencesManager.getInstance().setIsRateApp(true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                }
            });

            LLmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
                    startActivity(intent);
                }
            });
            LLpp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://privacy.example/app_privacy/duplicate_file_fixer.html"));
                    startActivity(intent);
                }
            });
            // ACTION_SENDTO with a bare mailto: URI limits the targets to email apps. When no app
            // matches, startActivity throws ActivityNotFoundException, which is turned into a
            // toast.
            LLfeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                        intent.setData(Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConstants.FEEDBACKEMAIL});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Duplicate File Fixer app Feedback");
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Home.this, "No mail app found on your device!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog.show();


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks a tree depth-first and sends each regular file to detectFileTypeAndAddInCategory. A
     * plain file given as the root is classified on its own. A null root returns at once.
     */
    private void getAllRequiredContent(File baseFolder) {

        if (baseFolder == null) {
            return;
        }

        if (baseFolder.isDirectory()) {
            // listFiles returns null when a directory cannot be read, so such directories are
            // skipped without error.
            File[] childFiles = baseFolder.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File childFile : childFiles) {

                    if (childFile != null) {
                        if (childFile.isDirectory()) {
                            // Each level of subfolders adds one stack frame, so the depth of
                            // recursion follows the depth of the folder tree.
                            getAllRequiredContent(childFile);
                        } else {
                            detectFileTypeAndAddInCategory(childFile);
                        }
                    }
                }
            }
        } else if (baseFolder.isFile()) {
            detectFileTypeAndAddInCategory(baseFolder);
        }
    }


    /**
     * Sorts a file into a category by the end of its name. endsWith is case-sensitive, so "a.JPG"
     * matches no branch, and files with no listed extension are ignored. The first branch that
     * matches wins: "x.docx" does not end with ".doc", so it reaches the ".docx" branch. ".vcf"
     * files go into their own category.
     */
    private void detectFileTypeAndAddInCategory(File file) {
        String FileName = file.getName();
        if (FileName.endsWith(".apk")) {
            Utility.myRequiredContent.setApk(file);
        } else if (FileName.endsWith(".zip")) {
            Utility.myRequiredContent.setZip(file);
        } else if (FileName.endsWith(".vcf")) {
            Utility.myRequiredContent.setVcf(file);
        } else if (FileName.endsWith(".mp3")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".aac")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".amr")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".m4a")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".ogg")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".wav")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".flac")) {
            Utility.myRequiredContent.setAudios(file);
        } else if (FileName.endsWith(".3gp")) {
            Utility.myRequiredContent.setVideos(file);
        } else if (FileName.endsWith(".mp4")) {
            Utility.myRequiredContent.setVideos(file);
        } else if (FileName.endsWith(".mkv")) {
            Utility.myRequiredContent.setVideos(file);
        } else if (FileName.endsWith(".webm")) {
            Utility.myRequiredContent.setVideos(file);
        } else if (FileName.endsWith(".jpg")) {
            Utility.myRequiredContent.setImages(file);
        } else if (FileName.endsWith(".jpeg")) {
            Utility.myRequiredContent.setImages(file);
        } else if (FileName.endsWith(".png")) {
            Utility.myRequiredContent.setImages(file);
        } else if (FileName.endsWith(".bmp")) {
            Utility.myRequiredContent.setImages(file);
        } else if (FileName.endsWith(".gif")) {
            Utility.myRequiredContent.setImages(file);
        } else if (FileName.endsWith(".doc")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".docx")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".html")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".pdf")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".txt")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".xml")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".xlsx")) {
            Utility.myRequiredContent.setDocuments(file);
        } else if (FileName.endsWith(".js")) {
            Utility.myRequiredContent.setFiles(file);
        } else if (FileName.endsWith(".css")) {
            Utility.myRequiredContent.setFiles(file);
        } else if (FileName.endsWith(".dat")) {
            Utility.myRequiredContent.setFiles(file);
        } else if (FileName.endsWith(".cache")) {
            Utility.myRequiredContent.setFiles(file);
        } else if (FileName.endsWith(".nomedia")) {
            Utility.myRequiredContent.setFiles(file);
        } else if (FileName.endsWith(".emptyshow")) {
            Utility.myRequiredContent.setFiles(file);
        }
    }

    /**
     * Finds root paths of external storage volumes as strings. It uses app-specific directories
     * first, falls back to parsing the output of mount, and then filters the candidates with a
     * different rule depending on the API level. It can return an empty array but never null.
     */
    public String[] getExternalStorageDirectories() {

        List<String> results = new ArrayList<>();

        // getExternalFilesDirs gives one app-specific directory per storage volume, and an entry
        // is null for a volume that is not available.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            File[] externalDirs = getExternalFilesDirs(null);
            if (externalDirs != null && externalDirs.length > 0) {
                for (File file : externalDirs) {
                    if (file == null)
                        continue;
                    // Cutting at "/Android" leaves the volume root, for example
                    // "/storage/1A2B-3C4D/Android/data/pkg/files" becomes "/storage/1A2B-3C4D".
                    String[] parts = file.getPath().split("/Android");
                    if (parts != null && parts.length > 0) {
                        String path = parts[0];
                        boolean addPath;
                        // From Lollipop, only volumes reported as removable are kept. Before that,
                        // any volume whose state is mounted is kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            addPath = Environment.isExternalStorageRemovable(file);
                        } else {
                            addPath = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file));
                        }

                        if (addPath) {
                            results.add(path);
                        }
                    }

                }
            }
        }

        // The shell fallback runs only when the API route found nothing, including on every device
        // older than KitKat.
        if (results.isEmpty()) {
            String output = "";
            InputStream is = null;
            try {
                // The shell pipes mount through grep for vold block devices. Error output is
                // merged into the same stream, so an error message can end up in output as well.
                final Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                process.waitFor();
                is = process.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                // Reads the output in 1 KB chunks and appends each as text until the stream
                // reports -1 at its end.
                while ((read = is.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                is.close();
            } catch (final Exception e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        LogHelper.logE(TAG, "Inner catch (closing input stream) exception: " + e.getLocalizedMessage());
                    }
                }
                LogHelper.logE(TAG, "Outer catch exception: " + e.getLocalizedMessage());
            }
            if (!output.trim().isEmpty()) {
                String devicePoints[] = output.split("\n");
                if (devicePoints.length > 0) {
                    for (String voldPoint : devicePoints) {
                        // Takes the third space-separated field of each line as a candidate path,
                        // so a line "a b c d" adds "c".
                        results.add(voldPoint.split(" ")[2]);
                    }
                }
            }
        }


        // The filter depends on the API level. From Marshmallow a path is kept only if,
        // lowercased, it ends in two groups of four hex digits joined by a dash, so
        // "/storage/1A2B-3C4D" passes and "/storage/emulated/0" is removed. Before Marshmallow a
        // path is kept only if it contains "ext" or "sdcard".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < results.size(); i++) {
                if (!results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    Log.d(TAG, results.get(i) + " might not be extSDcard");
                    // The index goes back by one after each removal, so the element that shifts
                    // into slot i is checked next and not skipped.
                    results.remove(i--);
                }
            }
        } else {
            for (int i = 0; i < results.size(); i++) {
                if (!results.get(i).toLowerCase().contains("ext") && !results.get(i).toLowerCase().contains("sdcard")) {
                    Log.d(TAG, results.get(i) + " might not be extSDcard");
                    results.remove(i--);
                }
            }
        }

        String[] storageDirectories = new String[results.size()];
        for (int i = 0; i < results.size(); ++i)
            storageDirectories[i] = results.get(i);

        return storageDirectories;
    }

    /**
     * Packs one dashboard row. The count is kept as a string, and onBindViewHolder parses it back
     * to an int to decide whether to show it.
     */
    private GSHome addListData(String title, int image, String totalfile,String scaningtag) {
        GSHome gsHome = new GSHome();
        gsHome.setTitle(title);
        gsHome.setImage(image);
        gsHome.setTotalfile(totalfile);
        gsHome.setScanningtag(scaningtag);
        return gsHome;
    }

    /**
     * The loader stays up for 500 ms before the rows are built. The counts come from the content
     * object of the latest scan.
     */
    void setAdapterData() {
        // The loader is shown right away and hidden only when the delayed Runnable builds the
        // rows. setAdapterData therefore has to be called on the UI thread.
        rel_screen_loder.setVisibility(View.VISIBLE);

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rel_screen_loder.setVisibility(View.GONE);
                // Each finished scan replaces the rows, so two scans that overlap show them once.
                gsHomeList.clear();
                // The "all" total adds the seven displayed categories and leaves out vcf. For
                // example, 3 apk, 2 zip and 5 image files with no others give a total of 10.
                int totalFile = Utility.myRequiredContent.getApk().size() + Utility.myRequiredContent.getZip().size()
                        + Utility.myRequiredContent.getAudios().size()
                        + Utility.myRequiredContent.getVideos().size() + Utility.myRequiredContent.getImages().size()
                        + Utility.myRequiredContent.getDocuments().size() + Utility.myRequiredContent.getFiles().size();
                // The last argument is the scanning tag that a row tap passes to DocumentScanner
                // as "ScanningTag", so each row's order and tag must stay paired.
                gsHomeList.add(addListData("Scan all files", R.drawable.ic_scan_all, totalFile + "","all"));
                gsHomeList.add(addListData("Scan apk's", R.drawable.ic_apk, Utility.myRequiredContent.getApk().size() + "","apk"));
                gsHomeList.add(addListData("Scan zip's", R.drawable.ic_zip, Utility.myRequiredContent.getZip().size() + "","zip"));
                gsHomeList.add(addListData("Scan audios", R.drawable.ic_music, Utility.myRequiredContent.getAudios().size() + "","audio"));
                gsHomeList.add(addListData("Scan videos", R.drawable.ic_video,  Utility.myRequiredContent.getVideos().size() + "","video"));
                gsHomeList.add(addListData("Scan images", R.drawable.ic_image, Utility.myRequiredContent.getImages().size() + "","images"));
                gsHomeList.add(addListData("Scan documents", R.drawable.ic_document, Utility.myRequiredContent.getDocuments().size() + "","document"));
                gsHomeList.add(addListData("Scan others", R.drawable.ic_file, Utility.myRequiredContent.getFiles().size() + "","other"));
                homeAdapter.notifyDataSetChanged();

            }
        }, 500);

    }

    @Override
    public void onRefresh() {
        // Clearing and notifying here empties the dashboard before the new scan starts.
        gsHomeList.clear();
        homeAdapter.notifyDataSetChanged();
        new fetchDataOperation().execute();
    }

    /**
     * Binds the shared row list to dashboard cards. Each card's click handler checks the storage
     * permissions, then the scan-mode preference, before opening the scanner for that row's tag.
     */
    public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        /**
         * These request codes come back in Home.onRequestPermissionsResult, which tells the two
         * requests apart by them.
         */
        protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
        protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
        private List<GSHome> gsHomeList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txttotalfiles, txttitle;
            LinearLayout LLmain;
            ImageView imgbank;

            public MyViewHolder(View view) {
                super(view);
                txttotalfiles = view.findViewById(R.id.txttotalfiles);
                txttitle = view.findViewById(R.id.txttitle);
                LLmain = view.findViewById(R.id.cardview);
                imgbank = view.findViewById(R.id.imgbank);
                // A marquee only scrolls while its view is selected, so selection is set here
                // along with single line and marquee ellipsizing.
                txttotalfiles.setSelected(true);
                txttotalfiles.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                txttotalfiles.setSingleLine(true);
                LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The write permission is checked and requested before the read
                        // permission. A tap that triggers a request opens nothing, and the user
                        // has to tap again once access is granted.
                        if (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Home.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);

                        } else {
                            if (ContextCompat.checkSelfPermission(Home.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Home.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);

                            }else{
                                // After the scan-mode dialog's OK has been pressed once, this
                                // preference is true and rows open the scanner directly. Before
                                // that, the dialog is shown first and opens the scanner itself.
                                if(SharedPreferencesManager.getInstance().isFirstTimeAskScanMode()){
                                    Intent intent = new Intent(context,DocumentScanner.class);
                                    intent.putExtra("ScanningTag",gsHomeList.get(getPosition()).getScanningtag());
                                    context.startActivity(intent);
                                }else{
                                    showScanningModeDialog(true,gsHomeList.get(getPosition()).getScanningtag());
                                }
                            }

                        }
                    }
                });
            }
        }

        /**
         * This constructor leaves the row list unset. onCreate uses only the two-argument form.
         */
        public HomeAdapter(Context context) {
            this.context = context;
        }

        public HomeAdapter(Context context,List<GSHome> itemdata) {
            this.gsHomeList = itemdata;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_dashboard, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            GSHome gsHome = gsHomeList.get(position);
            holder.txttitle.setText(gsHome.getTitle());
            // A count of 0 makes the label INVISIBLE rather than GONE, so the card keeps the same
            // layout. The text is still set, so a recycled holder always shows its current count.
            if (Integer.parseInt(gsHome.getTotalfile()) == 0) {
                holder.txttotalfiles.setVisibility(View.INVISIBLE);
            } else {
                holder.txttotalfiles.setVisibility(View.VISIBLE);
            }
            holder.txttotalfiles.setText(gsHome.getTotalfile() + " files");
            holder.imgbank.setImageResource(gsHome.getImage());
        }

        @Override
        public int getItemCount() {
            return gsHomeList.size();
        }
    }

    /**
     * Both storage request codes are handled the same way. On a grant the list is emptied and a
     * new scan starts, and on a denial or an empty result, which happens when the request is
     * cancelled, a toast is shown. Any other code is passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case HomeAdapter.REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gsHomeList.clear();
                    homeAdapter.notifyDataSetChanged();
                    new fetchDataOperation().execute();
                } else {
                    Toast.makeText(Home.this, "Permission is required to next steps.", Toast.LENGTH_SHORT).show();
                }
                return;

            case HomeAdapter.REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gsHomeList.clear();
                    homeAdapter.notifyDataSetChanged();
                    new fetchDataOperation().execute();
                } else {
                    Toast.makeText(Home.this, "Permission is required to next steps.", Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }


    /**
     * Runs on the AsyncTask's worker thread and fills Utility.myRequiredContent. Internal storage
     * is walked first, then each external root that exists, one top-level child at a time. Nothing
     * here touches views.
     */
    void getData() {
        LogHelper.logD(TAG, "Collection started");
        // On the platform, getExternalStorageDirectory returns the primary shared storage root,
        // which is what the log calls internal storage.
        File InternalStorage = Environment.getExternalStorageDirectory();
        LogHelper.logD(TAG,"Internal storage directory: "+InternalStorage);

        getAllRequiredContent(InternalStorage);

            String[] allExternalDirectories = getExternalStorageDirectories();
            if (allExternalDirectories != null && allExternalDirectories.length > 0) {
                LogHelper.logD(TAG,"Total Paths are: "+allExternalDirectories.length);
                for (String directoryPath : allExternalDirectories) {
                    File directory = new File(directoryPath);
                    if (directory.exists()) {
                        // The children are walked one by one rather than passing the root itself.
                        // If the listing is null or empty and the path is a plain file, that file
                        // is classified on its own.
                        File[] collectAllContent = directory.listFiles();

                        if (collectAllContent != null && collectAllContent.length > 0) {
                            for (File aDirectoy : collectAllContent) {
                                if (aDirectoy != null) {
                                    getAllRequiredContent(aDirectoy);
                                }
                            }
                        } else {
                            if (directory.isFile()) {
                                getAllRequiredContent(directory);
                            }
                        }
                    }

            }
        }

        // These counts are only logged, and vcf appears here even though no dashboard row shows
        // it.
        LogHelper.logD(TAG, "Total APK: " + Utility.myRequiredContent.getApk().size());
        LogHelper.logD(TAG, "Total ZIP: " + Utility.myRequiredContent.getZip().size());
        LogHelper.logD(TAG, "Total VCF: " + Utility.myRequiredContent.getVcf().size());
        LogHelper.logD(TAG, "Total Audio: " + Utility.myRequiredContent.getAudios().size());
        LogHelper.logD(TAG, "Total Video: " + Utility.myRequiredContent.getVideos().size());
        LogHelper.logD(TAG, "Total Image: " + Utility.myRequiredContent.getImages().size());
        LogHelper.logD(TAG, "Total Document : " + Utility.myRequiredContent.getDocuments().size());
        LogHelper.logD(TAG, "Total Other: " + Utility.myRequiredContent.getFiles().size());
        LogHelper.logD(TAG, "Collection finished");
    }

    /**
     * Runs one scan. onPreExecute and onPostExecute run on the UI thread and doInBackground on a
     * worker thread, so the shared list and views are touched only in the first and last.
     */
    private class fetchDataOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            rel_screen_loder.setVisibility(View.VISIBLE);
            // The swipe spinner is turned off at the start because the full-screen loader shows
            // the scan's progress in its place.
            swipeRefreshLayout.setRefreshing(false);
            // The list is emptied here, so no rows show while the scan runs.
            gsHomeList.clear();
            homeAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            // This runs off the UI thread and fills the shared static content object that
            // setAdapterData reads later. A fresh DuplicateByType is installed when the scan
            // starts, so the counts start from zero; scans run one at a time, so a refresh made
            // while another scan runs does not add to that scan's totals.
            Utility.myRequiredContent = new DuplicateByType();
            getData();
            return "Executed";
        }

        /**
         * onPostExecute already runs on the UI thread, so the posted Runnable runs at once. It
         * stops the swipe spinner and then builds the rows from the finished counts.
         */
        @Override
        protected void onPostExecute(String result) {
            Home.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    setAdapterData();

                }
            });
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * The back key never leaves directly. It shows the exit dialog, and only that dialog's exit
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Relies on initBackDialogWithNativeAds having run in onCreate to create backAlertDialog.
     */
    public void exit() {
        backAlertDialog.show();
    }

    /**
     * Lets the user pick fast or deep scanning, and when isOpenScaningScreen is true, opens the
     * scanner for scaningTag after OK. The preselected item reflects the stored mode: 0 if fast
     * mode is stored and 1 otherwise.
     */
    void showScanningModeDialog(Boolean isOpenScaningScreen,String scaningTag) {
        ScanningModeSelected = 0;
        if(!SharedPreferencesManager.getInstance().isFastScanningMode()){
            ScanningModeSelected = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);

        // Clicking an item only updates ScanningModeSelected, and nothing is saved until OK is
        // pressed. Cancel closes the dialog and leaves the stored preferences as they were.
        builder.setSingleChoiceItems(new CharSequence[]
                {"Fast file scanning", "Deeply file scanning"}, ScanningModeSelected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ScanningModeSelected = which;
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Marks the question as answered, which makes later row taps skip this dialog and
                // open the scanner directly.
                SharedPreferencesManager.getInstance().setIsForstTimeAskScanMode(true);
                if (ScanningModeSelected == 0) {
                    SharedPreferencesManager.getInstance().setIsFastScanningMode(true);
                } else {
                    SharedPreferencesManager.getInstance().setIsFastScanningMode(false);
                }
                dialog.dismiss();
                if(isOpenScaningScreen){
                    Intent intent = new Intent(Home.this,DocumentScanner.class);
                    intent.putExtra("ScanningTag",scaningTag);
                    startActivity(intent);
                }

            }
        });
        builder.setTitle("Which one choose file scan mode?");
        builder.show();


    }

    /**
     * Builds the exit dialog once, with an exit button that finishes the activity and an offer
     * button that opens this app's store page. Both close the dialog before acting, and the dialog
     * is kept in backAlertDialog for exit() to show.
     */
    public void initBackDialogWithNativeAds() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_close_app,
                null);
        FrameLayout framAdsContainer = layout.findViewById(R.id.framAdsContainer);
        Button exitbtn = layout.findViewById(R.id.btnExit);
        Button specialOfferBtn = layout.findViewById(R.id.btnSpicalClick);
        specialOfferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlertDialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);

            }
        });

        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlertDialog.dismiss();
                finish();
            }
        });

        dialog.setView(layout);
        backAlertDialog = dialog.create();

        backAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    /**
     * The banner is paused before the activity pauses, resumed after it resumes in onResume, and
     * destroyed before it is destroyed. Each step is skipped when no AdView was returned.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


}
