/*
 * Handles the outcome of an upload that carries the document state in an UploadState. onFailure
 * reports through showTempSaveDialog with "(onFail)". onResponse treats the call as successful
 * only when a 200 response body maps "result" to a string containing "성공". On success it either
 * finalizes on tab 3 or writes the completed document; otherwise it reports through
 * showTempSaveDialog. Every path then clears and prunes the working directories, sets
 * eFormController.saving to 1 and calls resetForm.
 */
package com.example.jaitsign;

import app.eform.AppUtils;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetryUploadCallback implements Callback<Object> {
    public final MainActivity.UploadState holder;

    public RetryUploadCallback(MainActivity.UploadState holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // Failures are recorded through showTempSaveDialog with the "(onFail)" marker instead of being
        // shown in a dialog.
        holder.activity.showTempSaveDialog(holder.docName, holder.dataXml, holder.eptFilePath, "(onFail)");
        // Unlike onResponse, this path does not clear .ept files from eptDir. The jpg and mp4
        // cleanup and the pruning use the same arguments as onResponse.
        AppUtils.clearFilesWithSuffix(holder.activity, holder.activity.eFormDir, "jpg");
        AppUtils.clearFilesWithSuffix( holder.activity, holder.activity.audioDir,"mp4");
        AppUtils.deleteExpiredFiles(holder.activity, new File(holder.activity.imageDir), "jpg", 30);
        AppUtils.deleteExpiredFiles(holder.activity, new File(holder.activity.recordDir), "mp4", 30);
        AppUtils.keepLatestFiles(holder.activity, new File(holder.activity.docCompleteDir), "", 20000);
        // saving is set before resetForm, the same order used in every path of both upload
        // callbacks.
        holder.activity.eFormController.saving = 1;
        holder.activity.resetForm();
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        String responseMessage = "";
        String responseTitle = "오류발생";
        String result = "fail";

        // Only a 200 response with a body is parsed. The body is cast to a Map, so a body of
        // another shape throws ClassCastException here.
        if (response.code() == 200 && response.body() != null) {
            Map<String, Object> resultMap = (Map<String, Object>) response.body();
            if (resultMap.containsKey("result")) {
                result = (String) resultMap.get("result");
                if( result.contains("성공")) {
                    // A successful result gets a blank title and a fixed completion message; any
                    // other result string becomes the message.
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

        // result stays "fail" on every path that parses nothing, so only a parsed result
        // containing "성공" reaches this branch.
        boolean success = result.contains("성공");
        if (success){
            AppUtils.showResultDialog(holder.activity, responseTitle, responseMessage, MainActivity.resultMessage, MainActivity.alertDialog );
            // On tab 3 a successful result goes to finalizeSave instead of writeDocument.
            if (holder.activity.currentTab == 3 && result.contains("성공")){
                // Strips the "성공 " prefix before passing the rest on; for example, "성공 A12" passes
                // "A12".
                holder.activity.finalizeSave(result.replace("성공 ", ""));
            }
            else{
                // On other tabs the completed document is written to docCompleteDir, with the
                // stripped result as the last argument.
                holder.activity.writeDocument("작성저장", holder.activity.docCompleteDir,
                        holder.docName,
                        holder.eptFilePath,
                        holder.dataXml,
                        result.replace("성공 ", ""));
            }
        }
        else {
            // Wraps the message in parentheses, the same form onFailure uses with "(onFail)".
            holder.activity.showTempSaveDialog(holder.docName, holder.dataXml, holder.eptFilePath, "(" + responseMessage + ")");
        }

        // Cleanup runs after either branch, so the dialogs and the write above see the files
        // before they are cleared.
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
