/*
 * Declares only the listener that picker pages use to report a tap on the video at a position,
 * either as a pick or as a preview.
 */
package app.common.ui.fragments;

import com.drabetro.cloud.base.BaseFragment;

/**
 * Base of the video picker pages; a tap on a video is reported as a pick or a preview.
 */
public abstract class GalleryBaseFragment extends BaseFragment {

    public interface GalleryItemClickListener {
        void onItemClick(int position);

        void onItemPreview(int position);
    }
}
