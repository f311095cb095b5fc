/*
 * Lets the user pick a video from the gallery, shows its thumbnail and file name, collects a title
 * and a summary, and sends them to the server. Tapping the add image opens the gallery through
 * VideoPicker, and the chosen uri arrives in onActivityResult. On Android M and above a storage
 * permission check may come first, with onRequestPermissionsResult resuming from the saved mUri.
 * createThumbNail then fills mVideoPath and mPicPath. The hosting activity wires getBaseListener
 * into its title bar, whose right button validates the form and starts the upload, while
 * isPublishing blocks repeat sends until a callback clears it.
 */
package com.ixtabex.app.business.smallvideo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.ui.view.listener.BaseTitleListener;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.smallvideo.model.SmallVideo;
import com.ixtabex.app.business.smallvideo.request.UpLoadSmallVideoRequest;
import com.ixtabex.app.common.utils.FileUtils;
import com.ixtabex.app.common.utils.SmallVideoUtils;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.utils.VideoPicker;
import com.ixtabex.app.common.widget.dialog.CommonWaitingDialog;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

import java.net.URLDecoder;

/**
 * <pre>
 *     @desc  : 上传小视频
 * </pre>
 */
public class SmallVideoUploadFragment extends ComplexFragment {

    /**
     * Their values are read only when sending; the title is capped at 15 characters and the
     * summary at 40 in onInflated.
     */
    private ComplexTextEdit mTitle, mSummary;
    private TextView videoNote;
    private ImageView addVideo;
    private VideoPicker mVideoPicker;
    /**
     * Set true when a request starts and cleared in both callbacks; while true, another send tap
     * only shows a waiting toast.
     */
    private boolean isPublishing;
    private CommonWaitingDialog waitingDialog;
    /**
     * mVideoPath is the resolved and then URL-decoded file path that gets uploaded; mPicPath is
     * the saved thumbnail file sent alongside it.
     */
    private String mVideoPath, mPicPath;
    /**
     * Keeps the picked uri across the permission request so the grant callback can build the
     * thumbnail; it is assigned only on M and above.
     */
    private Uri mUri;
    /**
     * Tells this fragment's storage request apart from other requests whose results also pass
     * through onRequestPermissionsResult.
     */
    private static int REQUEST_CODE_STORAGE = 1011;

