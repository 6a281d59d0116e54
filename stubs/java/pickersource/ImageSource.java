// Stand-in for an image picker library's image source choice; kept, though only the system chooser is offered here.
package pickersource;

public enum ImageSource {
    GALLERY, CAMERA, BOTH
}
