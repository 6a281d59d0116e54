// Stand-in for an image cropping picker's builder: no cropping or resizing can be done here, so the
// settings are kept and the intent handed back opens Android's own image chooser.
package picker;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pickersource.ImageSource;

public class PickerBuilder {
    public float cropX, cropY;
    public boolean cropEnabled, fixAspectRatio;
    public int maxWidth, maxHeight;
    public ImageSource source = ImageSource.BOTH;

    public PickerBuilder(FragmentActivity activity) {
    }

    public void createIntent(Function1<? super Intent, Unit> onResult) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        onResult.invoke(Intent.createChooser(pick, "Select picture"));
    }
}
