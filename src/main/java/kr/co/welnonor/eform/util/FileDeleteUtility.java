package kr.co.welnonor.eform.util;

import java.io.File;

/**
 * 폴더의 오래된 파일을 삭제합니다.
 */
public class FileDeleteUtility {
    private String folderPath;

    public FileDeleteUtility(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * 수정일이 오늘로부터 passDays일이 지난 파일을 삭제합니다.
     * @return 삭제된 파일의 갯수 (폴더가 없으면 0)
     */
    public int deleteFilesForDaysFromToday(int passDays) {
        int deleteCount = 0;
        long limitTime = System.currentTimeMillis() - passDays * 24L * 60 * 60 * 1000;

        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return 0;
        }

        for (File file : files) {
            if (file.isFile() && file.lastModified() < limitTime && file.delete()) {
                deleteCount++;
            }
        }

        return deleteCount;
    }
}
