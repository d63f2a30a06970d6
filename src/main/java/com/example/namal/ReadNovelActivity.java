/*
 * Shows a PDF bundled in the app's assets in a PDFView and lets the reader page through it, jump
 * to a typed page number, switch between sideways and vertical scrolling, and toggle night
 * rendering. Each of those settings changes takes effect by rebuilding the whole viewer through
 * displayFromAsset. Every page change saves the zero-based index under "page_number" in the
 * "NovelApp" preferences, and each rebuild starts from that saved page. loadComplete records the
 * page count in totalPageNumber, which bounds the search and the ad counter. The previous and next
 * buttons count page turns in a counter they share and show an interstitial ad once it reaches
 * seven, while banner ads are re-requested on each page change.
 */
package com.example.namal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Acts as its own PDF load and page listener and as the click handler shared by the floating
 * buttons; onClick tells them apart by comparing the clicked view.
 */
public class ReadNovelActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, View.OnClickListener {
    int searchPageNo=0;
   /**
    * Passed to swipeHorizontal on every load: true pages sideways, false scrolls vertically.
    * Changing it has no visible effect until displayFromAsset rebuilds the viewer.
    */
   private boolean isHorizontalScrollingEnabled = true;
    private AdRequest adRequest;
    //google adds
    private InterstitialAd mInterstitialAd;
    private TextView pageNumberTextView;
    private int currentNightMode;
    private TextView errorText;
    // log tag
    private static final String TAG = ReadNovelActivity.class.getSimpleName();

    //is search button clicked
    private boolean isClicked = true;
    // pdf path
    private String novelName = "Mai Anmol.pdf";
    // PDFView component

