/*
 * Shows a tweet's photos as a single row of watch pager pages, one PhotoFragment per URL. Each
 * fragment keeps its URL in its arguments. It registers itself with the hosting PhotoPagerActivity
 * as the callback for that URL, then asks the activity for the photo. The activity answers through
 * onRespoinseBitmap, which fills the image or shows an error text. The fragment unregisters by URL
 * when destroyed, so the host must be a PhotoPagerActivity for the fragment's whole life, or the
 * casts fail.
 */
package com.ixsavel.looking.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.looking.PhotoPagerActivity;
import com.ixsavel.looking.R;
import com.ixsavel.looking.model.PhotoCallback;

import java.util.List;

/**
 * ツイートの写真を1行に並べて表示する.
 */
public class PhotoPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * One column per entry, in list order.
     */
    private final List<String> mUrls;

    public PhotoPagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        mUrls = urls;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // Only row 0 exists, so the row is ignored and the column indexes mUrls directly.
        return PhotoFragment.newInstance(mUrls.get(column));
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return mUrls.size();
    }

    /**
     * Asks the phone for its photo and shows it, or a message when none comes.
     */
    public static class PhotoFragment extends Fragment implements PhotoCallback {

        private static final String KEY_URL = "url";

        private ImageView mImageView;
        private TextView mMessageView;

        /**
         * The URL goes in the arguments Bundle rather than a field, because the framework keeps
         * arguments when it recreates the fragment.
         */
        static PhotoFragment newInstance(String url) {
            final Bundle args = new Bundle(1);
            args.putString(KEY_URL, url);
            final PhotoFragment fragment = new PhotoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The message view is stacked over the image in the FrameLayout and stays empty unless
            // loading fails.
            final FrameLayout page = new FrameLayout(inflater.getContext());
            mImageView = new ImageView(inflater.getContext());
            mMessageView = new TextView(inflater.getContext());
            mMessageView.setGravity(Gravity.CENTER);
            page.addView(mImageView);
            page.addView(mMessageView);
            return page;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            final PhotoPagerActivity activity = (PhotoPagerActivity) getActivity();
            final String url = getArguments().getString(KEY_URL);
            // Registration comes before the request, so the reply to it finds this fragment as its
            // callback.
            activity.registPhotoCallback(url, this);
            activity.requestPhoto(url);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ((PhotoPagerActivity) getActivity()).unregistPhotoCallback(getArguments().getString(KEY_URL));
        }

        @Override
        public void onRespoinseBitmap(final Bitmap photo) {
            // Moves to the UI thread before touching the views, since views may only be changed
            // there and the callback may come from another thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null photo means none came, so the centered message gets the error text
                    // and the image stays empty.
                    if (photo != null) {
                        mImageView.setImageBitmap(photo);
                    } else {
                        mMessageView.setText(R.string.error_fetch_all);
                    }
                }
            });
        }
    }
}
