/*
 * Hosts the main screen: a bottom navigation bar that swaps five fragments into one container, a
 * search bar, a voice-search button and a side drawer that opens the favorites screen. Typed or
 * spoken text goes to whichever object was last passed to setFragmentCommunicator. Voice search
 * runs as a permission check, an optional request with code 99, then a recognizer activity with
 * code 100. The recognizer's first result is written into the search bar, which in turn feeds the
 * receiver. Tab changes go through loadFragment, which replaces the container and repaints all
 * five tab icons as pressed or unpressed.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.AllWebCamsFragment;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.CategoriesFragment;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.ContinentsFragment;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.CountryFragment;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.MapFragment;

import java.util.ArrayList;
import java.util.Locale;

public class MOTHSLEEP_BottomNavigationActivity extends AppCompatActivity {
    BottomNavigationView navView;
    EditText search;
    ImageView mic,drawer_menu;
    AlertDialog alertDialog;
    ImageView back;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    /**
     * Request code that ties the startActivityForResult call in promptSpeechInput to its branch in
     * onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Receiver of search text. It stays null until setFragmentCommunicator is called, and the
     * search watcher calls it without a check, so it must be set before the user types.
     */
    FragmentCommunicator fragmentCommunicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_drawer_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        navView = findViewById(R.id.nav_view);

        new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_maps, R.id.navigation_category, R.id.navigation_country, R.id.navigation_continent)
                .build();
        // Binds the bar to the nav host's controller. The listener set a few lines below replaces
        // this one as the bar's selection listener, so tab taps are then handled by loadFragment.
        NavigationUI.setupWithNavController(navView, Navigation.findNavController(this, R.id.nav_host_fragment));

        alertDialog = new AlertDialog.Builder(this).create();

        // Clearing the tint lets each drawable show its own colours, which is how the pressed and
        // unpressed icons are told apart.
        navView.setItemIconTintList(null);

        // Each branch builds a fresh fragment and passes the pressed icon for the chosen tab and
        // unpressed icons for the other four. For example, tapping the map tab gives map_press
        // plus four unpress drawables.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.navigation_all) {
                    loadFragment(new AllWebCamsFragment(), R.drawable.all_press, R.drawable.map_unpress, R.drawable.places_unpress, R.drawable.country_unpress, R.drawable.regions_unpress);
                } else if (item.getItemId() == R.id.navigation_maps) {
                    loadFragment(new MapFragment(), R.drawable.all_unpress, R.drawable.map_press, R.drawable.places_unpress, R.drawable.country_unpress, R.drawable.regions_unpress);
                } else if (item.getItemId() == R.id.navigation_category) {
                    loadFragment(new CategoriesFragment(), R.drawable.all_unpress, R.drawable.map_unpress, R.drawable.places_press, R.drawable.country_unpress, R.drawable.regions_unpress);
                    item.setIcon(R.drawable.places_press);
                } else if (item.getItemId() == R.id.navigation_country) {
                    loadFragment(new CountryFragment(), R.drawable.all_unpress, R.drawable.map_unpress, R.drawable.places_unpress, R.drawable.country_press, R.drawable.regions_unpress);
                    item.setIcon(R.drawable.country_press);
                } else if (item.getItemId() == R.id.navigation_continent) {
                    loadFragment(new ContinentsFragment(), R.drawable.all_unpress, R.drawable.map_unpress, R.drawable.places_unpress, R.drawable.country_unpress, R.drawable.regions_upress);
                    item.setIcon(R.drawable.regions_upress);
                }
                // Returning true for every item lets the bar mark the tapped item as selected,
                // even one whose ID matches no branch.
                return true;
            }
        });

        search = findViewById(R.id.search_bar);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        search.setMaxLines(1);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Both onTextChanged and afterTextChanged forward the full text, so each edit reaches the
        // receiver twice with the same string. This includes the empty string when the field is
        // cleared.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchedItem = charSequence.toString();
                fragmentCommunicator.passDataToFragment(searchedItem);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String searchedItem = editable.toString();
                fragmentCommunicator.passDataToFragment(searchedItem);
            }
        });


        mic = findViewById(R.id.mic);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23, RECORD_AUDIO is granted at install, so recognition starts straight
                // away. From API 23 on, the permission is checked at runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MOTHSLEEP_BottomNavigationActivity.this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        promptSpeechInput();
                    } else {
                        // Both branches make the same request, and the answer arrives in
                        // onRequestPermissionsResult under code 99.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MOTHSLEEP_BottomNavigationActivity.this,
                                Manifest.permission.RECORD_AUDIO)) {
                            ActivityCompat.requestPermissions(MOTHSLEEP_BottomNavigationActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 99);
                        } else {
                            ActivityCompat.requestPermissions(MOTHSLEEP_BottomNavigationActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 99);
                        }
                    }
                } else {
                    promptSpeechInput();
                }
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // Only the favorites entry starts another screen, and every item, handled or not, closes
        // the drawer.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_favorites) {
                    startActivity(new Intent(MOTHSLEEP_BottomNavigationActivity.this, MOTHSLEEP_FavoritesActivity.class));
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        drawer_menu = findViewById(R.id.menu);
        drawer_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the speech request code is handled. A cancelled result or a null intent leaves the
        // search text unchanged.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null) {
                        // Setting the text fires the search TextWatcher, so the spoken phrase
                        // reaches the receiver the same way typed text does.
                        search.setText(result.get(0));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 99:
                // An empty grantResults array, which Android returns when the request is
                // interrupted, counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    promptSpeechInput();
                } else {
                    Toast.makeText(this, "Permission Required!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Takes one drawable per tab, in this order: all, maps, category, country, continent.
     */
    public void loadFragment(Fragment fragment, int all_icon, int map_icon, int category_icon, int country_icon, int continent_icon) {
        Menu menu = navView.getMenu();
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, but then the change is not part of that saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.nav_host_fragment, fragment)
                .commitAllowingStateLoss();
        // All five icons are reset on each call, so the previously pressed tab reverts without any
        // record of which tab it was.
        menu.findItem(R.id.navigation_all).setIcon(all_icon);
        menu.findItem(R.id.navigation_maps).setIcon(map_icon);
        menu.findItem(R.id.navigation_category).setIcon(category_icon);
        menu.findItem(R.id.navigation_country).setIcon(country_icon);
        menu.findItem(R.id.navigation_continent).setIcon(continent_icon);
    }

    /**
     * Starts the platform speech recognizer in free-form mode with the device locale. When no app
     * can handle the intent, the exception is only logged and the user sees nothing.
     */
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the search bar text. The activity holds a single receiver, so a later
     * setFragmentCommunicator call replaces the earlier one.
     */
    public interface FragmentCommunicator {
        void passDataToFragment(String text);
    }

    public void setFragmentCommunicator(final FragmentCommunicator fragmentCommunicator) {
        this.fragmentCommunicator = fragmentCommunicator;
    }
}
