/*
 * Shows a two-pane browser of movie or series categories beside a poster grid, with the mode
 * chosen from the fragment arguments in onCreate. onCreateView loads the visible categories from
 * the repository, builds both grids, wires the click listeners, and posts a task that clicks the
 * category at selectedCategoryPosition so that its streams load. selectCategory gives positions 0,
 * 1 and 2 fixed meanings: all visible streams, favorites and recents. Higher positions filter
 * streams by numeric category id. A poster click replaces the screen with an info fragment or the
 * player, on the back stack. Each onResume starts a background thread that reloads the categories
 * and swaps the list if their count changed.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.PosterGridAdapter;
import androidx.core.content.ContextCompat;
import app.home.HomeBaseActivity;
import com.google.gson.Gson;
import app.stream.CategoryPositionComparator;
import app.stream.LastPlayedComparator;
import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.ui2.ItemClickSupport;
import app.db.UpdateTask;
import app.ui.CategorySortListener;
import app.ui.DismissListener;
import app.ui.MoviesSeriesClickListener;
import app.ui.PasswordDialogListener;
import app.ui.SortOptionsFragment;
import kotlin.collections.CollectionsKt;
import app.strings.StringDecoder;

public class MoviesSeriesFragment extends Fragment {
    public static final int ZERO_POSITION = 0;
    public static final int INIT_MARKER = 0;
    public static final int DEFAULT_INDEX = 0;
    public boolean isMovies;
    public ArrayList<StreamCategory> categories;
    public ArrayList<StreamInfo> videos;
    /**
     * Starting at 3 selects the first index past the three fixed lists that selectCategory handles
     * at positions 0 to 2. It is also reset to 3 whenever loadCategoriesTask swaps the category
     * list.
     */
    public int selectedCategoryPosition = 3;
    public int selectedVideoPosition = 0;
    /**
     * Passed to HomeBaseActivity.filterStreams for numbered categories. onCreateView overwrites it
     * from shared preferences only when parental control is enabled, with 112 when no value is
     * stored.
     */
    public int sortPreference = 116;
    /**
     * Replaced in onResume only when it is null or has finished, because a Thread object can run
     * only once.
     */
    public Thread loadThread;
    public SearchFragment searchFragment;
    public MovieInfoFragment movieInfoFragment;
    public SeriesInfoFragment seriesInfoFragment;
    public VLCPlayerFragment vlcPlayerFragment;
    /**
     * Written on the main thread in onResume and onPause, and read on loadThread so that a paused
     * fragment does not swap its category list.
     */
    public boolean isResumed;


    @BindView(R.id.category_recycler_view)
    public CustomVerticalGridView categoryRecyclerView;

    @BindView(R.id.video_recycler_view)
    public VerticalGridView videoRecyclerView;

    @BindView(R.id.module_title)
    public TextView moduleTitle;

    @BindView(R.id.search_button)
    public ImageButton searchButton;

    @BindView(R.id.sort_button)
    public ImageButton sortButton;

    @BindView(R.id.logo_image_view)
    public ImageView customLogo;

    /**
     * Both adapters are rebuilt with new instances whenever their lists change, rather than
     * updated in place.
     */
    public CategoryAdapter categoryAdapter;
    public PosterGridAdapter videoAdapter;

    /**
     * Starts videos as an empty list so it is non-null before onCreateView assigns the real list.
     */
    public MoviesSeriesFragment() {
        this.videos = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only MainActivity's movies value selects movie mode, and anything else is series. A
            // missing param1 throws on equals.
            isMovies = getArguments().getString(StringDecoder.decode("ScKit-10a3ee47e2e7ddcdb24b1f4c5020cfc7", "ScKit-bde178d9d1934248")).equals(StringDecoder.decode("ScKit-e11fde9372486eb9c24a5ae6c4a45e65", "ScKit-bde178d9d1934248"));
            getArguments().getString(StringDecoder.decode("ScKit-21a2e7795917a877344b2e895222c493", "ScKit-bde178d9d1934248"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movies_series, container, false);
        // Fills the @BindView fields through MoviesSeriesFragment_ViewBinding, so it must run
        // before any view field below is touched.
        ButterKnife.bind(this, rootView);

        if (HomeBaseActivity.parentalControl.enabled) {
            sortPreference = ((MainActivity) requireActivity()).getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), Context.MODE_PRIVATE).getInt("SORT_PREFERENCE", 112);
        }

        if (HomeBaseActivity.parentalControl.enabled) {
            sortButton.setVisibility(View.VISIBLE);
            // Series mode keeps listener code 0 on the sort button, while movies mode replaces it
            // further down with code 2.
            sortButton.setOnClickListener(new MoviesSeriesClickListener(this, 0));
        } else {
            sortButton.setVisibility(View.GONE);
        }

        if (isMovies) {
            moduleTitle.setText(R.string.movies);
            // With fewer than four visible categories the grid starts empty; otherwise the categoryId at
            // index selectedCategoryPosition must be numeric, or parseInt throws.
            categories = HomeBaseActivity.filterVisibleCategories(RepositoryProvider.getRepository(requireContext()).movieCategories);
            videos = categories.size() <= selectedCategoryPosition ? new ArrayList<>() : HomeBaseActivity.filterStreams(requireContext(), RepositoryProvider.getRepository(requireContext()).movieStreams, Integer.parseInt(categories.get(selectedCategoryPosition).categoryId), sortPreference);
            // The search button gets code 1 in movies mode and code 3 in series mode.
            searchButton.setOnClickListener(new MoviesSeriesClickListener(this, 1));
            sortButton.setOnClickListener(new MoviesSeriesClickListener(this, 2));
        } else {
            moduleTitle.setText(R.string.series);
            categories = HomeBaseActivity.filterVisibleCategories(RepositoryProvider.getRepository(requireContext()).seriesCategories);
            videos = categories.size() <= selectedCategoryPosition ? new ArrayList<>() : HomeBaseActivity.filterStreams(requireContext(), RepositoryProvider.getRepository(requireContext()).seriesStreams, Integer.parseInt(categories.get(selectedCategoryPosition).categoryId), sortPreference);
            searchButton.setOnClickListener(new MoviesSeriesClickListener(this, 3));
        }

        // When the grid is empty, pressing down from search moves to the category list instead, so
        // focus lands on a list that has items.
        searchButton.setNextFocusDownId((videos == null || videos.isEmpty()) ? R.id.category_recycler_view : R.id.video_recycler_view);
        // The sort runs after the initial videos were chosen from the unsorted index. The posted
        // scrollToCategoryTask then clicks selectedCategoryPosition in this sorted order, which
        // reloads the videos through selectCategory.
        if (categories.size() > 1) {
            CollectionsKt.sortWith(categories, new CategoryPositionComparator<>());
        }

        categoryAdapter = new CategoryAdapter(getContext(), categories);
        // Categories form a single column and posters use five per row, so poster position 7 sits
        // in row 1, column 2.
        categoryRecyclerView.setNumColumns(1);
        categoryRecyclerView.setAdapter(categoryAdapter);

        videoAdapter = new PosterGridAdapter(getContext(), videos);
        videoRecyclerView.setNumColumns(5);
        videoRecyclerView.setAdapter(videoAdapter);

        // A tap on a category goes to categoryListener and a long press goes to focusListener.
        // Poster taps go to videoListener.
        ItemClickSupport categoryClickSupport = ItemClickSupport.get(categoryRecyclerView);
        categoryClickSupport.itemClickListener = categoryListener;
        categoryClickSupport.itemLongClickListener = focusListener;
        ItemClickSupport.get(videoRecyclerView).itemClickListener = videoListener;

        // Posting lets both tasks run after the first layout, when the selected row's view holder
        // can exist. scrollToCategoryTask does nothing while that holder is unbound.
        categoryRecyclerView.post(scrollToCategoryTask);
        videoRecyclerView.post(scrollToVideoTask);
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing this stops a load thread that is still running from applying a new category
        // list while the fragment is paused.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // A Thread can be started only once, so a new one is made once the previous one has ended.
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new Thread(loadCategoriesTask);
        }
        // If the previous thread is still alive, the same Thread object is started again. That
        // throws IllegalThreadStateException, which is caught here, so two loads never run at
        // once.
        try {
            loadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning from an info or player fragment through the back stack puts focus back on the
        // grid and scrolls to the last clicked poster.
        videoRecyclerView.requestFocus();
        videoRecyclerView.post(scrollToVideoTask);
    }


    /**
     * Runs on loadThread. It compares only the number of visible categories. For example, 10
     * cached and 12 fresh triggers a swap, while a rename that keeps 10 does not. On a swap the
     * list is re-sorted and a new adapter is built, then an UpdateTask for this fragment is queued
     * on the main executor. The selection is reset to 3 and clicked again so the poster grid
     * matches the new list.
     */
    public Runnable loadCategoriesTask = new Runnable() {
        @Override
        public void run() {
            // Skipped unless the list holds more than the three positions that selectCategory
            // treats specially.
            if (categories != null && categories.size() > 3) {

                ArrayList<StreamCategory> new_values = HomeBaseActivity.filterVisibleCategories(isMovies ? RepositoryProvider.getRepository(getContext()).movieCategories : RepositoryProvider.getRepository(getContext()).seriesCategories);
                if (isResumed && categories.size() != new_values.size()) {
                    categories = new_values;
                    if (categories.size() > 1) {
                        CollectionsKt.sortWith(categories, new CategoryPositionComparator<>());
                    }
                    categoryAdapter = new CategoryAdapter(getContext(), categories);

                    ContextCompat.getMainExecutor(getContext()).execute(new UpdateTask(MoviesSeriesFragment.this));
                    selectedCategoryPosition = 3;
                    // View.post may be called from this background thread; the click itself runs
                    // on the main thread.
                    categoryRecyclerView.post(scrollToCategoryTask);
                }
            }
        }
    };

    public ItemClickSupport.ItemClickListener categoryListener = new ItemClickSupport.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View view) {
            // While sort mode is active, a click ends it instead of selecting. It clears the grid
            // foreground and the adapter's focus highlight, then re-clicks the selected category.
            // Because isSortMode is already false, that re-click takes the else branch and reloads
            // the videos.
            if (isSortMode) {
                isSortMode = false;
                // View.setForeground needs API 23 or later, so older devices skip the overlay
                // reset.
                if (Build.VERSION.SDK_INT >= 23) {
                    videoRecyclerView.setForeground(ContextCompat.getDrawable(requireContext(), R.color.transparent));
                }
                categoryAdapter.highlightFocused = false;
                // -2 matches no adapter position, so no row keeps the sort-mode focus mark.
                categoryAdapter.focusedPosition = -2;
                categoryAdapter.notifyItemChanged(categoryRecyclerView.getSelectedPosition());
                categoryRecyclerView.setSortMode(false);
                categoryRecyclerView.post(scrollToCategoryTask);
            } else {
                // A case-insensitive substring test on the title. For example, "Adult Movies"
                // becomes "adult movies", which contains "adult" and opens the password dialog.
                // "Action" matches none of the four markers and loads directly.
                boolean hasAdultContent = categories.get(position).title.toLowerCase().contains("adult") || categories.get(position).title.toLowerCase().contains("xxx") || categories.get(position).title.toLowerCase().contains("+18") || categories.get(position).title.toLowerCase().contains("18+");
                if (hasAdultContent) {
                    // The grid is emptied before the dialog opens, so the previous category's
                    // posters are not left showing. The clicked position goes to
                    // PasswordDialogListener.
                    videos = new ArrayList<>();
                    videoAdapter = new PosterGridAdapter(getContext(), videos);
                    videoRecyclerView.setAdapter(videoAdapter);
                    showParentalControlDialog(position);
                } else {
                    selectCategory(position);
                }
            }
        }
    };

    /**
     * Long presses on a category row are handled by CategorySortListener with code 0.
     */
    public ItemClickSupport.ItemLongClickListener focusListener = new CategorySortListener(this, 0);

    public Runnable scrollToCategoryTask = new Runnable() {
        @Override
        public void run() {
            // findViewHolderForAdapterPosition returns null when the row is not laid out, such as
            // while it is off screen. In that case nothing is clicked. Otherwise the row's item
            // view is clicked as a user would click it.
            if (categoryRecyclerView.findViewHolderForAdapterPosition(selectedCategoryPosition) != null) {
                categoryRecyclerView.findViewHolderForAdapterPosition(selectedCategoryPosition).itemView.performClick();
            }
        }
    };

    public ItemClickSupport.ItemClickListener videoListener = new ItemClickSupport.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View view) {
            // Saved so scrollToVideoTask can return the grid to this poster after the next
            // fragment is popped.
            selectedVideoPosition = position;
            if (isMovies) {
                movieInfoFragment = MovieInfoFragment.newInstance(videos.get(position).title, videos.get(position).url, videos.get(position).imgUrl, videos.get(position).streamId, videos.get(position).catId);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Every poster action adds to the back stack, so Back returns to this fragment and
                // onResume runs again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment_layout, movieInfoFragment, null);
                fragmentTransaction.commit();
            } else {
                // Series open their info screen only when parental control is enabled; otherwise
                // the stream plays directly.
                if (HomeBaseActivity.parentalControl.enabled) {
                    seriesInfoFragment = SeriesInfoFragment.newInstance(videos.get(position).streamId + "", videos.get(position).imgUrl, videos.get(position).title, videos.get(position).catId);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragment_layout, seriesInfoFragment, null);
                    fragmentTransaction.commit();
                } else {
                    String streamUrl = videos.get(position).url;
                    StreamInfo streamInfo = videos.get(position);

                    Gson jsonSerializer = new Gson();
                    ArrayList<StreamInfo> streams = new ArrayList<>();
                    streams.add(streamInfo);
                    // The player gets the single stream serialized by Gson as a one-element JSON
                    // list, starting at index 0. This branch is reached only when isMovies is
                    // false, so the mode argument is always 3 here.
                    vlcPlayerFragment = VLCPlayerFragment.newInstance(streamUrl, jsonSerializer.toJson(streams), 0, isMovies ? 2 : 3, "NA");
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragment_layout, vlcPlayerFragment, "TV_SERIES");
                    fragmentTransaction.commit();
                }
            }
        }
    };

    public Runnable scrollToVideoTask = new Runnable() {
        @Override
        public void run() {
            videoRecyclerView.scrollToPosition(selectedVideoPosition);
        }
    };


    /**
     * Notifies both the newly chosen row and the previous row, so the old highlight is cleared and
     * the new one drawn. selectedCategoryPosition must still hold the old index when the second
     * notify runs, so it is updated only afterwards.
     */
    public final void selectCategory(int position) {
        categoryAdapter.selectedPosition = position;
        categoryAdapter.notifyItemChanged(position);
        categoryAdapter.notifyItemChanged(selectedCategoryPosition);
        selectedCategoryPosition = position;

        if (isMovies) {
            // Position 0 lists every visible stream, position 1 lists favorites and position 2
            // lists recents, with hidden streams excluded. Any other position parses that
            // category's categoryId. For example, an id of "27" at position 5 becomes
            // filterStreams(..., 27, sortPreference).
            if (position == 0) {
                // All Movies leaves out hidden streams, as All Channels does.
                videos = HomeBaseActivity.filterVisibleStreams(RepositoryProvider.getRepository(requireContext()).movieStreams);
            } else if (position == 1) {
                ArrayList<StreamInfo> favorites = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).movieStreams) {
                    if (stream.isFavorite && !stream.isHidden) {
                        favorites.add(stream);
                    }
                }
                videos = favorites;
            } else if (position == 2) {
                ArrayList<StreamInfo> recents = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).movieStreams) {
                    if (stream.isRecent && !stream.isHidden) {
                        recents.add(stream);
                    }
                }
                // LastPlayedComparator orders recents; lists of zero or one item need no sort.
                if (recents.size() > 1) {
                    CollectionsKt.sortWith(recents, new LastPlayedComparator<>());
                }
                videos = recents;
            } else {
                videos = HomeBaseActivity.filterStreams(requireContext(), RepositoryProvider.getRepository(requireContext()).movieStreams,
                        Integer.parseInt(categories.get(position).categoryId),
                        sortPreference);
            }
        } else {
            // The series branch repeats the movie rules against seriesStreams.
            if (position == 0) {
                videos = HomeBaseActivity.filterVisibleStreams(RepositoryProvider.getRepository(requireContext()).seriesStreams);
            } else if (position == 1) {
                ArrayList<StreamInfo> favorites = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).seriesStreams) {
                    if (stream.isFavorite && !stream.isHidden) {
                        favorites.add(stream);
                    }
                }
                videos = favorites;
            } else if (position == 2) {
                ArrayList<StreamInfo> recents = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).seriesStreams) {
                    if (stream.isRecent && !stream.isHidden) {
                        recents.add(stream);
                    }
                }
                if (recents.size() > 1) {
                    CollectionsKt.sortWith(recents, new LastPlayedComparator<>());
                }
                videos = recents;
            } else {
                videos = HomeBaseActivity.filterStreams(requireContext(), RepositoryProvider.getRepository(requireContext()).seriesStreams,
                        Integer.parseInt(categories.get(position).categoryId),
                        sortPreference);
            }
        }

        // The search button's down target is recomputed for the new list, and a new poster adapter
        // replaces the old one before focus moves into the grid.
        searchButton.setNextFocusDownId((videos == null || videos.isEmpty()) ? R.id.category_recycler_view : R.id.video_recycler_view);
        videoAdapter = new PosterGridAdapter(getContext(), videos);
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.requestFocus();
    }


    /**
     * Replaces this screen with a SearchFragment in the given mode under the tag "LIVE_TV", on the
     * back stack so Back returns here.
     */
    public final void openSearch(int searchMode) {
        searchFragment = SearchFragment.newInstance("", "", searchMode);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.fragment_layout, searchFragment, "LIVE_TV");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public final void openSortDialog() {
        // The "SortRequest" result listener is registered before the dialog is shown, so a result
        // the dialog returns is delivered to CategorySortListener code 1. The listener is tied to
        // this fragment's lifecycle.
        requireActivity().getSupportFragmentManager().setFragmentResultListener("SortRequest", this, new CategorySortListener(this, 1));
        SortOptionsFragment differentialListDiffer = new SortOptionsFragment();
        differentialListDiffer.show(requireActivity().getSupportFragmentManager(), "ChangeTheme");
    }

    /**
     * Cleared by the next category click in categoryListener, which ends sort mode.
     */
    public boolean isSortMode = false;

    /**
     * Builds a password prompt for a restricted category. The OK button hands the entered text and
     * the category position to PasswordDialogListener, and Cancel uses
     * DismissListener.DISMISS_MOVIES.
     */
    public final void showParentalControlDialog(int position) {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setTop(15);
        linearLayout.setBottom(15);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.parental_control));
        EditText passwordEditText = new EditText(requireContext());
        // 18 is InputType.TYPE_CLASS_NUMBER (2) combined with TYPE_NUMBER_VARIATION_PASSWORD (16),
        // which gives a masked numeric field.
        passwordEditText.setInputType(18);
        passwordEditText.setHint(getString(R.string.parental_control_pwd_hint));
        // On devices reporting the Fire TV hardware feature, the hint and text are set to white
        // colors.
        if (requireContext().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            passwordEditText.setHintTextColor(ContextCompat.getColor(this.requireContext(), R.color.white_overlay));
            passwordEditText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.white));
        }

        linearLayout.addView(passwordEditText);
        builder.setView(linearLayout);
        builder.setPositiveButton(getString(R.string.ok), new PasswordDialogListener(this, passwordEditText, position));
        builder.setNegativeButton(getString(R.string.cancel), DismissListener.DISMISS_MOVIES);
        builder.show();
    }
}
