/*
 * Lets the user search live channels, movies or series, chosen by the searchType argument, and
 * opens the result they pick. newInstance stores the arguments, onCreate reads searchType back,
 * and onCreateView uses it to pick the grid's column count, its adapter and the text watcher,
 * which is handed this fragment. The results list is shared by the adapter and itemClickListener.
 * itemClickListener maps a clicked position to a stream and replaces the screen with a movie page,
 * a series page or the player, keeping the search on the back stack.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.PosterGridAdapter;
import com.google.gson.Gson;
import app.ui2.ItemClickSupport;
import app.ui2.ItemClickSupport.ItemClickListener;
import app.stream.StreamInfo;
import app.ui.LiveSearchWatcher;
import app.ui.MovieSearchWatcher;
import app.ui.SeriesSearchWatcher;

public class SearchFragment extends Fragment {

    @BindView(R.id.search_input)
    public SearchEditText searchInput;
    @BindView(R.id.search_grid_view)
    public VerticalGridView searchGridView;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go under param1 and param2 and searchType under its own key. onCreate reads
     * searchType back, so it must be passed this way for onCreateView to pick the right branch.
     */
    public static SearchFragment newInstance(String param1, String param2, int searchType) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putInt("searchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new list is made in each onCreateView and given to whichever adapter is built there.
     * itemClickListener reads clicked positions from this same list and serialises all of it for
     * the live player.
     */
    public ArrayList<StreamInfo> results;
    public ChannelAdapter resultAdapter;
    public PosterGridAdapter posterAdapter;

    public VLCPlayerFragment playerFragment;
    /**
     * Set only in onCreate from the arguments. 2 selects movies and 3 selects series. Any other
     * value, including 0 when no arguments were given, selects live channels.
     */
    public int searchType;
    public MovieInfoFragment movieInfoFragment;
    public SeriesInfoFragment seriesInfoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this,view);
        results = new ArrayList<>();

        // itemClickListener is an instance field initialised at construction, so it is already
        // non-null when it is attached here.
        ItemClickSupport.get(searchGridView).itemClickListener = itemClickListener;

        // The branches differ only in column count (6 poster columns for movies and series, 2 for
        // channels), adapter type and the watcher that receives this fragment. Each branch ends by
        // focusing the input so typing can start at once.
        switch (searchType) {
            case 2:
                //movie
                posterAdapter = new PosterGridAdapter(getContext(),results);
                searchGridView.setNumColumns(6);
                searchGridView.setAdapter(posterAdapter);
                searchInput.setHint(R.string.search_by_title);
                searchInput.addTextChangedListener(new MovieSearchWatcher(SearchFragment.this));
                searchInput.requestFocus();

                break;
            case 3:
                //series
                posterAdapter = new PosterGridAdapter(getContext(),results);
                searchGridView.setNumColumns(6);
                searchGridView.setAdapter(posterAdapter);
                searchInput.setHint(R.string.search_by_title);
                searchInput.addTextChangedListener(new SeriesSearchWatcher(SearchFragment.this));
                searchInput.requestFocus();
                break;
            default:
                //channel
                resultAdapter = new ChannelAdapter(getContext(),results,true);
                searchGridView.setNumColumns(2);
                searchGridView.setAdapter(resultAdapter);
                searchInput.setHint(R.string.search_by_title);
                searchInput.addTextChangedListener(new LiveSearchWatcher(SearchFragment.this));
                searchInput.requestFocus();
        }

        return view;
    }

    /**
     * Every branch uses a fade transition and adds to the back stack, so back returns to this
     * search.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View view) {

            if(results != null){
                // Positions at or past the end are ignored, for example position 5 when results
                // holds 5 streams.
                if(results.size() > position) {
                    StreamInfo streamData = results.get(position);
                    Gson serializer = new Gson();
                    // This is built on every click, but only the live branch passes it on. It
                    // carries the whole result list, not just the clicked stream.
                    String jsonString = serializer.toJson(results);
                    switch (searchType){
                        case 2:
                            movieInfoFragment = MovieInfoFragment.newInstance(streamData.title,streamData.url,streamData.imgUrl,streamData.streamId,streamData.catId);
                            FragmentManager fragmentManager = SearchFragment.this.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.fragment_layout, movieInfoFragment);
                            fragmentTransaction.commit();
                            break;
                        case 3:

                            // Prefixing an empty string turns the numeric id into text, which
                            // SeriesInfoFragment parses back with Integer.parseInt.
                            seriesInfoFragment = SeriesInfoFragment.newInstance(""+streamData.streamId, streamData.imgUrl, streamData.title, streamData.catId);
                            FragmentManager fragmentManager2 = SearchFragment.this.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                            fragmentTransaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragmentTransaction2.addToBackStack(null);
                            fragmentTransaction2.replace(R.id.fragment_layout, seriesInfoFragment);
                            fragmentTransaction2.commit();

                            break;
                        default:
                            // The player gets the clicked URL, the JSON of all results, the
                            // clicked index into that list, searchType, and the fixed text NA.
                            playerFragment = VLCPlayerFragment.newInstance(streamData.url, jsonString, position, searchType,"NA");
                            FragmentManager fragmentManager3 = SearchFragment.this.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                            fragmentTransaction3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            // The LIVE_TV tag lets this player be looked up by tag through the
                            // FragmentManager.
                            fragmentTransaction3.replace(R.id.fragment_layout,playerFragment,"LIVE_TV");
                            fragmentTransaction3.addToBackStack(null);
                            fragmentTransaction3.commit();
                    }

                }
            }
        }
    };

    //Returns the streams whose title contains the query, leaving out hidden ones
    public static ArrayList filterResults(SearchFragment thisInstance, ArrayList<StreamInfo> streamInfoArrayList, String query) {
        // Both sides are lowercased, so the query new matches News at Nine. An empty query matches
        // every stream that is not hidden, and the input order is kept.
        ArrayList<StreamInfo> results = new ArrayList<>();
        for (StreamInfo streamInfo : streamInfoArrayList) {
            if (streamInfo.title.toLowerCase().contains(query.toLowerCase())) {
                if(!streamInfo.isHidden){
                    results.add(streamInfo);
                }
            }
        }

        return results;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            // This runs before onCreateView, whose switch depends on this value.
            searchType = getArguments().getInt("searchType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the list already holds results, focus goes to the grid instead of the search input
        // that onCreateView focused.
        if(results != null){
            if(results.size() > 0){
                searchGridView.requestFocus();
            }
        }
    }
}
