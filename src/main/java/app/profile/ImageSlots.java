/*
 * Maps an upload target number to the server's slot name. For example, target 4 gives
 * gallery_pic_3, while 0 or 8 give an empty name.
 */
package app.profile;

/**
 * The server's upload slot names of ProfileFragment's upload targets.
 */
public final class ImageSlots {

    private ImageSlots() {
    }

    // 1 is the profile picture, 2 to 7 the gallery pictures 1 to 6; any other target has no slot
    public static String nameOf(int target) {
        if (target == 1) {
            return "profile_pic";
        }
        return target >= 2 && target <= 7 ? "gallery_pic_" + (target - 1) : "";
    }
}
