package app.thirdparty.fragments;

import app.fragments.ServiceFragment;

/**
 * Third-party services page (appid 10018) in the templates other than 5: the service list.
 */
public class ThirdPartyFragment extends ServiceFragment {
}
