// Stand-in for PlaceHolderView's @View: a card field set to the inflated view's child with this id.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface View {
    int value();
}
