/*
 * Shows the outcome of a liveness check from the result, msg and hint extras. On failure it
 * switches to the failure icon, uses the hint as the title and labels the button to try again. The
 * back area and the button behave the same way. On success they return RESULT_OK with a result
 * extra of 0 and store the auth flag. On failure they finish without setting a result.
 */
package com.sysarel.appui.model.verified.orp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.zhenyu.R;
import com.sysarel.library.utils.PreferenceCache;

public class ResultActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private Button bt_close;
    private ImageView iv_r;
    private TextView tv_r;
    private TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_close = (Button) findViewById(R.id.bt_close);
        // A missing extra reads as failure.
        boolean result = this.getIntent().getBooleanExtra("result", false);
        String msg = this.getIntent().getStringExtra("msg");
        iv_r = findViewById(R.id.iv_r);
        tv_r = findViewById(R.id.tv_r);
        tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        if (!result) {
            iv_r.setImageResource(R.mipmap.icon_failed);
            tv_r.setText(this.getIntent().getStringExtra("hint"));
            bt_close.setText("重新认证");
        }


        // Success is stored only when the user leaves the screen, so the flag is saved even if
        // they use the back area instead of the button.
        rl_back.setOnClickListener(view -> {
            if (result) {
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                setResult(Activity.RESULT_OK, intent);
                PreferenceCache.putAuthFlag(true);
            }
            finish();
        });

        bt_close.setOnClickListener(view -> {
            if (result) {
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                setResult(Activity.RESULT_OK, intent);
                PreferenceCache.putAuthFlag(true);
            }

            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