    @Override
    protected int getLayoutResId() {
        return R.layout.small_video_upload_fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mTitle = (ComplexTextEdit) contentView.findViewById(R.id.small_video_title);
        mTitle.setValueMaxLength(15);
        mTitle.init(-1, "标题", "", "输入视频标题");
        // The summary is laid out as a full-size, top-aligned, four-line box below its label,
        // unlike the single-line title.
        mSummary = (ComplexTextEdit) contentView.findViewById(R.id.small_video_summary);
        mSummary.init(-1, "简介", "", "输入视频简介");
        mSummary.setContentOrientation(LinearLayout.VERTICAL);
        mSummary.setValueViewBackground(R.color.color__f8f8f8);
        mSummary.hideHorizontalLine();
        mSummary.setValueLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSummary.setValueMaxLength(40);
        mSummary.setValueGravity(Gravity.TOP);
        mSummary.setValueMinLines(4);
        mSummary.setMaxLines(4);
        videoNote = (TextView) contentView.findViewById(R.id.upload_small_video_note);
        addVideo = (ImageView) contentView.findViewById(R.id.add_small_video);
        mVideoPicker = new VideoPicker();
        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGallery();
            }
        });
    }

    /**
     * 跳转到相册
     */
    private void goGallery() {
        mVideoPicker.startGallery(this, null);
    }

    /**
     * 事件监听
     */
    public BaseTitleListener getBaseListener(final Activity activity) {
        // The activity finishes on the left button, and the right button runs
        // checkAndUploadSmallVideo; the center title does nothing.
        return new BaseTitleListener() {
            @Override
            public void onLeftGroupViewClicked(View v) {
                activity.finish();
            }

            @Override
            public void onCenterTitleViewClicked(View v) {

            }

            @Override
            public void onRightGroupViewClicked(View v) {
                checkAndUploadSmallVideo();
            }
        };
    }

    /**
     * 视频挑选返回，创建缩略图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no intent leaves the earlier selection and note unchanged.
        if (data == null) {
            return;
        }
        // Without a uri the note reports the problem and mVideoPath is not touched, so a previous
        // selection stays uploadable.
        if (data.getData() == null) {
            videoNote.setVisibility(View.VISIBLE);
            videoNote.setText("uri is null");
        } else {
            Uri uri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mUri = uri;
                String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The array holds one permission, so the loop runs once: it either requests the
                // permission or builds the thumbnail right away.
                for (String str : perms) {
                    if (getContext().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        //尚未授权，申请权限
                        requestPermissions(perms, REQUEST_CODE_STORAGE);
                    } else {
                        //用户已经同意权限
                        createThumbNail(uri);
                    }
                }
            } else {
                createThumbNail(uri);
            }
        }
    }

    /**
     * Resolves the uri to a file path, shows and saves a thumbnail, then decodes the path and
     * shows the file name.
     */
    private void createThumbNail(Uri uri) {
        // mVideoPath is replaced before anything else. If the path cannot be resolved it becomes
        // empty, and that empty path later stops checkAndUploadSmallVideo from sending.
        mVideoPath = FileUtils.getRealFilePath(getContext(), uri);
        if (StringUtils.isEmpty(mVideoPath)) {
            videoNote.setVisibility(View.VISIBLE);
            // The message asks the user to choose the video another way because the path could not
            // be read.
            videoNote.setText("读取视频失败请选择其他方式");
        } else {
            //创建缩略图
            Bitmap videoThumbnail = SmallVideoUtils.getVideoThumbnail(getContext(), uri);
            addVideo.setImageBitmap(videoThumbnail);
            //保存缩略图
            mPicPath = SmallVideoUtils.saveThumbnail(videoThumbnail, mVideoPath);
            //拿到视频路径
            try {
                // Turns percent escapes into characters, e.g. "my%20clip.mp4" becomes "my
                // clip.mp4"; if decoding throws, the undecoded path is kept.
                mVideoPath = URLDecoder.decode(mVideoPath, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //显示视频名称
            videoNote.setText(FileUtils.getFileName(mVideoPath));
            videoNote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接受用户权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed on to VideoPicker first, since the gallery picker may have asked
        // for permissions of its own. Only REQUEST_CODE_STORAGE is handled here.
        mVideoPicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // mUri here is the uri stored by onActivityResult before it asked for the permission.
        if (REQUEST_CODE_STORAGE == requestCode) {
            // 如果请求被取消，则结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //创建缩略图
                createThumbNail(mUri);
            } else {
                //没有授权
                ToastUtil.show(getContext(), "您拒绝了授权");
            }
        }
    }


    /**
     * 点击按钮，上传视频
     */
    private void checkAndUploadSmallVideo() {
        // Checks run in order: publishing in progress, empty title, empty summary, no video; the
        // first failing check shows its toast and nothing is sent.
        if (isPublishing) {
            ToastUtil.show(getContext(), "正在发布视频,请稍等...");
        } else if (StringUtils.isEmpty(mTitle.getValue())) {
            ToastUtil.show(getContext(), "标题不能为空");
        } else if (StringUtils.isEmpty(mSummary.getValue())) {
            ToastUtil.show(getContext(), "简介不能为空");
        } else if (StringUtils.isEmpty(mVideoPath)) {
            ToastUtil.show(getContext(), "请先添加视频");
        } else {
            uploadSmallVideo();
        }
    }

    /**
     * 将视频信息上传服务器
     */
    private void uploadSmallVideo() {
        // The flag is raised before the request so a second tap while it runs is rejected.
        isPublishing = true;
        // A new dialog is made for each send and dismissed in either callback.
        waitingDialog = new CommonWaitingDialog(getContext());
        waitingDialog.show();
        UpLoadSmallVideoRequest request = new UpLoadSmallVideoRequest();
        request.setParams(mTitle.getValue(), mSummary.getValue(), mVideoPath, mPicPath);
        request.doRequest(new HttpQueryCallBack<SmallVideo>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the user sees a network-error toast and the flag is cleared so the
                // same form can be sent again.
                ToastUtil.show(getContext(), "网络异常,稍后重试");
                isPublishing = false;
                waitingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String msg, SmallVideo smallVideo) {
                isPublishing = false;
                // Only code 200 counts as published and closes the activity; any other code just
                // clears the flag and dismisses the dialog, leaving the form for a retry.
                if (code == 200) {
                    ToastUtil.show(getContext(), "发布成功");
                    // The fragment may be detached by the time the response arrives, so the
                    // activity is checked before finishing it.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                waitingDialog.dismiss();
            }
        }, true);
    }
}