    private PDFView pdfView;
    private FloatingActionButton fabHome;
    private FloatingActionButton fabVerticalPag;
    private FloatingActionButton fabHorizontalPag;
    // dark mode switch
    private ImageView fabDarkMode;
    private FloatingActionButton fabTheme;
    /**
     * Stays false unless the launching intent carries a "nightMode" extra; it drives both the PDF
     * night rendering and the label colour, white when dark and black otherwise.
     */
    private boolean isDarkMode;
    private String pdfFileName;
    /**
     * Zero-based page index read back from the "page_number" preference and used as the default
     * page whenever the document is loaded.
     */
    private int pageNum = 0; // current page number
    private int pageNumber; // current page number
    private Preference pref;
    private SharedPreferences sp;
    private SearchView search;
    private EditText searchEditText;
    private MaterialCardView confirmBtn, cancelBtn;
    private ImageView clearBtn;
    private ImageView fabSearch;
    private boolean isFabClicked=false;
    private ImageView showActionBtns; // hide/show btns button
    private ImageView swipePdfPrvBtn,swipePdfNextBtn;
    public ReadNovelActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pref = new Preference(getApplicationContext());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_novel);
        adRequest = new AdRequest.Builder().build();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.novel_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadBannerAd();
        loadInterstitialAd();

        fabHome = findViewById(R.id.fabHome);
        fabVerticalPag = findViewById(R.id.fabVerticalPag);
        fabHorizontalPag = findViewById(R.id.fabHorizontalPag);
        fabDarkMode = findViewById(R.id.fabDarkMode);
        search=findViewById(R.id.gotoPage);
        fabSearch=findViewById(R.id.fabSearch);
        swipePdfNextBtn=findViewById(R.id.pdf_next);
        swipePdfPrvBtn=findViewById(R.id.pdf_previous);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        // The same file and key are written by every page-change listener and read in
        // displayFromAsset, so reopening this screen resumes at the last page viewed.
        sp = getSharedPreferences("NovelApp", Context.MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isDarkMode = extras.getBoolean("nightMode", false);
            fabDarkMode.setImageResource(R.drawable.day);
        }
        pdfView = findViewById(R.id.pdfview);
        // Must come after the lookups above, because displayFromAsset reads sp, pageNumberTextView
        // and pdfView.
        displayFromAsset(novelName);
        fitToWidth();
        fabHome.setOnClickListener(this);
        fabVerticalPag.setOnClickListener(this);
        fabHorizontalPag.setOnClickListener(this);
        fabDarkMode.setOnClickListener(this);
        fabSearch.setOnClickListener(this);
        swipePdfNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click callbacks already run on the main thread, so the runnable runs at once;
                // routing through nextPage counts the turn toward the interstitial.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextPage();
                    }
                });
            }
        });
        swipePdfPrvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prevPage();
                    }
                });
            }
        });
    }
    /**
     * Runs on each tap of the search button and sets both listeners again, replacing the ones from
     * the previous tap.
     */
    private void search(final SearchView search) {

        search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    search.clearFocus();
                }
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // This local shadows the field of the same name and holds the one-based page the
                // reader typed.
                int pageNumber;
                try {
                    pageNumber=Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    // non-numeric input falls through to "Page not found!"
                    pageNumber=0;
                }
                if(isDarkMode){
                    pageNumberTextView.setTextColor(Color.WHITE);
                }
                else {
                    pageNumberTextView.setTextColor(Color.BLACK);
                }
                // Only 1 through totalPageNumber are accepted. With 300 pages, "12" loads with
                // defaultPage 11, while "0", "301" or "abc" (parsed as 0) show the toast. Before
                // loadComplete has run, totalPageNumber is 0, so every entry is rejected.
                if(pageNumber>0  && pageNumber<=totalPageNumber){
                // Rebuilds the viewer instead of jumping to the page, carrying over the current
                // night mode and swipe direction so only the page differs.
                pdfView.fromAsset(novelName).defaultPage(pageNumber - 1).enableSwipe(true).nightMode(isDarkMode).enableAntialiasing(true).swipeHorizontal(isHorizontalScrollingEnabled)
                        .onPageChange(ReadNovelActivity.this).enableAnnotationRendering(true).onLoad(ReadNovelActivity.this).autoSpacing(true).pageFitPolicy(FitPolicy.WIDTH).fitEachPage(false)
                        .pageFling(true).onPageChange(new OnPageChangeListener() {
                    public void onPageChanged(int pageNumber, int pageCount) {
                        updatePageNumber(pageNumber+1,pageCount);
                        // save current page number to shared preference
                        SharedPreferences.Editor editor = sp.edit();
                        // Stores the zero-based index the viewer reports, while the label shows
                        // that index plus one.
                        editor.putInt("page_number", pageNumber);
                        editor.apply();
                        editor.commit();
                        loadBannerAd();
                    }
                }).load();
                // The box is hidden and emptied only after an accepted page, so a rejected entry
                // stays visible for correction.
                search.setVisibility(View.INVISIBLE);
                search.setQuery("",false);
                search.clearFocus();
                }
                else {
                    Toast.makeText(ReadNovelActivity.this, "Page not found!", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the submit to the SearchView's own default handling after
                // this code runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });


    }
    private void fitToWidth(){
        // post waits until the view has been laid out. Read directly in onCreate, the width would
        // still be 0.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                float pdfWidth = pdfView.getWidth();
                float viewWidth = pdfView.getWidth();
                // Both widths come from the same view, so for any nonzero width the scale works
                // out to 1.
                float scale = viewWidth / pdfWidth;
                pdfView.zoomTo(scale);
            }
        });
    }

    private void prevPage() {
        // This counter is shared with nextPage. The check runs before the current turn is counted,
        // so the ad shows on the click after the count reaches 7, and that same click may then
        // count itself as 1.
        if(sevenCountForIntAd==7){
            sevenCountForIntAd=0;
            showInterstitialAd();
        }
        int currentPage = pdfView.getCurrentPage();
        // Only turns made from index 2 up to totalPageNumber - 1 count toward the ad, so clicks on
        // the first pages never raise it.
        if(currentPage>1 && currentPage< totalPageNumber){
            sevenCountForIntAd ++;
        }
        // Index 0 is the first page, so there is nothing earlier to go to; the true argument
        // animates the jump.
        if (currentPage > 0) {
            pdfView.jumpTo(currentPage - 1, true);
        }
    }
    int sevenCountForIntAd =0;
    private void nextPage() {
        if(sevenCountForIntAd==7){
            sevenCountForIntAd=0;
            showInterstitialAd();
        }
        int currentPage = pdfView.getCurrentPage();
        if(currentPage>1 && currentPage< totalPageNumber){
            sevenCountForIntAd ++;
        }
        // pageCount - 1 is the last valid index, so a click on the final page moves nothing.
        if (currentPage < pdfView.getPageCount() - 1) {
            pdfView.jumpTo(currentPage + 1, true);
        }
    }

    private void updatePageNumber(int currentPage, int totalPages) {
        // The format resource receives the one-based page and the page total as its two arguments.
        String pageNumberText = getString(R.string.page_number_format, currentPage, totalPages);
        pageNumberTextView.setText(pageNumberText);
    }


    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    //google ad implementation
    private void loadBannerAd(){
        // Runs on every page change, so each turn requests a fresh banner into the same AdView
        // using a newly built request.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    @Override
    public void loadComplete(int nbPages) {
       // This is the only place totalPageNumber is set; the search range and the ad counter depend
       // on it once the document has loaded.
       totalPageNumber=nbPages;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Registered through onPageChange(this). It logs and saves the page, while the label is
        // updated by the anonymous listener passed later in the same builder chain.
        Log.d(TAG, "onPageChanged: " + page);
        // save current page number to shared preference
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("page_number", page);
        editor.apply();
        editor.commit();
        loadBannerAd();
    }
    private void displayFromAsset(String pdfFileName) {
        // The name is only recorded here. The load below uses the novelName field, which every
        // caller passes anyway.
        this.pdfFileName = pdfFileName;
        // Each rebuild restarts at the last saved page. Because each page change saves first,
        // switching swipe direction or night mode keeps the reader's place.
        pageNum = sp.getInt("page_number", 0);
        if(isDarkMode){
            pageNumberTextView.setTextColor(Color.WHITE);
        }
        else {
            pageNumberTextView.setTextColor(Color.BLACK);
        }
        pdfView.fromAsset(novelName).defaultPage(pageNum).enableSwipe(true).nightMode(isDarkMode).enableAntialiasing(true).swipeHorizontal(isHorizontalScrollingEnabled)
                .onPageChange(this).enableAnnotationRendering(true).onLoad(this).autoSpacing(true).pageFitPolicy(FitPolicy.WIDTH).fitEachPage(false).pageFling(true).onPageChange(new OnPageChangeListener() {
                    public void onPageChanged(int page, int pageCount) {
                        updatePageNumber(page + 1,pageCount);
                        // save current page number to shared preference
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("page_number", page);
                        editor.apply();
                        editor.commit();
                        loadBannerAd();
                    }
                }).load();
    }

    @Override
    public void onClick(View view) {
        // The flag test makes a tap on the direction already in use do nothing, rather than
        // reloading the PDF.
        if(view == fabHorizontalPag && isHorizontalScrollingEnabled == false){
            isHorizontalScrollingEnabled = true;
            displayFromAsset(novelName);

        }
        if(view == fabVerticalPag && isHorizontalScrollingEnabled == true) {
            isHorizontalScrollingEnabled = false;
            displayFromAsset(novelName);
        }
        // Flips the mode and swaps the icon to the image for the other mode, then reloads so the
        // PDF and the label colour use the new flag.
        if(view==fabDarkMode){
            if(isDarkMode){
                isDarkMode=false;
                fabDarkMode.setImageResource(R.drawable.night);

            }else {
                isDarkMode=true;
                fabDarkMode.setImageResource(R.drawable.day);
            }
            displayFromAsset(novelName);
        }
        if(view == fabHome){
            onBackPressed();
        }
        // Shows the search box expanded and focused so typing can start at once, then sets its
        // listeners.
        if(view == fabSearch){
            search.setVisibility(View.VISIBLE);
                search.requestFocus();
                search.setSubmitButtonEnabled(true);
                search.setFocusable(true);
                search.setIconified(false);
                search.requestFocusFromTouch();
                search(search);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private void showInterstitialAd(){
        // Stays null until the load in loadInterstitialAd succeeds, and becomes null again after
        // the ad is dismissed or fails to show. While it is null, calls only log.
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    mInterstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    mInterstitialAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // use interstitial ad id for ad block test/real
        InterstitialAd.load(this, getString(R.string.interstitial_ad_test_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.d(TAG, "onAdLoaded: " + interstitialAd.getAdUnitId());
                mInterstitialAd = interstitialAd;
            }
        });

    }
    /**
     * Zero until loadComplete runs; it is declared here but read earlier by the search and the
     * page-turn methods.
     */
    int totalPageNumber=0;



}//end
