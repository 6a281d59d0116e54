// Stand-in for an image picker library's builder: no cropping or compressing can be done here, so the
// settings are kept and the intent handed back opens Android's own image chooser.
package imagepicker;

import androidx.fragment.app.FragmentActivity;

import imageprovider.ImageSource;
import picker.PickerBuilder;

public class ImagePickerBuilder extends PickerBuilder {
    public boolean crop, compress;
    public ImageSource provider = ImageSource.BOTH;

    public ImagePickerBuilder(FragmentActivity activity) {
        super(activity);
    }
}
