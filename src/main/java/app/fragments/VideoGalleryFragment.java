package app.fragments;

import app.common.ui.fragments.GalleryBaseFragment;

/**
 * Video picker page; its GalleryItemClickListener is the one of GalleryBaseFragment.
 */
public abstract class VideoGalleryFragment extends GalleryBaseFragment {
}
