/*
 * Shows a fixed vertical list of seven continents, each with an image, a display name and a
 * two-letter code. onViewCreated builds one ContinentsCamModel per continent by hand, in a set
 * order, and adds the same object to a typed list and to a plain Object list. It then hands both
 * lists to a ContinentsRecyclerViewAdapter. Unlike the category and country lists, this fragment
 * registers no search receiver and passes no selection listener to its adapter, so any search or
 * tap handling has to live in the adapter itself.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.continentwebcams.ContinentsCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.continentwebcams.ContinentsRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContinentsFragment extends Fragment {
    //initialize required objects and variables
    private Context context;
    private RecyclerView continents;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Both lists receive the same model objects in the same order, so index i in one matches index
     * i in the other.
     */
    private ArrayList<ContinentsCamModel> continentsCamModelArrayList;
    private ContinentsRecyclerViewAdapter recyclerViewAdapter;
    private List<Object> recyclerViewItems; //items handed to the adapter

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored so onCreateView can build the layout manager; onAttach runs first, so the field
        // is set by then.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass; no search communicator is registered, so search text
        // from the host activity never reaches this list.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mothsleep_activity_continents_cams, container, false);

        continents = view.findViewById(R.id.continents);

        continentsCamModelArrayList = new ArrayList<>();    //ArrayList to store the image, name and code of each continent
        recyclerViewItems = new ArrayList<>();  //ArrayList of all the content loaded

        // LinearLayoutManager lays items out vertically by default, giving one continent per row.
        layoutManager = new LinearLayoutManager(context);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Inserting continent image into the ArrayList
        ContinentsCamModel continentsCamModel = new ContinentsCamModel();
        // Each block below first assigns a new instance, which is needed because reusing one model
        // would put a single object, holding only Antarctica's values, in every row.
        continentsCamModel.setContinent(R.drawable.north_america);
        continentsCamModel.setContinent_name("North America");
        continentsCamModel.setContinent_code("NA");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        continentsCamModel = new ContinentsCamModel();
        continentsCamModel.setContinent(R.drawable.south_america);
        continentsCamModel.setContinent_name("South America");
        continentsCamModel.setContinent_code("SA");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        continentsCamModel = new ContinentsCamModel();
        continentsCamModel.setContinent(R.drawable.europe);
        continentsCamModel.setContinent_name("Europe");
        continentsCamModel.setContinent_code("EU");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        continentsCamModel = new ContinentsCamModel();
        continentsCamModel.setContinent(R.drawable.oceania);
        continentsCamModel.setContinent_name("Oceania");
        continentsCamModel.setContinent_code("OC");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        continentsCamModel = new ContinentsCamModel();
        continentsCamModel.setContinent(R.drawable.asia);
        continentsCamModel.setContinent_name("Asia");
        continentsCamModel.setContinent_code("AS");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        continentsCamModel = new ContinentsCamModel();
        continentsCamModel.setContinent(R.drawable.africa);
        continentsCamModel.setContinent_name("Africa");
        continentsCamModel.setContinent_code("AF");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        continentsCamModel = new ContinentsCamModel();
        continentsCamModel.setContinent(R.drawable.antarctica);
        continentsCamModel.setContinent_name("Antarctica");
        continentsCamModel.setContinent_code("AN");
        continentsCamModelArrayList.add(continentsCamModel);
        recyclerViewItems.add(continentsCamModel);

        //following line needs to be set in order to display the contents in right format
        continents.setLayoutManager(layoutManager);

        //initializing and assigning recycler view adapter
        recyclerViewAdapter = new ContinentsRecyclerViewAdapter(getActivity(), continentsCamModelArrayList, recyclerViewItems);
        // The adapter gets no listener argument, unlike the category and country adapters, so this
        // fragment has no selection callback.
        continents.setAdapter(recyclerViewAdapter);
    }
}
