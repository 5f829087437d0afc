package kr.co.welnonor.eform.observer;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * provider의 변경 알림을 받아 handler에 메시지를 보냅니다. (Android 11 미만)
 */
public class ResultContentObserver extends ContentObserver {
    private Handler handler;

    public ResultContentObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(0);
    }
}
