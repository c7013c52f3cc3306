package app.service.fragments;

import app.fragments.ServiceFragment;

/**
 * Service page of a service app menu (appid 10002/10015) in template 5 and the default channel page: the service list.
 */
public class DefaultFragment extends ServiceFragment {
}
