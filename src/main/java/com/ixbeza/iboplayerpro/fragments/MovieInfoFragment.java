/*
 * Shows one movie's details and lets the user mark it as a favorite. newInstance packs title,
 * URLs, id and category into arguments, and onCreate reads them back. onCreateView binds the
 * views, loads the poster and looks the movie up in the repository's movie streams to set up the
 * favorite button. It then asks the API for VOD info with the ApiClient credentials and fills the
 * description and details when the answer comes. The favorite listener flips the stored entry's
 * flag, adjusts the stream count of the category at index 1 and saves both.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.MultiClickListener;
import app.stream.RepositoryProvider;
import app.stream.StreamInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixbeza.iboplayerpro.models.XtreamMovieInfoModel;
import com.ixbeza.legendpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClient;
import app.api.ApiService;

import app.home.HomeBaseActivity;

import java.util.Calendar;

public class MovieInfoFragment
        extends Fragment
{
    public static final int defaultValue = 0;
    /**
     * These five fields are filled only from the VOD info response, so they stay null until a
     * non-empty body arrives.
     */
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String year;
    public String movieUrl;
    public String movieTitle;
    public int movieId;
    public String posterUrl;
    public int categoryId;
    public VLCPlayerFragment playerFragment;
    public VLCPlayerFragment vlcPlayerFragment;
    /**
     * This is the stored stream whose streamId equals movieId, or null; the favorite button gets
     * its listener only when an entry was found.
     */
    public StreamInfo movieEntry;
    @BindView(R.id.movie_title1)
    public TextView movieTitleTextView;
    @BindView(R.id.movie_poster)
    public ImageView moviePoster;
    @BindView(R.id.movie_background)
    public ImageView movieBackground;
    @BindView(R.id.play_movie_button)
    public Button playButton;
    @BindView(R.id.favorite_button)
    public Button favoriteButton;
    @BindView(R.id.movie_details)
    public TextView movieDetails;
    @BindView(R.id.movie_synopsis)
    public TextView movieDescription;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is created without newInstance, the strings stay
        // null and both ids stay 0.
        if (getArguments() != null)
        {
            movieTitle = getArguments().getString("movieTitle");
            movieUrl = getArguments().getString("movieUrl");
            posterUrl = getArguments().getString("posterUrl");
            movieId = getArguments().getInt("movieId");
            categoryId = getArguments().getInt("categoryId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_movie_info, container, false);
        // Binding must come before any view field is touched below, since every annotated field is
        // null until then.
        ButterKnife.bind(this, view);
        Glide.with(getContext()).load(posterUrl).into(moviePoster);
        Glide.with(getContext()).load(posterUrl).into(movieBackground);
        movieTitleTextView.setText(movieTitle);

        playButton.setOnClickListener(new MultiClickListener(this));

        // The lookup goes through requireContext, so it must run while the fragment is attached.
        movieEntry = findMovieById(movieId);
        if (movieEntry != null)
        {
            // The label names the action the next click performs: a favorite shows the remove
            // text.
            if (movieEntry.isFavorite)
                favoriteButton.setText(R.string.remove_from_favorites);
            else
                favoriteButton.setText(R.string.add_to_favorites);
            favoriteButton.setOnClickListener(favoriteClickListener);
        }
        ApiService apiService = (ApiService) ApiClient.getInstance().service;
        // The request is enqueued, so onCreateView returns at once with only the title and poster;
        // text fills in later on the callback.
        apiService.getVodInfo(ApiClient.username, ApiClient.password, movieId).enqueue(
                new Callback<XtreamMovieInfoModel>()
                {
                    @Override
                    public void onResponse(Call<XtreamMovieInfoModel> call, Response<XtreamMovieInfoModel> response)
                    {
                        XtreamMovieInfoModel response1 = response.body();
                        // With an empty body nothing is overwritten, so the texts below are built
                        // from the earlier values, which are null on first load.
                        if (response1 != null)
                        {
                            response1.getInfo().getName();
                            year = response1.getMovie_data().getYear();
                            cast = response1.getInfo().getCast();
                            director = response1.getInfo().getDirector();
                            genre = response1.getInfo().getGenre();
                            plot = response1.getInfo().getPlot();
                        }

                        // The reply can arrive after the fragment stops being visible; the check
                        // keeps the text views from being written then.
                        if (isVisible())
                        {
                            movieDescription.setText(plot);
                            // Each label is followed directly by its value, one per line in the
                            // order released, genre, director, cast, e.g. the released label then
                            // the year, then a newline.
                            movieDetails.setText(requireContext().getString(R.string.released) + year + "\n" + getContext().getString(R.string.genre) + genre + "\n" + getContext().getString(R.string.director) + director + "\n" + getContext().getString(R.string.cast) + cast);
                        }
                    }

                    @Override
                    public void onFailure(Call<XtreamMovieInfoModel> call, Throwable t)
                    {

                    }
                }
        );
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        playButton.requestFocus();
    }

    /**
     * The keys written here must match the ones onCreate reads; setArguments keeps the bundle when
     * the fragment is re-created.
     */
    public static MovieInfoFragment newInstance(String movieTitle, String movieUrl, String posterUrl, int movieId, int categoryId)
    {
        Log.i("TAG", "Movie Info newInstance: " + movieId);
        MovieInfoFragment fragment = new MovieInfoFragment();
        Bundle args = new Bundle();
        args.putString("movieTitle", movieTitle);
        args.putString("movieUrl", movieUrl);
        args.putString("posterUrl", posterUrl);
        args.putInt("movieId", movieId);
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A linear scan returns the first entry with a matching streamId, or null when none matches.
     */
    public StreamInfo findMovieById(int id)
    {
        for (StreamInfo movie : RepositoryProvider.getRepository(requireContext()).movieStreams)
        {
            if (movie.streamId == id)
            {
                return movie;
            }
        }
        return null;
    }

    /**
     * The one element of the list the player parses: the stored entry, so that streamId and
     * resumePosition reach the player, or an entry built from the arguments when none is stored.
     */
    public StreamInfo buildPlaylistItem(StreamInfo entry)
    {
        if (entry != null)
        {
            return entry;
        }
        // The fallback takes its id, title, URLs and category from the arguments, the session from
        // HomeBaseActivity and a timestamp from the current time; every other positional value is
        // a fixed constant.
        return new StreamInfo(movieId, 1, movieTitle, movieUrl, posterUrl, categoryId, HomeBaseActivity.sessionId, "1", "1", 2, false, false, false, 0, 0, Calendar.getInstance().getTimeInMillis(), 0, "");
    }

    public View.OnClickListener favoriteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (movieEntry != null)
            {
                boolean isFavorite = movieEntry.isFavorite;
                // Toggle the favorite flag and keep the count of the category at index 1 in sync
                if (isFavorite) {

                    favoriteButton.setText(R.string.add_to_favorites);
                    movieEntry.isFavorite = false;
                    // The decrement mirrors the increment below, so adding then removing leaves
                    // the count unchanged, e.g. 5 becomes 6 and then 5 again.
                    RepositoryProvider.getRepository(requireContext()).movieCategories.get(1).streamCount = RepositoryProvider.getRepository(requireContext()).movieCategories.get(1).streamCount - 1;

                } else {
                    favoriteButton.setText(R.string.remove_from_favorites);
                    movieEntry.isFavorite = true;
                    RepositoryProvider.getRepository(requireContext()).movieCategories.get(1).streamCount = RepositoryProvider.getRepository(requireContext()).movieCategories.get(1).streamCount + 1;

                }
                // Both the stream and the category are saved after every toggle, so the flag and
                // the count are persisted together.
                RepositoryProvider.getRepository(requireContext()).saveStream(movieEntry);
                RepositoryProvider.getRepository(requireContext()).saveCategory(RepositoryProvider.getRepository(requireContext()).movieCategories.get(1));
            }
        }
    };
}
