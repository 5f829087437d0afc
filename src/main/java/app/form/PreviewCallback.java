/*
 * Handles the preview reply by showing its page map in the form's image pager or an error alert,
 * and hides the progress indicator in every outcome.
 */
package app.form;

import com.example.jaitsign.MainActivity;

import app.eform.AppUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewCallback implements Callback<Object> {
   public final TempDocFragment form;

   public PreviewCallback(TempDocFragment form) {
      this.form = form;
   }

   @Override
   public void onFailure(Call<Object> call, Throwable t) {
      AppUtils.showAlert(this.form.getContext(), "오류발생", "이미지불러오기를 실패했습니다.");
      ((MainActivity)this.form.getActivity()).hideProgress();
   }

   @Override
   public void onResponse(Call<Object> call, Response<Object> rsp) {
      Map data;
      // The body is cast to a Map and accepted only when it has the page key "0", so a reply
      // without a first page counts as a failure.
      if(rsp.code() == 200 && rsp.body() != null && (data = (Map)rsp.body()).containsKey("0")) {
         this.form.showImagePager(data);
      } else {
         AppUtils.showAlert(this.form.getContext(), "오류발생", "이미지불러오기를 실패했습니다.");
      }

      ((MainActivity)this.form.getActivity()).hideProgress();
   }
}
