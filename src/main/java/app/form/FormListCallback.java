/*
 * Passes the list reply to the form's showResults, handing it null on network failure, on a status
 * other than 200 or on an empty body, so showResults sees either a list or null.
 */
package app.form;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormListCallback implements Callback<List<Object>> {
   public final TempDocFragment form;

   public FormListCallback(TempDocFragment form) {
      this.form = form;
   }

   @Override
   public void onFailure(Call<List<Object>> call, Throwable t) {
      this.form.showResults(null);
   }

   @Override
   public void onResponse(Call<List<Object>> call, Response<List<Object>> rsp) {
      List result = null;
      if(rsp.code() == 200 && rsp.body() != null) {
         result = rsp.body();
      }

      this.form.showResults(result);
   }
}
