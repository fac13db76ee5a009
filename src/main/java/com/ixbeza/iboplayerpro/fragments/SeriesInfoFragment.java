/*
 * Shows one series' details, seasons and episodes, and starts playback of a chosen episode.
 * onCreate reads the id, poster, title and category from the arguments. onCreateView matches the
 * title against the repository's stored series to set the favorite icon, loads the poster, and
 * then either reuses allEpisodes from an earlier load or fetches the series info with Retrofit.
 * The response is turned into a seasons list and a flat allEpisodes list. populateViews fills the
 * text, binds the seasons and clicks one, which filters allEpisodes into the episode list. An
 * episode click stores a progress title on the series entry and opens VLCPlayerFragment, while
 * seasonIndex and episodeIndex survive view re-creation until the back callback clears them.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.models.EpisodeModel;
import com.ixbeza.iboplayerpro.models.SeasonModel;
import com.ixbeza.iboplayerpro.models.XtreamSeriesInfoModel;
import com.ixbeza.legendpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.adapter.EpisodeAdapter;
import app.ui.adapter.SeasonAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.home.HomeBaseActivity;
import com.google.gson.Gson;
import app.url.UrlConstants;
import app.stream.RepositoryProvider;
import app.stream.StreamInfo;
import app.stream.StreamRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.HashMap;

public class SeriesInfoFragment extends Fragment {
    @BindView(R.id.seasons_list_view)
    public ListView seasonsListView;
    @BindView(R.id.episodes_list_view)
    public ListView episodeListView;
    @BindView(R.id.series_info)
    public TextView seriesInfo;
    @BindView(R.id.series_description)
    public TextView seriesDescription;
    @BindView(R.id.background_poster)
    public ImageView backgroundImageView;
    @BindView(R.id.main_poster)
    public ImageView mainPoster;
    @BindView(R.id.favorite_button)
    public ImageView favoriteButton;


    /**
     * Kept as text, but it must hold a decimal integer, because it is parsed both for the API call
     * and for each episode's StreamInfo.
     */
    public String seriesId;
    public String posterUrl;
    public String seriesTitle;
    public int categoryId;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public SeriesInfoFragment() {

    }

    /**
     * Values go under param1 to param4, the same keys onCreate reads back.
     */
    public static SeriesInfoFragment newInstance(String seriesId, String posterUrl, String seriesTitle, int categoryId) {
        SeriesInfoFragment fragment = new SeriesInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, seriesId);
        args.putString(ARG_PARAM2, posterUrl);
        args.putString("param3", seriesTitle);
        args.putInt("param4", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * seasons holds every season of the loaded series. episodes holds only the episodes of the
     * season last clicked, is rebuilt on each season click, and is what the episode click indexes
     * into.
     */
    public ArrayList<SeasonModel> seasons;
    public ArrayList<EpisodeModel> episodes;

    public VLCPlayerFragment vlcPlayerFragment;
    public VLCPlayerFragment playerFragment;
    /**
     * Holds every episode of every season. When it is non-empty at onCreateView, the views are
     * filled from it and no request is sent, so it serves as this instance's cache until the back
     * callback sets it to null.
     */
    public ArrayList<EpisodeModel> allEpisodes;
    /**
     * Episode number of each episode id, from the series info, for the progress label.
     */
    public HashMap<Integer, Integer> episodeNumbers = new HashMap<>();

    /**
     * -1 means nothing has been picked yet. populateViews reopens seasonIndex and the season click
     * reselects episodeIndex, so the last choice shows again when the view is rebuilt, for example
     * after returning from the player.
     */
    public int seasonIndex = -1;
    public int episodeIndex = -1;

    /**
     * These are set from the last response and read by populateViews, including when it runs from
     * the cached allEpisodes.
     */
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String year;
    /**
     * The repository's stored series with exactly this title, or null when none matches. Favorite
     * flags and progress titles are written to it.
     */
    public StreamInfo streamInfo;

    /**
     * Flips isFavorite and the icon, and moves the stream count of the series category at index 1
     * by one to match (4 becomes 5 on adding and goes back to 4 on removing). It then saves both
     * the stream and that category, and does nothing but log when streamInfo is null.
     */
    public View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(streamInfo!=null){
                if(streamInfo.isFavorite){
                    //remove from favorite list
                    favoriteButton.setImageResource(R.drawable.outline_favorite_border_white_24);
                    streamInfo.isFavorite = false;
                    RepositoryProvider.getRepository(requireContext()).seriesCategories.get(1).streamCount = RepositoryProvider.getRepository(requireContext()).seriesCategories.get(1).streamCount-1;
                }else{
                    //add to favorite list
                    favoriteButton.setImageResource(R.drawable.outline_favorite_white_24);
                    streamInfo.isFavorite = true;
                    RepositoryProvider.getRepository(requireContext()).seriesCategories.get(1).streamCount = RepositoryProvider.getRepository(requireContext()).seriesCategories.get(1).streamCount+1;
                }

                RepositoryProvider.getRepository(requireContext()).saveStream(streamInfo);
                RepositoryProvider.getRepository(requireContext()).saveCategory(RepositoryProvider.getRepository(requireContext()).seriesCategories.get(1));
            }else{
                Log.i("TAG", "onClick: favorite series model null");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString(ARG_PARAM1);
            posterUrl = getArguments().getString(ARG_PARAM2);
            seriesTitle = getArguments().getString("param3");
            categoryId = getArguments().getInt("param4");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_info, container, false);
        ButterKnife.bind(this,view);

        episodeListView.setOnItemClickListener(episodeClickListener);
        String title = seriesTitle;
        StreamInfo x = null;
        // The title comparison is exact and case-sensitive, and the first matching entry wins.
        for (StreamInfo streamInfo : RepositoryProvider.getRepository(requireContext()).seriesStreams) {
            if(streamInfo.title.equals(title)){
                x = streamInfo;
                break;
            }
        }
        streamInfo = x;

        if(streamInfo!=null){
            if(streamInfo.isFavorite){
                //favorite series model
                favoriteButton.setImageResource(R.drawable.outline_favorite_white_24);
            }else{
                favoriteButton.setImageResource(R.drawable.outline_favorite_border_white_24);
            }
        }
        else{
            favoriteButton.setImageResource(R.drawable.outline_favorite_border_white_24);
        }

        favoriteButton.setOnClickListener(favoriteClickListener);




        Glide.with(getContext()).load(posterUrl).into(backgroundImageView);
        Glide.with(getContext()).load(posterUrl).into(mainPoster);

        ApiService service = (ApiService) ApiClient.getInstance().service;
        // Creating the Call sends nothing; only enqueue below starts the request, so the cached
        // branch uses no network. Integer.parseInt throws if seriesId is not numeric.
        Call<XtreamSeriesInfoModel> call = service.getSeriesInfo(ApiClient.username,ApiClient.password,Integer.parseInt(seriesId));


        if(allEpisodes != null&&!allEpisodes.isEmpty()){
            populateViews();
        }else{
            // The request is asynchronous, so onCreateView returns the view first and the lists
            // are filled when the response arrives.
            call.enqueue(new Callback<XtreamSeriesInfoModel>() {
                @Override
                public void onResponse(@NonNull Call<XtreamSeriesInfoModel> call, @NonNull Response<XtreamSeriesInfoModel> response) {
                    XtreamSeriesInfoModel seriesInfoModel = response.body();
                    // A missing body leaves every field and view as it was, and only the raw
                    // response is logged.
                    if (seriesInfoModel != null) {
                        String title = seriesInfoModel.getInfo().getTitle();

                        year = seriesInfoModel.getInfo().getYear();
                        cast = seriesInfoModel.getInfo().getCast();
                        director = seriesInfoModel.getInfo().getDirector();
                        genre = seriesInfoModel.getInfo().getGenre();
                        plot = seriesInfoModel.getInfo().getPlot();


                        ArrayList<SeasonModel> seasons = new ArrayList<>();
                        ArrayList<EpisodeModel> episodes = new ArrayList<>();

                        // Seasons found in the episodes map but not in the seasons list get
                        // successive ids from this start value, so the first such season gets -256
                        // and the next gets -255.
                        int x = -256;
                        if (seriesInfoModel.getEpisodes() != null) {
                            // Each key is a season number in text form. A season entry whose
                            // season_number equals the parsed key supplies the id, name and
                            // episode count, and exceptions raised while matching are caught and
                            // printed.
                            for (String key : seriesInfoModel.getEpisodes().keySet()) {
                                SeasonModel seasonModel = new SeasonModel();
                                boolean addLastCheck = false;
                                if (seriesInfoModel.getSeasons() != null) {
                                    if (seriesInfoModel.getSeasons().size() > 0) {

                                        for (XtreamSeriesInfoModel.Season season : seriesInfoModel.getSeasons()) {
                                            try {


                                                if (season.getSeason_number() == Integer.parseInt(key)) {
                                                    //first add season data to model
                                                    seasonModel.setSeasonId(season.getId());
                                                    seasonModel.setSeasonTitle(season.getName());
                                                    seasonModel.setEpisodeCount(season.getEpisode_count());
                                                    seasonModel.setSeasonNumber(season.getSeason_number());
                                                    seasons.add(seasonModel);
                                                    addLastCheck = true;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // With no matching entry, the season is built from the key alone.
                                // For example, key 2 with three episodes becomes Season 2 with an
                                // episode count of 3.
                                if(!addLastCheck){
                                    seasonModel.setSeasonId(x);
                                    seasonModel.setSeasonTitle("Season " + key);
                                    seasonModel.setEpisodeCount(seriesInfoModel.getEpisodes().get(key).size());
                                    seasonModel.setSeasonNumber(Integer.parseInt(key));
                                    seasons.add(seasonModel);
                                    x++;
                                }
                            }

                        }


                        //create a master list of all episodes despite which season they belong to.
                        if (seriesInfoModel.getEpisodes() != null) {
                            // Episodes of all seasons go into one list, each keeping its season
                            // number so the season click can filter them later. The order follows
                            // the map's key iteration and then each key's list order.
                            for (String keys : seriesInfoModel.getEpisodes().keySet()) {
                                if (seriesInfoModel.getEpisodes().get(keys) != null) {
                                    for (XtreamSeriesInfoModel.Item item : seriesInfoModel.getEpisodes().get(keys)) {
                                        EpisodeModel episodeModel = new EpisodeModel();
                                        episodeModel.setEpisodeId(Integer.parseInt(item.getId()));
                                        episodeModel.setEpisodeTitle(item.getTitle());
                                        episodeModel.setExtension(item.getContainer_extension());
                                        episodeModel.setSeason(Integer.parseInt(item.getSeason()));
                                        if (item.getCustom_sid() != null) {
                                            if (!item.getCustom_sid().isEmpty()) {
                                                episodeModel.setCustomSId(Integer.parseInt(item.getCustom_sid()));
                                            }
                                        }

                                        //creating episode url right here
                                        String episodeUrl = "";
                                        String username = HomeBaseActivity.lastChannelName;
                                        String password = HomeBaseActivity.lastPlaylistName;
                                        int streamId = episodeModel.getEpisodeId();
                                        String ext = episodeModel.getExtension();
                                        // For episode id 123 with extension mkv, this gives
                                        // baseUrl/series/, then lastChannelName and
                                        // lastPlaylistName, then 123.mkv, all separated by
                                        // slashes.
                                        episodeUrl = UrlConstants.baseUrl + "/series/" + username + "/" + password + "/" + streamId + "." + ext;

                                        episodeModel.setEpisodeUrl(episodeUrl);
                                        // Used for the progress title when an episode title
                                        // carries no SxxEyy tag.
                                        episodeNumbers.put(episodeModel.getEpisodeId(), Integer.parseInt(item.getEpisode_num()));

                                        episodes.add(episodeModel);
                                    }
                                }
                            }

                        }


                        //got all episodes in this array list called: episodes

                        //now i have an array list called seasons and an array list called episodes.

                        SeriesInfoFragment.this.seasons = seasons;
                        // Both lists are replaced together, so a later season click filters the
                        // new episodes by the new seasons.
                        allEpisodes = episodes;

                        Log.i("TAG", "onPostExecute: showing series info + visible: "+SeriesInfoFragment.this.isVisible());
                        // When the fragment is not visible, the data only stays in the fields.
                        // populateViews then runs from the cached branch the next time the view is
                        // created.
                        if(SeriesInfoFragment.this.isVisible()){
                            populateViews();
                            // populateViews has already clicked a season. This second click makes
                            // season 0 the one shown after every fresh load.
                            seasonsListView.performItemClick(seasonsListView,0,seasonsListView.getItemIdAtPosition(0));
                        }



                    }
                    Log.i("TAG", "onResponse: RAW: "+response.raw());
                }

                @Override
                public void onFailure(@NonNull Call<XtreamSeriesInfoModel> call, @NonNull Throwable error) {
                    error.printStackTrace();
                }
            });
        }




        return view;
    }


    /**
     * Keeps the entries of allEpisodes whose season equals the clicked season's number, in
     * allEpisodes order. For example, clicking position 1 of [Season 1, Season 2] keeps the
     * episodes with season 2, which are then shown with focus moved to the episode list.
     */
    public AdapterView.OnItemClickListener seasonClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            episodes = new ArrayList<>();

            seasonIndex = position;

            // With no seasons, seasonIndex is still updated and episodes is left empty, but the
            // episode list keeps its old adapter.
            if(seasons.size()>0){
                for(EpisodeModel episode : allEpisodes){
                    if(episode.getSeason() == seasons.get(position).getSeasonNumber()){
                        episodes.add(episode);
                    }
                }

                episodeAdapter = new EpisodeAdapter(episodes,getContext());
                episodeListView.setAdapter(episodeAdapter);

                // episodeIndex is not reset when the season changes. An index of 4 selects the
                // fifth episode of the new season if it has one, and selects nothing if it has
                // only three.
                if(episodeIndex != -1&&episodeIndex<episodes.size()){
                    episodeListView.setSelection(episodeIndex);
                }
                episodeListView.requestFocus();
            }

        }
    };


    public EpisodeAdapter episodeAdapter;

    /**
     * Relies on seasonIndex and episodes having been set by a season click, which populateViews
     * performs before any episode can be shown.
     */
    public AdapterView.OnItemClickListener episodeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            episodeIndex = position;

            //single-item stream list handed to the player as JSON
            ArrayList<StreamInfo> list = new ArrayList<>();
            EpisodeModel episodeModel = episodes.get(position);
            // Built from seriesId, the episode title and URL, posterUrl, categoryId,
            // HomeBaseActivity.sessionId and the current time in milliseconds. The other arguments
            // are fixed literals.
            StreamInfo singleStream = new StreamInfo(Integer.parseInt(seriesId),1,episodeModel.getEpisodeTitle(),episodeModel.getEpisodeUrl(), posterUrl,categoryId,HomeBaseActivity.sessionId,"1","1",3,false,false,false,0,0,Calendar.getInstance().getTimeInMillis(),0,"");
            list.add(singleStream);
            String totalUrl = episodeModel.getEpisodeUrl();

            // The player's last argument receives the season title, not the series title.
            String seriesName = seasons.get(seasonIndex).getSeasonTitle();

            // The host activity must be a MainActivity, or this cast throws ClassCastException.
            int prefPlayerType = ((MainActivity)requireActivity()).getPrefInt();

            //progress title
            Pattern p = Pattern.compile("S[0-9]*E[0-9]*");
            // find takes the first match in the title, so Show S02E05 gives S02E05. Both digit
            // runs in the pattern may be empty.
            Matcher matcher = p.matcher(episodes.get(episodeIndex).getEpisodeTitle());

            // A series with no stored entry of its title has no progress title to keep.
            if (streamInfo != null) {
            if (matcher.find())
                streamInfo.setProgressTitle(matcher.group(0));
            else{
                // This branch builds the tag with two-digit padding, so season 2 with episode_num
                // 5 gives S02E05.
                String season = String.format("%02d", seasons.get(seasonIndex).getSeasonNumber());
                String episode = String.format("%02d",episodeNumbers.get(episodes.get(episodeIndex).getEpisodeId()));
                String finalTitle = "S"+season+"E"+episode;
                streamInfo.setProgressTitle(finalTitle);
            }

            StreamRepository repository = RepositoryProvider.getRepository(requireContext());
            //copy the progress title to the stored series entry and persist it
            ArrayList<StreamInfo> matches = new ArrayList<>();
            // All stored series entries that share streamInfo's streamId are collected. The first
            // of them gets the progress title, and then streamInfo itself is saved.
            for (StreamInfo candidate : repository.seriesStreams) {
                if (candidate.streamId == streamInfo.streamId) {
                    matches.add(candidate);
                }
            }
            matches.get(0).setProgressTitle(streamInfo.progressTitle);
            repository.saveStream(streamInfo);
            }

            // A preference value of 0 keeps the player in playerFragment, any other value in
            // vlcPlayerFragment; either way the episode opens in
            // VLCPlayerFragment. Both go on the back stack with tag "SERIES".
            if (prefPlayerType == 0) {
                // Both branches differ only in which field keeps the new player. The player is
                // given the episode URL, the one-stream JSON, index 0, type 3 and the season
                // title.
                playerFragment = VLCPlayerFragment.newInstance(totalUrl, jsonSerializer.toJson(list), 0,3,seriesName);
                FragmentManager fragmentManager = SeriesInfoFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment_layout, playerFragment, "SERIES");
                fragmentTransaction.commit();
            } else {
                vlcPlayerFragment = VLCPlayerFragment.newInstance(totalUrl, jsonSerializer.toJson(list),  0,3,seriesName);
                FragmentManager fragmentManager = SeriesInfoFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment_layout, vlcPlayerFragment, "SERIES");
                fragmentTransaction.commit();
            }
        }
    };

    /**
     * A single Gson instance, initialised at construction, serves every episode click.
     */
    public Gson jsonSerializer = new Gson();



    public void populateViews(){
        // Fields that are still null appear as the text null through string concatenation. For
        // example, a missing genre reads as the genre label followed by null.
        String all = getString(R.string.released) +year+".\n"+getString(R.string.genre)+genre+".\n"+getString(R.string.director)+director+".\n"+getString(R.string.cast)+cast+".\n";
        seriesInfo.setText(all);
        seriesDescription.setText(plot);


        SeasonAdapter seasonAdapter = new SeasonAdapter(seasons, getContext());
        seasonsListView.setAdapter(seasonAdapter);

        // The listener is set before the click below so that performItemClick reaches
        // seasonClickListener.
        seasonsListView.setOnItemClickListener(seasonClickListener);

        int pos;
        // Reopens the season picked last, or the first season when none has been picked.
        if(seasonIndex == -1){
            pos = 0;
        }else{
            pos = seasonIndex;
        }


        seasonsListView.performItemClick(seasonsListView,pos,seasonsListView.getItemIdAtPosition(0));
    }

    /**
     * Clears the cached episodes and picks so that a later view of this instance loads afresh. It
     * then removes itself before forwarding back to the activity, because otherwise the activity's
     * back handling would reach this callback again.
     */
    public OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            allEpisodes = null;
            seasonIndex = -1;
            episodeIndex = -1;
            remove();
            requireActivity().onBackPressed();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is dropped when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }
}
