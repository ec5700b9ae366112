/*
 * Shared base for screens that host one fragment in a container under a toolbar with a SearchView,
 * an error panel with a retry button, and a drawer locked closed. onCreate inflates the layout,
 * binds the views, and runs initSearch and then the subclass's setupContent. It then stores the
 * result of createInitialFragment, which onResumeFragments commits when the container is empty.
 * Submitted queries are kept in AppPreferences under "course_searched_query" and pushed into a
 * CourseListFragment through resetFragmentSearch. Back presses go through handleBackNavigation
 * unless NotificationAdapter's shared type is "comment".
 */
package app.ui.base;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.NotificationAdapter;
import app.auth.login.AddressFragment;
import app.auth.login.ChangePasswordFragment;
import app.auth.login.MobileVerificationFragment;
import app.config.LocaleUtils;
import app.course.curriculum.CourseCurriculumFragment;
import app.course.curriculum.CourseDoubtFragment;
import app.course.curriculum.CourseListFragment;
import app.course.curriculum.CourseReviewsFragment;
import app.course.curriculum.CourseTestListFragment;
import app.course.curriculum.InstructorProfileFragment;
import app.course.curriculum.QuizSolutionsFragment;
import app.course.curriculum.SingleCourseFragment;
import app.registration.CommonFragment;
import app.registration.CoursesInterestedFragment;
import app.registration.NewPostFragment;
import app.registration.RegistrationFragment;
import app.registration.SpecializationFragment;
import app.registration.SubStreamFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.Courses.Fragment.CourseInvoice;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecent;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecentBookself;
import com.zalvaNo.main.app.Login.Activity.SplashScreen;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.Utils.OfflineData.OnClearFromRecentService;
import com.google.android.material.navigation.NavigationView;

/**
 * Base activity that encapsulates common search setup for list fragments:
 * - Shared xml layout (quiz_question_control.xml)
 * - Common views and header/title/back behavior
 * - SearchView configuration and query handling
 *
 * Subclasses should provide their initial fragment via {@link #createInitialFragment()}
 * and perform any activity-specific customizations in {@link #setupContent()}.
 */
public abstract class BaseSearchActivity extends androidx.appcompat.app.AppCompatActivity {


  public Toolbar mainToolbar;
  public TextView toolbarTitle;
  public RelativeLayout backLayout;
  public LinearLayout errorLayout;
  public Button tryAgainButton;
  public RelativeLayout fragmentContainer;
  public ImageView quizNavigatorImage;
  public NavigationView navigationView;
  public DrawerLayout drawerLayout;
  public SearchView searchView;

  public RecyclerView controllerList;
  public SwipeRefreshLayout swipeRefreshLayout;
  public TextView notificationText;
  public ImageView attemptedImage;
  public ImageView notAttemptedImage;
  /**
   * Set once from createInitialFragment in onCreate and added only while the container holds no
   * fragment.
   */
  public Fragment defaultFragment;
  /**
   * Refreshed from the container in handleBackNavigation, onResumeFragments and applySearchQuery,
   * and null when nothing is shown.
   */
  public Fragment currentFragment;
  /**
   * The argument handed to the visible fragment's retry method in applySearchQuery. This class
   * never assigns it, so a null or empty value makes retry do nothing.
   */
  public String searchText;
  /**
   * Static, so it is shared by every instance of every subclass and holds the manager of whichever
   * activity last called replaceFragment.
   */
  public static FragmentManager fragmentManager;
  /**
   * Set by handleBackNavigation and onResumeFragments; the search close listener and
   * applySearchQuery read it and rely on one of those having run first.
   */
  public FragmentManager currentFragmentManager;
    /**
     * Compared case-insensitively with "notification" in handleBackNavigation; the default empty
     * value skips that branch.
     */
    public String origin = "";


