/*
 * Handles taps on the form screen, with the action code chosen at construction deciding what a tap
 * does. Code 0 previews the selected record: the demo login builds a page map from the image files
 * in the demo folder, and any other login sends the record to the preview service and lets
 * PreviewCallback show the pages. Code 1 clears the input widgets and resets the shared calendar
 * to today. Any other code opens a date picker seeded from that calendar, and the chosen date goes
 * to the form's dateSetListener.
 */
package app.form;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.example.jaitsign.MainActivity;

import app.eform.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Set once per listener; 0 and 1 have fixed meanings and every other value falls through to the
    * date picker.
    */
   public final int action;
   public final TempDocFragment form;

   public ActionClickListener(TempDocFragment form, int action) {
      this.action = action;
      this.form = form;
   }

   @Override
   public final void onClick(View v) {
      switch(action) {
         case 0:
            ((MainActivity)this.form.getActivity()).showProgress();
            // With nothing selected, only a toast appears and the code falls through to hide the
            // progress indicator shown above.
            if(this.form.getSelectedData() == null) {
               AppUtils.showToast(this.form.getContext(), "기록을 선택해주십시오");
            } else if(((MainActivity)this.form.getActivity()).loginUser.getIdnumber().equals("demo")) {
               TreeMap<String, Object> tempMaps = new TreeMap<>();
               File[] files = (new File(((MainActivity)this.form.getActivity()).demoDir + File.separator)).listFiles();
               int i = 0;

               // Each file is re-encoded as a quality-100 JPEG and stored as default Base64 under
               // its index key, "0", "1" and so on. This is the same key shape that PreviewCallback
               // checks for.
               for(; i < files.length; ++i) {
                  File file = files[i];
                  Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
                  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                  byte[] byteArray = stream.toByteArray();
                  tempMaps.put(String.valueOf(i), Base64.encodeToString(byteArray, Base64.DEFAULT));
               }

               // After the loop i equals the file count, so an empty folder leaves it at 0 and
               // shows the toast instead of an empty pager.
               if(i != 0) {
                  this.form.showImagePager(tempMaps);
               } else {
                  AppUtils.showToast(this.form.getContext(), "'작성완료' 처리된 데이터가 있어야합니다.");
               }
            } else {
               JsonObject paramList = new JsonObject();
               JsonObject params = new JsonObject();
               GsonBuilder config = new GsonBuilder();
               config.setPrettyPrinting();
               // The record is nested as text twice: its pretty JSON becomes the string value of
               // formInfo, and that object's text becomes the value of contents, giving a body
               // like {"contents":"{\"formInfo\":\"{...}\"}"}.
               paramList.addProperty("formInfo", String.valueOf(config.create().toJson(this.form.getSelectedData())));
               params.addProperty("contents", String.valueOf(paramList));
               this.form.apiService.DocPreView(params).enqueue(new PreviewCallback(this.form));
               // the callback hides the loading indicator
               return;
            }

            ((MainActivity)this.form.getActivity()).hideProgress();
            break;
         case 1:
            if(this.form.binding != null) {
               this.form.binding.editTextNumber.setText("");
               this.form.binding.editTextName.setText("");
               // Resetting the calendar also moves the date picker's starting day back to today.
               this.form.calendar.setTime(new Date());
               this.form.binding.textDate.setText((new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)).format(this.form.calendar.getTime()));
               this.form.binding.spinner1.setSelection(0);
               this.form.binding.spinner2.setSelection(0);
               if(this.form.binding.checkbox.isChecked()) {
                  this.form.binding.textDate.setText("[입원중]");
               }
            }
            break;
         default:
            // MONTH is zero-based, which is what DatePickerDialog expects.
            DatePickerDialog dialog = new DatePickerDialog(this.form.getContext(), this.form.dateSetListener, this.form.calendar.get(Calendar.YEAR), this.form.calendar.get(Calendar.MONTH), this.form.calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setMessage("날짜 선택");
            dialog.show();
      }

   }
}
