package kr.co.welnonor.eform;

/**
 * 정해진 시간 안에 다시 호출되었는지 확인합니다.
 */
public class DuplicateCallCheck {
    private static DuplicateCallCheck instance = null;
    // 마지막 호출 시간 (0 : 호출된 적 없음)
    private long lastCallTime = 0;

    public static synchronized DuplicateCallCheck getInstance() {
        if (instance == null) {
            instance = new DuplicateCallCheck();
        }
        return instance;
    }

    /**
     * @param millisecond 중복으로 볼 시간
     * @return 마지막 호출로부터 millisecond 안에 다시 호출되면 true
     */
    public synchronized boolean isDuplicateCall(long millisecond) {
        long now = System.currentTimeMillis();
        boolean duplicate = lastCallTime != 0 && now - lastCallTime < millisecond;
        lastCallTime = now;
        return duplicate;
    }
}
