package app.thirdparty.fragments;

import app.fragments.ServiceFragment;

/**
 * Third-party services page (appid 10018) in template 5 and the channel pager's third page: the service list.
 */
public class ThirdFragment extends ServiceFragment {
}
