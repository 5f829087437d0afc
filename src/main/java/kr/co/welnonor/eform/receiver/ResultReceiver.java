package kr.co.welnonor.eform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * CLIP e-Form Viewer의 broadcast를 받아 handler에 메시지를 보냅니다. (Android 11 이상)
 */
public class ResultReceiver extends BroadcastReceiver {
    private Handler handler;

    public ResultReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.sendEmptyMessage(0);
    }
}
