package app.fragments;

/**
 * Local ("lbs") channel: the news list of the channel, requested with the user's areas.
 */
public class LbsFragment extends FiveNewsListFragment {
}
