/*
 * Runs a photo picker screen: a background loader fills a list of albums, and the user browses one
 * album at a time in a three-column grid, ticks photos up to a limit, previews them full screen or
 * takes a new picture with the camera. Load results reach the activity as messages through
 * PhotoHandler, which hand the album list to onPhotoLoaded. The grid adapter and the album list
 * adapter both call back into this activity, which owns the shared selection list, the current
 * album index and the preview mode. Completing returns the selected photos to the caller as a
 * parcelable list, and backing out returns RESULT_CANCELED.
 */
package com.renritix.photopicker.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renritix.photopicker.R;
import com.renritix.photopicker.adapter.AlbumAdapter;
import com.renritix.photopicker.adapter.PhotoSelectAdapter;
import com.renritix.photopicker.bean.Album;
import com.renritix.photopicker.bean.Photo;
import com.renritix.photopicker.support.GridVerticalPaddingDecoration;
import com.renritix.photopicker.utils.ContextUtil;
import com.renritix.photopicker.utils.DimenUtil;
import com.renritix.photopicker.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoSelectActivity extends FragmentActivity implements PhotoSelectAdapter.PhotoSelectInterface, View.OnClickListener {

    // 之前已选中的图片张数
    public final static String INTENT_KEY_SELETED_NUM = "INTENT_KEY_SELETED_NUM";

    // 内部预览两种类型,1：预览一般照片；2：预览已选中照片
    public final static int PREVIEW_TYPE_NORMAL = 1;
    /**
     * Stored in mPreviewType before showPreviewFragment runs, and it picks which list the preview
     * pages through.
     */
    public final static int PREVIEW_TYPE_SELECTED = 2;

    /**
     * Extra key under which onComplete puts the selected photos in the result intent.
     */
    public final static String KEY_SELECTED_PHOTOES = "SELECTED_PHOTOES";


    private final static String TAG = "PhotoSelectActivity";

    // 照相
    public final static int CAMERA = 0;


    /**
     * Number of grid columns, used both for the layout manager and for working out the cell size
     * in getItemSize.
     */
    private static int SPAN_COUNT = 3;

    // 最多能选择的照片的张数
    private int maxSelectedNum = 4;

    private ProgressDialog mLoadingDialog;

    // 所有相册
    private List<Album> mAlbumList;

    // 当前正在显示的相册的位置
    private int mCurrentAlbumIndex;

    // 选择相册的UI
    private SelectAlbumView mSelectAlbumView;

    private AlbumAdapter mAlbumAdapter;

    private PhotoSelectAdapter mPhotoAdapter;

    private RotateAnimation mRotateDownAnim;
    private RotateAnimation mRotateUpAnim;

    private RecyclerView mPhotoRecyclerView;

    private View mAlbumTitleView;

    private TextView mAlbumNameTextView;

    private ImageView mAlbumStatusView;

    private PhotoDataSource mDataSource;

    private Handler mHandler;


    private TextView mSelectedPhotoNumTextView;

    private ArrayList<Photo> mCurSelectedPhotoes;

    // 之前选中的图片张数
    private int mHasSelectedNum;


    /**
     * File the camera is told to write to; it is created before the camera starts, so
     * onActivityResult can check it and delete it if the capture is cancelled.
     */
    private File mCaptureFile;

    // 预览时：1：从所有图片中点击的；2：从已选中的图片中的点击的
    private int mPreviewType;

    /**
     * True while a preview fragment is on the back stack; onBackPressed uses it to undo the
     * full-screen window flags.
     */
    private boolean isPreviewing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dynamic_photo_select);
        maxSelectedNum = getIntent().getIntExtra("maxSelectedNum", 1);
        // initView runs before initData because initData shows mLoadingDialog, which initView
        // creates.
        initView();
        initData();
    }

    public ViewGroup getWindowView() {
        return (ViewGroup) findViewById(R.id.activity_base_window_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA:
                    if (mCaptureFile != null && mCaptureFile.exists()) {//存在，说明是刚照的相
                        LogUtil.i(TAG, "captureFile, size:" + mCaptureFile.length() + ", path:"
                                + mCaptureFile.getPath());
                        Photo p = new Photo();
                        p.setPath(mCaptureFile.getPath());
                        p.setIsSelected(true);
                        mCurSelectedPhotoes.add(p);

                        // 及时通知gallery更新
                        MediaScannerConnection.scanFile(this, new String[]{mCaptureFile.getPath()}, null, null);
                        onComplete();
                    } else {
                        Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        } else if (requestCode == CAMERA && mCaptureFile != null) {
            // A cancelled capture leaves the file made before the camera started empty.
            mCaptureFile.delete();
        }

    }

    @Override
    public void onBackPressed() {
        // Three cases are checked in order. An open preview is popped first, then an open album
        // list is closed, and only after that is the picker cancelled.
        if (isPreviewing) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The preview fragment was added with addToBackStack, so the default back handling
            // pops it off.
            super.onBackPressed();
            isPreviewing = false;

            // Clearing the layout flag and the status-bar margin is delayed by 200 ms, presumably
            // so it happens after the preview's exit animation rather than during it.
            getWindowView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getWindowView().getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                }
            }, 200);
        } else if (mSelectAlbumView.getVisibility() == View.VISIBLE) {
            // showSelectAlbum toggles the list, so here it closes it.
            showSelectAlbum();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            onBackPressed();
        } else if (id == R.id.dynamic_publish_photo_select_center) {
            showSelectAlbum();
        } else if (id == R.id.dynamic_publish_photo_select_bottom_tv_preview) {
            onClickPreview();
        } else if (id == R.id.dynamic_publish_photo_select_bottom_tv_complete) {
            onComplete();
        } else if (id == R.id.dynamic_photo_album_space) {
            showSelectAlbum();
        }
    }

    @Override
    public List<Photo> getCurrentAlbumPhotoes() {
        // Returns null until onPhotoLoaded has filled mAlbumList; after that it returns the photos
        // of the album at mCurrentAlbumIndex, which starts at 0.
        return mAlbumList != null ? mAlbumList.get(mCurrentAlbumIndex).getPhotoes() : null;
    }

    @Override
    public boolean canSelectAnymore() {

        // The limit is the number still allowed after earlier picks. For example, with
        // maxSelectedNum 9 and mHasSelectedNum 3, a new photo can be ticked while fewer than 6 are
        // selected.
        return mCurSelectedPhotoes.size() < maxSelectedNum - mHasSelectedNum;
    }

    @Override
    public String limitMessage() {
        return "你最多选择" + (maxSelectedNum - mHasSelectedNum) + "张照片";
    }


    // 当选择框被选中了/取消选中的时候回调
    @Override
    public void onPhotoSelectedChanged(int position, boolean isCheck) {
        // position indexes the current album's photo list, the same list the grid shows.
        Photo p = mAlbumList.get(mCurrentAlbumIndex).getPhotoes().get(position);
        p.setIsSelected(isCheck);

        if (!isCheck) {
            // Only the first selected entry equal to p is removed.
            Iterator<Photo> it = mCurSelectedPhotoes.iterator();
            while (it.hasNext()) {
                Photo tmp = it.next();
                if (tmp.equals(p)) {
                    it.remove();
                    break;
                }

            }
            updateSelectedPhotoNum(mCurSelectedPhotoes.size());
        } else {
            // Appends to the end, so the selected list keeps the order in which photos were
            // ticked.
            mCurSelectedPhotoes.add(p);
            updateSelectedPhotoNum(mCurSelectedPhotoes.size());
        }

    }

    @Override
    public void onClickPhoto(int position) {
        // mPreviewType is set first because showPreviewFragment reads it to choose which list to
        // page through.
        mPreviewType = PREVIEW_TYPE_NORMAL;
        showPreviewFragment(position);
    }

    @Override
    public void onClickCamera() {

        // 照相部分
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCaptureFile = ContextUtil.getOutputMediaFile();
        // The method returns without starting the camera when no output file is available or the
        // file already exists, so an existing file is never handed to the camera.
        if (mCaptureFile == null || mCaptureFile.exists()) {
            return;
        }

        try {
            // The empty file is created here, so the camera's EXTRA_OUTPUT uri points at an
            // existing path. If creation throws, the camera is not launched.
            mCaptureFile.createNewFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
            startActivityForResult(intent, CAMERA);
        } catch (IOException e) {
            LogUtil.e(TAG, "create photo file error", e);
        }

    }


    private void initData() {
        // The count of photos picked earlier lowers the remaining limit in canSelectAnymore and
        // limitMessage.
        mHasSelectedNum = getIntent().getIntExtra(INTENT_KEY_SELETED_NUM, 0);
        mHandler = new PhotoHandler(this);
        mDataSource = new PhotoDataSource(this, mHandler);

        mCurSelectedPhotoes = new ArrayList<>();
        // mDataSource serves as the loader callbacks. It is given mHandler, and load results
        // return through PhotoHandler to onPhotoLoaded or onPhotoLoadEmpty, both of which dismiss
        // the dialog shown next.
        getSupportLoaderManager().initLoader(0, null, mDataSource);
        mLoadingDialog.show();

        mRotateDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setFillAfter(true);// 不要让view回到原来的位置
        mRotateDownAnim.setDuration(200);

        // The up rotation turns the status arrow from 0 to -180 degrees when the album list opens,
        // and the down rotation turns it back when the list closes.
        mRotateUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setFillAfter(true);// 不要让view回到原来的位置
        mRotateUpAnim.setDuration(200);

    }

    private void initView() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage("正在检索相册...");

        findViewById(R.id.title_left).setOnClickListener(this);
        mAlbumTitleView = findViewById(R.id.dynamic_publish_photo_select_center);
        mAlbumTitleView.setOnClickListener(this);
        mAlbumNameTextView = (TextView) findViewById(R.id.title_text);
        mAlbumStatusView = (ImageView) findViewById(R.id.title_status);

        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.dynamic_publish_photo_select_recycler);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mPhotoRecyclerView.addItemDecoration(new GridVerticalPaddingDecoration(this, SPAN_COUNT,
                R.dimen.dynamic_comment_header_margen, R.dimen.dynamic_photo_select_divide));
        mPhotoRecyclerView.setHasFixedSize(true);
        // The cell size comes from the screen width, SPAN_COUNT and the divider dimension, the
        // same divider given to the item decoration above.
        mPhotoAdapter = new PhotoSelectAdapter(this, getItemSize(SPAN_COUNT, R.dimen.dynamic_photo_select_divide));
        mPhotoAdapter.setAdapterInterface(this);
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);

        View previewView = findViewById(R.id.dynamic_publish_photo_select_bottom_tv_preview);
        previewView.setOnClickListener(this);
        mSelectedPhotoNumTextView = (TextView) findViewById(R.id.dynamic_publish_photo_select_bottom_tv_num);
        findViewById(R.id.dynamic_publish_photo_select_bottom_tv_complete).setOnClickListener(this);

        mSelectAlbumView = (SelectAlbumView) findViewById(R.id.dynamic_photo_select_album);
        mAlbumAdapter = new AlbumAdapter(this, new AlbumAdapter.OnAlbumItemClickListener() {
            @Override
            public void onAlbumClick(int position) {
                // Picking an album switches the grid to that album and then closes the list, since
                // it is visible at this point.
                mCurrentAlbumIndex = position;
                setPhotoAdapterData();
                showSelectAlbum();
            }
        });
        mSelectAlbumView.setAlbumAdapter(mAlbumAdapter);
        findViewById(R.id.dynamic_photo_album_space).setOnClickListener(this);
    }

    private void setPhotoAdapterData() {
        if (mAlbumList != null) {
            Album album = mAlbumList.get(mCurrentAlbumIndex);
            // No list is passed to the adapter. It was given this activity as its interface, and
            // getCurrentAlbumPhotoes now returns the newly chosen album.
            mPhotoAdapter.notifyDataSetChanged();
            mPhotoRecyclerView.scrollToPosition(0);
            mAlbumTitleView.setVisibility(View.VISIBLE);
            mAlbumNameTextView.setText(album.getName());
        }
    }

    private void showSelectAlbum() {
        if (mSelectAlbumView != null) {
            if (mSelectAlbumView.getVisibility() == View.VISIBLE) {
                mSelectAlbumView.dismiss();
                mAlbumStatusView.startAnimation(mRotateDownAnim);
            } else {
                // The album count is passed so the list view can show all of the albums.
                mSelectAlbumView.show(mAlbumList.size());
                mAlbumStatusView.startAnimation(mRotateUpAnim);
            }
        }
    }

    public void updateSelectedPhotoNum(int size) {

        if (size > 0) {
            mSelectedPhotoNumTextView.setText(String.valueOf(size));
            mSelectedPhotoNumTextView.setVisibility(View.VISIBLE);
        } else {
            mSelectedPhotoNumTextView.setVisibility(View.GONE);
        }
        // The whole grid is refreshed after every change, not only the count badge.
        mPhotoAdapter.notifyDataSetChanged();
    }

    public void showPreviewFragment(int position) {
        PhotoPreviewFragment previewFragment = new PhotoPreviewFragment();
        if (mPreviewType == PREVIEW_TYPE_NORMAL) {
            previewFragment.setPreviewData(getCurrentAlbumPhotoes());
        } else {
            previewFragment.setPreviewData(mCurSelectedPhotoes);
        }
        // The position is relative to whichever list was chosen above. Preview of the selected
        // photos always starts at 0.
        previewFragment.setItemIndex(position);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish, R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish);
        ft.add(R.id.activity_base_root_layout, previewFragment);
        ft.addToBackStack(null);
        // The fragment goes onto the back stack, and its commit is allowed even after state has
        // been saved.
        ft.commitAllowingStateLoss();
        isPreviewing = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getWindowView().getLayoutParams();
        // The status bar height as top margin keeps content clear of the status bar area while the window lays
        // out beyond its limits.
        params.setMargins(0, DimenUtil.getStatusBarHeight(this), 0, 0);
        // These flags let the window lay out beyond its limits. onBackPressed clears them after
        // the preview closes, and it resets the margin set above as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

    }


    // 同步相册中对应照片的选中状态并更新已选列表
    public void onPhotoSelectedChanged(Photo photo, boolean selected) {
        // Photos without a path are ignored, because matching is done by path.
        if (photo == null || photo.getPath() == null) {
            return;
        }
        // 防止数据为未更新，遍历一次更新一次
        boolean hasFind = false;
        // Looks first in the current album. If the photo is not found there, the search moves to
        // the album whose path equals the photo file's parent directory.
        List<Photo> photoes = mAlbumList.get(mCurrentAlbumIndex).getPhotoes();
        for (Photo p : photoes) {
            if (p.getPath().equals(photo.getPath())) {
                p.setIsSelected(selected);
                hasFind = true;
                break;
            }
        }
        if (!hasFind) {
            File file = new File(photo.getPath());
            if (file != null && file.exists()) {
                Album belongAlbum = null;
                for (Album album : mAlbumList) {
                    if (album.getPath().equals(file.getParent())) {
                        belongAlbum = album;
                        break;
                    }
                }
                if (belongAlbum != null && belongAlbum.getPhotoes() != null) {
                    for (Photo p : belongAlbum.getPhotoes()) {
                        if (photo.getPath().equals(p.getPath())) {
                            p.setIsSelected(selected);
                            break;
                        }
                    }
                }
            } else {
                // When the file is no longer on disk, the selected list is left as it is.
                return;
            }
        }
        // This runs whether or not a matching album entry was found. remove relies on Photo.equals
        // and drops only the first match.
        if (selected) {
            mCurSelectedPhotoes.add(photo);
        } else {
            mCurSelectedPhotoes.remove(photo);
        }
        updateSelectedPhotoNum(mCurSelectedPhotoes.size());
    }


    public int getCurSelectedPhotoesSize() {
        return mCurSelectedPhotoes.size();
    }

    public int getPreviewType() {
        return mPreviewType;
    }

    /**
     * It is static and holds the activity only weakly, so queued messages do not keep a finished
     * activity alive. Messages for a collected activity are dropped.
     */
    public static class PhotoHandler extends Handler {

        public static final int MSG_WHAT_PHOTO_LOAD_SUCC = 1;
        public static final int MSG_WHAT_PHOTO_LOAD_EMPTY = 2;

        /**
         * Defined here but not handled in handleMessage, so it falls through to the default case.
         */
        public final static int MSG_WHAT_PHOTO_CHANGE = 3;

        private WeakReference<PhotoSelectActivity> mRefer;


        public PhotoHandler(PhotoSelectActivity activity) {
            mRefer = new WeakReference<PhotoSelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRefer.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_PHOTO_LOAD_SUCC:
                    if (mRefer.get() != null) {
                        // msg.obj is cast without a check and must be the List<Album> sent by the
                        // data source.
                        mRefer.get().onPhotoLoaded((List<Album>) msg.obj);
                    }
                    break;
                case MSG_WHAT_PHOTO_LOAD_EMPTY:
                    if (mRefer.get() != null) {
                        mRefer.get().onPhotoLoadEmpty();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onPhotoLoaded(List<Album> albumList) {

        // Copies the albums into a list owned by this activity and passes that same list to the
        // album adapter. mCurrentAlbumIndex is not reset, so the grid shows the album at its
        // current index, which is 0 on the first load.
        mAlbumList = new ArrayList<>(albumList.size());
        for (Album album : albumList) {
            mAlbumList.add(album);
        }
        mAlbumAdapter.setData(mAlbumList);
        mAlbumAdapter.notifyDataSetChanged();
        setPhotoAdapterData();
        mLoadingDialog.dismiss();

    }

    private void onPhotoLoadEmpty() {

        // Only the dialog is dismissed. mAlbumList stays null, so getCurrentAlbumPhotoes keeps
        // returning null.
        mLoadingDialog.dismiss();
    }


    public ArrayList<Photo> getSelectedPhotoes() {
        // Returns the live list, not a copy, so changes made by a caller alter the selection
        // itself.
        return mCurSelectedPhotoes;
    }

    public void onClickPreview() {
        // Does nothing when no photo is selected.
        if (mCurSelectedPhotoes != null && mCurSelectedPhotoes.size() > 0) {
            mPreviewType = PREVIEW_TYPE_SELECTED;
            showPreviewFragment(0);
        }
    }

    public void onComplete() {
        //点击完成
        if (mCurSelectedPhotoes.size() > 0) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(KEY_SELECTED_PHOTOES, mCurSelectedPhotoes);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private int getItemSize(int spanCount, int decorationId) {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Leaves room for a border of standard_border_left on each side.
        screenWidth -= (getResources().getDimensionPixelSize(R.dimen.standard_border_left)) * 2;

        // 每行3张
        return (screenWidth - getResources().getDimensionPixelSize(decorationId) * (spanCount - 1)) / spanCount;
    }


}
