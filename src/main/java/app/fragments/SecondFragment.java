package app.fragments;

/**
 * Second-level channel page of the channel pager: the service list.
 */
public class SecondFragment extends ServiceFragment {
}
