/*
 * A Kotlin function object that takes a built picker intent and launches it with the fragment's
 * registered launcher. It returns Unit, as Kotlin expects of a function with no result.
 */
package app.profile;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Launches the picker intent through the fragment's launcher, so the result reaches
 * ImagePickerResultCallback.
 */
public final class PickerIntentCallback implements Function1<Intent, Unit> {
    public final ProfileFragment fragment;

    public PickerIntentCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Intent intent) {
        fragment.imagePickerLauncher.launch(intent);
        return Unit.INSTANCE;
    }
}
