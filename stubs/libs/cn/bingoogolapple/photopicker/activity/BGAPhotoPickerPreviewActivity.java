// Stand-in for BGAPhotoPicker 1.x's BGAPhotoPickerPreviewActivity (not served by the registry): nothing starts the preview screen, so only its result reader is kept.
package cn.bingoogolapple.photopicker.activity;

import android.content.Intent;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity {

    /** The paths in a picker result; an empty list when there are none. */
    public static ArrayList<String> getSelectedImages(Intent intent) {
        return BGAPhotoPickerActivity.getSelectedImages(intent);
    }
}
