/*
 * Advances a shared image index on each click and shows the next image. The one-element index
 * array is also stepped by the caller's previous-button handler. The Base64 string under the new
 * index's decimal key is decoded into the target ImageView.
 */
package app.form;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;

public class NextImageListener implements View.OnClickListener {

    public final int[] indexHolder;
    public final Map dataMap;
    public final ImageView imageTarget;

    public NextImageListener(TempDocFragment f, final AlertDialog dialog, int[] i, Map d, ImageView target) {
        indexHolder = i;
        dataMap = d;
        imageTarget = target;
    }

    @Override
    public void onClick(View view)
    {
        // With 3 entries, index 2 gives 3 > 2, so the last image stays and the click changes
        // nothing.
        if ((indexHolder[0]+1) > (dataMap.size() - 1))
            return ;

        indexHolder[0] += 1;
        byte[] decodedString = Base64.decode((String)dataMap.get(String.valueOf(indexHolder[0])), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageTarget.setImageBitmap(decodedByte);
    }
}