    /**
     * The chosen locale must be applied here, before the activity creates its resources, so that
     * layouts and strings load in that language.
     */
    @Override
  public void attachBaseContext(Context newBase) {
    // A stored language value of 2 selects Hindi ("hi"); every other value gives English.
    String language = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
    // The locale wrap is applied only above API 25 (N_MR1); on older versions the base context
    // passes through unchanged.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
      newBase = LocaleUtils.wrapWithLocale(newBase, language);

    }
    super.attachBaseContext(newBase);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.quiz_question_control);

    AppUtils.doNothing(this);

    // Common views from shared layout
    fragmentContainer = findViewById(R.id.fragment_container);
    errorLayout = findViewById(R.id.errorLL);
    mainToolbar = findViewById(R.id.main_toolbar);
    toolbarTitle = findViewById(R.id.toolbarTitleTV);
    backLayout = findViewById(R.id.rl_back);
    tryAgainButton = findViewById(R.id.tryAgainBtn);
    quizNavigatorImage = findViewById(R.id.quizNavigatorIV);
    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view2);
    controllerList = findViewById(R.id.controllerRV);
    attemptedImage = findViewById(R.id.attemptedIV);
    notAttemptedImage = findViewById(R.id.notattemptedIV);
    notificationText = findViewById(R.id.tv_notification);


    // Locked closed, so the drawer can't be swiped open on these screens.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    setSupportActionBar(mainToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false); // toolbarTitleTV carries the screen's title
    AppUtils2.applyStatusBarStyle(this);
    // The intent is static on SplashScreen, so the service starts here only while that field is
    // null; once any screen sets it, later screens skip the start.
    if (SplashScreen.clearServiceIntent == null){
      SplashScreen.clearServiceIntent = new Intent(CareerPoint.getAppContext(), OnClearFromRecentService.class);
      if (SplashScreen.clearServiceIntent!=null){
        startService(SplashScreen.clearServiceIntent);
      }

    }
    // Both run before the back listener and defaultFragment are set, so setupContent can't rely on
    // defaultFragment yet.
    initSearch();
    setupContent();
    // Back navigation
    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // In "comment" mode the up button goes through onBackPressed, which pops only while a
        // CommonFragment is shown; otherwise the usual back rules apply.
        if (NotificationAdapter.sharedType.equalsIgnoreCase("comment")){
          onBackPressed();
        }
        else{
          handleBackNavigation();

        }
      }
    });

    // Stored now and committed in onResumeFragments, and only if the container is still empty
    // then.
    defaultFragment = createInitialFragment();
    tryAgainButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry re-sends searchText to the fragment now in the container.
        applySearchQuery();
      }
    });
    quizNavigatorImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  /** Configure SearchView interactions and collapse/expand behavior. */
  public void initSearch() {
    searchView = findViewById(R.id.searchSV);
    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {

        // Closing the search shows the title again, clears the stored query, and reloads the list
        // with pagination off.
        Fragment fragment = currentFragmentManager.findFragmentById(R.id.fragment_container);
        toolbarTitle.setVisibility(View.VISIBLE);
        AppPreferences.getInstance().putString("course_searched_query", "");
        resetFragmentSearch(fragment,false); //pagination false
        // Returning false lets SearchView carry on with its default close behaviour.
        return false;
      }
    });
    searchView.setOnSearchClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        searchView.setFocusable(true);
        toolbarTitle.setVisibility(View.GONE);
      }
    });
    // A transparent search plate lets the toolbar colour show behind the query field.
    View searchPlate = searchView.findViewById(com.zalvaNo.main.app.R.id.search_plate);
    searchPlate.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent));
    searchView.setQueryHint("Search here");
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String querys) {
        // The query reaches the list only through this preference; resetFragmentSearch receives
        // just the fragment and the pagination flag.
        AppPreferences.getInstance().putString("course_searched_query", querys);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        resetFragmentSearch(fragment,true); //pagination true
        AppUtils2.hideKeyboard(BaseSearchActivity.this);
        // Returning false lets SearchView also run its default submit handling for the searchable
        // info set below.
        return false;
      }
      @Override
      public boolean onQueryTextChange(String newText) {
        // Typing alone changes nothing; the list reloads only on submit, close or back.
        return false;
      }
    });

    // Search manager configuration
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
  }

  /** Reset fragment-provided data source for search/pagination needs. */
  public void resetFragmentSearch(Fragment fragment, boolean isSearch) {
    // Only a CourseListFragment reacts, and any other type or null is ignored. Its cursor and
    // scroll counters are zeroed so that loadData(true) restarts from the first page.
    // paginationEnabled is true after a submit and false after a close or back.
    if (fragment instanceof CourseListFragment){
      ((CourseListFragment) fragment).paginationEnabled = isSearch;
      ((CourseListFragment) fragment).lastCourseId = ""; //force its new search
      ((CourseListFragment) fragment).firstVisibleItem  = 0;
      ((CourseListFragment) fragment).previousTotalItemCount = 0;
      ((CourseListFragment) fragment).visibleItemCount = 0;
      ((CourseListFragment) fragment).loadData(true);
    }
  }

    public abstract boolean shouldHandleBack();

    /**
     * Called once from onCreate; returning null leaves the container empty, because
     * onResumeFragments skips a null default.
     */
    public abstract Fragment createInitialFragment();
    /** Handle back navigation based on current fragment (can be overridden). */
    public void handleBackNavigation() {
      currentFragmentManager = getSupportFragmentManager();
      currentFragment = currentFragmentManager.findFragmentById(R.id.fragment_container);
      // An open search takes priority: back first collapses it, clears the stored query and
      // reloads the list without pagination, and the screen stays open.
      if (!searchView.isIconified()) {
        toolbarTitle.setVisibility(View.VISIBLE);
        searchView.setIconified(true);
        searchView.onActionViewCollapsed();
        AppPreferences.getInstance().putString("course_searched_query", "");
        resetFragmentSearch(currentFragment,false); //pagination false
      } else if (!TextUtils.isEmpty(origin) && origin.equalsIgnoreCase("notification") && currentFragment instanceof SingleCourseFragment) {
        AppUtils2.openHome(this);
      } else if (currentFragment instanceof SubStreamFragment ||
              currentFragment instanceof SpecializationFragment ||
              currentFragment instanceof CoursesInterestedFragment) {
        // These steps pop one back-stack entry, returning to the previous step inside this
        // activity.
        getSupportFragmentManager().popBackStack();
      } else if (currentFragment instanceof RegistrationFragment ||
              currentFragment instanceof NewPostFragment ||
              currentFragment instanceof CommonFragment ||
              currentFragment instanceof MobileVerificationFragment ||
              currentFragment instanceof ChangePasswordFragment ||
              currentFragment instanceof AddressFragment ||
              currentFragment instanceof CourseListFragment ||
              currentFragment instanceof SingleCourseFragment) {
        // Every fragment not handled above, listed or not, closes the activity.
        finish();
      } else {
        finish();
      }
    }
  /**
   * Runs on every resume; a fragment already shown stays in place, and an empty container gets
   * the default one.
   */
  @Override
  public void onResumeFragments() {
    super.onResumeFragments();
    currentFragmentManager = getSupportFragmentManager();
    currentFragment = currentFragmentManager.findFragmentById(R.id.fragment_container);

    // The back-stack entry is named with the class's simple name, the same naming replaceFragment
    // uses to pop back to a screen.
    if (currentFragment == null && defaultFragment != null) {
      currentFragmentManager.beginTransaction()
              .replace(R.id.fragment_container, defaultFragment)
              .addToBackStack(defaultFragment.getClass().getSimpleName())
              .commit();
    }
  }

  /**
   * In "comment" mode a press marks sharedUnused. It runs the framework back and clears the mode
   * only while a CommonFragment is shown; with any other fragment nothing further happens.
   */
  @Override
  public void onBackPressed() {
    if (NotificationAdapter.sharedType.equalsIgnoreCase("comment")){
      NotificationAdapter.sharedUnused = "1";

      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (fragment instanceof CommonFragment){
        super.onBackPressed();
        // Clearing the mode after the pop sends later presses to handleBackNavigation.
        NotificationAdapter.sharedType = "";
      }
    }
    else{
      handleBackNavigation();
    }

  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // True is returned for every item, so each selection is consumed here and is not passed on to
    // fragments.
    if (item.getItemId() == android.R.id.home) {
      handleBackNavigation();
    }
    return true;
  }
  @Override
  public void onResume() {
    super.onResume();
  }







  /** Allow subclasses to tweak status bar color based on usage. */
  public void setStatusBarColorFor(String usageType) {
    Window window = getWindow();
    // Drawing system bar backgrounds and clearing translucency are what let setStatusBarColor take
    // effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // "red" in any case picks colorPrimaryDark and any other value picks colorPrimaryDark4; a null
    // usageType throws.
    if (usageType.equalsIgnoreCase("red")) {
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    } else {
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
    }
  }

  /**
   * Called after the shared views and the SearchView are set up. Use for per-activity configuration.
   */
  public abstract void setupContent();

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }



  /**
   * The two arguments are independent: type chooses the image and message, and showError chooses
   * which panel is visible.
   */
  public void showErrorState(int showError, int type) {

    // Type 1 shows the no-internet image and text, type 2 the API-error ones, and any other type
    // keeps whatever the error views last showed.
    if (type == 1) {
      ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
      ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
    } else if (type == 2) {
      ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
      ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
    }
    // showError 1 swaps the container for the error panel, and any other value does the reverse;
    // for example showErrorState(1, 1) shows the offline message in place of the content.
    fragmentContainer.setVisibility(showError == 1 ? View.GONE : View.VISIBLE);
    errorLayout.setVisibility(showError == 1 ? View.VISIBLE : View.GONE);
  }

  public void replaceFragment(Fragment fragment) {
    // Running pending transactions first makes the back stack current before popping by name.
    getSupportFragmentManager().executePendingTransactions();
    String backStateName = fragment.getClass().getSimpleName();
    fragmentManager = getSupportFragmentManager();
    // Flag 0 pops every entry above the newest one with this name but keeps that entry. With a
    // stack of A, B, C, replaceFragment(new B) pops C and then adds another B, giving A, B, B. An
    // unknown name pops nothing.
    fragmentManager.popBackStackImmediate(backStateName, 0);
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The simple class name is both the fragment tag and the back-stack name.
    fragmentTransaction.replace(R.id.fragment_container, fragment, backStateName);
    fragmentTransaction.setTransition(4099); // fade transition
    fragmentTransaction.addToBackStack(backStateName);
    fragmentTransaction.commit();
  }

  public void applySearchQuery() {
    // Retry behavior for the current fragment, using the stored value.
    if (!TextUtils.isEmpty(searchText)) {

      // Reads currentFragmentManager, which onResumeFragments refreshes on each resume.
      currentFragment = currentFragmentManager.findFragmentById(R.id.fragment_container);

      // The first matching type in this chain receives the retry; a fragment of any unlisted type
      // is left alone.
      if (currentFragment instanceof CommonFragment) {
        ((CommonFragment) currentFragment).dispatchApiRetry(searchText);

      } else if (currentFragment instanceof NewPostFragment) {
        ((NewPostFragment) currentFragment).routeByUrl(searchText);

      } else if (currentFragment instanceof CoursesInterestedFragment) {
        ((CoursesInterestedFragment) currentFragment).retryForUrl(searchText);

      } else if (currentFragment instanceof RegistrationFragment) {
        ((RegistrationFragment) currentFragment).retryApiCall(searchText);

      } else if (currentFragment instanceof SubStreamFragment) {
        ((SubStreamFragment) currentFragment).retryRequest(searchText);

      } else if (currentFragment instanceof CourseListFragment) {
        ((CourseListFragment) currentFragment).retryRequest(searchText);

      } else if (currentFragment instanceof  CourseInvoice) {
        (( CourseInvoice) currentFragment).retryApiCall(searchText);

      } else if (currentFragment instanceof CourseInvoiceRecent) {
        (( CourseInvoiceRecent) currentFragment).retryApiCall(searchText);

      } else if (currentFragment instanceof CourseInvoiceRecentBookself) {
        ((CourseInvoiceRecentBookself) currentFragment).retryApiCall(searchText);

      } else if (currentFragment instanceof  CourseReviewsFragment) {
        ((CourseReviewsFragment) currentFragment).retryRequest(searchText);

      } else if (currentFragment instanceof  CourseCurriculumFragment) {
        ((CourseCurriculumFragment) currentFragment).handleUrlResponse(searchText);

      } else if (currentFragment instanceof InstructorProfileFragment) {
        ((InstructorProfileFragment) currentFragment).retryRequest(searchText);

      } else if (currentFragment instanceof CourseTestListFragment) {
        ((CourseTestListFragment) currentFragment).retryRequest(searchText);

      } else if (currentFragment instanceof CourseDoubtFragment) {
        ((CourseDoubtFragment) currentFragment).retryRequest(searchText);

      } else if (currentFragment instanceof QuizSolutionsFragment) {
        ((QuizSolutionsFragment) currentFragment).retryOnResultUrl(searchText);

      }

      else if (currentFragment instanceof SingleCourseFragment) {
        ((SingleCourseFragment) currentFragment).retryApiCall(searchText);

      }
    }
  }

  // Sets the toolbar title
  public void setToolbarTitle(String title) {
    toolbarTitle.setText(title);
  }
}
