package app.service.fragments;

import app.fragments.ServiceFragment;

/**
 * Service page of a service app menu (appid 10002/10015) in the templates other than 5: the service list.
 */
public class TemplateListFragment extends ServiceFragment {
}
