/*
 * Shows a vertical, searchable list of countries with flags and opens the webcam list for the
 * country the user picks. onViewCreated combines three index-aligned local arrays of flag
 * drawables, display names and country codes into CountriesCamModel objects. It adds each object
 * to a typed list and to a plain Object list and passes both lists, plus this fragment as
 * listener, to a CountriesRecyclerViewAdapter. onCreate registers the fragment with its
 * MOTHSLEEP_BottomNavigationActivity host so that search text given to passDataToFragment reaches
 * the adapter's filter. A selection starts AllCameras with the country code under the key
 * "country".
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
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.countrieswebcams.CountriesCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.countrieswebcams.CountriesRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryFragment extends Fragment implements CountriesRecyclerViewAdapter.WebCamsAdapterListener, MOTHSLEEP_BottomNavigationActivity.FragmentCommunicator {
    //Initializing objects and variables that needs to be assigned
    private Context context;
    private RecyclerView countries;
    private RecyclerView.LayoutManager layoutManager; //using this to display the data in RecyclerView as a List
    /**
     * Typed list the adapter receives; it holds the same objects, in the same order, as
     * recyclerViewItems.
     */
    private ArrayList<CountriesCamModel> countriesCamModelArrayList;
    private CountriesRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Filled in step with countriesCamModelArrayList, so both lists always have the same length.
     */
    private List<Object> recyclerViewItems; //items handed to the adapter

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because the layout manager and onWebCamSelected both need a Context; onAttach runs
        // before onCreateView, so it is set in time.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // After the superclass call, the fragment registers itself with the host activity; the
        // cast throws ClassCastException if any other activity hosts it.
        super.onCreate(savedInstanceState);
        ((MOTHSLEEP_BottomNavigationActivity) getActivity()).setFragmentCommunicator(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mothsleep_activity_countries_cams, container, false);

        countries = view.findViewById(R.id.countries);

        countriesCamModelArrayList = new ArrayList<>();
        recyclerViewItems = new ArrayList<>();

        layoutManager = new LinearLayoutManager(context);    //linear layout manager to display all the contents in a vertical list
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The flag, name and code arrays below each hold 50 entries matched by index; for example,
        // index 8 pairs the united_kingdom flag, "United Kingdom" and "GB", so inserting into one
        // array without the others shifts every later pairing.
        super.onViewCreated(view, savedInstanceState);
        //array containing all the country flags
        int[] flags = {R.drawable.usa, R.drawable.germany, R.drawable.italy, R.drawable.austria, R.drawable.france
                , R.drawable.switzerland, R.drawable.finland, R.drawable.czech, R.drawable.united_kingdom, R.drawable.norway
                , R.drawable.canada, R.drawable.sweden, R.drawable.spain, R.drawable.poland, R.drawable.russia
                , R.drawable.japan, R.drawable.croatia, R.drawable.slovenia, R.drawable.australia, R.drawable.iceland
                , R.drawable.ukraine, R.drawable.new_zealand, R.drawable.netherlands, R.drawable.greece, R.drawable.slovakia
                , R.drawable.hungary, R.drawable.portugal, R.drawable.bulgaria, R.drawable.denmark, R.drawable.romania
                , R.drawable.belgium, R.drawable.latvia, R.drawable.mexico, R.drawable.brazil, R.drawable.chile
                , R.drawable.thailand, R.drawable.luxembourg, R.drawable.turkey, R.drawable.south_africa, R.drawable.singapore
                , R.drawable.serbia, R.drawable.andorra, R.drawable.ireland, R.drawable.faroes, R.drawable.lithuania
                , R.drawable.bosnia_herzegovina, R.drawable.estonia, R.drawable.hong_kong, R.drawable.argentina, R.drawable.vietnam};

        //array containing all the country names
        String[] countryNames = new String[]{"USA", "Germany", "Italy", "Austria", "France"
                , "Switzerland", "Finland", "Czechia", "United Kingdom", "Norway", "Canada"
                , "Sweden", "Spain", "Poland", "Russia", "Japan", "Croatia", "Slovenia"
                , "Australia", "Iceland", "Ukraine", "New Zealand", "Netherlands"
                , "Greece", "Slovakia", "Hungary", "Portugal", "Bulgaria", "Denmark"
                , "Romania", "Belgium", "Latvia", "Mexico", "Brazil", "Chile", "Thailand"
                , "Luxembourg", "Turkey", "South Africa", "Singapore", "Serbia", "Andorra"
                , "Ireland", "Faroe Islands", "Republic of Lithuania", "Bosnia and Herzegovina"
                , "Estonia", "Honk Kong", "Argentina", "Vietnam"};

        String[] countryCodes = new String[]{"US", "DE", "IT", "AT", "FR", "CH", "FI", "CZ", "GB", "NO", "CA", "SE", "ES", "PL", "RU"
                , "JP", "HR", "SI", "AU", "IS", "UA", "NZ", "NL", "GR", "SK", "HU", "PT", "BG", "DK", "RO", "BE", "LV", "MX", "BR", "CL"
                , "TH", "LU", "TR", "ZA", "SG", "RS", "AD", "IE", "FO", "LT", "BA", "EE", "HK", "AR", "VN"};

        //combining the country flags, names and codes of the arrays and inserting them into the ArrayList
        for (int i = 0; i < countryNames.length; i++) {
            // If flags or countryCodes were shorter than countryNames, the lookup throws before
            // either add, so that country is skipped in both lists and they stay aligned.
            try {
                CountriesCamModel countriesCamModel = new CountriesCamModel();
                countriesCamModel.setCountry_flag(flags[i]);
                countriesCamModel.setCountry_name(countryNames[i]);
                countriesCamModel.setCountry_code(countryCodes[i]);
                countriesCamModelArrayList.add(countriesCamModel);
                recyclerViewItems.add(countriesCamModel);
            } catch (ArrayIndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        }

        //following line needs to be set in order to display the contents in right format
        countries.setLayoutManager(layoutManager);

        //initializing and assigning recycler view adapter
        recyclerViewAdapter = new CountriesRecyclerViewAdapter(getActivity(), countriesCamModelArrayList, this, recyclerViewItems);
        countries.setAdapter(recyclerViewAdapter);
    }

    //calling all the webcams involved with the selected country
    @Override
    public void onWebCamSelected(CountriesCamModel countriesCamModel) {
        // The extra key is "country", while the category screen uses "category", so the key tells
        // AllCameras which kind of code it was given.
        Intent allWebCamsActivity = new Intent(context, AllCameras.class);
        // For example, selecting "United Kingdom" sends "GB".
        allWebCamsActivity.putExtra("country", countriesCamModel.getCountry_code());
        context.startActivity(allWebCamsActivity);
    }

    //passing the user entered search string to the adapter to populate only required results
    @Override
    public void passDataToFragment(String searchString) {
        // Must only run after onViewCreated has created the adapter, because the field is null
        // until then; Android's Filter.filter works in the background and publishes the filtered
        // rows afterwards.
        recyclerViewAdapter.getFilter().filter(searchString);
    }
}
