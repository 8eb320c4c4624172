/*
 * Full-screen gallery preview of a photo list hosted by PhotoSelectActivity, which every activity
 * cast here assumes. setPreviewData copies the photos into the GalleryAdapter, and setItemIndex
 * picks a position. Either can be called before the view exists: onAttach applies cached data and
 * initGallery applies the cached index. The gallery's item-selected listener keeps mCurrentPhoto,
 * mItemIndex and the status checkbox in step. Clicks toggle selection through the activity,
 * finish, or go back, and a single tap slides the title and bottom bars out or in.
 */
package com.renritix.photopicker.select;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renritix.photopicker.R;
import com.renritix.photopicker.adapter.GalleryAdapter;
import com.renritix.photopicker.bean.Photo;
import com.renritix.photopicker.support.ImageGallery;
import com.renritix.photopicker.utils.AppInstance;
import com.renritix.photopicker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewFragment extends Fragment implements View.OnClickListener, ImageGallery.OnSingleTapListener {
    private static final String TAG = "PhotoPreviewFragment";
    private View mTitleView;
    private View mBottomView;
    /**
     * Zero until the first single tap measures the bars.
     */
    private int mTitleHeight;
    private int mBottomHeight;

    private List<Photo> mSelectedPreviewData;
    private ImageView mStatusView;
    private Photo mCurrentPhoto;
    private GalleryAdapter mGalleryAdapter;
    private ImageGallery mGallery;
    private TextView mSelectedPhotoesNumTextView;

    private AdapterView.OnItemSelectedListener mItemSelectedListener;
    /**
     * Tracks whether the bars are shown; each single tap flips it.
     */
    private boolean isActionBarVisible;

    /**
     * Position in mSelectedPreviewData; kept until the gallery exists, then applied.
     */
    private int mItemIndex;
    private long mShortAnimTime;


    public PhotoPreviewFragment() {
        super();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A value of zero means the duration has not been read yet, so it is fetched once.
        if (mShortAnimTime == 0) {
            mShortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
        }


        // Built here, before onViewCreated, so initGallery has an adapter to attach; data cached
        // by an earlier setPreviewData is applied now.
        mGalleryAdapter = new GalleryAdapter(activity);
        if (mSelectedPreviewData != null) {
            mGalleryAdapter.setData(mSelectedPreviewData);
        }
        // On first attach the badge view does not exist yet, so this does nothing until
        // onViewCreated repeats the call.
        updateSelectedPhotoesNum(((PhotoSelectActivity) activity).getCurSelectedPhotoesSize());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_photo_preview,
                container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView = view.findViewById(R.id.dynamic_photo_preview_title);
        mBottomView = view.findViewById(R.id.dynamic_photo_preview_bottom);

        view.findViewById(R.id.dynamic_photo_preview_back).setOnClickListener(this);
        mStatusView = (ImageView) view.findViewById(R.id.dynamic_photo_preview_status);
        mStatusView.setOnClickListener(this);

        mGallery = (ImageGallery) view.findViewById(R.id.dynamic_photo_preview_gallery);
        initGallery();

        view.findViewById(R.id.dynamic_photo_preview_tv_complete).setOnClickListener(this);
        mSelectedPhotoesNumTextView = (TextView) view.findViewById(R.id.dynamic_photo_preview_bottom_tv_num);

        // Bars start shown each time the view is created.
        isActionBarVisible = true;
        if (getActivity() != null) {
            updateSelectedPhotoesNum(((PhotoSelectActivity) getActivity()).getCurSelectedPhotoesSize());
        }
    }

    /**
     * A count of 3 shows "3"; zero or less hides the badge. Before the view exists, nothing
     * happens.
     */
    public void updateSelectedPhotoesNum(int num) {
        if (mSelectedPhotoesNumTextView != null) {
            if (num > 0) {
                mSelectedPhotoesNumTextView.setText(String.valueOf(num));
                mSelectedPhotoesNumTextView.setVisibility(View.VISIBLE);
            } else {
                mSelectedPhotoesNumTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * data must be non-null. It is copied, so later changes to the caller's list do not reach the
     * preview.
     */
    public void setPreviewData(List<Photo> data) {
        mSelectedPreviewData = new ArrayList<>(data.size());
        mSelectedPreviewData.addAll(data);
        if (mGalleryAdapter != null) {
            mGalleryAdapter.setData(mSelectedPreviewData);
            mGalleryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.dynamic_photo_preview_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        } else if (id == R.id.dynamic_photo_preview_tv_complete) {
            // With an empty selection, mCurrentPhoto is added to the list getSelectedPhotoes
            // returned (a new list if that was null) before onComplete runs.
            if (getActivity() != null) {
                PhotoSelectActivity activity = (PhotoSelectActivity) getActivity();
                ArrayList<Photo> photoes = activity.getSelectedPhotoes();
                if (photoes == null || photoes.size() == 0) {
                    if (photoes == null) {
                        photoes = new ArrayList<Photo>();
                    }
                    photoes.add(mCurrentPhoto);

                }

                activity.onComplete();

            }

        } else if (id == R.id.dynamic_photo_preview_status) {
            LogUtil.i(TAG, "onClickStatus");
            // Needs a current photo, which exists only after the item-selected listener has run
            // with preview data.
            if (mCurrentPhoto != null && getActivity() != null) {
                PhotoSelectActivity activity = (PhotoSelectActivity) getActivity();
                // the selected-photos preview selects by photo, the other by gallery index
                if (mStatusView.isSelected()) {
                    // Deselecting is always allowed; selecting below depends on canSelectAnymore.
                    mStatusView.setSelected(false);
                    if (activity.getPreviewType() == PhotoSelectActivity.PREVIEW_TYPE_SELECTED) {
                        activity.onPhotoSelectedChanged(mCurrentPhoto, false);
                    } else {
                        activity.onPhotoSelectedChanged(mItemIndex, false);
                    }
                    updateSelectedPhotoesNum(activity.getCurSelectedPhotoesSize());
                } else if (activity.canSelectAnymore()) {
                    mStatusView.setSelected(true);
                    if (activity.getPreviewType() == PhotoSelectActivity.PREVIEW_TYPE_SELECTED) {
                        activity.onPhotoSelectedChanged(mCurrentPhoto, true);
                    } else {
                        activity.onPhotoSelectedChanged(mItemIndex, true);
                    }
                    updateSelectedPhotoesNum(activity.getCurSelectedPhotoesSize());
                } else {
                    // Selection limit reached: the checkbox stays off and the activity's limit
                    // message is shown.
                    Toast.makeText(AppInstance.get(), activity.limitMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


    @Override
    public void onSingleTap(ImageGallery view) {
        // Heights are read on the first tap, after layout; while they read zero they are measured
        // again on the next tap.
        if (mTitleHeight == 0) {
            mTitleHeight = mTitleView.getHeight();
            mBottomHeight = mBottomView.getHeight();
        }
        if (isActionBarVisible) {
            toggleActionBar(false);
        } else {
            toggleActionBar(true);
        }
    }

    public void setItemIndex(int itemIndex) {
        mItemIndex = itemIndex;
        if (mGallery != null) {
            mGallery.setSelection(mItemIndex);
            // Calls the listener directly with a null parent and view, which it ignores, so
            // mCurrentPhoto and the checkbox update at once. Before the view exists, only the
            // index is stored.
            mItemSelectedListener.onItemSelected(null, null, mItemIndex, 0);
        }
    }

    /**
     * With fillAfter, each bar stays where its animation ends. Hiding moves the title from 0 to
     * -mTitleHeight (e.g. -120 for 120 px) and the bottom bar down by its own height; showing
     * reverses both moves.
     */
    private void toggleActionBar(boolean toShow) {
        if (toShow) {
            TranslateAnimation titleAnim = new TranslateAnimation(0, 0, -mTitleHeight, 0);
            titleAnim.setDuration(mShortAnimTime);
            titleAnim.setFillAfter(true);

            TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, mBottomHeight, 0);
            bottomAnim.setDuration(mShortAnimTime);
            bottomAnim.setStartOffset(0);
            bottomAnim.setFillAfter(true);

            mTitleView.startAnimation(titleAnim);
            mBottomView.startAnimation(bottomAnim);
            isActionBarVisible = true;
        } else {
            TranslateAnimation titleAnim = new TranslateAnimation(0, 0, 0, -mTitleHeight);
            titleAnim.setDuration(mShortAnimTime);
            titleAnim.setFillAfter(true);

            TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 0, mBottomHeight);
            bottomAnim.setDuration(mShortAnimTime);
            bottomAnim.setStartOffset(0);
            bottomAnim.setFillAfter(true);

            mTitleView.startAnimation(titleAnim);
            mBottomView.startAnimation(bottomAnim);
            isActionBarVisible = false;
        }
    }

    private void initGallery() {
        mGallery.setVerticalFadingEdgeEnabled(false);
        mGallery.setHorizontalFadingEdgeEnabled(false);
        mGallery.setOnSingleTapListener(this);
        mGallery.setAdapter(mGalleryAdapter);

        mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectedPreviewData != null) {
                    // position indexes the copied preview list, and the checkbox mirrors that
                    // photo's isSelected flag.
                    mCurrentPhoto = mSelectedPreviewData.get(position);
                    mItemIndex = position;
                    mStatusView.setSelected(mCurrentPhoto.isSelected());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        mGallery.setOnItemSelectedListener(mItemSelectedListener);
        // Applies any index set through setItemIndex before the view was created.
        mGallery.setSelection(mItemIndex);
    }


}
