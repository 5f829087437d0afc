/*
 * Handles the outcome of an upload that carries the document state in an UploadState. Failures and
 * non-success results are shown in a result dialog with a cancellation line. A result string
 * containing "성공" shows a completion dialog and writes the document to docCompleteDir. Every path
 * then clears and prunes the working directories, sets eFormController.saving to 1 and calls
 * resetForm.
 */
package com.example.jaitsign;

import app.eform.AppUtils;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadCallback implements Callback<Object> {
    public final MainActivity.UploadState holder;

    public UploadCallback(MainActivity.UploadState holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // Reports the failure directly in a dialog, unlike RetryUploadCallback, which routes it
        // through showTempSaveDialog.
        AppUtils.showResultDialog(holder.activity, "오류발생", "서버연결이 안되거나 결과를 못받았습니다. - onFailure\r\n최종기록수정이 취소되었습니다",
                MainActivity.resultMessage, MainActivity.alertDialog );
        // This path leaves .ept files in eptDir, while onResponse clears them.
        AppUtils.clearFilesWithSuffix(holder.activity, holder.activity.eFormDir, "jpg");
        AppUtils.clearFilesWithSuffix( holder.activity, holder.activity.audioDir,"mp4");
        AppUtils.deleteExpiredFiles(holder.activity, new File(holder.activity.imageDir), "jpg", 30);
        AppUtils.deleteExpiredFiles(holder.activity, new File(holder.activity.recordDir), "mp4", 30);
        AppUtils.keepLatestFiles(holder.activity, new File(holder.activity.docCompleteDir), "", 20000);
        // Every path sets saving to 1 before resetForm.
        holder.activity.eFormController.saving = 1;
        holder.activity.resetForm();
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        String responseMessage = "";
        String responseTitle = "오류발생";
        String result = "fail";

        // Only a 200 response with a body is parsed. A missing "result" key or any other status
        // leaves result as "fail".
        if (response.code() == 200 && response.body() != null) {
            Map<String, Object> resultMap = (Map<String, Object>) response.body();
            if (resultMap.containsKey("result")) {
                result = (String) resultMap.get("result");
                if( result.contains("성공")) {
                    responseTitle = "  " ;
                    responseMessage = "작성완료" ;
                }
                else {
                    responseMessage = result;
                }
            }
            else {
                responseMessage = "서버연결이 안되거나 결과를 못받았습니다. - response";
            }
        } else {
            responseMessage = "서버연결이 안되거나 결과를 못받았습니다. - response";
        }

        // Only a parsed result containing "성공" counts as success; every other path keeps "fail".
        boolean success = result.contains("성공");
        if (success){
            AppUtils.showResultDialog(holder.activity, responseTitle, responseMessage, MainActivity.resultMessage, MainActivity.alertDialog );
            // Passes null as the last argument, where RetryUploadCallback passes the result with
            // its prefix stripped.
            holder.activity.writeDocument("작성저장", holder.activity.docCompleteDir,
                    holder.docName,
                    holder.eptFilePath,
                    holder.dataXml,
                    null);
        }
        else {
            // Appends a second line to the server's message before showing it.
            AppUtils.showResultDialog(holder.activity, responseTitle, responseMessage + "\r\n최종기록수정이 취소되었습니다", MainActivity.resultMessage, MainActivity.alertDialog );
        }

        // This cleanup runs after either branch.
        AppUtils.clearFilesWithSuffix(holder.activity, new File(holder.activity.eptDir), "ept");
        AppUtils.clearFilesWithSuffix(holder.activity, holder.activity.eFormDir, "jpg");
        AppUtils.clearFilesWithSuffix(holder.activity, holder.activity.audioDir, "mp4");
        AppUtils.deleteExpiredFiles(holder.activity, new File(holder.activity.imageDir),"jpg", 30);
        AppUtils.deleteExpiredFiles(holder.activity, new File(holder.activity.recordDir),"mp4", 30);
        AppUtils.keepLatestFiles(holder.activity, new File(holder.activity.docCompleteDir),"", 20000);
        holder.activity.eFormController.saving = 1;
        holder.activity.resetForm();
    }
}
