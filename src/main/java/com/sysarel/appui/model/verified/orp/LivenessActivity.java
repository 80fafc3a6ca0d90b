/*
 * Runs a face liveness check through CLLCSDKManager and then shows its outcome. initView reads the
 * motion sequence and options from the intent, gives the SDK a CLLCParameter and a
 * LivenessListener, and builds one progress dot per motion. The SDK's callbacks then drive the
 * screen: motion prompts with animation, dots and sound; alert dialogs that stop the detector and
 * restart from the first motion when dismissed; and a progress dialog during server verification.
 * The verification answer goes to ResultActivity under request code 888. Whatever that activity
 * returns is passed on to this activity's caller, and this activity finishes.
 */
package com.sysarel.appui.model.verified.orp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.verified.orp.frameLayout.CameraOverlapFragment;
import com.sysarel.appui.model.verified.orp.listener.OcrAlertDialogListener;
import com.sysarel.appui.model.verified.orp.utils.DisplayUtils;
import com.sysarel.appui.model.verified.orp.utils.OcrMediaPlayer;
import com.sysarel.appui.model.verified.orp.view.LFGifView;
import com.sysarel.appui.model.verified.orp.view.OcrAlertDialog;
import com.sysarel.library.utils.PreferenceCache;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessActivity extends AppCompatActivity {


    private Context mContext;
    private LFGifView mGvView;
    private TextView mNoteTextView;
    private ViewGroup mVGBottomDots;
    private CameraOverlapFragment cameraOverlapFragment;
    private RelativeLayout rl_back;
    private ProgressDialog m_Dialog;


    /**
     * Motion codes in sequence order: 0 blink, 1 nod, 2 mouth, 3 yaw. A word outside these four
     * leaves its slot at the int default 0, so it is handled as blink.
     */
    private int[] mDetectList = null;
    private String[] mMotionList = null;

    private boolean mSoundNoticeOrNot = true;
    private OcrAlertDialog ocrAlertDialog;
    private OcrMediaPlayer mMediaPlayer = new OcrMediaPlayer();
    /**
     * Sentinel animation id that startAnimation ignores.
     */
    private static final int CURRENT_ANIMATION = -1;
    /**
     * Base of the verification callback URL; the current customer id is appended when the
     * liveness listener is set up.
     */
    private static final String FACE_URL = "https://admin.example/api/pay/authBackUrl?customerId=";

    public static final String COMPLEXITY = "complexity";
    public static final String EXTRA_MOTION_SEQUENCE = "com.linkface.liveness.motionSequence";
    public static final String OUTTYPE = "outType";
    public static final String SOUND_NOTICE = "soundNotice";
    public static final String CAR_NO = "cardNo";
    public static final String NAME = "name";
    public static final String IS_HACK = "isHack";

    private ImageView iv_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness);
        mContext = this;
        initView();
    }

    private void initView() {
        mGvView = (LFGifView) findViewById(R.id.id_gv_play_action);
        mNoteTextView = findViewById(R.id.noteText);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_test = findViewById(R.id.iv_test);
        cameraOverlapFragment = (CameraOverlapFragment) getSupportFragmentManager().findFragmentById(R.id.overlapFragment);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // The caller must supply EXTRA_MOTION_SEQUENCE, or the getString result is null and split
        // throws. Splitting on runs of whitespace turns "BLINK  nod" into ["BLINK", "nod"].
        mMotionList = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");

        String strMotions = bundle.getString(EXTRA_MOTION_SEQUENCE);
        String[] motions = strMotions.split("\\s+");
        // For "BLINK NOD MOUTH" the loop below builds [0, 1, 2]; the comparison ignores case.
        mDetectList = new int[motions.length];
        for (int i = 0; i < motions.length; i++) {
            if (motions[i].equalsIgnoreCase("BLINK")) {
                mDetectList[i] = 0;
            } else if (motions[i].equalsIgnoreCase("NOD")) {
                mDetectList[i] = 1;
            } else if (motions[i].equalsIgnoreCase("MOUTH")) {
                mDetectList[i] = 2;
            } else if (motions[i].equalsIgnoreCase("YAW")) {
                mDetectList[i] = 3;
            }
        }

        // A missing extra reads as false, which replaces the field's default of true and turns
        // sound prompts off.
        mSoundNoticeOrNot = bundle.getBoolean(SOUND_NOTICE);

        CLLCParameter parameter = new CLLCParameter();
        parameter.setMotionList(mDetectList);
        parameter.setOutputType(bundle.getString(OUTTYPE));
        parameter.setComplexity(bundle.getString(COMPLEXITY));
        parameter.setTime(10);
        parameter.setName(getIntent().getStringExtra(NAME));
        parameter.setCardNo(getIntent().getStringExtra(CAR_NO));
        parameter.setHack(bundle.getBoolean(IS_HACK));
        CLLCSDKManager.getInstance().setCLLCParameter(parameter);

        // The listener is registered together with the callback URL, built from the stored
        // customer id.
        CLLCSDKManager.getInstance().setLivenessListener(new LivenessListener() {

            @Override
            public void startVerify() {
                showProgressDialog();
            }

            @Override
            public void onError(int error, String result) {
                // An SDK error closes the progress dialog and sends the SDK's message as both hint
                // and detail of a failed result.
                dismissDialog();
                skipResultActivity(false, result, result);
            }

            @Override
            public void verifyResult(int result, String token) {
                Log.e("UUU", "face code" + result + ", result: " + token);
                dismissDialog();
                // Only code 1000 counts as a completed verification, and only then is the token
                // parsed as JSON. Any other code passes the token text on as the failure message.
                if (result == 1000) {
                    dataAnalysis(token);
                } else {
                    skipResultActivity(false, token, token);
                }

            }

            @Override
            public void detectTimeout() {
                showDialog("动作超时");
            }

            @Override
            public void detectInterrupt(int action) {
                // Interrupt code 0 means the face left the frame and 1 means several faces were
                // seen; any other code is ignored.
                if (action == 0) {
                    showDialog("请勿移出框外，并连续完成检测动作");
                } else if (action == 1) {
                    showDialog("检测到多个人脸，请重新尝试检测");
                }
            }

            @Override
            public void onLivenessDetect(int status, int i, CLLCImageResult[] results) {
                onLivenessDetectCallBack(status, i, results);
            }
        }, FACE_URL + PreferenceCache.getCustomerId());

        // Builds one 6dp dot per motion, each with a 6dp left margin. Dots start enabled, and
        // updateUi disables a dot once its motion is passed, which the selector background shows.
        mVGBottomDots = (ViewGroup) findViewById(R.id.viewGroup);
        //init point view of bottom
        if (mDetectList.length >= 1) {
            for (int j = 0; j < mDetectList.length; j++) {
                TextView circleView = new TextView(this);
                circleView.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
                circleView.setEnabled(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 6), DisplayUtils.dp2px(this, 6));
                layoutParams.leftMargin = DisplayUtils.dp2px(this, 6);
                mVGBottomDots.addView(circleView, layoutParams);
            }
        }
    }

    /**
     * Loads the GIF for the given raw resource into the action view unless it is the sentinel.
     */
    private void startAnimation(int animID) {
        if (animID != CURRENT_ANIMATION) {
            mGvView.setMovieResource(animID);
            if (isDialogShowing(null)) {

            }
        }
    }

    /**
     * Shows the prompt text and animation for a step (currentStep counts from 1), then marks
     * progress and plays the sound. An animID of 0 keeps the current animation.
     */
    private void updateUi(int stringID, int animID, int currentStep) {
        mNoteTextView.setText(getStringWithID(stringID));
        if (0 != animID) {
            startAnimation(animID);
        }
        // Starting step n disables the dot of step n-1. For example, the second motion gives
        // currentStep 2, so dot 0 is disabled; the first step gives -1 and no dot changes.
        int index = currentStep - 2;
        if (index >= 0) {
            View childAt = mVGBottomDots.getChildAt(index);
            childAt.setEnabled(false);
        }
        int step = currentStep;
        playSoundNotice(step);
    }

    /**
     * Chooses the sound from the motion at position currentStep-1 of the requested sequence, not
     * from the SDK status. Nothing plays for step 0 or when sound prompts are off.
     */
    private void playSoundNotice(int currentStep) {
        if (currentStep > 0) {
            if (mDetectList[currentStep - 1] == 0) {//Blink
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_blink.mp3", true);

                }
            } else if (mDetectList[currentStep - 1] == 1) {//Nod
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_nod.mp3", true);
                }
            } else if (mDetectList[currentStep - 1] == 2) {//Mouth
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_mouth.mp3", true);
                }
            } else if (mDetectList[currentStep - 1] == 3) {//Yaw
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext, "notice_yaw.mp3", true);
                }
            }
        }
    }

    private String getStringWithID(int stringID) {
        return getResources().getString(stringID);
    }

    /**
     * Reports whether the alert is visible. When it is and msg is non-null, the alert's text is
     * replaced, so a repeated interruption reuses the open dialog.
     */
    private boolean isDialogShowing(String msg) {
        if (ocrAlertDialog != null && ocrAlertDialog.isShowing()) {
            if (msg != null) {
                ocrAlertDialog.setMsg(msg);
            }
            return true;
        }
        return false;
    }

    /**
     * Maps SDK statuses. 0 to 3 start the motion at zero-based index i, shown as step i+1. 4 ends
     * detection and 5 shows a lost-target alert. 7 is ignored, and 8 goes back to the first-motion
     * prompt. For -1000, i carries an error code. Other statuses do nothing.
     */
    private void onLivenessDetectCallBack(int status, int i, CLLCImageResult[] results) {
        if (status == 0) { //BLINK
            updateUi(R.string.note_blink, R.raw.raw_detect_blink, i + 1);
        } else if (status == 1) { //NOD
            updateUi(R.string.note_nod, R.raw.raw_detect_nod, i + 1);
        } else if (status == 2) { //MOUTH
            updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, i + 1);
        } else if (status == 3) {//YAW
            updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, i + 1);
        } else if (status == 4) { //Complete
            updateTheLastStepUI(mVGBottomDots);
        } else if (status == 5) { //Lost Target
            showDialog("追踪目标丢失");
        } else if (status == 7) {
            // nothing to do for this status
        } else if (status == 8) { // Continue
            removeDetectWaitUI();
        } else if (status == -1000) { //-1000: error happen
            String errorMsg = "未知异常";
            // Codes outside 1002 to 1005 keep the generic unknown-error text.
            switch (i) {
                case 1002:
                    errorMsg = "未获取到图片数据";
                    break;
                case 1003:
                    errorMsg = "内部错误";
                    break;
                case 1004:
                    errorMsg = "包名绑定错误";
                    break;
                case 1005:
                    errorMsg = "sdk初始化失败,模型加载失败";
                    break;
            }
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
            // encounter error, it must need close the sdk.
            onErrorHappen();
        }
    }

    /**
     * 错误退出消息
     */
    public void onErrorHappen() {
        // Ends the activity without setting a result, so the caller gets the default cancel
        // result.
        finish();
    }

    SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    //隐藏指示的行为提示区域
    private void hideIndicateView() {
        // Each view is null-checked because callbacks may arrive before or after the views exist.
        if (mGvView != null)
            mGvView.setVisibility(View.GONE);
        if (mVGBottomDots != null)
            mVGBottomDots.setVisibility(View.GONE);
        if (mNoteTextView != null)
            mNoteTextView.setVisibility(View.GONE);
    }

    //显示指示的行为提示区域
    private void showIndicateView() {
        if (mGvView != null)
            mGvView.setVisibility(View.VISIBLE);
        if (mVGBottomDots != null)
            mVGBottomDots.setVisibility(View.VISIBLE);
        if (mNoteTextView != null)
            mNoteTextView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps a prompt sound from continuing while an interruption alert covers the screen.
        if (isDialogShowing(null)) {
            mMediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops prompt audio whenever the activity leaves the foreground.
        mMediaPlayer.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the fragment makes later setLivenessState calls no-ops once the activity is
        // gone.
        cameraOverlapFragment = null;
        // Closes both dialogs and releases the player so nothing remains attached to the destroyed
        // activity.
        ocrAlertDialogClose();
        dismissDialog();
        mMediaPlayer.release();
    }

    /**
     * Runs when all motions are done: stops and releases prompt audio and hides the prompt area
     * while verification proceeds.
     */
    private void updateTheLastStepUI(ViewGroup mVGBottomDots) {
        //release the sound notice and hide the indicator views.
        mMediaPlayer.release();
        hideIndicateView();
    }

    private void showDialog(String message) {
        // The detector is stopped before any check, so a repeated interruption also halts
        // detection.
        setLivenessState(true);
        if (isDialogShowing(message)) return;
        // Re-enables every dot, because after the alert detection restarts from the first motion.
        if (mDetectList.length >= 1) {
            for (int j = 0; j < mDetectList.length; j++) {
                View childAt = mVGBottomDots.getChildAt(j);
                if (childAt != null) {
                    childAt.setEnabled(true);
                }
            }
        }
        hideIndicateView();
        // Closing the alert restores the prompt area and restarts detection from the first motion.
        ocrAlertDialog = new OcrAlertDialog(mContext, message, new OcrAlertDialogListener() {
            @Override
            public void onClick(View view) {
                showIndicateView();
                restartAnimationAndLiveness();

                setLivenessState(false);
            }
        });

        // Avoids showing a dialog window for an activity that is already finishing.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        ocrAlertDialog.show();
        mMediaPlayer.release();
    }

    public void ocrAlertDialogClose() {
        if (ocrAlertDialog != null) {
            if (ocrAlertDialog.isShowing()) {
                ocrAlertDialog.dismiss();
            }
            ocrAlertDialog = null;
        }
    }

    /**
     * Resets the detector and re-enables the first dot. It then releases audio and shows the
     * first-motion prompt, which also replays its sound.
     */
    private void restartAnimationAndLiveness() {
        setLivenessState(false);
        if (mDetectList.length >= 1) {
            View childAt = mVGBottomDots.getChildAt(0);
            childAt.setEnabled(true);
        }

        mMediaPlayer.release();
        removeDetectWaitUI();
    }

    /**
     * true stops the overlay fragment's detector and false resets it. Both do nothing once
     * onDestroy has cleared the fragment.
     */
    private void setLivenessState(boolean state) {
        if (state) {
            if (cameraOverlapFragment != null) {
                cameraOverlapFragment.stopDetector();
            }
        } else {
            if (cameraOverlapFragment != null) {
                cameraOverlapFragment.resetDetector();
            }
        }
    }

    /**
     * Puts result and msg into the intent, and adds hint only on failure, where ResultActivity
     * uses it as the title. Request code 888 is what onActivityResult waits for.
     */
    private void skipResultActivity(boolean result, String hint, String msg) {
        Intent intent = new Intent(LivenessActivity.this, ResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("msg", msg);
        if (!result) {
            intent.putExtra("hint", hint);
        }
        startActivityForResult(intent, 888);
    }

    /**
     * Shows the prompt for the first requested motion as step 1, so no dot is disabled and that
     * motion's sound plays. It assumes the sequence has at least one motion.
     */
    private void removeDetectWaitUI() {
        int currentStep = 0;
        if (mDetectList[currentStep] == 0) {//Blink
            updateUi(R.string.note_blink, R.raw.raw_detect_blink, currentStep + 1);
        } else if (mDetectList[currentStep] == 1) {//Nod
            updateUi(R.string.note_nod, R.raw.raw_detect_nod, currentStep + 1);
        } else if (mDetectList[currentStep] == 2) {//Mouth
            updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, currentStep + 1);
        } else if (mDetectList[currentStep] == 3) {//Yaw
            updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, currentStep + 1);
        }
    }

    /**
     * Success requires the token's "code" to read as "0"; org.json getString also turns a numeric
     * 0 into "0". For {"code":"0","msg":"ok"}, "ok" becomes the hint and the full token the
     * detail.
     */
    private void dataAnalysis(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("code").equals("0")) {
                skipResultActivity(true, object.getString("msg"), result);
            } else {
                skipResultActivity(false, object.getString("msg"), result);
            }

        } catch (JSONException e) {
            skipResultActivity(false, e.toString(), result);
        }
    }

    private String getErrorMsg(String message) {
        String msg = "认证失败";
        switch (message) {
            case "Gongan photo doesn’t exist":
                msg = "姓名和身份证号匹配，近照不存在";
                break;
            case "Name and idcard number doesn’t match":
                msg = "姓名与身份证号不匹配";
                break;
            case "Invalid idcard number":
                msg = "查无此身份证号";
                break;
            case "Gongan service timeout":
                msg = "接口获取超时";
                break;
            case "Gongan service is unavailable temporarily":
                msg = "服务不可用";
                break;
            case "Network error":
                msg = "网络错误";
                break;
            case "Invalid name":
                msg = "身份证姓名有误";
                break;
        }
        return msg;
    }

    /**
     * Creates the indeterminate progress dialog once. If a stored dialog is no longer showing, it
     * is discarded and the method calls itself, and that call creates a fresh dialog because the
     * field is now null.
     */
    private void showProgressDialog() {
        {
            if (m_Dialog == null) {
                m_Dialog = ProgressDialog.show(this, "请等待...", "正在校验...", true);
            } else {
                if (!m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                    m_Dialog = null;

                    showProgressDialog();
                }
            }
        }
    }

    /**
     * Clearing the field makes the next showProgressDialog build a new dialog.
     */
    private void dismissDialog() {
        {
            if (m_Dialog != null) {
                m_Dialog.dismiss();
                m_Dialog = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes ResultActivity's data to this activity's caller with RESULT_OK whatever
        // resultCode was. On a failed check that data is null, because ResultActivity sets no
        // result then.
        if (requestCode == 888) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }

    public void saveFinalEncrytFile(byte[] modelEncrypt, byte[] imageEncrypt, CLLCImageResult[] imageList) {
    }

}
