/*
 * Shows a vertical, searchable list of webcam categories and opens the camera list for the one the
 * user picks. onViewCreated combines three index-aligned arrays of icons, display names and
 * category codes into CategoriesCamModel objects, adds each to two lists and hands both lists to a
 * CategoryRecyclerViewAdapter. The host activity must be a MOTHSLEEP_BottomNavigationActivity,
 * because onCreate casts to it and registers this fragment with it. Search text given to
 * passDataToFragment goes to the adapter's filter, and a selection reported back by the adapter
 * starts AllCameras with the chosen category code.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.MOTHSLEEP_BottomNavigationActivity;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.categorieswebcams.CategoriesCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.categorieswebcams.CategoryRecyclerViewAdapter;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment implements CategoryRecyclerViewAdapter.WebCamsAdapterListener, MOTHSLEEP_BottomNavigationActivity.FragmentCommunicator {
    //initialize required objects and variables
    private Context context;
    private RecyclerView categories;
    /**
     * categoryCodes, names and icons are parallel arrays matched by index, so entry i of each
     * describes one category; reordering one array without the others pairs a label with the wrong
     * icon and the wrong code sent on selection.
     */
    private String[] categoryCodes;
    private String[] names;
    private int[] icons;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Typed list the adapter receives; after the fill loop its last slot holds a different object
     * from the last slot of recyclerViewItems.
     */
    private ArrayList<CategoriesCamModel> categoriesCamModelArrayList;
    private CategoryRecyclerViewAdapter recyclerViewAdapter;
    private ArrayList<Object> recyclerViewItems;    //items handed to the adapter

    private static final int ITEMS_PER_AD = 6;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because the layout manager and onWebCamSelected need a Context, and onAttach runs
        // before onCreateView, so it is set by the time either uses it.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // After the superclass call, the fragment registers itself as the activity's search
        // receiver; the cast throws ClassCastException if the fragment is hosted by any other
        // activity.
        super.onCreate(savedInstanceState);
        ((MOTHSLEEP_BottomNavigationActivity) getActivity()).setFragmentCommunicator(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mothsleep_activity_categories_cams, container, false);

        categories = view.findViewById(R.id.categories);    //RecyclerView to display the content loaded

        categoriesCamModelArrayList = new ArrayList<>();    //ArrayList to store the icon, name and code of each category
        recyclerViewItems = new ArrayList<>();  //ArrayList of all the content loaded

        layoutManager = new LinearLayoutManager(context);    //linear layout manager to display all the contents in a vertical list
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three arrays hold 26 entries, so every index from 0 to 25 has an icon, a name and a
        // code.
        icons = new int[]{R.drawable.ic_airport, R.drawable.ic_shopping_mall, R.drawable.ic_bay, R.drawable.ic_beach
                , R.drawable.ic_buildings, R.drawable.ic_camping, R.drawable.ic_city, R.drawable.ic_coast
                , R.drawable.ic_forest, R.drawable.ic_golf_course, R.drawable.ic_harbor, R.drawable.ic_holliday_resort
                , R.drawable.ic_island, R.drawable.ic_river, R.drawable.ic_market, R.drawable.ic_mountains
                , R.drawable.ic_others, R.drawable.ic_outdoor, R.drawable.ic_park, R.drawable.ic_pool
                , R.drawable.ic_indoor, R.drawable.ic_sky, R.drawable.ic_sports, R.drawable.ic_alley
                , R.drawable.ic_street_traffic, R.drawable.ic_water};

        names = new String[]{"Airport", "Area", "Bay", "Beach", "Building", "Camping", "City", "Coast", "Forest", "Golf Course"
                , "Harbor", "Resort", "Island", "Lake/River", "Marketplace", "Mountain/Canyon", "Other", "Outdoor", "Park", "Pool"
                , "Public Indoor", "Sky", "Sports Area", "Square/Alley", "Street/Traffic", "Water"};

        categoryCodes = new String[]{"airport", "area", "bay", "beach", "building", "camping", "city", "coast", "forest", "golf"
                , "harbor", "resort", "island", "lake", "marketplace", "mountain", "other", "landscape", "park", "pool"
                , "indoor", "meteo", "sportarea", "square", "traffic", "water"};

        //combining the category icons, names and codes of the arrays and inserting them into the ArrayList
        for (int i = 0; i < categoryCodes.length; i++) {
            // If icons or names were shorter than categoryCodes, the lookup throws here before
            // either add, so that index is skipped in both lists and the two lists stay the same
            // length.
            try {
                CategoriesCamModel categoriesCamModel = new CategoriesCamModel();
                categoriesCamModel.setCategory_icon(icons[i]);
                categoriesCamModel.setCategory_name(names[i]);
                categoriesCamModel.setCategory_code(categoryCodes[i]);
                categoriesCamModelArrayList.add(categoriesCamModel);
                recyclerViewItems.add(categoriesCamModel);
            } catch (ArrayIndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        }

        // Builds a fresh Water model with the same values as the loop's final entry (index 25).
        CategoriesCamModel categoriesCamModel = new CategoriesCamModel();
        categoriesCamModel.setCategory_icon(R.drawable.ic_water);
        categoriesCamModel.setCategory_name("Water");
        categoriesCamModel.setCategory_code("water");

        // Swaps it into the last slot of the typed list only; this needs a non-empty list, since
        // on an empty one size() - 1 is -1 and set throws.
        categoriesCamModelArrayList.set(categoriesCamModelArrayList.size() - 1, categoriesCamModel);

        //following lines need to be set in order to display the contents in right format
        categories.setHasFixedSize(true);
        categories.setLayoutManager(layoutManager);

        //initializing and assigning recycler view adapter
        recyclerViewAdapter = new CategoryRecyclerViewAdapter(getActivity(), categoriesCamModelArrayList, this, recyclerViewItems);
        categories.setAdapter(recyclerViewAdapter);
    }

    //calling all the webcams involved with the selected category
    @Override
    public void onWebCamSelected(CategoriesCamModel categoriesCamModel) {
        // For example, tapping "Sky" (index 21) sends the code "meteo" under the key "category".
        Intent allWebCamsActivity = new Intent(context, AllCameras.class);
        allWebCamsActivity.putExtra("category", categoriesCamModel.getCategory_code());
        context.startActivity(allWebCamsActivity);
    }

    //passing the user entered search string to the adapter to populate only required results
    @Override
    public void passDataToFragment(String searchString) {
        // Relies on onViewCreated having already built the adapter, as the field is null before
        // that; Android's Filter.filter does the filtering in the background and publishes the
        // result afterwards.
        recyclerViewAdapter.getFilter().filter(searchString);
    }
}
