/*
 * Plays a discovery video full screen from the url held by BaseDiscoveryActivity, with the title
 * shown on the media controller. Playback position is kept in seekPosition: onPause stores it,
 * onSaveInstanceState and onRestoreInstanceState carry it across a recreated activity, and
 * onResume seeks to it.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseDiscoveryActivity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class DiscoverVideoActivity extends BaseDiscoveryActivity implements UniversalVideoView.VideoViewCallback {
    @BindView(R.id.videoView)
    UniversalVideoView videoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mediaController;


    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is added before the layout is set; unlike the other screens, the plain
        // setContentView is used here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_discovery_video);
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {

        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.setVideoViewCallback(this);
        videoView.setMediaController(mediaController);
        // Playback starts at once; any kept position is applied later in onResume.
        videoView.start();
        mediaController.setTitle(title);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录播放位置
        if (videoView != null && videoView.isPlaying()) {
            // If the video is not playing nothing is read, so seekPosition keeps its last value,
            // which is 0 once onResume has used it.
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The position onPause kept (or a turned screen restored) is applied once, so playback
        // goes on from there.
        if (seekPosition > 0) {
            videoView.seekTo(seekPosition);
            seekPosition = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //记录当前进度位置
        outState.putInt(SEEK_POSITION_KEY, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //恢复当前进度位置
        seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

}
